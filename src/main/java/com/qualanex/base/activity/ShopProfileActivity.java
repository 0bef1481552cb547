/*
 * Shows a shop's profile page in a web view. resetLayout reads the shopId extra, appends it to the
 * pagehtml request URL and loads that URL. A WebViewClient keeps any link followed inside the same
 * view, and the title bar's back area finishes the activity.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.view.RewriteWebView;
import com.qualanex.common.util.ScreenAdapter;

public class ShopProfileActivity extends BaseActivity
	implements View.OnClickListener{
	
	private String shopId;
	
	private RewriteWebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_profile);
	}

	@Override
	protected void resetLayout() {
		
		RelativeLayout background = (RelativeLayout) findViewById(R.id.rl_shop_profile_background);
		ScreenAdapter.adaptViewTree(background);
		
		setTitleOnlyBack(R.string.shop_profile_001);
		mLlBack.setOnClickListener(this);
		
		webView = (RewriteWebView) findViewById(R.id.wv_shop_profile_content);
		
		Intent intent = getIntent();
		shopId = intent.getStringExtra("shopId");
		
		StringBuffer urlBuilder = new StringBuffer();
		urlBuilder.append("http://www.portal.example/plugin.php?id=android:business&func=pagehtml&order=default&version=1.2");
		urlBuilder.append("&shopid=").append(shopId);
		webView.loadUrl(urlBuilder.toString());
		webView.setWebViewClient(new ProfileWebViewClient());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	class ProfileWebViewClient extends WebViewClient {
		
		@Override
	    public boolean shouldOverrideUrlLoading(WebView webView, String url){
			ShopProfileActivity.this.webView.loadUrl(url);
				
			return true;
	    }
	}
}
