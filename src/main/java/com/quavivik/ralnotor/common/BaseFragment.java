/*
 * Empty Fragment subclass that app fragments can extend as one common base.
 */
package com.quavivik.ralnotor.common;

import android.support.v4.app.Fragment;

/**
 * Base Fragment
 */
public class BaseFragment extends Fragment {
	/**
	 * 这里保留,方便统一管理
	 */
	public BaseFragment() {
		super();
	}
}
