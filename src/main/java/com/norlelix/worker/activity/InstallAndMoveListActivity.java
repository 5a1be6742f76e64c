/*
 * Shows an itemised installation or relocation price list built from Intent extras, totals it, and
 * submits it to the server. Each optional charge arrives as a description/price pair of extras;
 * initDate shows its row only when the description is present. A total is then summed from the
 * base price and every visible row. The visible rows are also gathered into three parallel lists,
 * which confirmUp posts through the application's Volley queue. A "300" reply makes mHandler set
 * the result to SUCCESS and close the screen.
 */
package com.norlelix.worker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallAndMoveListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Used both as the message sent to mHandler and as the result code returned to the calling
	 * activity.
	 */
	public static final int SUCCESS = 200;
	/**
	 * Raw integer price extras kept so they can be summed after the rows are set up.
	 */
	private String isFloor2,isHeight2,accessory2,transportation2,support2,tongguan2;
	private TextView tv_all_momey;
	private String happenid;
	private ArrayList<String> caseName;
	private ArrayList<String> caseDes;
	private ArrayList<String> casePrice;
	/**
	 * Any message closes the screen with result SUCCESS; only onResponse sends one, on a "300"
	 * reply.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setResult(SUCCESS);
			finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install_and_move_list);
		init();
	}

	private void init() {
		initFindViewById();
	}

	private void initFindViewById() {
		TextView head_title = (TextView) findViewById(R.id.head_title);
		ImageView back = (ImageView) findViewById(R.id.back);
		Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
		tv_all_momey = (TextView) findViewById(R.id.tv_all_momey);
		TextView tv_type1 = (TextView) findViewById(R.id.tv_type1);
		TextView tv_type2 = (TextView) findViewById(R.id.tv_type2);
		TextView tv_type3 = (TextView) findViewById(R.id.tv_type3);
		TextView tv_type4 = (TextView) findViewById(R.id.tv_type4);
		TextView tv_type5 = (TextView) findViewById(R.id.tv_type5);
		TextView tv_type6 = (TextView) findViewById(R.id.tv_type6);
		TextView tv_type7 = (TextView) findViewById(R.id.tv_type7);
		TextView tv_monney1 = (TextView) findViewById(R.id.tv_monney1);
		TextView tv_monney2 = (TextView) findViewById(R.id.tv_monney2);
		TextView tv_monney3 = (TextView) findViewById(R.id.tv_monney3);
		TextView tv_monney4 = (TextView) findViewById(R.id.tv_monney4);
		TextView tv_monney5 = (TextView) findViewById(R.id.tv_monney5);
		TextView tv_monney6 = (TextView) findViewById(R.id.tv_monney6);
		TextView tv_monney7 = (TextView) findViewById(R.id.tv_monney7);
		
		TextView tv_type_name = (TextView) findViewById(R.id.tv_type_name);
		TextView tv_floor = (TextView) findViewById(R.id.tv_floor);
		TextView tv_worker = (TextView) findViewById(R.id.tv_worker);
		TextView tv_accessory = (TextView) findViewById(R.id.tv_accessory);
		TextView tv_transport = (TextView) findViewById(R.id.tv_transport);
		TextView tv_support = (TextView) findViewById(R.id.tv_support);
		TextView tv_gangguan = (TextView) findViewById(R.id.tv_gangguan);
		
		LinearLayout ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		LinearLayout ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		LinearLayout ll_4 = (LinearLayout) findViewById(R.id.ll_4);
		LinearLayout ll_5 = (LinearLayout) findViewById(R.id.ll_5);
		LinearLayout ll_6 = (LinearLayout) findViewById(R.id.ll_6);
		LinearLayout ll_7 = (LinearLayout) findViewById(R.id.ll_7);
		back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		
		head_title.setText("安装移机清单");
		
		Intent intent = getIntent();
		// Identifies the job being priced and is sent back with the submission.
		happenid = intent.getStringExtra("happenid");
		boolean tag = intent.getBooleanExtra("tag", true);// true--水泥墙，false--砖体墙
		String type1 = intent.getStringExtra("type1");
		// Prices are shown with a ".00" suffix; the total step below removes it again.
		String type2 = intent.getStringExtra("type2")+".00";
		String isFloor1 = intent.getStringExtra("isFloor1");
		isFloor2 = intent.getStringExtra("isFloor2");
		String isHeight1 = intent.getStringExtra("isHeight1");
		isHeight2 = intent.getStringExtra("isHeight2");
		String accessory1 = intent.getStringExtra("accessory1");
		accessory2 = intent.getStringExtra("accessory2");
		String transportation1 = intent.getStringExtra("transportation1");
		transportation2 = intent.getStringExtra("transportation2");
		String support1 = intent.getStringExtra("support1");
		support2 = intent.getStringExtra("support2");
		String tongguan1 = intent.getStringExtra("tongguan1");
		tongguan2 = intent.getStringExtra("tongguan2");
		
		tv_type_name.setText(tag?"水泥墙":"砖体墙");
		tv_type1.setText(type1);
		tv_monney1.setText(type2 == null ? "0":type2);
		
		// Each call shows or hides one optional charge row, so the visibility checks below depend
		// on these calls running first.
		initDate(isFloor1, isFloor2, ll_2,tv_type2,tv_monney2);
		initDate(isHeight1, isHeight2, ll_3,tv_type3,tv_monney3);
		initDate(accessory1, accessory2, ll_4,tv_type4,tv_monney4);
		initDate(transportation1, transportation2, ll_5,tv_type5,tv_monney5);
		initDate(support1, support2, ll_6,tv_type6,tv_monney6);
		initDate(tongguan1, tongguan2, ll_7,tv_type7,tv_monney7);
		
		//初始化价格（去掉末尾的".00"后累加）
		int tatal = Integer.parseInt(tv_monney1.getText().toString().trim().substring(0, tv_monney1.getText().toString().trim().length()-3));
		if(ll_2.getVisibility()==View.VISIBLE){
			tatal += Integer.parseInt(isFloor2);
		}
		if(ll_3.getVisibility()==View.VISIBLE){
			tatal += Integer.parseInt(isHeight2);
		}
		if(ll_4.getVisibility()==View.VISIBLE){
			tatal += Integer.parseInt(accessory2);
		}
		if(ll_5.getVisibility()==View.VISIBLE){
			tatal += Integer.parseInt(transportation2);
		}
		if(ll_6.getVisibility()==View.VISIBLE){
			tatal += Integer.parseInt(support2);
		}
		if(ll_7.getVisibility()==View.VISIBLE){
			tatal += Integer.parseInt(tongguan2);
		}
		tv_all_momey.setText("¥"+tatal+".00");
		
		// 生成三个数组
		caseName = new ArrayList<String>();
		caseDes = new ArrayList<String>();
		casePrice = new ArrayList<String>();
		caseName.add(tv_type_name.getText().toString().trim());
		caseDes.add(tv_type1.getText().toString().trim());
		casePrice.add(tv_monney1.getText().toString().trim());
		
		if (ll_2.getVisibility() == View.VISIBLE) {
			caseName.add(tv_floor.getText().toString().trim());
			caseDes.add(tv_type2.getText().toString().trim());
			casePrice.add(tv_monney2.getText().toString().trim());
		}
		if (ll_3.getVisibility() == View.VISIBLE) {
			caseName.add(tv_worker.getText().toString().trim());
			caseDes.add(tv_type3.getText().toString().trim());
			casePrice.add(tv_monney3.getText().toString().trim());
		}
		if (ll_4.getVisibility() == View.VISIBLE) {
			caseName.add(tv_accessory.getText().toString().trim());
			caseDes.add(tv_type4.getText().toString().trim());
			casePrice.add(tv_monney4.getText().toString().trim());
		}
		if (ll_5.getVisibility() == View.VISIBLE) {
			caseName.add(tv_transport.getText().toString().trim());
			caseDes.add(tv_type5.getText().toString().trim());
			casePrice.add(tv_monney5.getText().toString().trim());
		}
		if (ll_6.getVisibility() == View.VISIBLE) {
			caseName.add(tv_support.getText().toString().trim());
			caseDes.add(tv_type6.getText().toString().trim());
			casePrice.add(tv_monney6.getText().toString().trim());
		}
		if (ll_7.getVisibility() == View.VISIBLE) {
			caseName.add(tv_gangguan.getText().toString().trim());
			caseDes.add(tv_type7.getText().toString().trim());
			casePrice.add(tv_monney7.getText().toString().trim());
		}
	}

	/**
	 * A null description hides the row. Otherwise the description is shown and the price is given
	 * a ".00" suffix.
	 */
	private void initDate(String des1, String des2, LinearLayout ll, TextView tv_type, TextView tv_monney) {
		if(des1 == null){
			ll.setVisibility(View.GONE);
		}else{
			ll.setVisibility(View.VISIBLE);	
			tv_type.setText(des1);
			tv_monney.setText(des2 +".00");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_confirm:
			// The submitted total is the displayed text, including the "¥" sign and ".00".
			String price = tv_all_momey.getText().toString().trim();
			
			//确认提交数据
			confirmUp(price);
			break;
		default:
			break;
		}
	}

	private void confirmUp(final String price) {
		// The dialog is dismissed on every response and error path below.
		final Dialog dialog = Util.createLoadingDialog(this, "请稍等...");
		dialog.show();
		// Each submit goes through the app's one request queue.
		RequestQueue queue = MyApplication.mQueue;
		String url = "https://www.repair.example/personal/app_installSaveHappen";
		// Volley delivers both listeners on the main thread, so they update views and show Toasts
		// directly.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Only return_code "300" counts as a success, and the screen closes through
				// mHandler. Any other answer fails as an error response does.
				String return_code = null;
				try {
					return_code = new JSONObject(response).getString("return_code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!"300".equals(return_code)) {
					dialog.dismiss();
					Toast.makeText(InstallAndMoveListActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
					return;
				}
				mHandler.sendEmptyMessage(SUCCESS);
				Toast.makeText(InstallAndMoveListActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				Toast.makeText(InstallAndMoveListActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
				
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("cookie_token", MyApplication.token);
				map.put("happenid", happenid);
				// Each list is sent as its ArrayList.toString form, for example "[水泥墙, 楼层]", so
				// the server receives bracketed, comma-separated text.
				map.put("happenName", caseName+"");
				map.put("happenDesc", caseDes+"");
				map.put("priceValue", casePrice+"");
				map.put("totalPrice", price);
				return map;
			}
		};
		queue.add(stringRequest);
	}

	/** 弹出提示*/
	private void alertUser(final String text) {
		// Posts the Toast to the UI thread with the application context, so it can be called from
		// any thread.
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();				
			}
		});		
	}
	
	/**
	 * Cancels the dialog on the UI thread, but only when it is non-null and showing.
	 */
	private void cancelDialog(final Dialog dialog) {
		if(dialog!=null){
			if(dialog.isShowing()){
				runOnUiThread(new Runnable() {				
					@Override
					public void run() {
						dialog.cancel();					
					}
				});
			}
		}		
	}
}
