package com.qualanex.base.activity.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * Pages over a fixed list of views; each view is also its own page key.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;
	
	/**
	 * 构造函数
	 * @param views
	 */
	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	/**
	 * The container must be a ViewPager. The view is detached but stays in the list, so it
	 * can be added again later.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
        return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}
}
