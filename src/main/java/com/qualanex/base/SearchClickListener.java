/*
 * Opens the search screen, going through baseStartActivity so an existing search instance is
 * reused.
 */
package com.qualanex.base;

import android.view.View;

import com.qualanex.base.activity.SearchActivity;

class SearchClickListener implements View.OnClickListener {
	final BaseActivity activity;

	SearchClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.baseStartActivity(activity.getBaseContext(), SearchActivity.class);
	}
}
