/*
 * Feeds a list view with one row per RecepOrderDetailList item of a SingleOrderList, using the
 * order_lv_item3 layout. Order-level values repeat on every row: appointment time, order code,
 * receiver, creation time, service name, address, brand and file number. App name, install, fault,
 * warranty, model, price and image come from the item at the row's position. getView reuses rows
 * through a ViewHolder in the view tag, toggles the optional sections and hands the image path to
 * the ImageLoader singleton with options from getDisplayImageOptions.
 */
package com.norlelix.worker.fragment.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelix.worker.R;
import com.norlelix.worker.bean.OrderBean.RecepOrderDetailList;
import com.norlelix.worker.bean.OrderBean.SingleOrderList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class OrderDetailAdapter extends BaseAdapter {
  Context context;
  SingleOrderList lists;
  /**
   * Holds the ImageLoader singleton and is fetched again on each getView call.
   */
  private ImageLoader instance;



  /**
   * Stores the order by reference, and every getView reads it again, so updates show after
   * notifyDataSetChanged.
   */
  public OrderDetailAdapter(Context context, SingleOrderList lists) {
    this.context = context;
    this.lists = lists;

  }

  @Override
  public int getCount() {

    // One row per detail item. lists and its detail list must be non-null, and an empty list
    // yields no rows.
    return lists.getOrderDetailList().size();
  }

  @Override
  public RecepOrderDetailList getItem(int position) {
    // Returns the item itself, and an index outside 0..getCount()-1 makes the list access throw.
    return lists.getOrderDetailList().get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position is used as the id, so ids do not stay with items if the list is reordered.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Reused rows bring their ViewHolder in the tag, so only a newly inflated row pays for the
    // lookups below.
    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      convertView = View.inflate(context, R.layout.order_lv_item3, null);
      holder = new ViewHolder();
      holder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
      holder.tv_adress_flag = (TextView) convertView.findViewById(R.id.tv_adress_flag);
      holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
      holder.tv_time_flag = (TextView) convertView.findViewById(R.id.tv_time_flag);
      holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
      holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
      holder.tv_time_flag = (TextView) convertView.findViewById(R.id.tv_time_flag);
      holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
      holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
      holder.tv_app_name=(TextView) convertView.findViewById(R.id.tv_app_name);
      holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
      holder.tv_serve_type = (TextView) convertView.findViewById(R.id.tv_serve_type);
      holder.ll_maintenance = (LinearLayout) convertView.findViewById(R.id.ll_maintenance);
      holder.ll_serve_type= (LinearLayout) convertView.findViewById(R.id.ll_serve_type);
      holder.tv_maintenance = (TextView) convertView.findViewById(R.id.tv_maintenance);
      holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
      holder.ll_modelGood = (LinearLayout) convertView.findViewById(R.id.ll_modelGood);
      holder.tv_modelGoods = (TextView) convertView.findViewById(R.id.tv_modelGoods);
      holder.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);
      holder.tv_install = (TextView) convertView.findViewById(R.id.tv_install);
      holder.ll_install = (LinearLayout) convertView.findViewById(R.id.ll_install);
      holder.ll_special = (LinearLayout) convertView.findViewById(R.id.ll_special);
      holder.tv_special = (TextView) convertView.findViewById(R.id.tv_special);
      holder.ll_brand = (LinearLayout) convertView.findViewById(R.id.ll_brand);
      holder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
      holder.ll_file_no = (LinearLayout) convertView.findViewById(R.id.ll_file_no);
      holder.tv_file_no = (TextView) convertView.findViewById(R.id.tv_file_no);
      
      // The reuse branch depends on this tag; without it the cast there would give null.
      convertView.setTag(holder);
    }



    // These values belong to the order, so they are identical on every row.
    holder.tv_time.setText(lists.getAppointmentStr());
    System.out.println("lists = "+lists.getAppointmentStr());
    holder.tv_id.setText(lists.getOrdercode());
    holder.tv_name.setText(lists.getReceiver());
    // tv_install is set here unconditionally and again below when the creation time is non-null;
    // ll_install decides whether it is seen.
    holder.tv_install.setText(lists.getCreatetimeStr());
    holder.tv_type.setText(lists.getServName());
    // Address and service name are set without an emptiness check, and this adapter never changes
    // the address view's visibility.
    holder.tv_adress.setText(lists.getAddress());
	    holder.tv_app_name.setText(lists.getOrderDetailList().get(position).getAppName());
    // Every optional section is set in both branches because rows are recycled. Otherwise a
    // section hidden for one item would stay hidden for the next. Only null hides a section, and
    // an empty string shows it blank.
    if(lists.getOrderDetailList().get(position).getInstall()!=null){
    	holder.ll_serve_type.setVisibility(View.VISIBLE);
    	 holder.tv_serve_type.setText(lists.getOrderDetailList().get(position).getInstall());
    }else{
    	 holder.ll_serve_type.setVisibility(View.GONE);
    }
   

    if(lists.getOrderDetailList().get(position).getFault()!=null){
    	holder.ll_maintenance.setVisibility(View.VISIBLE);
    	holder.tv_maintenance.setText(lists.getOrderDetailList().get(position).getFault());
    }else{
    	holder.ll_maintenance.setVisibility(View.GONE);
    } 
    if(lists.getOrderDetailList().get(position).getWarranty()!=null){
    	holder.ll_special.setVisibility(View.VISIBLE);
    	holder.tv_special.setText(lists.getOrderDetailList().get(position).getWarranty());
    }else{
    	holder.ll_special.setVisibility(View.GONE);
    } 

    // The creation time is order-level, so ll_install is shown or hidden the same way on all rows.
    if (lists.getCreatetimeStr()!=null) {
	      holder.ll_install.setVisibility(View.VISIBLE);
	      holder.tv_install.setText(lists.getCreatetimeStr());
}else {
      holder.ll_install.setVisibility(View.GONE);
}
    if (lists.getOrderDetailList().get(position).getElectricModel()!=null) {
	      holder.ll_modelGood.setVisibility(View.VISIBLE);
	      holder.tv_modelGoods.setText(lists.getOrderDetailList().get(position).getElectricModel());
	}else {
	      holder.ll_modelGood.setVisibility(View.GONE);
	}
  
      // A null brand name is not equal to the empty string, so only an exact empty string hides
      // the brand row.
      if (!"".equals(lists.getBrandName())) {
    	  holder.ll_brand.setVisibility(View.VISIBLE);
    	  holder.tv_brand.setText(lists.getBrandName());
        
      }else {
    	  holder.ll_brand.setVisibility(View.GONE);
      }
      
      // The file number row needs a value that is both non-null and non-empty.
      if ((lists.getFileNo()!=null) && (!"".equals(lists.getFileNo()))) {
    	  holder.ll_file_no.setVisibility(View.VISIBLE);
    	  holder.tv_file_no.setText(lists.getFileNo());
        
      }else {
    	  holder.ll_file_no.setVisibility(View.GONE);
      }
    
    // Concatenation prefixes the currency sign, so a happen price of 45 shows as ¥45.
    holder.tv_price.setText("¥"+lists.getOrderDetailList().get(position).getHappenprice());


    // The singleton must have been configured with init before displayImage runs. The image loads
    // asynchronously into the reused ImageView.
    instance = ImageLoader.getInstance();
    instance.displayImage(lists.getOrderDetailList().get(position).gettImgPath(), holder.iv_icon,
        getDisplayImageOptions());
    return convertView;
  }

  /**
   * Caches one row's child views so that rebinding avoids repeated findViewById calls.
   */
  private class ViewHolder {
    TextView tv_adress;
    TextView tv_adress_flag;
    TextView tv_time;
    TextView tv_time_flag;
    TextView tv_id;
    TextView tv_name;
    TextView tv_type;
    TextView tv_serve_type;
    TextView tv_maintenance;
    TextView tv_price;
    ImageView iv_icon;
    TextView tv_modelGoods;
    TextView tv_app_name;
    TextView tv_apply;
    TextView tv_install;
    LinearLayout ll_install;
    LinearLayout ll_serve_type;
    LinearLayout ll_maintenance;
    LinearLayout ll_modelGood;
    LinearLayout ll_special;
    TextView tv_special;
    LinearLayout ll_brand;
    LinearLayout ll_file_no;
    TextView tv_brand;
    TextView tv_file_no;
  }

  /**
   * A fresh options object is made per call. It shows a placeholder while loading and clears the
   * view first. It decodes as RGB_565, which halves the memory of ARGB_8888. It caches on disk but
   * not in memory, honours EXIF orientation, fades in over 500 ms and applies no downscaling.
   */
  public DisplayImageOptions getDisplayImageOptions() {
    return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.show_blue_bg)
        .resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
        .cacheOnDisk(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(500))
        .imageScaleType(ImageScaleType.NONE).build();
  }
}
