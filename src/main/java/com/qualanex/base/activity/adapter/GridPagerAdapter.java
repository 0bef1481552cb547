/*
 * Pages through a fixed list of GridViews, adding each prebuilt view when the pager asks for it
 * and removing it when the pager drops it.
 */
package com.qualanex.base.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

public class GridPagerAdapter extends PagerAdapter {

	private List<GridView> pages;

	public GridPagerAdapter(List<GridView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeping the default result means notifyDataSetChanged leaves pages already shown in
		// place.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view itself is returned as the page key, which is why isViewFromObject compares by
		// identity.
		container.addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
