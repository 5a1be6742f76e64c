/*
 * Runs a password-reset screen in two steps: a phone number requests a verification code, then the
 * number, code and new password are posted to the server. Requesting a code starts a one-second
 * timer that counts a shared AtomicInteger down from 60 and posts each value to mHandler, which
 * updates the resend label on the UI thread. The code request and the reset request each run on
 * their own background thread and report back through alertUser. Either request can end the
 * countdown early by setting the counter to 0.
 */
package com.norlelix.worker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.service.GetQequest_Uri;
import com.norlelix.worker.service.LoginService;
import com.norlelix.worker.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ForgetActivity extends BaseActivity implements View.OnClickListener,Handler.Callback{

	/**
	 * Message codes handled in handleMessage: one per countdown tick, and one to show the "get
	 * code" view again.
	 */
	protected static final int TIMER_UPDATE_DATE = 10;
	protected static final int START_SEND = 20;
	private EditText et_phone_number;
	private EditText et_check_code;
	private EditText et_new_passowrd;
	private TextView tv_getcheck_code;
	private TextView tv_repeat_getcheck_code;
	/**
	 * Seconds left before a code can be requested again; the timer thread, the request threads and
	 * the UI thread all read or write it.
	 */
	private final AtomicInteger number = new AtomicInteger(60);
	private Timer timer;
	/**
	 * Built during field initialisation on the main thread, so its messages are handled on the UI
	 * thread.
	 */
	Handler mHandler = new Handler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		init();
	}

	private void init() {
		initFindViewById();
	}

	private void initFindViewById() {
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		et_check_code = (EditText) findViewById(R.id.et_check_code);
		et_new_passowrd = (EditText) findViewById(R.id.et_new_passowrd);
		tv_getcheck_code = (TextView) findViewById(R.id.tv_getcheck_code);
		tv_repeat_getcheck_code = (TextView) findViewById(R.id.tv_repeat_getcheck_code);
		
		TextView head_title = (TextView) findViewById(R.id.head_title);
		ImageView back = (ImageView) findViewById(R.id.back);
		Button btn_confirmm = (Button) findViewById(R.id.btn_confirm);
		
		head_title.setText("忘记密码");
		back.setOnClickListener(this);
		btn_confirmm.setOnClickListener(this);
		tv_getcheck_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_confirm:
			checkInfo();
			break;
		case R.id.tv_getcheck_code:
			String phone_numberStr = et_phone_number.getText().toString().trim();
			
			//非空
			if(TextUtils.isEmpty(phone_numberStr)){
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			//手机号码是否合法
			boolean isMobileNum = Util.isMobileNum(phone_numberStr);
			if(!isMobileNum){
				Toast.makeText(this, "无效的手机号", Toast.LENGTH_SHORT).show();
				return;		
			}
			
			// Hiding the "get code" view while the countdown runs means no second timer can be
			// started until START_SEND shows it again.
			tv_repeat_getcheck_code.setVisibility(View.VISIBLE);
			tv_getcheck_code.setVisibility(View.GONE);
			//开始启动计时器
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					number.decrementAndGet();
					// From 60, the 60th tick reaches 0: the timer stops, the views swap back, and
					// the counter returns to 60 for the next request. If a request set it to 0,
					// the next tick makes it -1, which ends the countdown the same way.
					if(number.get()<=0){
						timer.cancel();
						mHandler.sendEmptyMessage(START_SEND);
						number.set(60);
					}
					// After a reset this last message carries 60, but the label is already hidden
					// by then.
					mHandler.obtainMessage(TIMER_UPDATE_DATE, number.get()).sendToTarget();						
				}
			}, 1000, 1000);
			
			//发送验证码
			getCheckCode(phone_numberStr);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the code over HTTP GET with the session token. Any failure zeroes the counter, so
	 * the user can ask again within a second.
	 */
	private void getCheckCode(final String phone_numberStr) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = GetQequest_Uri.loginUseHttpClientByGet("https://www.repair.example/personal/app_secCode", MyApplication.token,phone_numberStr);
					// This exact string marks a failed request, so it is checked before any JSON
					// parsing.
					if("没有找到合适项".equals(result)){
						number.set(0);
						alertUser("请求异常，请重试...");
					}else{
						JSONObject jsonObject = new JSONObject(result);
						String return_code = jsonObject.getString("return_code");
						// Only return_code "300" counts as success; every other code is a failure.
						if("300".equals(return_code)){
							alertUser("请求成功");
						}else{
							number.set(0);
							alertUser("获得失败，请重试...");
						}
					}
				} catch (Exception e) {
					// A network or JSON failure ends the countdown too.
					number.set(0);
					alertUser("请求异常，请重试...");
					e.printStackTrace();
				}				
			}
		}).start();
	}

	/** 检查输入信息是否合法*/
	private void checkInfo(){
		String phone_numberStr = et_phone_number.getText().toString().trim();
		String check_codeStr = et_check_code.getText().toString().trim();
		String new_passowrdStr = et_new_passowrd.getText().toString().trim();
		// Fields are checked in order, and only the first empty one is reported.
		if(TextUtils.isEmpty(phone_numberStr)){
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(check_codeStr)){
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(new_passowrdStr)){
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//开始重置密码
		initPassword(phone_numberStr, check_codeStr, new_passowrdStr);
	}

	/** 初始化密码*/
	private void initPassword(final String phone_numberStr, final String check_codeStr,
			final String new_passowrdStr) {
		// The loading dialog stays up until the background request ends; every path cancels it
		// first.
		final Dialog dialog = Util.createLoadingDialog(this, "请稍等...");
		dialog.show();
		new Thread(new Runnable() {			
			@Override
			public void run() {
				// Form field names expected by the reset endpoint, including the session token.
				Map<String,String> map = new HashMap<String, String>();
				map.put("cookie_token", MyApplication.token);
				map.put("checkcode", check_codeStr);
				map.put("mobelTel", phone_numberStr);
				map.put("password", new_passowrdStr);
				try {
					String result = LoginService.loginUseHttpClientByPost("https://www.repair.example/personal/app_forgetPwd", map);
					if("没有找到合适项".equals(result)){
						dialog.cancel();
						alertUser("请求异常，请重试...");
					}else{
						dialog.cancel();
						JSONObject jsonObject = new JSONObject(result);
						String return_code = jsonObject.getString("return_code");
						if("300".equals(return_code)){
							//重置成功，跳转
							startActivity(new Intent(ForgetActivity.this, RetrievePasswordSuccess.class));
						}else if("202".equals(return_code)){
							// Expired or wrong codes zero the counter, so a new code can be
							// requested right away.
							number.set(0);
							alertUser("验证码已超时...");
						}else if("204".equals(return_code)){
							number.set(0);
							alertUser("验证码错误...");
						}else if("301".equals(return_code)){
							alertUser("token超时，请重新登录");
						}else if("305".equals(return_code)){
							alertUser("token超时");
						}else{
							alertUser("重置失败，请重试...");
						}
					}
				} catch (Exception e) {
					dialog.cancel();
					alertUser("请求异常，请重试...");
					e.printStackTrace();
				}										
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null until a code has been requested, so this check is needed.
		if (timer != null) {
			timer.cancel();
		}
	}

	/** 弹出提示*/
	private void alertUser(final String text) {
		// Called from background threads, so the Toast is posted to the UI thread.
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				Toast.makeText(ForgetActivity.this, text, Toast.LENGTH_SHORT).show();				
			}
		});		
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case TIMER_UPDATE_DATE:
			// Shows the shared counter's current value rather than the value carried in msg.obj.
			tv_repeat_getcheck_code.setText("("+number+")秒后重发");
			break;
		case START_SEND:
			tv_repeat_getcheck_code.setVisibility(View.GONE);
			tv_getcheck_code.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Returning false leaves the message unconsumed by this callback.
		return false;
	}
}
