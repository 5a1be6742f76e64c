/*
 * Draws each detail item of one received order as a list row. Every row combines order-wide fields
 * (time, code, receiver, phone, address, brand, file number) with the fields of its own item (app
 * name, fault, model, warranty, price, image). Each optional field's container is shown or hidden
 * explicitly on every bind, so a recycled row does not keep the previous row's state. The service
 * code passed in decides whether the row shows an action button and what a tap does: code 0002
 * opens CostListActivity2, while codes 0003 and 0006 open InstallCaseActivity or show a dialog.
 * Images load through the shared ImageLoader with the options from getDisplayImageOptions.
 */
package com.norlelix.worker.fragment.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelix.worker.R;
import com.norlelix.worker.activity.CostListActivity2;
import com.norlelix.worker.activity.InstallCaseActivity;
import com.norlelix.worker.bean.OrderBean.RecepOrderDetailList;
import com.norlelix.worker.bean.OrderBean.RecepOrderList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class OrderDetail2Adapter extends BaseAdapter {

	/**
	 * The order whose detail list supplies the rows; getCount and getItem read straight from it,
	 * so it and its detail list must be non-null.
	 */
	RecepOrderList lists;
	Context context;
    private ImageLoader instance;
    /**
     * Service code that selects the button label and the click action; equals is called on it
     * directly, so it must not be null.
     */
    String code;
	public OrderDetail2Adapter(Context context, RecepOrderList lists, String code) {
		this.context = context;
		this.lists = lists;
        this.code = code;
	}

	@Override
	public int getCount() {
		return lists.getOrderDetailList().size();
	}

	@Override
	public RecepOrderDetailList getItem(int position) {
		return lists.getOrderDetailList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id stays tied to an item only while the detail list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag; only a new row is inflated and
		// has its children looked up.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.order_lv_item4, null);
			holder = new ViewHolder();
			holder.tv_adress = (TextView) convertView
					.findViewById(R.id.tv_adress);
			holder.tv_adress_flag=(TextView)convertView.findViewById(R.id.tv_adress_flag);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_time_flag=(TextView)convertView.findViewById(R.id.tv_time_flag);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_install = (TextView) convertView
					.findViewById(R.id.tv_install);
			holder.ll_install = (LinearLayout) convertView
					.findViewById(R.id.ll_install);
			holder.ll_phone = (LinearLayout) convertView
					.findViewById(R.id.ll_phone);
			holder.tv_waitPhone = (TextView) convertView
					.findViewById(R.id.tv_waitPhone);
			holder.tv_app_name = (TextView) convertView
					.findViewById(R.id.tv_app_name);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.tv_serve_type = (TextView) convertView
					.findViewById(R.id.tv_serve_type);
			holder.ll_maintenance = (LinearLayout) convertView
					.findViewById(R.id.ll_maintenance);
			holder.ll_serve_type = (LinearLayout) convertView
					.findViewById(R.id.ll_serve_type);
			holder.tv_maintenance = (TextView) convertView
					.findViewById(R.id.tv_maintenance);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.ll_modelGood = (LinearLayout) convertView
					.findViewById(R.id.ll_modelGood);
			holder.tv_modelGoods = (TextView) convertView
					.findViewById(R.id.tv_modelGoods);

			holder.tv_apply = (TextView) convertView
					.findViewById(R.id.tv_apply);

            holder.ll_special = (LinearLayout) convertView
                    .findViewById(R.id.ll_special);
            holder.tv_special = (TextView) convertView
                    .findViewById(R.id.tv_special);

            holder.tv_type = (TextView)convertView.findViewById(R.id.tv_type);

            holder.ll_brand = (LinearLayout)convertView.findViewById(R.id.ll_brand);
            holder.tv_brand = (TextView)convertView.findViewById(R.id.tv_brand);

            holder.ll_file_no = (LinearLayout)convertView.findViewById(R.id.ll_file_no);
            holder.tv_file_no = (TextView)convertView.findViewById(R.id.tv_file_no);
			convertView.setTag(holder);
		}

		// These order-wide fields repeat on every row of the order; only the item fields read
		// through position differ per row.
		holder.tv_time.setText(lists.getAppointmentStr());
		holder.tv_id.setText(lists.getOrdercode());
		holder.tv_name.setText(lists.getReceiver());
		holder.tv_install.setText(lists.getCreatetimeStr());
        holder.tv_type.setText(lists.getServName());
		holder.tv_app_name.setText(lists.getOrderDetailList().get(position)
				.getAppName());
		// Phone and address are hidden when null or empty, and each branch sets visibility both
		// ways so a recycled row never keeps a stale state.
		if (TextUtils.isEmpty(lists.getCustomerTel())) {
			holder.ll_phone.setVisibility(View.GONE);
		} else {
			holder.tv_waitPhone.setText(lists.getCustomerTel());
			holder.ll_phone.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(lists.getAddress())) {
			holder.tv_adress.setVisibility(View.GONE);
			holder.tv_adress_flag.setVisibility(View.GONE);
		} else {
			holder.tv_adress.setText(lists.getAddress());
			holder.tv_adress_flag.setVisibility(View.VISIBLE);
			holder.tv_adress.setVisibility(View.VISIBLE);
		}
		// The item fields below are checked only for null, so an empty string still shows its
		// container with blank text.
		if (lists.getOrderDetailList().get(position).getInstall() != null) {
			holder.ll_serve_type.setVisibility(View.VISIBLE);
			holder.tv_serve_type.setText(lists.getOrderDetailList()
					.get(position).getInstall());
		} else {
			holder.ll_serve_type.setVisibility(View.GONE);
		}
		if (lists.getOrderDetailList().get(position).getFault() != null) {
			holder.ll_maintenance.setVisibility(View.VISIBLE);
			holder.tv_maintenance.setText(lists.getOrderDetailList()
					.get(position).getFault());
		} else {
			holder.ll_maintenance.setVisibility(View.GONE);
		}
		// tv_install was already filled above; this block only decides whether its container is
		// visible.
		if (lists.getCreatetimeStr() != null) {
			holder.ll_install.setVisibility(View.VISIBLE);
			holder.tv_install.setText(lists.getCreatetimeStr());
		} else {
			holder.ll_install.setVisibility(View.GONE);
		}
		if (lists.getOrderDetailList().get(position).getElectricModel() != null) {
			holder.ll_modelGood.setVisibility(View.VISIBLE);
			holder.tv_modelGoods.setText(lists.getOrderDetailList()
					.get(position).getElectricModel());
		} else {
			holder.ll_modelGood.setVisibility(View.GONE);
		}
        if (lists.getOrderDetailList().get(position).getWarranty() != null) {
            holder.ll_special.setVisibility(View.VISIBLE);
            holder.tv_special.setText(lists.getOrderDetailList()
                    .get(position).getWarranty());
        } else {
            holder.ll_special.setVisibility(View.GONE);
        }
        // Brand is hidden only when it equals the empty string; the file number below is hidden
        // when it is null or empty.
        if(!"".equals(lists.getBrandName())){

            holder.ll_brand.setVisibility(View.VISIBLE);
            holder.tv_brand.setText(lists.getBrandName());

        }else{

            holder.ll_brand.setVisibility(View.GONE);

        }
        System.out.println("lists.getFileNo()) = " + lists.getFileNo());
        if(lists.getFileNo()!=null && !"".equals(lists.getFileNo())){
            holder.ll_file_no.setVisibility(View.VISIBLE);
            holder.tv_file_no.setText(lists.getFileNo());
        }else{

            holder.ll_file_no.setVisibility(View.GONE);
        }
		// The price is shown unformatted after a currency sign; for example 80 is shown as ¥80.
		holder.tv_price.setText("¥"
				+ lists.getOrderDetailList().get(position).getHappenprice());

        // Each bind requests the current item's image; resetViewBeforeLoading in the options
        // clears a recycled ImageView before the new picture arrives.
        instance = ImageLoader.getInstance();
        instance.displayImage(lists.getOrderDetailList().get(position).gettImgPath(), holder.iv_icon,
                getDisplayImageOptions());


        // Codes 0003 and 0006 show the material label, 0002 shows the parts label, and any other
        // code hides the button. For example "0001" fails both outer checks, then fails the 0002
        // check and lands in the hidden branch.
        if (!code.equals("0003") && !code.equals("0006")) {
            if (code.equals("0002")) {
				holder.tv_apply.setVisibility(View.VISIBLE);
				holder.tv_apply.setText("选择配件");
			} else {
				holder.tv_apply.setVisibility(View.GONE);
			}
		} else {
			holder.tv_apply.setVisibility(View.VISIBLE);
			holder.tv_apply.setText("选择辅材");
		}

        // The listener repeats the same code checks, so for any code other than 0002, 0003 or 0006
        // a tap does nothing; it captures position and is replaced on every bind.
        holder.tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!code.equals("0003")
                        && !code.equals("0006")) {
                    if ("0002".equals(code)) {
                        Intent intent = new Intent(context,
                                CostListActivity2.class);
                        intent.putExtra("appId",lists.getOrderDetailList().get(position).getAppId());
                        intent.putExtra("happenId",lists.getOrderDetailList().get(position).getHappenId());
                        context.startActivity(intent);
                    }
                } else {
                    // Only isMaterial equal to "0" opens InstallCaseActivity; any other value,
                    // null included, shows a one-button message dialog instead.
                    if("0".equals(lists.getOrderDetailList().get(position).getIsMaterial())){
                        Intent intent = new Intent(context,
                                InstallCaseActivity.class);
                        // This screen receives the id under the lowercase key happenid, unlike the
                        // happenId key used for CostListActivity2.
                        intent.putExtra("happenid",lists.getOrderDetailList().get(position).getHappenId());
                        context.startActivity(intent);
                    }else{
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                        builder.create();
                        builder.setMessage("不能重复选择辅材");
                        builder.setPositiveButton("确定", null);
                        builder.show();
                    }


                }
            }
        });


        return convertView;
	}

	/**
	 * Holds every child view of a row; they are looked up once per inflation and reused through
	 * the row tag.
	 */
	private class ViewHolder {
		TextView tv_adress;
		TextView tv_adress_flag;
		TextView tv_time;
		TextView tv_time_flag;
		TextView tv_id;
		TextView tv_name;
		TextView tv_install;
		LinearLayout ll_install;
		LinearLayout ll_phone;
		TextView tv_waitPhone;
		TextView tv_app_name;
		ImageView iv_icon;
		TextView tv_serve_type;
		TextView tv_maintenance;
		TextView tv_price;
		LinearLayout ll_maintenance;
		LinearLayout ll_serve_type;
		TextView tv_modelGoods;
		LinearLayout ll_modelGood;
		TextView tv_apply;
        LinearLayout ll_special;
        TextView tv_special;

        TextView tv_type;

        LinearLayout ll_brand;
        TextView    tv_brand;
        LinearLayout ll_file_no;
        TextView     tv_file_no;

	}
    /**
     * A new options object is built on every call, and getView calls this on each bind. RGB_565
     * uses two bytes per pixel instead of four for ARGB_8888, and ImageScaleType.NONE decodes the
     * image at full size.
     */
    public DisplayImageOptions getDisplayImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.show_blue_bg)//加载图片时的图片
                .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new FadeInBitmapDisplayer(500))//图片加载好后渐入的动画时间
                .imageScaleType(ImageScaleType.NONE)
                .build();//构建完成
        return options;
    }

}
