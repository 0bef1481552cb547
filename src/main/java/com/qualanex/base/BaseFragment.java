/*
 * Base for the app's fragments. onAttach keeps the host as a BaseActivity, onCreate builds the
 * draft store, account store, width scale and cipher from that host, and onActivityCreated passes
 * the created view to the subclass's initViews. Each lifecycle callback logs its own name.
 */
package com.qualanex.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.common.data.manager.interfaces.AccountStore;
import com.qualanex.common.db.DraftDao;
import com.qualanex.common.util.AesCipher;
import com.qualanex.common.util.Logger;
import com.qualanex.common.util.ScreenAdapter;

/**
 * Description 基础fragment类
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * The cast in onAttach means a fragment of this kind may only be hosted by a BaseActivity; any
	 * other host throws ClassCastException.
	 */
	protected BaseActivity activity = null;
	protected float screenScale;
	protected AesCipher encryptDecrypt;
	
	
	protected AccountStore dataManager;
	protected DraftDao sqliteManager;

	@Override
	public void onAttach(Activity activity) {
		Logger.info("onAttach");
		// Stored before super so that the field is set for everything after attachment.
		this.activity = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("onCreate");
		super.onCreate(savedInstanceState);
	
		// 初始化SqliteManager
		sqliteManager = new DraftDao(activity);

		// 获取基础数据管理器
		dataManager = AccountManager.getInstance(activity);

		// 初始化屏幕分辨率
		ScreenAdapter.init(activity);
		screenScale = ScreenAdapter.getWidthScale();
		encryptDecrypt=new AesCipher();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		Logger.info("onCreateView");
		// The base Fragment returns null here, so subclasses must override this to supply a view,
		// or initViews receives null.
		return super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.info("onActivityCreated");
		// 初始化所有的控件
		initViews(getView());
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		Logger.info("onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Logger.info("onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Logger.info("onDetach");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Logger.info("onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Logger.info("onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		Logger.info("onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.info("onStop");
		super.onStop();
	}

	/**
	 * Called from onActivityCreated(Bundle). Subclasses look up and set up their views here.
	 */
	protected abstract void initViews(View fragmentView);

}
