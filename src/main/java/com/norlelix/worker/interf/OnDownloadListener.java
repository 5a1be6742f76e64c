/*
 * Reports a download's outcome: the file on success, nothing on failure.
 */
package com.norlelix.worker.interf;

import java.io.File;

/**
 * 下载的回调函数
 */
public interface OnDownloadListener {
    void onDownloadSuccess(File file);

    void onDownloadFail();
}
