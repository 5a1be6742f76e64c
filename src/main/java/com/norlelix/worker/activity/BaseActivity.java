/*
 * An empty support-library FragmentActivity base that screens such as RetrievePasswordSuccess
 * extend.
 */
package com.norlelix.worker.activity;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
