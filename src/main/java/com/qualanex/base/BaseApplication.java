/*
 * Sets up process-wide services when the app starts: the account store, the push agent, whose
 * registration id is stored as the device token, and the global ImageLoader configuration. It also
 * keeps a list of live BaseActivity instances, which add and remove themselves, so
 * finishAllActivities can close every screen at once.
 */
package com.qualanex.base;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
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
	/**
	 * Created lazily by addActivity, so removeActivity and finishAllActivities assume at least one
	 * activity has been added.
	 */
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
		// Stores the id exactly as returned above.
		dataManager.setDeviceToken(registrationId);

		// 初始化imageLoader
		initImageLoader(getApplicationContext());
	}

	public void addActivity(BaseActivity activity) {
		if (activities == null) {
			activities = new ArrayList<BaseActivity>();
		}
		activities.add(activity);
	}

	/**
	 * Every BaseActivity takes itself out of the list from its onDestroy.
	 */
	public void removeActivity(BaseActivity activity) {
		// ArrayList.remove just returns false when the activity is not present, as after
		// finishAllActivities has cleared the list.
		activities.remove(activity);
	}

	public void finishAllActivities() {
		// Iterates first and clears afterwards, so the list is not changed during the loop;
		// finish() does not destroy at once, and the later onDestroy calls find the list already
		// empty.
		for (int i = 0; i < activities.size(); i++) {
			activities.get(i).finish();
		}
		activities.clear();
	}

	@SuppressWarnings("deprecation")
	public static void initImageLoader(Context context) {
		File cacheDirectory = StorageUtils.getCacheDirectory(context);

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// Decoded bitmaps kept in memory are limited to at most 480 by 800 pixels.
		config.memoryCacheExtraOptions(480, 800);
		config.threadPoolSize(3);
		config.threadPriority(3);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
		config.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
		// Both cache settings are 2 MB: 2 * 1024 * 1024 = 2,097,152 bytes.
		config.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(2 * 1024 * 1024));
		config.memoryCacheSize(2 * 1024 * 1024);
		config.diskCacheSize(50 * 1024 * 1024);
		try {
			// The LruDiskCache constructor can throw IOException; the empty catch leaves the
			// builder to fall back as the existing note says.
			config.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(cacheDirectory, null,
					new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator(), 50 * 1024 * 1024, 100));
		} catch (java.io.IOException ex) {
			// 使用根据上面大小和文件数配置创建的默认磁盘缓存
		}
		// 20-second connect timeout and 30-second read timeout for each image download.
		config.imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context, 20 * 1000, 30 * 1000));
		config.diskCacheFileCount(100);

		// 打印开关
		com.nostra13.universalimageloader.utils.L.writeDebugLogs(false);
		com.nostra13.universalimageloader.utils.L.writeLogs(false);

		// Initialize ImageLoader with configuration.
		// The configuration is built by build() only after all the setters above have run.
		ImageLoader.getInstance().init(config.build());
	}
}
