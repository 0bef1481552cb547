/*
 * Binds ActivityItem2 entries as rows showing an image, subject, optional content and date. Child
 * views are looked up once per inflated row and cached in a ViewHolder on the tag, and each bind
 * rewrites them from the current item. The content line is removed from the layout when the item
 * has no content, so rows differ in height. setFunctions swaps the backing list.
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

public class ShopFunctionAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ActivityItem2> functions;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ShopFunctionAdapter(ArrayList<ActivityItem2> functions,Context context){
		this.context =context;
		this.functions = functions;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return functions.size();
	}

	@Override
	public Object getItem(int position) {
		return functions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only fresh rows are inflated, looked up and passed to ScreenAdapter.adaptView; recycled
		// rows skip this step.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_shop_detail_funtion, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_funtion_backgound);
			ScreenAdapter.adaptView(viewHolder.layout);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_funtion_image);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_funtion_content);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_funtion_title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_funtion_date);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ActivityItem2 function = this.functions.get(position);
		
		CommonUtils.displayImage(function.getImg(), viewHolder.image, imageLoader, R.drawable.common_default_background);
		
		String title = function.getSubject();
		// The title is null-checked only, so an empty subject is still parsed by Html.fromHtml.
		if(title!=null){
			viewHolder.title.setText(Html.fromHtml(title));
		}else{
			viewHolder.title.setText("");
		}
		
		String content = function.getContent();
		// Visibility is set in both branches. A recycled row may have been hidden for an earlier
		// empty item, so it has to be made visible again here. In the else branch, GONE also frees
		// the content's space, and its old text is left unchanged.
		if(!CommonUtils.isEmpty(content)){
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.content.setText(Html.fromHtml(content));
		}else{
			viewHolder.content.setVisibility(View.GONE);
		}
		
		// The date string is shown exactly as received.
		String date = function.getDateLine();
		viewHolder.date.setText(date);
		
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout layout;
		ImageView image;
		TextView title;
		TextView content;
		TextView date;
	}
	
	/**
	 * Only replaces the reference; notifyDataSetChanged must follow for the list to redraw.
	 */
	public void setFunctions(ArrayList<ActivityItem2> functions){
		this.functions = functions;
	}

}
