/*
 * Feeds a list view with one row per item in the detail list of an EndOrderList. Order-level
 * fields repeat on every row: appointment time, order code, receiver, service name, phone,
 * address, creation time, brand and file number. App name, install, fault, model, warranty, price
 * and image come from the item at the row's position. getView reuses rows through a ViewHolder
 * kept in the view tag and shows or hides each optional section from the data. It then passes the
 * item's image path to the ImageLoader singleton with the options from getDisplayImageOptions.
 */
package com.norlelix.worker.fragment.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelix.worker.R;
import com.norlelix.worker.bean.OrderBean.EndOrderDetailList;
import com.norlelix.worker.bean.OrderBean.EndOrderList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class OrderDetail3Adapter extends BaseAdapter {
  Context context;
  EndOrderList lists;
  /**
   * Points at the ImageLoader singleton and is fetched again on every getView call.
   */
  private ImageLoader instance;
  String code;

  /**
   * Keeps the order by reference, so each getView reads it afresh and list changes appear after
   * notifyDataSetChanged.
   */
  public OrderDetail3Adapter(Context context, EndOrderList lists, String code) {
    this.context = context;
    this.lists = lists;
    this.code = code;
  }

  @Override
  public int getCount() {

    // The row count is the size of the detail list. lists and its detail list must be non-null,
    // and an empty list gives no rows.
    return lists.getOrderDetailList().size();
  }

  @Override
  public EndOrderDetailList getItem(int position) {
    // Returns the detail item itself. position must lie in 0..getCount()-1, or the list access
    // throws.
    return lists.getOrderDetailList().get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids do not follow an item if the detail list is
    // reordered.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A reused row already carries its ViewHolder in the tag, so the findViewById lookups below
    // run only once per inflated view.
    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      convertView = View.inflate(context, R.layout.order_lv_item5, null);
      holder = new ViewHolder();
      holder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
      holder.tv_adress_flag = (TextView) convertView.findViewById(R.id.tv_adress_flag);
      holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
      holder.tv_time_flag = (TextView) convertView.findViewById(R.id.tv_time_flag);
      holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
      holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
      holder.tv_install = (TextView) convertView.findViewById(R.id.tv_install);
      holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
      holder.ll_install=(LinearLayout) convertView.findViewById(R.id.ll_install);
      holder.ll_phone=(LinearLayout) convertView.findViewById(R.id.ll_phone);
      holder.tv_waitPhone=(TextView) convertView.findViewById(R.id.tv_waitPhone);
      holder.tv_app_name=(TextView) convertView.findViewById(R.id.tv_app_name);
      holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
      holder.tv_serve_type = (TextView) convertView.findViewById(R.id.tv_serve_type);
      holder.ll_maintenance = (LinearLayout) convertView.findViewById(R.id.ll_maintenance);
      holder.ll_serve_type = (LinearLayout) convertView.findViewById(R.id.ll_serve_type);
      holder.tv_maintenance = (TextView) convertView.findViewById(R.id.tv_maintenance);
      holder.ll_modelGood = (LinearLayout) convertView.findViewById(R.id.ll_modelGood);
      holder.tv_modelGoods = (TextView) convertView.findViewById(R.id.tv_modelGoods);
      holder.tv_servname = (TextView) convertView.findViewById(R.id.tv_servname);
      holder.ll_special = (LinearLayout) convertView.findViewById(R.id.ll_special);
      holder.tv_special = (TextView) convertView.findViewById(R.id.tv_special);
      holder.ll_brand = (LinearLayout) convertView.findViewById(R.id.ll_brand);
      holder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
      holder.ll_file_no = (LinearLayout) convertView.findViewById(R.id.ll_file_no);
      holder.tv_file_no = (TextView) convertView.findViewById(R.id.tv_file_no);

      
      // The reuse branch above reads this tag back, and without it that cast would yield null.
      convertView.setTag(holder);
    }
    holder.tv_app_name.setText(lists.getOrderDetailList().get(position).getAppName());

    // These values come from the order rather than the item, so every row shows the same text.
    holder.tv_time.setText(lists.getAppointmentStr());
    holder.tv_id.setText(lists.getOrdercode());
    holder.tv_name.setText(lists.getReceiver());
    holder.tv_servname.setText(lists.getServName());
    
    // Each optional section is set to both VISIBLE and GONE because rows are reused. Setting only
    // one side would leave a previous row's visibility in place. TextUtils.isEmpty hides the phone
    // block for null as well as empty text.
    if (TextUtils.isEmpty( lists.getCustomerTel())) {
      holder.ll_phone.setVisibility(View.GONE);
    }else {
      holder.tv_waitPhone.setText(lists.getCustomerTel());
      holder.ll_phone.setVisibility(View.VISIBLE);
    }
    // The address text and its label are hidden and shown together.
    if(TextUtils.isEmpty(lists.getAddress())){
    	holder.tv_adress.setVisibility(View.GONE);
    	holder.tv_adress_flag.setVisibility(View.GONE);
    	
    }else{
    	holder.tv_adress.setText(lists.getAddress());
    	holder.tv_adress_flag.setVisibility(View.VISIBLE);
    	holder.tv_adress.setVisibility(View.VISIBLE);
    	
    }

	    // Item-level sections check only for null, so an empty string still shows the section with
	    // blank text.
	    if (lists.getOrderDetailList().get(position).getInstall()!=null) {
	      holder.ll_serve_type.setVisibility(View.VISIBLE);
	      holder.tv_serve_type.setText(lists.getOrderDetailList().get(position).getInstall());
	    }else {
	      holder.ll_serve_type.setVisibility(View.GONE);
	    }
	
	    if (lists.getOrderDetailList().get(position).getFault()!=null) {
	      holder.ll_maintenance.setVisibility(View.VISIBLE);
	      holder.tv_maintenance.setText(lists.getOrderDetailList().get(position).getFault());
	    }else {
	      holder.ll_maintenance.setVisibility(View.GONE);
	    }
	    
	      // Creation time belongs to the order, so this section is shown or hidden on all rows
	      // alike.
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
      
    if (lists.getOrderDetailList().get(position).getWarranty()!=null) {
      holder.ll_special.setVisibility(View.VISIBLE);
      holder.tv_special.setText(lists.getOrderDetailList().get(position).getWarranty());
    }else {
      holder.ll_special.setVisibility(View.GONE);
    }


      // Only an exact empty string hides the brand row. A null brand name passes this test and
      // leaves the row visible.
      if (!"".equals(lists.getBrandName())) {
    	  holder.ll_brand.setVisibility(View.VISIBLE);
    	  holder.tv_brand.setText(lists.getBrandName());
        
      }else {
    	  holder.ll_brand.setVisibility(View.GONE);
      }
      
      // The file number row is hidden for both null and empty values.
      if ((lists.getFileNo()!=null) && (!"".equals(lists.getFileNo()))) {
    	  holder.ll_file_no.setVisibility(View.VISIBLE);
    	  holder.tv_file_no.setText(lists.getFileNo());
        
      }else {
    	  holder.ll_file_no.setVisibility(View.GONE);
      }
    
      
    // The currency sign is joined by string concatenation, so a happen price of 120 shows as ¥120.
    holder.tv_price.setText("¥"+lists.getOrderDetailList().get(position).getHappenprice());


    // displayImage needs the singleton to have been set up with init beforehand. Loading runs
    // asynchronously, and resetViewBeforeLoading stops a reused row from briefly showing its old
    // image.
    instance = ImageLoader.getInstance();
    instance.displayImage(lists.getOrderDetailList().get(position).gettImgPath(), holder.iv_icon,
        getDisplayImageOptions());
    return convertView;
  }

  /**
   * Caches the child views of one inflated row so that rebinding skips repeated view lookups.
   */
  private class ViewHolder {
    TextView tv_adress;
    TextView tv_adress_flag;
    TextView tv_time;
    TextView tv_time_flag;
    TextView tv_id;
    TextView tv_name;
    TextView tv_serve_type;
    TextView tv_maintenance;
    TextView tv_price;
    ImageView iv_icon;
    TextView tv_modelGoods;
    TextView tv_app_name;
    TextView tv_install;
    TextView tv_phone;
    TextView tv_waitPhone;
    TextView tv_servname;
    LinearLayout ll_install;
    LinearLayout ll_phone;
    LinearLayout ll_serve_type;
    LinearLayout ll_maintenance;
    LinearLayout ll_modelGood;
    TextView tv_special;
    LinearLayout ll_special;
    LinearLayout ll_brand;
    LinearLayout ll_file_no;
    TextView tv_brand;
    TextView tv_file_no;
    
  }

  /**
   * Builds a new options object on every call. It shows a placeholder drawable while loading and
   * clears the target first. It decodes as RGB_565 at 2 bytes per pixel instead of 4 for
   * ARGB_8888. It skips the memory cache but keeps a disk cache, applies EXIF orientation, fades
   * in over 500 ms and does no downscaling.
   */
  public DisplayImageOptions getDisplayImageOptions() {
    return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.show_blue_bg)
        .resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
        .cacheOnDisk(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(500))
        .imageScaleType(ImageScaleType.NONE).build();
  }


}
