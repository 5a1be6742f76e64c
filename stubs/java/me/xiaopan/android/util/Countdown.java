/*
 * Stand-in for me.xiaopan android-utils' Countdown (not the real library).
 * A seconds countdown shown on a TextView: start() disables the view and shows the format with
 * the seconds left (String.format(format, seconds)), updated once a second on the main thread;
 * when it reaches zero, or on stop(), the view gets its original text back and is enabled again.
 */
package me.xiaopan.android.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class Countdown {

	private final TextView textView;
	private final String format;
	private final int seconds;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private CharSequence originalText;
	private int remaining;
	private boolean running = false;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			remaining--;
			if (remaining <= 0) {
				stop();
			} else {
				show();
				handler.postDelayed(this, 1000);
			}
		}
	};

	public Countdown(TextView textView, String format, int seconds) {
		this.textView = textView;
		this.format = format;
		this.seconds = seconds;
	}

	public void start() {
		if (running) {
			return;
		}
		running = true;
		originalText = textView.getText();
		remaining = seconds;
		textView.setEnabled(false);
		show();
		handler.postDelayed(tick, 1000);
	}

	public void stop() {
		handler.removeCallbacks(tick);
		if (!running) {
			return;
		}
		running = false;
		textView.setText(originalText);
		textView.setEnabled(true);
	}

	private void show() {
		textView.setText(String.format(format, remaining));
	}
}
