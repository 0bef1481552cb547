package com.qualanex.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.b.m;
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
public abstract class BaseFragment extends m {

	protected BaseActivity activity = null;
	protected float screenScale;
	protected AesCipher encryptDecrypt;
	
	
	protected AccountStore dataManager;
	protected DraftDao sqliteManager;

	@Override
	public void a(Activity activity) {
		Logger.info("onAttach");
		// Set before super. The host activity must be a BaseActivity, or the cast throws
		// ClassCastException.
		this.activity = (BaseActivity) activity;
		super.a(activity);
	}

	@Override
	public void a(Bundle savedInstanceState) {
		Logger.info("onCreate");
		super.a(savedInstanceState);
	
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
	public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		Logger.info("onCreateView");
		return super.a(layoutInflater, viewGroup, savedInstanceState);
	}

	@Override
	public void d(Bundle savedInstanceState) {
		Logger.info("onActivityCreated");
		// 初始化所有的控件
		initViews(H());
		super.d(savedInstanceState);
	}

	@Override
	public void K() {
		Logger.info("onDestroy");
		super.K();
	}

	@Override
	public void j() {
		Logger.info("onDestroyView");
		super.j();
	}

	@Override
	public void g() {
		Logger.info("onDetach");
		super.g();
	}

	@Override
	public void J() {
		Logger.info("onPause");
		super.J();
	}

	@Override
	public void I() {
		Logger.info("onResume");
		super.I();
	}

	@Override
	public void h() {
		Logger.info("onStart");
		super.h();
	}

	@Override
	public void i() {
		Logger.info("onStop");
		super.i();
	}

	/**
	 * Called from d(Bundle). Subclasses look up and set up their views here.
	 */
	protected abstract void initViews(View fragmentView);

}
