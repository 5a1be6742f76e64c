/*
 * Shows the web page whose address is the fragment's "uri" argument, with a progress bar that
 * hides once the page has finished loading.
 */
package com.norlelix.worker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norlelix.worker.R;

/**
 * 服务规则：显示参数 "uri" 的页面
 */
public class RuleFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rule, null);
		WebView wv = (WebView) view.findViewById(R.id.wv);
		final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);

		// A WebViewClient keeps links inside this WebView, and its onPageFinished hook hides the
		// progress bar.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pb.setVisibility(View.GONE);
			}
		});

		// The fragment must be created with an arguments Bundle that holds "uri".
		wv.loadUrl(getArguments().getString("uri"));
		return view;
	}
}
