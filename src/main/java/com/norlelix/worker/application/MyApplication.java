/*
 * Sets up process-wide services once when the app starts: JPush with debug logging off, a Volley
 * request queue, the Logger, the image loader and Stetho. Its public static fields hold the
 * session token and user details for all activities; JoinAuthenticationTwoActivity reads token for
 * its server request.
 */
package com.norlelix.worker.application;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.stetho.Stetho;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

/**
 * APP初始类
 */
public class MyApplication extends Application {
    /**
     * TOKEN
     */
    public static String token = "";
    /**
     * 用户ID
     */
    public static String id = null;
    /**
     * 用户名
     */
    public static String userName = null;
    /**
     * 用户手机号
     */
    public static String number = null;
    /**
     * 用户头像
     */
    public static String imagePath = null;

    /**
     * Volley 请求队列
     */
    public static RequestQueue mQueue;
    /**
     * Assigned in onCreate, so getContext returns null until the application has been created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.setDebugMode(false); 	// 关闭 JPush 调试日志
        JPushInterface.init(this);     		// 初始化 JPush
        // Built from the application context, so the shared queue holds no activity.
        mQueue = Volley.newRequestQueue(getApplicationContext());
        // Prints every log level, with two method lines per entry and no thread details.
        Logger.init("hhh")
                .methodCount(2)
                .hideThreadInfo()
                .logLevel(LogLevel.FULL);
        //初始化图片加载库
        initImageLoader(getApplicationContext());
        context = getApplicationContext();
        Stetho.initialize(
                Stetho.newInitializerBuilder(context)
                        .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                        .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(context))
                        .build());
    }

    /**
     * 初始化图片加载库
     *
     * @param context
     */
    public void initImageLoader(Context context) {
        // Sets up the process-wide ImageLoader singleton. Images kept in memory are decoded to at
        // most 480×800, and three download threads run at priority NORM_PRIORITY - 2, which is 5 -
        // 2 = 3. One size per image stays in memory, and disk file names are MD5 hashes. Both
        // memory limits are 2 * 1024 * 1024 = 2,097,152 bytes, and the disk cache allows 50 MiB.
        // LIFO makes the most recently requested image load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(
                        new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                        // 2 Mb
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                        // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(
                        new BaseImageDownloader(context, 5000, 30000))
                        // connectTimeout
                        // (5 s),
                        // readTimeout
                        // (30 s)超时时间
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public static Context getContext() {
        return context;
    }
}
