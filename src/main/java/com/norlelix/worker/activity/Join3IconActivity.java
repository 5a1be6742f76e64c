/*
 * Lets the user pick two images from the gallery and uploads each one as soon as it is chosen.
 * Each upload button records in flag which image it is for, then opens a bottom popup. The popup's
 * select item starts a gallery pick whose request code carries that choice. onActivityResult then
 * shows the picked image, finds its file path through MediaStore and posts it with the session
 * token and engineer id. The popup dims the window while open and onDismiss restores it, and the
 * finish button moves on to Join4FinishActivity whether or not an upload succeeded.
 */
package com.norlelix.worker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加盟3,证件图片上传
 */
public class Join3IconActivity extends BaseActivity implements View.OnClickListener,
		PopupWindow.OnDismissListener {

	private ImageView iv_shenfenzheng;
	private ImageView iv_accredit;
	/**
	 * Request codes for the gallery pick: 20 routes the result to iv_shenfenzheng and path1, 21 to
	 * iv_accredit and path2.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 20;
	private static final int PHOTO_REQUEST_GALLERY_2 = 21;

	/**
	 * Only the most recently built popup is kept here, so dismissPop can close only that one.
	 */
	private PopupWindow pw;

	/**
	 * Set by the two upload buttons before the popup opens and read when the select item is
	 * clicked: true picks with code 20, false with code 21.
	 */
	private boolean flag = true;
	private String path1;
	private String path2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join3image);

		init();
	}

	private void init() {
		initFindViewById();
		initView();
	}

	private void initView() {
	}

	private void initFindViewById() {
		// 身份证
		iv_shenfenzheng = (ImageView) findViewById(R.id.iv_shenfenzheng);
		// 授权认证书
		iv_accredit = (ImageView) findViewById(R.id.iv_accredit);

		Button btn_icon_up1 = (Button) findViewById(R.id.btn_icon_up1);
		Button btn_icon_up2 = (Button) findViewById(R.id.btn_icon_up2);
		Button btn_complete = (Button) findViewById(R.id.btn_complete);

		btn_icon_up1.setOnClickListener(this);
		btn_icon_up2.setOnClickListener(this);
		btn_complete.setOnClickListener(this);
	}

	/**
	 * File name that saveBitmap writes under the app's internal files directory.
	 */
	String picName = "worker";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When data is null nothing runs, not even the dismiss, so the popup stays open.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				dismissPop(pw);

				String tempUri = data.getDataString();
				// Shows the image straight from its content URI, whether or not the path lookup
				// and upload below succeed.
				ImageLoader.getInstance()
						.displayImage(tempUri, iv_shenfenzheng);

				// The DATA column holds the image's file path, which the upload needs because it
				// sends a File rather than the URI.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(data.getData(), proj,
						null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// Moves to the single row for the picked URI, and the path read from it is kept in
				// path1.
				actualimagecursor.moveToFirst();
				path1 = actualimagecursor
						.getString(actual_image_column_index);
				// 上传身份证
				String url = "https://www.appserver.example/personal/app_saveIdcard";
				updataIcon1(path1, url);
			}

		} else if (requestCode == PHOTO_REQUEST_GALLERY_2) {
			if (data != null) {
				dismissPop(pw);

				String tempUri2 = data.getDataString();
				ImageLoader.getInstance().displayImage(tempUri2, iv_accredit);

				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(data.getData(), proj,
						null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				path2 = actualimagecursor
						.getString(actual_image_column_index);
				// 上传授权认证书
				String url = "https://www.appserver.example/personal/app_saveFactauth";
				// Both pickers share one upload method; only the endpoint and the stored path
				// field differ.
				updataIcon1(path2, url);
			}
		}
	}

	/**
	 * 上传图片
	 */
	private void updataIcon1(String nameStr, String url) {

		// An empty path or a missing file returns here with no dialog, no request and no message
		// to the user.
		if (!TextUtils.isEmpty(nameStr)) {
			final File file = new File(nameStr);
			if (file.exists()) {
				// The loading dialog stays up until one of the two response callbacks cancels it.
				final Dialog dialog = Util.createLoadingDialog(this, "请稍等...");
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// Multipart request; the token and engineer id are MyApplication statics that
				// LoginActivity fills on a successful login.
				params.put("cookie_token", MyApplication.token);

				try {
					// Only a FileNotFoundException is handled here; it is printed and the request
					// still goes ahead.
					params.put("filedata", file);

				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}

				params.put("engineerid", MyApplication.id);

				client.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						cancelDialog(dialog);
						// Any transport failure, whatever its cause, is reported as a network
						// problem.
						alertUser("请检查网络");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						cancelDialog(dialog);
						try {
							JSONObject jsobj = new JSONObject(content);
							// The body must be a JSON object with a return_code field; a missing
							// field or a non-JSON body falls to the catch and shows the
							// request-failed toast.
							String code = jsobj.getString("return_code");
							// Code "300" is the only success; a code not listed in this chain
							// shows no message at all.
							if ("300".equals(code)) {
								alertUser("上传成功...");
							} else if ("303".equals(code)) {
								alertUser("请求失败");
							} else if ("305".equals(code)) {
								alertUser("连接超时,请重新登录");
							} else if ("202".equals(code)) {
								alertUser("验证码超时");
							} else if ("205".equals(code)) {
								alertUser("手机号已注册");
							} else if ("204".equals(code)) {
								alertUser("验证码错误");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							alertUser("请求失败");
						}
					}

				});

			}
		}
	}

	@Override
	public void onClick(View v) {
		// The popup items share this listener with the activity buttons, so all of them arrive
		// here and are told apart by view id.
		switch (v.getId()) {
		case R.id.btn_icon_up1:
			// 上传身份证
			flag = true;
			showPopupWindow();
			break;
		case R.id.btn_icon_up2:
			// 上传授权认证书
			flag = false;
			showPopupWindow();
			break;
		case R.id.btn_complete:
			// 完成
			complete();
			break;
		case R.id.tv_select_photo:
			// 图片选择
			// 图库选择
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");

			// Example: tapping btn_icon_up2 sets flag false, so the pick starts with code 21 and
			// its result lands in the second branch of onActivityResult.
			if (flag) {
				// 判定是哪个按钮
				// 启动图片
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			} else {
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY_2);
			}

			break;
		case R.id.tv_cancel:
			dismissPop(pw);
			break;
		}

	}


	private void complete() {
		startActivity(new Intent(this, Join4FinishActivity.class));
	}

	private void showPopupWindow() {
		// A new popup and content view are built on every tap of an upload button.
		View contentView = View.inflate(this, R.layout.view_select_picture,
				null);
		TextView tv_select_photo = (TextView) contentView
				.findViewById(R.id.tv_select_photo);
		TextView tv_cancel = (TextView) contentView
				.findViewById(R.id.tv_cancel);
		tv_select_photo.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);

		pw = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		pw.setOnDismissListener(this);
		// With a background set and focusable true, the back key and touches outside close the
		// popup, which fires onDismiss.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.AnimBottom);

		// Dims the activity to 70% opacity while the popup is up; onDismiss sets it back to 1.
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.alpha = 0.7f;
		getWindow().setAttributes(attributes);
		pw.showAtLocation((View) findViewById(R.id.rl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void dismissPop(PopupWindow pw) {
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.alpha = 1f;
		getWindow().setAttributes(attributes);
	}

	private void alertUser(final String text) {

		// Posting through runOnUiThread lets callers on any thread use this.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(Join3IconActivity.this, text, Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	private void cancelDialog(final Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			runOnUiThread(new Runnable() {
				public void run() {
					dialog.cancel();
				}
			});
		}
	}

	/**
	 * 保存图片
	 */
	public void saveBitmap(Bitmap bm) {
		// Any earlier file of the same name is deleted first, so the new PNG replaces it.
		File f = new File(getFilesDir(), picName);
		if (f.exists()) {
			f.delete();

		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			// PNG is lossless, so the quality value of 100 does not change the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
