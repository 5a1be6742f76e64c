/*
 * Shows a list of chosen parts passed in through the intent, lets the user change each part's
 * count or drop it, and posts the result to a server. onCreate reads the extras, turns zero counts
 * into one, and builds a RecyclerView adapter whose minus and plus buttons change the shared list
 * ailb4 and then recompute the totals. getNPM derives the highest repair category max, the total
 * count numall and the category-5 indexes. getAllMaxlevePosition turns these into a price, and
 * freshStr writes it to the screen. The submit button joins every part's fields into
 * comma-separated strings and sends them with the total in a Volley POST tagged with the activity,
 * so onDestroy can cancel it.
 */
package com.norlelix.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.OrderBean.EventBean;
import com.norlelix.worker.bean.OrderBean.EventMain;
import com.norlelix.worker.bean.Parts.ChoseParts;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CostListActivity3 extends Activity {

    private TextView tv_back;
    private TextView tv_leve;
    private TextView tv_total_price;
    private TextView tv_submit;
    private TextView tv_str;
    private TextView tv_reduce;
    private TextView tv_add;
    private TextView tv_num;
    private RecyclerView rlv3;
    /**
     * Parts being priced. onCreate replaces this list with the listData extra before the adapter
     * is built from it, so removals and count changes made here are what notifyDataSetChanged
     * redraws.
     */
    private ArrayList<ChoseParts.AssessInfoListBean.AssessPriceListBean> ailb4 = new ArrayList<>();
    private CommonAdapter<ChoseParts.AssessInfoListBean.AssessPriceListBean> adapter;
    /**
     * Value of the isBaolei extra. Only the exact string "true" forces the shown total and the
     * submitted totalPrice to 0 and sends warranty as 0.
     */
    private String str;
    /**
     * Highest repair category in the list. A value of 5 switches pricing from the single dearest
     * part to a count-weighted sum. Only getNPM recomputes it, so plus and minus taps never move
     * it.
     */
    private int max;
    private String happenId;
    /**
     * Sum of every part's count. getNPM rebuilds it from scratch, and the plus and minus buttons
     * adjust it by one in step with the edited part.
     */
    private int numall = 0;
    /**
     * Highest unit price among parts whose category equals max, ignoring counts. For example,
     * category-3 parts priced 30 and 50 with max 3 give 50.
     */
    private double oneTofourPrice;
    /**
     * Sum of price times count over category-5 parts. For example, 20 × 2 plus 10 × 3 gives 70.
     */
    private double allfiveTotalPrice;
    /**
     * Indexes into ailb4, kept as strings, of the category-5 parts. They only match the list again
     * after a removal once getNPM has run.
     */
    private List<String> position5 = new ArrayList<>();
    /**
     * Reused buffers for the comma-joined submit fields. They are emptied at the start of each
     * submit so a second tap does not append to the first.
     */
    private StringBuffer accessNameLink = new StringBuffer();
    private StringBuffer accessPriceLink = new StringBuffer();
    /**
     * Total sent to the server, fixed at submit time from the same branch freshStr uses for
     * display.
     */
    private String totalPrice;
    private StringBuffer repairCategoryLink = new StringBuffer();
    private StringBuffer accessNumLink = new StringBuffer();
    private String accessHappen;

    /**
     * The extras must be present: a missing bundle or listData fails on first use. getAllString
     * has to run before the switch so that max is set, which means the level label reflects the
     * list as it was when the screen opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_list3);
        init();
        Bundle b = getIntent().getExtras();
        ailb4 = (ArrayList<ChoseParts.AssessInfoListBean.AssessPriceListBean>) b.get("listData");
        happenId = b.getString("HappenId");
        accessHappen = b.getString("assessHappen");
        System.out.println("accessHappen = " + accessHappen);
        str = b.getString("isBaolei");
        System.out.println("str = [" + str + "]");

        // Zero counts become 1, so a row always starts at a count the minus button can handle.
        // position5 filled here is cleared and rebuilt by getNPM shortly after.
        for (int i = 0; i < ailb4.size(); i++) {
            if (ailb4.get(i).getAccessNum().equals("0")) {
                ailb4.get(i).setAccessNum("1");
            }
            if (ailb4.get(i).getRepairCategory().equals("5")) {
                position5.add("" + i);
            }
        }
        rlv3.setLayoutManager(new LinearLayoutManager(this));
        // Each row binds name, price and count and wires its own minus and plus buttons. Counts
        // are read and written through the holder's adapter position at click time, not the
        // position at bind time.
        adapter = new CommonAdapter<ChoseParts.AssessInfoListBean.AssessPriceListBean>(this, R.layout.layout_cost3_item, ailb4) {
            @Override
            public void convert(final ViewHolder holder, final ChoseParts.AssessInfoListBean.AssessPriceListBean assessPriceListBean) {
                final ViewHolder holder1 = holder;
                holder.setText(R.id.tv_name_cost3, assessPriceListBean.getAccessName());
                holder.setText(R.id.tv_price_cost3, assessPriceListBean.getAccessPrice());
                holder.setText(R.id.tv_num_cost3, assessPriceListBean.getAccessNum());
                holder.getView(R.id.tv_reduce).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TextView tv_num_cost3 = (TextView) holder.getView(R.id.tv_num_cost3);
                        // A row showing 1 is removed instead of going to 0. getAllString then
                        // rebuilds max, numall and position5 from the shorter list before the
                        // adapter redraws, keeping the category-5 indexes in line with the list.
                        if ("1".equals(tv_num_cost3.getText())) {
                            ailb4.remove(holder.getAdapterPosition());
                            getAllString();
                            adapter.notifyDataSetChanged();
                        } else if (assessPriceListBean.getRepairCategory().equals("5")) {
                            int num = Integer.parseInt(ailb4.get(holder1.getAdapterPosition()).getAccessNum());
                            num--;
                            numall--;
                            ailb4.get(holder1.getAdapterPosition()).setAccessNum("" + num);
                            tv_num_cost3.setText("" + num);
                            getAllMaxlevePosition();
                            freshStr();
                        } else {
                            int num = Integer.parseInt(ailb4.get(holder1.getAdapterPosition()).getAccessNum());
                            num--;
                            numall--;
                            ailb4.get(holder1.getAdapterPosition()).setAccessNum("" + num);
                            tv_num_cost3.setText("" + num);
                            getAllMaxlevePosition();
                            freshStr();
                        }
                    }
                });

                // Plus has no upper bound: each tap raises the part's count and numall by one and
                // refreshes the price. When max is below 5 the shown price does not follow counts,
                // since it is a maximum of unit prices.
                holder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TextView tv_num_cost3 = (TextView) holder.getView(R.id.tv_num_cost3);
                        if (assessPriceListBean.getRepairCategory().equals("5")) {

                            int num = Integer.parseInt(ailb4.get(holder1.getAdapterPosition()).getAccessNum());
                            num++;
                            numall++;
                            ailb4.get(holder1.getAdapterPosition()).setAccessNum("" + num);
                            tv_num_cost3.setText("" + num);
                            getAllMaxlevePosition();
                            freshStr();
                        } else {
                            int num = Integer.parseInt(ailb4.get(holder1.getAdapterPosition()).getAccessNum());
                            num++;
                            numall++;
                            ailb4.get(holder1.getAdapterPosition()).setAccessNum("" + num);
                            tv_num_cost3.setText("" + num);
                            getAllMaxlevePosition();
                            freshStr();
                        }
                    }
                });


            }
        };
        rlv3.setAdapter(adapter);
        getAllString();
        // Maps max to one of six level labels. A category outside 0 to 5 leaves the label as the
        // layout set it.
        switch (max) {
            case 0:
                tv_leve.setText("上门检测");
                break;
            case 1:
                tv_leve.setText("检修");
                break;
            case 2:
                tv_leve.setText("小修");
                break;
            case 3:
                tv_leve.setText("中修");
                break;
            case 4:
                tv_leve.setText("大修");
                break;
            case 5:
                tv_leve.setText("其他修理");
                break;
        }

    }

    /**
     * Chooses which of the two stored prices to display from str and max. It computes nothing, so
     * getAllMaxlevePosition must run first for the figure to be current.
     */
    private void freshStr() {


        if ("true".equals(str)) {
            tv_total_price.setText("¥ " + 0);
            tv_str.setText("共计有" + numall + "个配件，合计：¥0");
        } else {
            if (max == 5) {
                tv_total_price.setText("¥ " + allfiveTotalPrice);
                tv_str.setText("共计有" + numall + "个配件，合计：¥" + allfiveTotalPrice);
            } else {
                tv_total_price.setText("¥ " + oneTofourPrice);
                tv_str.setText("共计有" + numall + "个配件，合计：¥" + oneTofourPrice);
            }
        }
    }

    /**
     * Full recompute in dependency order: counts and max first, then the price for that max, then
     * the display.
     */
    private void getAllString() {
        getNPM();
        getAllMaxlevePosition();
        freshStr();


    }

    /**
     * Only the price matching max is reset and rebuilt. The other keeps its old value, which
     * freshStr and submit ignore because they branch on the same max.
     */
    private void getAllMaxlevePosition() {
        String maxString = "" + max;
        if (!"5".equals(maxString)) {
            oneTofourPrice = 0;
            System.out.println("have5?  not");
            for (int i = 0; i < ailb4.size(); i++) {
                if (ailb4.get(i).getRepairCategory().equals("" + max)) {
                    // Starting from 0 means a list with no part in category max yields a price of
                    // 0.
                    if (oneTofourPrice < Double.parseDouble(ailb4.get(i).getAccessPrice())) {
                        oneTofourPrice = Double.parseDouble(ailb4.get(i).getAccessPrice());
                        System.out.println("i of oneTofourPrice=" + i + "  " + oneTofourPrice);
                    }
                }
            }

        } else {
            System.out.println("have5?  yes");
            allfiveTotalPrice = 0;
            for (int i = 0; i < position5.size(); i++) {
                // position5 holds string indexes, so each is parsed back before indexing ailb4.
                // Prices and counts must parse as numbers or this throws.
                double fivePrice = Double.parseDouble(ailb4.get(Integer.parseInt(position5.get(i))).getAccessPrice());
                int fiveNum = Integer.parseInt(ailb4.get(Integer.parseInt(position5.get(i))).getAccessNum());
                System.out.println("fiveNum = " + fiveNum);
                System.out.println("fivePrice = " + fivePrice);
                allfiveTotalPrice += fiveNum * fivePrice;
                System.out.println("allfiveTotalPrice = " + allfiveTotalPrice);
            }
        }

        System.out.println("ontofourPrice = " + oneTofourPrice);
        System.out.println("allfiveTotalPrice =" + allfiveTotalPrice);
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout. It also
     * wires the back and submit buttons.
     */
    private void init() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_leve = (TextView) findViewById(R.id.tv_level);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_str = (TextView) findViewById(R.id.tv_lastStr);
        tv_reduce = (TextView) findViewById(R.id.tv_reduce);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_num = (TextView) findViewById(R.id.tv_num_cost3);
        rlv3 = (RecyclerView) findViewById(R.id.rlv3);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessNameLink.delete(0, accessNameLink.length());
                accessPriceLink.delete(0, accessPriceLink.length());
                repairCategoryLink.delete(0, repairCategoryLink.length());
                accessNumLink.delete(0, accessNumLink.length());
                // The total comes from the same branches freshStr uses, so the sent value matches
                // the one on screen.
                if ("true".equals(str)) {
                    totalPrice = "0";
                } else {
                    if ("5".equals("" + max)) {
                        totalPrice = "" + allfiveTotalPrice;
                    } else {
                        totalPrice = "" + oneTofourPrice;
                    }
                }
                // Each part adds one entry to each of the four strings in the same order, so
                // entries pair up by position. For example, two parts give names "a,b" and prices
                // "30,50".
                for (int i = 0; i < ailb4.size(); i++) {
                    accessNameLink.append(ailb4.get(i).getAccessName() + ",");
                    accessPriceLink.append(ailb4.get(i).getAccessPrice() + ",");
                    repairCategoryLink.append(ailb4.get(i).getRepairCategory() + ",");
                    accessNumLink.append(ailb4.get(i).getAccessNum() + ",");
                }
                // Trimming the trailing comma requires at least one item, so an empty list is not
                // sent.
                if (ailb4.isEmpty()) {
                    Toast.makeText(CostListActivity3.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Drops the final comma that the last loop pass appended.
                accessNameLink.deleteCharAt(accessNameLink.length() - 1);
                accessPriceLink.deleteCharAt(accessPriceLink.length() - 1);
                repairCategoryLink.deleteCharAt(repairCategoryLink.length() - 1);
                accessNumLink.deleteCharAt(accessNumLink.length() - 1);
                StringRequest mRequest = new StringRequest(Request.Method.POST, "https://www.repairshop.example/engineer/app_saveAccessoriesInfo",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                System.out.println("response = " + response);
                                try {
                                    // Only return_code 300 counts as success: it opens
                                    // MainActivity and posts EventMain and EventBean to any
                                    // registered subscribers. Other codes produce no message.
                                    JSONObject object = new JSONObject(response);
                                    String return_code = object.getString("return_code");
                                    if ("300".equals(return_code)) {
                                        Toast.makeText(CostListActivity3.this, "请求成功", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(CostListActivity3.this, MainActivity.class));
                                        EventBus.getDefault().post(new EventMain());
                                        EventBus.getDefault().post(new EventBean());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    System.out.println("e = " + e);
                                    Toast.makeText(CostListActivity3.this, "请求成功后出错", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("error = " + error);
                        Toast.makeText(CostListActivity3.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("cookie_token", MyApplication.token);
                        map.put("happenId", happenId);
                        // The warranty flag is the inverse of str: "true" sends 0, and anything
                        // else sends 1.
                        map.put("warranty", "true".equals(str) ? "0" : "1");
                        map.put("totalPrice", totalPrice);
                        map.put("assessHappen", accessHappen);
                        //加入配件相关信息
                        map.put("accessName", accessNameLink.toString().trim());
                        map.put("accessPrice", accessPriceLink.toString().trim());
                        map.put("repairCategory", repairCategoryLink.toString().trim());
                        map.put("accessNum", accessNumLink.toString().trim());
                        System.out.println("happenId = " + happenId);
                        System.out.println("totalPrice = " + totalPrice);
                        System.out.println("accessHappen = " + accessHappen);
                        System.out.println("accessNameLink = " + accessNameLink);
                        System.out.println("accessPriceLink = " + accessPriceLink);
                        System.out.println("repairCategoryLink = " + repairCategoryLink);
                        System.out.println("accessNumLink = " + accessNumLink);
                        return map;
                    }
                };
                // The tag lets onDestroy cancel any request still pending on this activity, so its
                // callbacks are not delivered after the screen is gone.
                mRequest.setTag(CostListActivity3.this);
                MyApplication.mQueue.add(mRequest);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.mQueue.cancelAll(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Rebuilds numall, max and position5 in one pass, with parseInt throwing on a count or
     * category that is not an integer. max starts at 0, so an empty list gives level 0 and a count
     * of 0.
     */
    private void getNPM() {
        max = 0;
        numall = 0;
        // indexes of category 5 items must follow removals from the list
        position5.clear();
        for (int i = 0; i < ailb4.size(); i++) {

            numall = numall + Integer.parseInt(ailb4.get(i).getAccessNum());
            if (max < Integer.parseInt(ailb4.get(i).getRepairCategory())) {
                max = Integer.parseInt(ailb4.get(i).getRepairCategory());
            }
            if (ailb4.get(i).getRepairCategory().equals("5")) {
                position5.add("" + i);
            }
        }

    }
}
