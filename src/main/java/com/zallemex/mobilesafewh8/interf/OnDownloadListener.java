/*
 * Callback pair reporting whether an APK download produced a file or failed.
 */
package com.zallemex.mobilesafewh8.interf;

import java.io.File;

/**
 * 下载接口
 *
 *
 */
public interface OnDownloadListener {

	public void onDownloadSuccess( File apk);

	public void onDownloadFail();

}
