/*
 * Multi-select drop-down of ten appliance types. Tapping the number text or the arrow opens a
 * popup list of check boxes, and the popup's button writes the checked names back into the text,
 * separated by spaces. Check state lives in a position-keyed map on the view, so it survives
 * closing and reopening the popup.
 */
package com.norlelix.worker.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelix.worker.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MyDragList extends RelativeLayout implements OnClickListener{
	private TextView tv_number;
	private List<String> infos = new ArrayList<String>();
	/**
	 * Keys are list positions as strings, "0" to "9", all false at start. Insertion order keeps
	 * the joined result in list order.
	 */
	private Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();

	public MyDragList(Context context) {
		super(context);
		initView();
	}

	public MyDragList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MyDragList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.draglist, this);
		
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_number.setOnClickListener(this);
		
		findViewById(R.id.ib_arrow).setOnClickListener(this);
		
		infos.add("空调挂机");
		infos.add("空调柜机");
		infos.add("滚筒洗衣机");
		infos.add("波轮洗衣机");
		infos.add("油烟机");
		infos.add("电热水器");
		infos.add("灶具");
		infos.add("微波炉");
		infos.add("冰箱");
		infos.add("饮水机");
		
		for(int i = 0;i<infos.size();i++){
			map.put(""+i, false);
		}
	}
	
	@Override
	public void onClick(View v) {
		// A new popup and adapter are built on every tap, but they share the map, so earlier ticks
		// show again.
		final View view = View.inflate(getContext(), R.layout.view_list, null);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		final Button btn = (Button) view.findViewById(R.id.btn);
		MyAdapter adapter = new MyAdapter(infos);
		lv.setAdapter(adapter);
		
		// Both width and height are the number text's width, so the popup is square.
		final PopupWindow pw = new PopupWindow(view, tv_number.getWidth(), tv_number.getWidth());
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setFocusable(true);
		pw.showAsDropDown(tv_number);
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_number.setText(getSelectorData());
				pw.dismiss();
			}
		});
	}

	public String getData(){
		String data = tv_number.getText().toString().trim();
		if(data==null){
			data = "";
		}
		return data;
	}
	/**
	 * 获取选择的数据
	 */
	private String getSelectorData(){
		StringBuffer sb = new StringBuffer();
		for(Entry<String, Boolean> entry : map.entrySet()){
			if(entry.getValue() == true){
				String key = entry.getKey();
				// The key is parsed back to a position to look up the name.
				String info = infos.get(new Integer(key));
				sb.append(info).append(" ");
			}
		}
		// Drops the trailing space; with nothing checked the buffer is empty and stays so.
		// Example: positions 0 and 4 checked give "空调挂机 油烟机".
		if(sb.length()>1){
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	
	private class MyAdapter extends BaseAdapter{
		private List<String> infos;
		public MyAdapter(List<String> infos) {
			this.infos = infos;
		}
		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if(convertView!=null){
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}else{
				view = View.inflate(getContext(), R.layout.item, null);
				holder = new ViewHolder();
				holder.cb_number = (CheckBox) view.findViewById(R.id.cb_number);
				view.setTag(holder);
			}
			
			holder.cb_number.setText(infos.get(position));
			// Recycled rows get their check state and click listener reset for the current
			// position, so a reused row never keeps another row's tick.
			holder.cb_number.setChecked(map.get(""+position));
			holder.cb_number.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Toggles the stored state. The CheckBox toggles itself on click, so the map
					// and the box stay in step.
					if(map.get(""+position)){
						map.put(""+position, false);
					}else{
						map.put(""+position, true);
					}
				}
			});
			return view;
		}
		
	}
	
	static class ViewHolder{
		CheckBox cb_number;
	}

}
