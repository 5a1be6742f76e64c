/*
 * Downloads url into dir on a new thread and calls the listener on the main thread:
 * onDownloadSuccess with the file, or onDownloadFail after any exception. The whole body is copied
 * in 8 KB chunks.
 */
package com.norlelix.worker.utils;

import android.os.Handler;
import android.os.Looper;

import com.zallemex.mobilesafewh8.interf.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a folder on a worker thread and reports on the main thread.
 */
public class DownloadUtil {

	public static void download(final String url, final File dir, final OnDownloadListener listener) {
		// Created on the calling thread but bound to the main looper, so the listener always runs
		// on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					// The return value is ignored; a directory that cannot be created shows up as
					// an exception when the file is opened.
					dir.mkdirs();
					String name = url.substring(url.lastIndexOf('/') + 1);
					final File file = new File(dir, name.isEmpty() ? "download" : name);
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Only the connect timeout is set, at 8000 ms; reading has no timeout here.
					conn.setConnectTimeout(8000);
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int n;
					// read returns -1 at end of stream, and only the n bytes read in each pass are
					// written.
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					handler.post(new Runnable() {
						public void run() {
							listener.onDownloadSuccess(file);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						public void run() {
							listener.onDownloadFail();
						}
					});
				}
			}
		}.start();
	}
}
