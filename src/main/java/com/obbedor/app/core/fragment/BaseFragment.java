/*
 * Base class for the app's fragments: each time one resumes, it stores its concrete subclass's
 * full class name in tag and passes it to LogUtil.d.
 */
package com.obbedor.app.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.obbedor.app.core.common.LogUtil;

public abstract class BaseFragment extends Fragment {
	protected String tag = "TAG";
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		tag = this.getClass().getName();
		LogUtil.d("This Fragment is", tag);
	}
}
