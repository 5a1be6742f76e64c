/*
 * An Android screen in a join and certification flow where the user picks a service region and up
 * to six service streets. It reads personal details from the launching Intent and loads a
 * province, city and district tree from the asset city.json into lookup maps. The region is picked
 * with three linked wheels shown in a dialog. Streets for the chosen district are fetched from a
 * server on a worker thread, and mHandler then opens a choice dialog on the UI thread. The fetched
 * streets are kept in advPics until the region text changes. On submit, the region and the first
 * three streets must be filled, and everything is then forwarded to the next activity.
 */
package com.norlelix.worker.activity.jm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.JmGetStreetInfo;
import com.norlelix.worker.service.LoginService;
import com.norlelix.worker.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 加盟认证
public class JoinAuthenticationThree extends Activity implements View.OnClickListener, OnWheelChangedListener{
	
	
	/**
	 * jm_jdb_layout opens the region picker; jm_jdb1_layout to jm_jdb6_layout each open the street
	 * list for one street slot.
	 */
	private LinearLayout jm_jdb_layout  ,jm_jdb1_layout ,jm_jdb2_layout,jm_jdb3_layout ,jm_jdb4_layout,
	jm_jdb5_layout ,jm_jdb6_layout;
	/**
	 * jm_xzqy_text shows the picked region as "province-city-district". The other six texts hold
	 * the chosen street for each slot.
	 */
	private TextView jm_xzqy_text,jm_jdb1_text,jm_jdb2_text,jm_jdb3_text ,jm_jdb4_text,jm_jdb5_text,jm_jdb6_text;
	private Button btn3;
	/**
	 * Values from the previous step. This screen does not read them; it forwards them unchanged to
	 * the next activity.
	 */
	private String username,userphone,phonecode,jiguan,hunyin,shengri,fuwu,sfz;
	/**
	 * Handler message codes, one per street slot. getAddlistData sends the code back through
	 * mHandler so the dialog fills the slot that was tapped.
	 */
	private static final int FLAG1 = 10;
	private static final int FLAG2 = 11;
	private static final int FLAG3 = 12;
	private static final int FLAG4 = 13;
	private static final int FLAG5 = 14;
	private static final int FLAG6 = 15;
	/**
	 * 解析市的城市数据json
	 */
	private JSONObject mJsonObj;
	/**
	 * 所有省
	 */
	private String[] mProvinceDatas;
	/**
	 * 按省索引数据
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * 县集合
	 */
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();
	/**
	 * 当前省的名称
	 */
	private String mCurrentProviceName;
	/**
	 * 当前市的名称
	 */
	private String mCurrentCityName;
	/**
	 * 当前区的名称
	 */
	private String mCurrentAreaName ;
	/**
	 * 省滚轮
	 */
	private WheelView mProvince;
	/**
	 * 市滚轮
	 */
	private WheelView mCity;
	/**
	 * 区滚轮
	 */
	private WheelView mArea;
	// 街道
	List<String> advPics = new ArrayList<String>();
	
	int number=60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, because findViewById only finds views after
		// setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alliance_certification_three);
		username = getIntent().getStringExtra("username");
		userphone = getIntent().getStringExtra("userphone");
		phonecode  = getIntent().getStringExtra("phonecode");
		jiguan = getIntent().getStringExtra("jiguan");
		hunyin = getIntent().getStringExtra("hunyin");
		shengri = getIntent().getStringExtra("shengri");
		fuwu = getIntent().getStringExtra("fuwu");
		sfz = getIntent().getStringExtra("sfz");
		initView();
		// 加载省市区
		initJsonData();
		// initDatas reads mJsonObj, so it must run after initJsonData has parsed the asset.
		initDatas();
	}
	/**
	 * 省市区城市
	 */
	private void initJsonData()
	{
		try
		{
			// The whole asset is collected as bytes and decoded once as UTF-8. This keeps
			// multibyte characters that straddle a 1024-byte chunk boundary intact.
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			InputStream is = getAssets().open("city.json");
			int len = -1;
			byte[] buf = new byte[1024];
			while ((len = is.read(buf)) != -1)
			{
				sb.write(buf, 0, len);
			}
			is.close();
			// Any read or parse failure is swallowed, and mJsonObj stays null.
			mJsonObj = new JSONObject(sb.toString("UTF-8"));
		} catch (Exception e)
		{
		}
	}
	/**
	 * Binds the views and routes every tap target and the submit button to this activity's
	 * onClick.
	 */
	private void initView() {
		jm_jdb1_layout = (LinearLayout)findViewById(R.id.jm_jdb1_layout);
		jm_jdb2_layout = (LinearLayout)findViewById(R.id.jm_jdb2_layout);
		jm_jdb3_layout = (LinearLayout)findViewById(R.id.jm_jdb3_layout);
		jm_jdb4_layout = (LinearLayout)findViewById(R.id.jm_jdb4_layout);
		jm_jdb5_layout = (LinearLayout)findViewById(R.id.jm_jdb5_layout);
		jm_jdb6_layout = (LinearLayout)findViewById(R.id.jm_jdb6_layout);
		
		jm_xzqy_text =  (TextView)findViewById(R.id.jm_xzqy_text);
		jm_jdb1_text =  (TextView)findViewById(R.id.jm_jdb1_text);
		jm_jdb2_text =  (TextView)findViewById(R.id.jm_jdb2_text);
		jm_jdb3_text =  (TextView)findViewById(R.id.jm_jdb3_text);
		jm_jdb4_text =  (TextView)findViewById(R.id.jm_jdb4_text);
		jm_jdb5_text =  (TextView)findViewById(R.id.jm_jdb5_text);
		jm_jdb6_text =  (TextView)findViewById(R.id.jm_jdb6_text);
		
		jm_jdb_layout = (LinearLayout)findViewById(R.id.jm_jdb_layout);
		
		btn3 = (Button)findViewById(R.id.btn3);
		btn3.setOnClickListener(this);
		jm_jdb_layout.setOnClickListener (this);
		jm_jdb1_layout.setOnClickListener(this);
		jm_jdb2_layout.setOnClickListener(this);
		jm_jdb3_layout.setOnClickListener(this);
		jm_jdb4_layout.setOnClickListener(this);
		jm_jdb5_layout.setOnClickListener(this);
		jm_jdb6_layout.setOnClickListener(this);
		
		// 添加改变监听
		jm_xzqy_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Any change to the region text empties all six street slots and the cached street
			// list. The next street tap therefore fetches streets for the new district. Clearing
			// the street texts does not touch the region text, so this cannot loop.
			@Override
			public void afterTextChanged(Editable s) {
				jm_jdb1_text.setText("");
				jm_jdb2_text.setText("");
				jm_jdb3_text.setText("");
				jm_jdb4_text.setText("");
				jm_jdb5_text.setText("");
				jm_jdb6_text.setText("");
				advPics.clear();
				
				
			}
		});
		
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jm_jdb_layout:// 地区	
			showAdress();
			break;
		case R.id.jm_jdb1_layout:// 第一街道
			
			// A district name is needed for the street request. The empty string left for a
			// province or city with no areas also counts as not chosen.
			if(TextUtils.isEmpty(mCurrentAreaName)){					
					Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show();
					break;
					
			}else{
				getAddlistData(FLAG1);
			}
			
			break;
		case R.id.jm_jdb2_layout:// 第二街道
			
			if(TextUtils.isEmpty(mCurrentAreaName)){					
				Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show();
				break;
				
		}else{
			getAddlistData(FLAG2);
		}
			
			break;
		case R.id.jm_jdb3_layout:// 第三街道
			
			if(TextUtils.isEmpty(mCurrentAreaName)){					
				Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show();
				break;
				
		}else{
			getAddlistData(FLAG3);
		}
			
			break;
		case R.id.jm_jdb4_layout:// 第4街道
			
			if(TextUtils.isEmpty(mCurrentAreaName)){					
				Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show();
				break;
				
		}else{
			getAddlistData(FLAG4);
		}
			
			break;
		case R.id.jm_jdb5_layout:// 第5街道
			
			if(TextUtils.isEmpty(mCurrentAreaName)){					
				Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show();
				break;
				
		}else{
			getAddlistData(FLAG5);
		}
			
			break;
		case R.id.jm_jdb6_layout:// 第6街道
			
			if(TextUtils.isEmpty(mCurrentAreaName)){					
				Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show();
				break;
				
		}else{
			getAddlistData(FLAG6);
		}
			
			break;
		case R.id.btn3:
			
			// getText().toString() never yields null, so each check below comes down to a
			// non-empty test.
			String xingzheng = jm_xzqy_text.getText().toString();
			String jiedao1 = jm_jdb1_text.getText().toString();
			String jiedao2 = jm_jdb2_text.getText().toString();
			String jiedao3 = jm_jdb3_text.getText().toString();
			String jiedao4 = jm_jdb4_text.getText().toString();
			String jiedao5 = jm_jdb5_text.getText().toString();
			String jiedao6 = jm_jdb6_text.getText().toString();
			
			// Only the region and streets one to three are required. Streets four to six may be
			// forwarded as empty strings.
			if(xingzheng!=null && !xingzheng.equals("")){
				if(jiedao1!=null && !jiedao1.equals("")){
					if(jiedao2!=null && !jiedao2.equals("")){
						if(jiedao3!=null && !jiedao3.equals("")){
						
							Intent intent = new Intent(JoinAuthenticationThree.this,JoinAuthenticationForActivity_1.class);
							intent.putExtra("username", username);
							intent.putExtra("userphone", userphone);
							intent.putExtra("phonecode", phonecode);
							intent.putExtra("jiguan", jiguan);
							intent.putExtra("hunyin", hunyin);
							intent.putExtra("shengri", shengri);
							intent.putExtra("sfz", sfz);
							intent.putExtra("fuwu", fuwu);
							
							// 所在省市县
							intent.putExtra("province", mCurrentProviceName);
							// Province, city and district come from the wheel state fields, not
							// from splitting the displayed region text.
							intent.putExtra("city", mCurrentCityName);
							intent.putExtra("district", mCurrentAreaName);
							// 第一服务街道
							intent.putExtra("firstStreet", jiedao1);
							// 第二服务街道
							intent.putExtra("secondStreet", jiedao2);
							// 第三服务街道
							intent.putExtra("thirdStreet", jiedao3);
							// 第4服务街道
							intent.putExtra("fourStreet", jiedao4);
							
							// 第5服务街道
							intent.putExtra("fiveStreet", jiedao5);
							// 第6服务街道
							intent.putExtra("sixStreet", jiedao6);
							
						
							
							startActivity(intent);
						}else{
							Toast.makeText(JoinAuthenticationThree.this.getApplicationContext(), "请选择第三服务街道办哦", Toast.LENGTH_LONG).show();
						}
						
					}else{
						Toast.makeText(JoinAuthenticationThree.this.getApplicationContext(), "请选择第二服务街道办哦", Toast.LENGTH_LONG).show();
					}
					
				}else{
					Toast.makeText(JoinAuthenticationThree.this.getApplicationContext(), "请选择第一服务街道办哦", Toast.LENGTH_LONG).show();
					
				}
				
			}else{
				Toast.makeText(JoinAuthenticationThree.this.getApplicationContext(), "请选择服务行政区域哦", Toast.LENGTH_LONG).show();
			}
			break;
		}}
	/**
	 * 根据用户选择的不同的地区，获取服务街道办
	 */
	private void getAddlistData(final int flag) {
		// advPics works as a cache for the current district. If it already holds names, the dialog
		// opens at once with no request; otherwise the list is fetched first. The flag passes
		// through unchanged either way.
		if (advPics == null || advPics.size() == 0) {
			// The district is captured at tap time so the worker thread sends the district that
			// was current when the user tapped.
			final String district = mCurrentAreaName;
			final Dialog dialog = Util
					.createLoadingDialog(JoinAuthenticationThree.this, "请稍等");
			dialog.show();
			// The network call runs off the UI thread. Results reach the UI only through mHandler
			// or alertUser.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("cookie_token", MyApplication.token);
					params.put("district", district);

					try {
						String result = LoginService
								.loginUseHttpClientByPost(
										"https://www.api.example/personal/app_getStreet",
										params);
						// A result equal to this fixed text is treated as a failed request, and
						// the user is told to retry.
						if ("没有找到合适项".equals(result)) {
							dialog.cancel();// 动画不显示
							alertUser("请求异常，请重试...");
							
						} else {
							dialog.cancel();
							JSONObject assess = new JSONObject(result);
							String return_code = assess
									.getString("return_code");
							// Only return_code "300" fills the list and opens the dialog. Any
							// other code just closes the loading dialog.
							if ("300".equals(return_code)) {
								JmGetStreetInfo streejson = JSON.parseObject(result,
												JmGetStreetInfo.class);
								List<JmGetStreetInfo.JmGetAddInfo> stree = streejson.getStreets();
								// Street names are appended in the order the server returns them.
								// The list's index is the position shown in the dialog.
								for (int i = 0; i < stree.size(); i++) {
								
									JmGetStreetInfo.JmGetAddInfo street=	stree.get(i);
									String streetName=street.getStreetName();
									advPics.add(streetName);
							
								}

								// Posts the slot's flag to mHandler, which opens the matching
								// street dialog on the UI thread.
								mHandler.sendEmptyMessage(flag);
							}
						}
					} catch (Exception e) {
						// Any failure, including a result that is not JSON, closes the loading
						// dialog and shows nothing to the user.
						dialog.cancel();
						e.printStackTrace();
					}

				}
			}).start();
		} else {
			mHandler.sendEmptyMessage(flag);
		}
	}
	/**
	 * 声明一个处理类
	 */
	Handler mHandler = new Handler() {
		// Slots one to three each have their own dialog method. Slots four to six share
		// AlertStreet3, which receives the TextView to fill.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FLAG1:// 第1个设置
				
				AlertStreet();
					
				
				break;
			case FLAG2:// 第2个设置
					
				AlertStreet1();
				
				break;
			case FLAG3:// 第3个设置
				
				AlertStreet2();
				
				break;
			case FLAG4:// 第4个设置
				
				AlertStreet3(jm_jdb4_text);
				
				break;
			case FLAG5:// 第5个设置
				
				AlertStreet3(jm_jdb5_text);
				
				break;
			case FLAG6:// 第6个设置
				
				AlertStreet3(jm_jdb6_text);
				
				break;
				
			}
		};
	};
	/**
	 * 第一个AlertDialog选择框
	 */
	private void AlertStreet() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				JoinAuthenticationThree.this,AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("选择街道");

		// The list is copied into an array when the dialog is built. The tapped index "which" then
		// always maps to the names the user actually saw.
		final String[] cities = advPics.toArray(new String[advPics.size()]);
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Writes only into slot one's text. The region text and advPics stay unchanged, so
				// the cache survives for the other slots.
				jm_jdb1_text.setText(cities[which]);
			}
		});
		builder.show();
	}
	/**
	 * 第二个AlertDialog选择框
	 */
	private void AlertStreet1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				JoinAuthenticationThree.this,AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("选择街道");

		final String[] cities = advPics.toArray(new String[advPics.size()]);
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Same flow as slot one, filling slot two.
				jm_jdb2_text.setText(cities[which]);
			}
		});
		builder.show();
	}
	/**
	 * 第3个AlertDialog选择框
	 */
	private void AlertStreet2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				JoinAuthenticationThree.this,AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("选择街道");

		final String[] cities = advPics.toArray(new String[advPics.size()]);
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Same flow as slot one, filling slot three.
				jm_jdb3_text.setText(cities[which]);
			}
		});
		builder.show();
	}
	
	/**
	 * 第4,5,6个AlertDialog选择框
	 */
	private void AlertStreet3(final TextView textView) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				JoinAuthenticationThree.this,AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("选择街道");

		// Shared by slots four to six; the only difference between them is the target TextView.
		final String[] cities = advPics.toArray(new String[advPics.size()]);
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				textView.setText(cities[which]);
			}
		});
		builder.show();
	}
	
	
	/**
	 * 显示地址选择器
	 */
	private void showAdress()
	{
		// Fresh wheels are inflated on each call and replace the fields, so onChanged always
		// compares against the wheels of the dialog now shown. It depends on mProvinceDatas having
		// been filled by initDatas.
		View view = View.inflate(this, R.layout.citys, null);
		mProvince = (WheelView) view.findViewById(R.id.id_province);
		
		mCity = (WheelView) view.findViewById(R.id.id_city);
		mArea = (WheelView) view.findViewById(R.id.id_area);
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		// All three wheels report to onChanged. That keeps mCurrentProviceName, mCurrentCityName
		// and mCurrentAreaName in step with the wheels even before the user confirms.
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		mArea.addChangingListener(this);
		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);
		mArea.setVisibleItems(5);
		// updateCities also calls updateAreas. Together they set the city and area wheels and the
		// current names from the province wheel's start position.
		updateCities(); 
		updateAreas();
		AlertDialog.Builder builder = new AlertDialog.Builder(
				JoinAuthenticationThree.this,AlertDialog.THEME_HOLO_LIGHT);
		builder.create();
		builder.setView(view);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); 
						// Setting the region text fires the watcher from initView, which clears
						// the street slots and the cached street list.
						showSelectedResult();
						
						
						
					}
				});
		builder.show();
	}
	
	/**
	 * 显示选中的值
	 */
	private void showSelectedResult()
	{
		
		// 这里将市区添加上
		jm_xzqy_text
				.setText(mCurrentProviceName + "-"
						+ mCurrentCityName + "-" + mCurrentAreaName);
		
		
	}
	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas()
	{
		// pCurrent is the city wheel's index into the current province's city array. For example,
		// with cities [A, B] and the wheel at 1, the city becomes B, the area wheel resets to 0,
		// and the area becomes B's first area. A city with no area list gets a single empty area.
		int pCurrent = mCity.getCurrentItem();
		if(mCitisDatasMap !=null){
			if(mCitisDatasMap.get(mCurrentProviceName) !=null){
				mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
				String[] areas = mAreaDatasMap.get(mCurrentCityName);
				if (areas == null)
				{
					areas = new String[] { "" };
				}
				mArea.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
				mArea.setCurrentItem(0);
				mCurrentAreaName = areas[0];
			} else {
				// A province without a city list has the one empty city that updateCities shows,
				// and so one empty area too.
				mCurrentCityName = "";
				mArea.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[] { "" }));
				mArea.setCurrentItem(0);
				mCurrentAreaName = "";
			}
		}
		
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		// A province change runs updateCities, which also refreshes the areas. A city change
		// refreshes only the areas. An area change just reads the new name.
		if (wheel == mProvince)
		{
			updateCities();
		} else if (wheel == mCity)
		{
			updateAreas();
		} else if (wheel == mArea)
		{
			// The area name is read from the current city's area array at the wheel's new index.
			mCurrentAreaName = mAreaDatasMap.get(mCurrentCityName)[newValue];
		}
	}
	/**
	 * 解析整个Json对象，完成后释放Json对象的内存
	 */
	private void initDatas()
	{
		try
		{
			// The expected shape is citylist: [{p, c: [{n, a: [{s}]}]}]. A province without "c"
			// keeps its name but gets no map entry, so updateCities shows one empty city for it. A
			// city without "a" gets no area entry.
			JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
			mProvinceDatas = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
				String province = jsonP.getString("p");// 省名字

				mProvinceDatas[i] = province;
				JSONArray jsonCs = null;
				try
				{
					jsonCs = jsonP.getJSONArray("c");
				} catch (Exception e1)
				{
					continue;
				}
				String[] mCitiesDatas = new String[jsonCs.length()];
				for (int j = 0; j < jsonCs.length(); j++)
				{
					JSONObject jsonCity = jsonCs.getJSONObject(j);
					String city = jsonCity.getString("n");// 市名字
					mCitiesDatas[j] = city;
					JSONArray jsonAreas = null;
					try
					{
						 // org.json's getJSONArray throws for a missing key rather than returning
						 // null, so the catch below is what skips a city without areas.
						 jsonAreas = jsonCity.getJSONArray("a"); 
						if(jsonAreas == null){
							continue;
						}
					} catch (Exception e)
					{
						continue;
					}
					String[] mAreasDatas =  new String[jsonAreas.length()];// 当前市的所有区
					for (int k = 0; k < jsonAreas.length(); k++)
					{
						String area = jsonAreas.getJSONObject(k)
								.getString("s");// 区域的名称
						mAreasDatas[k] = area;
					}
					mAreaDatasMap.put(city, mAreasDatas);
				}
				mCitisDatasMap.put(province, mCitiesDatas);

			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Drops the parsed tree once it has been copied out; only the arrays and maps are kept.
		mJsonObj = null;
	}
	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities()
	{
		// Takes the province at the wheel's index, resets the city wheel to its first entry, and
		// then updates the areas so the city and district follow the new province.
		int pCurrent = mProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null)
		{
			cities = new String[] { "" };
		}
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mCity.setCurrentItem(0);
		updateAreas();
	}
	
	/**
	 * Called from the worker thread, so the toast is posted to the UI thread.
	 */
	private void alertUser(final String text) {
		JoinAuthenticationThree.this.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(
						JoinAuthenticationThree.this
								.getApplicationContext(), text,
						Toast.LENGTH_SHORT).show();
			}
		});

	}
	
}
