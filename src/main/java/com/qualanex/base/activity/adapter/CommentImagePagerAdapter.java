/*
 * Pages through a fixed list of prebuilt ImageViews, each carrying its image URL in its tag. When
 * a page is created, the view gets the shared dismiss listener and its image is displayed from
 * that URL with a default background. Destroying a page only detaches that same view, so it can be
 * added again later.
 */
package com.qualanex.base.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualanex.base.R;
import com.qualanex.common.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentImagePagerAdapter extends PagerAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private OnClickListener clickListener = new PagerClickListener(this);
	private ArrayList<ImageView> images;

	public CommentImagePagerAdapter(ArrayList<ImageView> images) {
		super();
		this.images = images;
	}

	public int getCount() {
		return this.images.size();
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(this.images.get(position));
	}

	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = this.images.get(position);
		img.setOnClickListener(this.clickListener);
		// The tag must hold a String URL; any other tag type fails this cast.
		String url = (String) img.getTag();
		CommonUtils.displayImage(url, img, this.imageLoader,
				R.drawable.common_default_background);
		// The view is inserted at index 0 and returned as the page key, which isViewFromObject(View, Object)
		// matches by identity.
		container.addView(img, 0);
		return img;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
