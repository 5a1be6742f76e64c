/*
 * Shows one order's details, all taken from string extras of the Intent that opened the screen.
 * onCreate sets the layout and calls init, which first copies every extra into the fields
 * (initData) and then binds the views (initFindViewById), so the fields are always filled before
 * any view reads them. Most rows are a label TextView and a value TextView, and both are hidden
 * together when the value is null or empty. The picture at tImagPath is loaded into the ImageView
 * by the shared ImageLoader, using the options built by getDisplayImageOptions.
 */
package com.norlelix.worker.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelix.worker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class OrderDetail extends BaseActivity {
	/**
	 * The fields below are assigned only in initData and read only in initFindViewById; a missing
	 * extra leaves its field null.
	 */
	private String ordercode;// 申请编号
	private String appName;// 申请内容
	private String tImagPath;// 头像路径
	private String addressv;// 上门地址
	private String appStatus;
	private String message;// 描述
	private String servcode;// 申请服务编号
	private String shipTel;// 配件电话
	private String servName;
	private String washHappen;
	private String repairHappen4;
	private String appointment;
	private String fileNo;
	private String brand;// 申请品牌
	private String name;// 姓名
	private String phone;// 电话
	private String type;// 类型
	private String shopping_time;// 购机时间
	private String installHappen2;
	private String repairHappen2;

	/**
	 * Holds the ImageLoader singleton fetched during view binding.
	 */
	private ImageLoader instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		init();

	}

	private void init() {
		// initData must run first: initFindViewById decides each row's visibility from the fields,
		// so in the reverse order every optional row would be hidden because all fields would
		// still be null.
		initData();
		initFindViewById();
	}

	private void initFindViewById() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow simply closes this screen; no result is returned to the caller.
				finish();

			}
		});
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("订单详情");
		ImageView iv = (ImageView) findViewById(R.id.iv);

		TextView tv_app_name_flag = (TextView) findViewById(R.id.tv_app_name_flag);
		TextView tv_app_name = (TextView) findViewById(R.id.tv_app_name);

		TextView tv_type_flag = (TextView) findViewById(R.id.tv_type_flag);
		TextView tv_type = (TextView) findViewById(R.id.tv_type);

		TextView tv_bug_flag = (TextView) findViewById(R.id.tv_bug_flag);
		TextView tv_bug = (TextView) findViewById(R.id.tv_bug);

		TextView tv_name_flag = (TextView) findViewById(R.id.tv_name_flag);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);

		TextView tv_phone_flag = (TextView) findViewById(R.id.tv_phone_flag);
		TextView tv_phone = (TextView) findViewById(R.id.tv_phone);

		TextView tv_adress_flag = (TextView) findViewById(R.id.tv_adress_flag);
		TextView tv_adress = (TextView) findViewById(R.id.tv_adress);

		TextView tv_maintenance_flag = (TextView) findViewById(R.id.tv_maintenance_flag);
		TextView tv_maintenance = (TextView) findViewById(R.id.tv_maintenance);
		TextView tv_install = (TextView) findViewById(R.id.tv_install);
		TextView tv_install_flag = (TextView) findViewById(R.id.tv_install_flag);
		TextView tv_paper_flag = (TextView) findViewById(R.id.tv_paper_flag);
		TextView tv_paper = (TextView) findViewById(R.id.tv_paper);
		TextView tv_evaluate_flag = (TextView) findViewById(R.id.tv_evaluate_flag);
		TextView tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
		TextView tv_appointment = (TextView) findViewById(R.id.tv_appointment);
		TextView tv_appointment_flag = (TextView) findViewById(R.id.tv_appointment_flag);

		TextView tv_order_flag = (TextView) findViewById(R.id.tv_order_flag);
		TextView tv_order = (TextView) findViewById(R.id.tv_order);

		TextView tv_appstatus_flag = (TextView) findViewById(R.id.tv_appstatus_flag);
		TextView tv_appstatus = (TextView) findViewById(R.id.tv_appstatus);

		TextView tv_file_no_flag = (TextView) findViewById(R.id.tv_file_no_flag);
		TextView tv_file_no = (TextView) findViewById(R.id.tv_file_no);

		TextView tv_brand_flag = (TextView) findViewById(R.id.tv_brand_flag);
		TextView tv_brand = (TextView) findViewById(R.id.tv_brand);

		// displayImage loads asynchronously into iv, showing the options' placeholder drawable
		// until the image arrives.
		instance = ImageLoader.getInstance();
		instance.displayImage(tImagPath, iv, getDisplayImageOptions());

		// Name and phone are set with no check; TextView shows a null value as empty text, so
		// these rows are never hidden.
		tv_name.setText(name);
		tv_phone.setText(phone);

		// Each row follows one pattern: force label and value VISIBLE, then hide both when
		// TextUtils.isEmpty is true (null or ""), otherwise set the value text.
		tv_order.setVisibility(View.VISIBLE);
		tv_order_flag.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(ordercode)) {
			tv_order.setVisibility(View.GONE);
			tv_order_flag.setVisibility(View.GONE);
		} else {
			tv_order.setText(ordercode);
		}
		tv_type.setVisibility(View.VISIBLE);
		tv_type_flag.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(type)) {
			tv_type.setVisibility(View.GONE);
			tv_type_flag.setVisibility(View.GONE);
		} else {
			tv_type.setText(type);
		}
		tv_bug.setVisibility(View.VISIBLE);
		tv_bug_flag.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(shopping_time)) {
			tv_bug.setVisibility(View.GONE);
			tv_bug_flag.setVisibility(View.GONE);
		} else {
			tv_bug.setText(shopping_time);
		}

		tv_app_name.setVisibility(View.VISIBLE);
		tv_app_name_flag.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(appName)) {
			tv_app_name.setVisibility(View.GONE);
			tv_app_name_flag.setVisibility(View.GONE);
		} else {
			// 优先使用安装信息，没有时使用维修信息
			String happen = installHappen2 == null ? repairHappen2
					: installHappen2;
			tv_app_name.setText((happen == null ? "" : happen) + appName);
		}

		tv_install_flag.setVisibility(View.VISIBLE);
		tv_install.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(servName)) {
			tv_install.setVisibility(View.GONE);
			tv_install_flag.setVisibility(View.GONE);
		} else {
			tv_install.setText(servName);
		}

		tv_adress_flag.setVisibility(View.VISIBLE);
		tv_adress.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(addressv)) {
			tv_adress.setVisibility(View.GONE);
			tv_adress_flag.setVisibility(View.GONE);
		} else {
			tv_adress.setText(addressv);
		}

		tv_maintenance_flag.setVisibility(View.VISIBLE);
		tv_maintenance.setVisibility(View.VISIBLE);
		// The maintenance row shows repairHappen4, and the evaluate row below shows washHappen.
		if (TextUtils.isEmpty(repairHappen4)) {
			tv_maintenance.setVisibility(View.GONE);
			tv_maintenance_flag.setVisibility(View.GONE);
		} else {
			tv_maintenance.setText(repairHappen4);
		}

		tv_paper_flag.setVisibility(View.VISIBLE);
		tv_paper.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(message)) {
			tv_paper.setVisibility(View.GONE);
			tv_paper_flag.setVisibility(View.GONE);
		} else {
			tv_paper.setText(message);
		}

		tv_evaluate_flag.setVisibility(View.VISIBLE);
		tv_evaluate.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(washHappen)) {
			tv_evaluate.setVisibility(View.GONE);
			tv_evaluate_flag.setVisibility(View.GONE);
		} else {
			tv_evaluate.setText(washHappen);
		}

		tv_appointment_flag.setVisibility(View.VISIBLE);
		tv_appointment.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(appointment)) {
			tv_appointment.setVisibility(View.GONE);
			tv_appointment_flag.setVisibility(View.GONE);
		} else {
			tv_appointment.setText(appointment);
		}

		// Unlike the other rows, fileNo and brand get no VISIBLE reset, so when non-empty they
		// keep whatever visibility the layout gives them.
		if (TextUtils.isEmpty(fileNo)) {
			tv_file_no.setVisibility(View.GONE);
			tv_file_no_flag.setVisibility(View.GONE);
		} else {
			tv_file_no.setText(fileNo);
		}

		if (TextUtils.isEmpty(brand)) {
			tv_brand.setVisibility(View.GONE);
			tv_brand_flag.setVisibility(View.GONE);
		} else {
			tv_brand.setText(brand);
		}

		tv_appstatus_flag.setVisibility(View.VISIBLE);
		tv_appstatus.setVisibility(View.VISIBLE);
		// servcode picks the status row: "0002" and "0003" both show appStatus, differing only in
		// the label text; any other value, including null, hides the row.
		if ("0002".equals(servcode)) {
			// Only the exact string "0" maps to the first text; any other appStatus, null
			// included, shows the second.
			tv_appstatus.setText("0".equals(appStatus) ? "未选" : "已选");
			tv_appstatus_flag.setText("选择配件: ");

		} else if ("0003".equals(servcode)) {
			tv_appstatus.setText("0".equals(appStatus) ? "未选" : "已选");
			tv_appstatus_flag.setText("选择情况: ");
		} else {
			tv_appstatus.setVisibility(View.GONE);
			tv_appstatus_flag.setVisibility(View.GONE);
		}

	}

	/**
	 * 接受传递的数据
	 */
	private void initData() {
		// The extra key "orderId" fills ordercode; getStringExtra returns null for an absent key.
		ordercode = getIntent().getStringExtra("orderId");
		appName = getIntent().getStringExtra("appName");
		tImagPath = getIntent().getStringExtra("tImagPath");

		addressv = getIntent().getStringExtra("addressv");
		appStatus = getIntent().getStringExtra("appStatus");
		message = getIntent().getStringExtra("message");
		servcode = getIntent().getStringExtra("servcode");
		shipTel = getIntent().getStringExtra("shipTel");
		servName = getIntent().getStringExtra("servName");
		washHappen = getIntent().getStringExtra("washHappen");
		repairHappen4 = getIntent().getStringExtra("repairHappen4");
		appointment = getIntent().getStringExtra("appointment");
		fileNo = getIntent().getStringExtra("fileNo");
		brand = getIntent().getStringExtra("brand");
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		type = getIntent().getStringExtra("type");
		shopping_time = getIntent().getStringExtra("shopping_time");
		installHappen2 = getIntent().getStringExtra("installHappen2");
		repairHappen2 = getIntent().getStringExtra("repairHappen2");

	}

	/**
	 * 配置ImageLoder
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		// A new options object is built on each call. The placeholder shows while loading, the
		// view is cleared first, and RGB_565 uses 2 bytes per pixel instead of 4. Images are
		// cached on disk but not in memory, EXIF orientation is applied, and a 500 ms fade-in is
		// used. ImageScaleType.NONE decodes the image at full size with no down-sampling.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.show_blue_bg)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500))
				.imageScaleType(ImageScaleType.NONE).build();
		return options;
	}

}
