/*
 * Binds ActivityItem records to list rows, each with a cover image, an HTML title, optional HTML
 * content and a date. getView inflates a row and caches a FunctionViewHolder for it when no
 * recycled view is given, or reads the holder back from the tag. It then sets every field from the
 * item at that position. Images load through the shared ImageLoader with a default background
 * drawable.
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
import com.qualanex.common.net.model.ActivityItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopFunctionsAdapter extends BaseAdapter {
	private ArrayList<ActivityItem> functions;
	private LayoutInflater inflater;
	private Context context;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ShopFunctionsAdapter(ArrayList<ActivityItem> functions, Context context) {
		this.context = context;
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
		FunctionViewHolder holder;
		
		//initialize holder
		if (convertView == null) {
			holder = new FunctionViewHolder();
			convertView = inflater.inflate(R.layout.item_shop_detail_funtion, null);
			
			holder.background = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_funtion_backgound);
			// Screen adaptation runs once per inflated row.
			ScreenAdapter.adaptView(holder.background);
			
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_funtion_image);
			holder.content = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_funtion_content);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_funtion_title);
			holder.date = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_funtion_date);
			
			convertView.setTag(holder);
		} else {
			holder = (FunctionViewHolder) convertView.getTag();
		}
		
		ActivityItem item = functions.get(position);
		
		String logoUrl = item.getCover();
		// The cover loads through the shared loader, with common_default_background as the
		// fallback drawable.
		CommonUtils.displayImage(logoUrl, holder.image, imageLoader, R.drawable.common_default_background);
		
		String title = item.getSubject();
		// A null title clears the view.
		if (title != null) {
			holder.title.setText(Html.fromHtml(title));
		} else {
			holder.title.setText("");
		}
		
		String content = item.getContent();
		// Unlike the title, null or empty content hides its view. VISIBLE is set again in the
		// other branch because a recycled row may have hidden it.
		if (!CommonUtils.isEmpty(content)) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(Html.fromHtml(content));
		} else {
			holder.content.setVisibility(View.GONE);
		}
		
		String date = item.getDateline();
		holder.date.setText(date);
		
		return convertView;
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged to refresh the list.
	 */
	public void setFunctions(ArrayList<ActivityItem> functions) {
		this.functions = functions;
	}

	class FunctionViewHolder {
		LinearLayout background;
		ImageView image;
		TextView title;
		TextView content;
		TextView date;
	}
}
