/*
 * Lets a worker pick a fault category in the left list and one or more priced parts under it in
 * the right list, then passes the chosen parts to CostListActivity3. On start it requests the
 * category data with Volley, parses it into ailb with Gson, and highlights the first category.
 * Tapping a category copies its parts into ailb2 and rebuilds position from the parts flagged as
 * checked. Tapping a part toggles both its index in position and its isCheck flag. The next button
 * sends the checked parts on only when every one of them has a price.
 */
package com.norlelix.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.Parts.ChoseParts;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//配件的选择
public class CostListActivity2 extends Activity {

    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private RecyclerView rlv1;
    private RecyclerView rlv2;
    /**
     * Categories from the server, backing adapter1. The list is only appended to, once, when the
     * response arrives.
     */
    private List<ChoseParts.AssessInfoListBean> ailb = new ArrayList<>();
    /**
     * Parts of the tapped category, backing adapter2. It holds the same part objects as ailb, so
     * price and isCheck edits made here persist on those objects.
     */
    private List<ChoseParts.AssessInfoListBean.AssessPriceListBean> ailb2 = new ArrayList<>();
    /**
     * Declared as an ArrayList so it can go into the Bundle as a Serializable. It is rebuilt from
     * position on each press of the next button.
     */
    private ArrayList<ChoseParts.AssessInfoListBean.AssessPriceListBean> ailb3 = new ArrayList<>();
    private CommonAdapter<ChoseParts.AssessInfoListBean> adapter1;
    private CommonAdapter<ChoseParts.AssessInfoListBean.AssessPriceListBean> adapter2;
    private String appid;
    private String happenId;
    private RequestQueue mQueue;
    private TextView tv_yes;
    /**
     * Name of the selected category, sent on as assessHappen. It is set to the first category on
     * load and replaced on each category tap.
     */
    private String accessHappen;
    /**
     * Adapter position of the highlighted category. It starts at 0 to match the first category
     * that is chosen on load.
     */
    private int checkPosition=0;
    /**
     * Indexes into ailb2 of the checked parts, stored as decimal strings, in the order they were
     * tapped.
     */
    private List<String> position=new ArrayList<>();
    private int FINISH_THIS_ACTIVITY=1;
    private int SAVE_THIS_CONTEXT=0;
    /**
     * Set to true on each press of the next button, then cleared if any chosen part has an empty
     * price.
     */
    private boolean isStartNext=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_list2);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are tagged with this activity, so this stops a still-pending response from
        // being delivered after the screen closes.
        MyApplication.mQueue.cancelAll(this);
    }

    private void init() {
        initView();
        initFindViewById();
    }


    private void initView() {
        appid = getIntent().getStringExtra("appId");
        happenId = getIntent().getStringExtra("happenId");
        rg = (RadioGroup) findViewById(R.id.rg_cost);
        rb1 = (RadioButton) findViewById(R.id.rb_baonei);
        rb2 = (RadioButton) findViewById(R.id.rb_baowai);
        rlv1 = (RecyclerView) findViewById(R.id.rlv1);
        rlv2 = (RecyclerView) findViewById(R.id.rlv2);

        rlv1.setLayoutManager(new LinearLayoutManager(this));
        rlv2.setLayoutManager(new LinearLayoutManager(this));

        //tv为下一个的按钮
        tv_yes = (TextView) findViewById(R.id.tv_yes_cost2);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartNext = true;

                Intent intent = new Intent(CostListActivity2.this, CostListActivity3.class);
                Bundle bundle = new Bundle();
                // Passes whether the first radio button is checked, as the text "true" or "false".
                bundle.putString("isBaolei", rb1.isChecked() ? "true" : "false");
                ailb3.clear();
                // Each stored index is parsed back into ailb2, keeping tap order. For example,
                // position ["2","0"] adds ailb2[2] and then ailb2[0].
                for (int i = 0; i < position.size(); i++) {
                    int index = Integer.parseInt(position.get(i));

                    ailb3.add(ailb2.get(index));
                }

                bundle.putSerializable("listData", ailb3);
                bundle.putString("HappenId", happenId);

                //左侧发生,即选中的选项
                bundle.putString("assessHappen", accessHappen);

                intent.putExtras(bundle);
                // A single chosen part with an empty price blocks the whole selection.
                for (int i = 0; i < ailb3.size(); i++) {
                    //如何个价格为空,就会提示选择价格
                    if (ailb3.get(i).getAccessPrice().equals("")) {
                        isStartNext = false;
                    }
                }
                // The empty-selection check comes before the price check, so its toast wins when
                // nothing is chosen.
                if (ailb3.size() == 0) {
                    Toast.makeText(CostListActivity2.this, "请选择商品", Toast.LENGTH_SHORT).show();
                } else {
                    if (isStartNext) {
                        startActivity(intent);

                    } else {
                        Toast.makeText(CostListActivity2.this, "还有商品需要您输入价格", Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });

        //左侧的recyclerview
        adapter1 = new CommonAdapter<ChoseParts.AssessInfoListBean>(this, R.layout.layout_rlv1_item, ailb) {

            @Override
            public void convert(final ViewHolder holder, final ChoseParts.AssessInfoListBean assessInfoListBean) {

                TextView textView = holder.getView(R.id.tv_item_rlv1);

                // The highlight is decided from checkPosition on every bind, so a tap only has to
                // update checkPosition and refresh the list to move it.
                if ( checkPosition== holder.getAdapterPosition())
                {
                    textView.setBackgroundResource(R.color.btn_blue_normal);
                    textView.setTextColor(Color.WHITE);



                }
                else
                {
                    textView.setBackgroundResource(R.color.color_while);
                    textView.setTextColor(Color.BLACK);


                }


                holder.setText(R.id.tv_item_rlv1, assessInfoListBean.getAccessHappen());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                          checkPosition= holder.getAdapterPosition();

                        notifyDataSetChanged();
                        //keep the accessHappen
                        accessHappen=ailb.get(holder.getLayoutPosition()).getAccessHappen();
                        System.out.println("accessHappen2 = "+accessHappen);
                        // All three part lists are reset so that choices from the previous
                        // category never carry over. The isCheck flags stay on the part objects,
                        // so the loop below restores an earlier selection when a category is
                        // tapped again.
                        ailb2.clear();
                        position.clear();
                        ailb3.clear();
                        ailb2.addAll(assessInfoListBean.getAssessPriceList());


                        //restore the previous selections.
                        for (int i=0;i<ailb2.size();i++)
                        {
                            // isCheck is compared as text, so anything other than "true" counts as
                            // unchecked.
                            if ("true".equals(ailb2.get(i).getIsCheck()))
                            {
                                position.add(String.valueOf(i));

                            }

                        }

                        adapter2.notifyDataSetChanged();

                    }
                });

            }
        };
        rlv1.setAdapter(adapter1);

        adapter2 = new CommonAdapter<ChoseParts.AssessInfoListBean.AssessPriceListBean>(this, R.layout.layout_rlv2_item, ailb2) {
            @Override
            public void convert(final ViewHolder holder, final ChoseParts.AssessInfoListBean.AssessPriceListBean assessPriceListBean) {

                // Until a price is entered, the text after the colon is empty.
                holder.setText(R.id.tv_item_rlv2, assessPriceListBean.getAccessName() + " : " + assessPriceListBean.getAccessPrice());
                if ("true".equals(assessPriceListBean.getIsCheck())) {

                    ((TextView) holder.getView(R.id.tv_item_rlv2)).setBackgroundResource(R.color.btn_blue_normal);
                    ((TextView) holder.getView(R.id.tv_item_rlv2)).setTextColor(Color.WHITE);
                } else {
                    ((TextView) holder.getView(R.id.tv_item_rlv2)).setBackgroundResource(R.color.color_while);
                    ((TextView) holder.getView(R.id.tv_item_rlv2)).setTextColor(Color.BLACK);
                }

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("veee监听发生");
                        // A part of repair category "5" with no price opens a numeric input (1 to
                        // 16 characters, decimals allowed) and is not toggled by that tap. A later
                        // tap, once it has a price, selects it through the else branch below.
                        if ("5".equals(assessPriceListBean.getRepairCategory())) {
                            System.out.println("veee是5的监听发生 ");
                            if ("".equals(assessPriceListBean.getAccessPrice())) {
                                new MaterialDialog.Builder(CostListActivity2.this)
                                        .title("请输入单价")
                                        .content("")
                                        .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                        .positiveText("确定")

                                        .inputRange(1, 16)
                                        .input("", "", false, new MaterialDialog.InputCallback() {
                                            @Override
                                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                                                // The typed text becomes the price on the shared
                                                // object, so it is carried to CostListActivity3 and
                                                // reappears if the category is shown again.
                                                assessPriceListBean.setAccessPrice(String.valueOf(input));
                                                notifyDataSetChanged();

                                            }
                                        }).show();
                            } else {
                                System.out.println("veee不是5的监听发生 ");
                                // The index is handled as a string, so remove takes out that entry
                                // rather than the element at an int index. For example, tapping
                                // row 1 twice adds "1" and then removes it.
                                if (position.contains(""+holder.getAdapterPosition())) {
                                    position.remove(""+holder.getAdapterPosition());

                                    ailb2.get(holder.getAdapterPosition()).setIsCheck("false");
                                } else {
                                    position.add(""+holder.getAdapterPosition());
                                    ailb2.get(holder.getAdapterPosition()).setIsCheck("true");
                                }
                            }
                        } else {
                            System.out.println("veee不是5的监听发生 ");
                            if (position.contains(""+holder.getAdapterPosition())) {
                                position.remove(""+holder.getAdapterPosition());

                                ailb2.get(holder.getAdapterPosition()).setIsCheck("false");
                            } else {
                                position.add(""+holder.getAdapterPosition());
                                ailb2.get(holder.getAdapterPosition()).setIsCheck("true");
                            }
                        }
                      adapter2.notifyDataSetChanged();
                    }
                });


            }
        };
        rlv2.setAdapter(adapter2);


    }

    private void initFindViewById() {
        // Built from the token and the two extras that initView reads, so initView has to run
        // first.
        String uri = "https://www.service-host.example/engineer/app_toSelectAccessories/" + MyApplication.token + "/" + appid + "/" +happenId;
        StringRequest request = new StringRequest(StringRequest.Method.GET, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("response = " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 300 is handled, and any other code is ignored without a message. A
                    // null assessInfoList shows return_msg and leaves both lists empty.
                    if ("300".equals(jsonObject.getString("return_code"))) {
                        if (jsonObject.isNull("assessInfoList")) {
                            Toast.makeText(CostListActivity2.this, jsonObject.getString("return_msg"), Toast.LENGTH_SHORT).show();
                        } else {

                            //a null text is read as "": the lists and CostListActivity3 compare prices, counts and choices as text
                            final TypeAdapter<String> strings = new Gson().getAdapter(String.class);
                            // Gson applies this adapter to every String field of ChoseParts and
                            // its nested beans.
                            ChoseParts choseParts = new GsonBuilder().registerTypeAdapter(String.class, new TypeAdapter<String>() {
                                @Override
                                public void write(JsonWriter out, String value) throws IOException {
                                    strings.write(out, value);
                                }

                                @Override
                                public String read(JsonReader in) throws IOException {
                                    if (in.peek() == JsonToken.NULL) {
                                        in.nextNull();
                                        return "";
                                    }
                                    return strings.read(in);
                                }
                            }).create().fromJson(response, ChoseParts.class);
                            // Appends rather than replaces, so the list holds exactly one
                            // response's categories because the request is made once per screen.
                            ailb.addAll(choseParts.getAssessInfoList());
                            //保存accessHappen字段的值
                            if (!ailb.isEmpty()) {
                                accessHappen=ailb.get(0).getAccessHappen();
                            }
                            System.out.println("accessHappenCost2 = "+accessHappen);
                            adapter1.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CostListActivity2.this, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only printed, and both lists stay empty.
                System.out.println("error = " + error);
            }
        });
        // This is the tag that onDestroy uses to cancel the request.
        request.setTag(this);
        MyApplication.mQueue.add(request);
    }





}
