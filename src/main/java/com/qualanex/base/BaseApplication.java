package com.qualanex.base;

import android.app.Application;
import android.content.Context;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.c.g;
import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.common.data.manager.interfaces.AccountStore;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 应用程序基础类
 */
public class BaseApplication extends Application {

	protected AccountStore dataManager;
	private PushAgent pushAgent;
	private String registrationId = null;
	private List<BaseActivity> activities = null;

	@Override
	public void onCreate() { // 程序创建时调用此方法，做初始化工作
		super.onCreate();
		dataManager = AccountManager.getInstance(this);

		// 友盟相关配置
		// 初始化推送服务
		pushAgent = PushAgent.getInstance(this);
		// 开启推送服务
		pushAgent.enable();
		// 应用统计
		pushAgent.onAppStart();
		// 获取注册的id
		registrationId = UmengRegistrar.getRegistrationId(this);
		// Runs on every launch, so whatever id the registrar returns at this moment is passed on
		// as the device token.
		dataManager.setDeviceToken(registrationId);

		// 初始化imageLoader
		initImageLoader(getApplicationContext());
	}

	/**
	 * The list is created on the first add. Every BaseActivity registers itself here from its
	 * onCreate.
	 */
	public void addActivity(BaseActivity activity) {
		if (activities == null) {
			activities = new ArrayList<BaseActivity>();
		}
		activities.add(activity);
	}

	/**
	 * Finishes every registered activity in the order they were added, then empties the list.
	 */
	public void finishAllActivities() {
		for (int i = 0; i < activities.size(); i++) {
			activities.get(i).finish();
		}
		activities.clear();
	}

	@SuppressWarnings("deprecation")
	public static void initImageLoader(Context context) {
		File cacheDirectory = g.a(context);

		com.c.a.b.e_2.a_2 config = new com.c.a.b.e_2.a_2(context);
		config.a(480, 800);
		config.a(3);
		config.b(3);
		config.a();
		config.b(new com.c.a.a.a.b.c());
		config.a(com.c.a.b.a.g.LIFO);
		config.a(new com.c.a.a.b.a.g(2 * 1024 * 1024));
		config.c(2 * 1024 * 1024);
		config.f(50 * 1024 * 1024);
		config.b(new com.c.a.a.a.a.c(cacheDirectory));
		// 20 * 1000 = 20000 and 30 * 1000 = 30000.
		config.a(new com.c.a.b.d.a_2(context, 20 * 1000, 30 * 1000));
		config.h(100);

		// 打印开关
		com.c.a.c.d.a(false);
		com.c.a.c.d.b(false);

		// Initialize ImageLoader with configuration.
		com.c.a.b.e_2 e = config.c();
		// The configuration is built by c() only after all the setters above have run.
		d_2.a().a(e);
	}
}
