/*
 * Shows a web page whose address arrives in the pushMessage extra and keeps every link it follows
 * inside the same view. Leaving by the title back button or the back key goes through goBack,
 * which first opens HomeActivity unless the webFlag extra is 1.
 */
package com.qualanex.base.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.view.RewriteWebView;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{
	private RewriteWebView webView;

	private int webFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_url);
		loadPushUrl();
	}
	
	private void loadPushUrl(){
		String url=getIntent().getStringExtra("pushMessage");
		// An absent webFlag reads as -1, so goBack then opens HomeActivity.
		webFlag = getIntent().getIntExtra("webFlag", -1);
		// webView is assigned only in resetLayout, which must have run before this line; an empty
		// or absent url loads nothing.
		if(!CommonUtils.isEmpty(url)){
			webView.loadUrl(url);
		}
	}
	
	@Override
	protected void resetLayout() {
		// 适屏
		ScreenAdapter.adaptViewTree((RelativeLayout) (findViewById(R.id.rl_webview_url_background)));
		this.webView=(RewriteWebView)this.findViewById(R.id.wv_webview_url);
		setTitleOnlyBack(R.string.push_url_title);
		mLlBack.setOnClickListener(this);
		webView.setWebViewClient(new WebViewActivity.UrlOverrideClient());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back:
			goBack();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		// Returns false for every key without calling super, so other keys get no default activity
		// handling here.
		return false;
	}

	private void goBack() {
		if (webFlag != 1) {
			this.baseStartActivity(this, HomeActivity.class);
		}
		this.finish();
	}

	class UrlOverrideClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded into this same view, and returning true tells the WebView the
			// load is handled here.
			webView.loadUrl(url);
			return true;
		}
	}
	
}
