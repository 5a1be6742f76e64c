/*
 * Reads and rewrites a Properties file named config inside the app-private directory also named
 * config. remove loads the whole set, drops the given keys and writes everything back.
 */
package com.norlelix.worker.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {

	private final static String APP_CONFIG = "config";
	/**
	 * Singleton bound to the Context of the first call; contexts passed later are ignored.
	 */
	private static AppConfig appConfig;
	private Context mContext;

	/**
	 * 获得操作配置文件的实例
	 */
	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig();
			appConfig.mContext = context;
		}
		return appConfig;
	}

	/**
	 * 获得所有value值
	 */
	public Properties get() {
		FileInputStream fis = null;
		Properties props = new Properties();
		// Any open or read error is swallowed, so a missing or unreadable file gives an empty
		// Properties.
		try {
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator + APP_CONFIG);

			props.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	/*
	 * 保存到配置文件
	 */
	private void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			File conf = new File(dirConf, APP_CONFIG);
			fos = new FileOutputStream(conf);

			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 删除指定的key
	 */
	public void remove(String... key) {
		// Keys that are not present are skipped silently, and the file is rewritten even when
		// nothing was removed.
		Properties props = get();
		for (String k : key) {
			props.remove(k);
		}
		setProps(props);
	}

}
