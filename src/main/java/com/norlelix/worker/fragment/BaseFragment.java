/*
 * Empty support-library Fragment base that the app's fragments extend.
 */
package com.norlelix.worker.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
