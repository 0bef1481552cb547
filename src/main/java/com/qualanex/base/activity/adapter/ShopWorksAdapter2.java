/*
 * Binds ActivityItem2 entries as work tiles showing an image and a subject. A row's views are
 * looked up once at inflation, held in a ViewHolder on the tag, and rewritten from the current
 * item on every bind. setWorks replaces the list reference.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.ActivityItem2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopWorksAdapter2 extends BaseAdapter{
	private Context context;
	private ArrayList<ActivityItem2> works;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ShopWorksAdapter2(ArrayList<ActivityItem2> works,Context context){
		this.context =context;
		this.works = works;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return works.size();
	}

	@Override
	public Object getItem(int position) {
		return works.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation and ScreenAdapter.adaptView run only when no recycled view is offered.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_shop_detail_works, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_works_backgound);
			ScreenAdapter.adaptView(viewHolder.layout);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_works_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_works_title);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ActivityItem2 work = this.works.get(position);
		
		// The image comes from getImg, with the default background as the fallback resource.
		CommonUtils.displayImage(work.getImg(), viewHolder.image, imageLoader, R.drawable.common_default_background);
		
		String title = work.getSubject();
		// Only null is checked here. A null subject clears the text left by a recycled row, while
		// an empty one goes through Html.fromHtml and shows blank.
		if(title!=null){
			viewHolder.title.setText(Html.fromHtml(title));
		}else{
			viewHolder.title.setText("");
		}
		
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout layout;
		ImageView image;
		TextView title;
	}
	
	/**
	 * The caller must call notifyDataSetChanged after this for the list to show the new works.
	 */
	public void setWorks(ArrayList<ActivityItem2> works){
		this.works = works;
	}

}
