/*
 * Sets up the shared image loader and Umeng push at app start. Universal Image Loader is
 * configured first, with a disk cache in the icon directory, so later displayImage calls such as
 * ShotsDialog's find it ready. The push agent is then started and registered with a TokenCallback,
 * the current registration id goes to analytics, and push intents are pointed at
 * MyPushIntentService.
 */
package com.drararia.push;

import android.content.Context;

import com.drararia.analytics.AnalyticsSdk;
import com.drararia.push.service.MyPushIntentService;
import com.drararia.push.storage.StorageHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.PushAgent;

public class PushInit {

	public static void init(Context context) {
		// Universal Image Loader
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		builder.threadPriority(3);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		builder.diskCache(new UnlimitedDiskCache(StorageHelper.getIconDir(context)));
		// 50 * 1024 * 1024 = 52,428,800 bytes, that is 50 MB.
		builder.diskCacheSize(50 * 1024 * 1024);
		// LIFO loads the most recently requested image first.
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		builder.writeDebugLogs();
		ImageLoader.getInstance().init(builder.build());
		// umeng PushAgent
		PushAgent pushAgent = PushAgent.getInstance(context);
		pushAgent.onAppStart();
		pushAgent.register(new TokenCallback(context, pushAgent));

		// Registration reports its token through TokenCallback, which sends the token to analytics
		// again in onSuccess.
		AnalyticsSdk.logEvent(context, pushAgent.getRegistrationId());

		pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
	}
}
