/*
 * Runs the launch screen: it fetches a cookie token in the background and then opens LoginActivity
 * about 3 seconds after start. init records the start time and either starts getToken on a worker
 * thread or shows a "no network" toast. Both paths end in loadMainUI, which posts the switch to
 * login on a main-thread handler. A second path in mHandler parses XML update info and compares
 * its version with the installed versionName. When they differ it offers a dialog that downloads
 * the package and opens the system installer.
 */
package com.norlelix.worker.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zallemex.mobilesafewh8.interf.OnDownloadListener;
import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.SplashInfo;
import com.norlelix.worker.bean.UpdateInfo;
import com.norlelix.worker.service.GetQequest;
import com.norlelix.worker.utils.DownloadUtil;
import com.norlelix.worker.utils.Util;

import java.io.File;
import java.io.StringReader;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 渲染界面
 * 
 */
public class splash extends BaseActivity {

	protected static final String TAG = "splash";

	/**
	 * The values of Message.what handled by mHandler.
	 */
	protected static final int NET_CONNECTED_SUCCESS = 0;
	protected static final int NET_CONNECTED_FAIL = 1;
	protected static final int NET_CONNECTED_ERROR = 2;
	/**
	 * Uptime in ms when init ran; loadMainUI uses it so the screen lasts about 3000 ms overall.
	 */
	private long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// 获取当前毫秒数
		startTime = SystemClock.uptimeMillis();
		// 校验网络是否能连接
		if (Util.judgeNetConnected(this)) {
			// 获取token
			getToken();
		} else {
			Toast.makeText(this, "连接不到网络", Toast.LENGTH_SHORT).show();
			loadMainUI();
		}
	}

	/**
	 * 获取token
	 */
	private void getToken() {
		// The request runs off the main thread, because Android throws
		// NetworkOnMainThreadException for network calls on the UI thread.
		new Thread() {
			public void run() {
				try {
					String result = GetQequest
							.loginUseHttpClientByGet("https://www.service.example/personal/cookieToken",
									null);
					JSONObject jsonObject = new JSONObject(
							result);
					// Only when Util.checkJSON accepts the reply is it mapped with fastjson to
					// SplashInfo and its cookie_token stored in the app-wide MyApplication.token;
					// otherwise the token is left as it was.
					if (Util.checkJSON(jsonObject)) {
						SplashInfo splashInfo = JSON.parseObject(
								result, SplashInfo.class);
						String cookie_token = splashInfo.cookie_token;
						MyApplication.token = cookie_token;
						// Calling loadMainUI from this worker thread works because it only posts
						// to handler, which runs the Runnable on the main thread.
						loadMainUI();
						return;
					}
					loadMainUI();
				} catch (Exception e) {
					// Any exception, whether network, empty reply or bad JSON, sets a fixed token
					// and still moves on.
					MyApplication.token = "1234567";
					loadMainUI();
					e.printStackTrace();
				}

			};
		}.start();
	}

	/**
	 * 加载应用程序主界面
	 */
	private void loadMainUI() {
		// The delay is 3000 minus the time already spent. Example: a 1200 ms fetch gives an 1800
		// ms delay. Over 3000 ms the delay is negative, and postDelayed then runs the Runnable as
		// soon as possible.
		long consumeTime = SystemClock.uptimeMillis() - startTime;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(splash.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}, 3000 - consumeTime);
	}

	/**
	 * Created as the activity is constructed on the main thread, so it is bound to the main
	 * looper.
	 */
	private Handler handler = new Handler();

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case NET_CONNECTED_SUCCESS:
				// On success msg.obj carries the XML text, which parseXml turns into an
				// UpdateInfo.
				String result = (String) msg.obj;
				UpdateInfo updateInfo = parseXml(result);
				// Any difference from the installed versionName counts, not only a higher one.
				// Example: installed "1.0" and server "1.1" open the dialog.
				if (!getVersionName().equals(updateInfo.getVersion())) {
					showUpdateDialog(updateInfo);
				} else {
					loadMainUI();
				}
				break;
			case NET_CONNECTED_FAIL:
			case NET_CONNECTED_ERROR:
				loadMainUI();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Wraps the toast in runOnUiThread so it can be called from worker threads.
	 */
	private void alertUser(final String string) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), string,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示升级更新对话框
	 * 
	 * @param info
	 */
	private void showUpdateDialog(final UpdateInfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("更新提示");
		builder.setMessage(info.getDescription());

		builder.setPositiveButton("欣然的接受",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						File rootDir = null;
						String state = Environment.getExternalStorageState();
						// The package is saved to external storage when it is mounted, else to the
						// app's private files directory.
						if (Environment.MEDIA_MOUNTED.equals(state)) {
							rootDir = Environment.getExternalStorageDirectory();
						} else {
							rootDir = getFilesDir();
						}

						DownloadUtil.download(info.getUrl(), rootDir,
								new MyDownloadListener());
					}
				});

		builder.setNegativeButton("残忍的拒绝",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining the update continues to the login screen.
						loadMainUI();
					}
				});

		builder.create().show();
	}

	private class MyDownloadListener implements OnDownloadListener {

		@Override
		public void onDownloadSuccess(File file) {
			installApk(file);
		}

		@Override
		public void onDownloadFail() {
			Toast.makeText(splash.this, "下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 安装新版本
	 * 
	 * @param file
	 */
	private void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		Uri data = Uri.fromFile(file);

		// This MIME type makes the VIEW intent open the system package installer on the file.
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 解析xml文件
	 * 
	 * @param result
	 * @return
	 */
	private UpdateInfo parseXml(String result) {
		// Pull-parses the XML. An <updateinfo> start tag creates the object, and version, url and
		// description fill it through nextText, which reads the element's text. Any exception
		// yields null.
		UpdateInfo info = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			// 获取xml解析器
			XmlPullParser xmlPullParser = factory.newPullParser();
			// 指定解析的内容
			xmlPullParser.setInput(new StringReader(result));

			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:

					if ("updateinfo".equals(tagName)) {
						info = new UpdateInfo();
					} else if ("version".equals(tagName)) {
						String version = xmlPullParser.nextText();
						info.setVersion(version);
					} else if ("url".equals(tagName)) {
						String url = xmlPullParser.nextText();
						info.setUrl(url);
					} else if ("description".equals(tagName)) {
						String desc = xmlPullParser.nextText();
						info.setDescription(desc);
					}
					break;

				case XmlPullParser.END_TAG:

					break;

				default:
					break;
				}

				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;

	}

	/**
	 * 获取版本信息
	 */
	private String getVersionName() {
		// Stays null if the package lookup throws NameNotFoundException.
		String versionName = null;
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;

	}

	private void checkUpdate() {
		new Thread(new Runnable() {

			@Override
			public void run() {

			}
		}).start();
	}

}
