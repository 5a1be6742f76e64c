/*
 * Shows the parts-cost selection page for one appliance and fault inside a WebView. The "appId"
 * and "happenId" extras are read first, then combined with the shared token into the page path.
 * The page is loaded with JavaScript enabled. The progress bar is hidden once the page finishes
 * loading, and the back icon closes the screen.
 */
package com.norlelix.worker.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.view.UpAndDownView;

/**
 * 配件清单选择
 */
public class CostListActivity extends BaseActivity implements View.OnClickListener {

    private UpAndDownView up_and_down_first;
    private String appid;
    private String happenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_costlist);
        init();
    }

    private void init() {
        initView();
        initFindViewById();
    }

    private void initView() {
        // Must run before initFindViewById, because the URL is built from these fields. A missing
        // extra becomes the text "null" in the path.
        appid = getIntent().getStringExtra("appId");
        happenId = getIntent().getStringExtra("happenId");
    }

    private void initFindViewById() {
        String uri = "https://www.service-host.example/engineer/app_toSelectAccessories/" + MyApplication.token + "/" + appid + "/" +happenId;
        TextView head_title = (TextView) findViewById(R.id.head_title);
        ImageView back = (ImageView) findViewById(R.id.back);
        final WebView wv = (WebView) findViewById(R.id.wv);
        final ProgressBar pb = (ProgressBar) findViewById(R.id.pb);
        head_title.setText("费用清单");

        back.setOnClickListener(this);
        back.setOnClickListener(this);
        wv.loadUrl(uri);
        WebSettings settings = wv.getSettings();
        // Scripts on the loaded page run only with this setting on.
        settings.setJavaScriptEnabled(true);



        // Because a client is set, links followed inside the page load in this WebView. Only
        // onPageFinished is overridden, to hide the spinner.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
