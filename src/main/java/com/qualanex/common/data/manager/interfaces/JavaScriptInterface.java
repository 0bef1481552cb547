/*
 * Exposes showToast to page scripts through the JavascriptInterface annotation and passes its url
 * and title unchanged to the ToastListener given at construction.
 */
package com.qualanex.common.data.manager.interfaces;

import android.webkit.JavascriptInterface;

public class JavaScriptInterface{
	
	public JavaScriptInterface(ToastListener listener){
		this.mJavaScriptListener=listener;
	}
	private ToastListener mJavaScriptListener;
	
	@JavascriptInterface
	public void showToast(String url, String title){
		mJavaScriptListener.onToast(url,title);
	}
	
	public interface ToastListener{
		public void onToast(String url,String title);
	}
}
