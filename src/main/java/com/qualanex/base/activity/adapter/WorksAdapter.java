/*
 * Binds the shop works rows. Each ShopDetailItem supplies a cover image, a shop avatar used as the
 * logo, an HTML subject, an HTML shop name and a date string. Rows are inflated once and their
 * views cached in a WorksViewHolder on the view's tag. Binding then only reads the item at the
 * position and fills those views.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.ShopDetailItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WorksAdapter extends BaseAdapter {
	private Context context;
	private	ArrayList<ShopDetailItem> items;
	private LayoutInflater inflater;
	/**
	 * Shared loader used for both the cover and the logo image of each row.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public WorksAdapter(ArrayList<ShopDetailItem> items, Context context) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Replaces the list without notifying; call notifyDataSetChanged afterwards so the list
	 * redraws.
	 */
	public void setItems(ArrayList<ShopDetailItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorksViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new WorksViewHolder();
			convertView = inflater.inflate(R.layout.item_shop_list_works, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_item_shop_list_work_img);
			viewHolder.logo = (ImageView) convertView
					.findViewById(R.id.iv_item_shop_list_works_logo);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.tv_item_shop_list_works_content);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_item_shop_list_works_msg_title);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.tv_item_shop_list_works_msg_date);
			viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_shop_list_works_background);
			// Screen adaptation is applied once per inflated row.
			ScreenAdapter.adaptView(viewHolder.background);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WorksViewHolder) convertView.getTag();
		}

		ShopDetailItem item = items.get(position);
		String angUrl = item.getCover();
		// Both images go through CommonUtils.displayImage with the same default background
		// drawable. They are requested on every bind, so a recycled row asks for its new item's
		// pictures.
		CommonUtils.displayImage(angUrl, viewHolder.image, imageLoader,
				R.drawable.common_default_background);
		String content  = item.getSubject();
		// Content and title hold HTML, which fromHtml renders as styled text. A null value leaves
		// the view's text empty.
		if(content !=null){
			
			viewHolder.content.setText(Html.fromHtml(content));
		} else {
			viewHolder.content.setText("");
		}
		String title  = item.getShopName();
		if(title !=null){
			
			viewHolder.title.setText(Html.fromHtml(title));
		} else {
			viewHolder.title.setText("");
		}
		
		String logoUrl = item.getAvatar();
		CommonUtils.displayImage(logoUrl, viewHolder.logo, imageLoader,
				R.drawable.common_default_background);
		String date  = item.getDateline();
		// The date is shown as the item's raw string, with no formatting or HTML handling.
		viewHolder.date.setText(date);
		return convertView;
	}

	class WorksViewHolder {
		RelativeLayout background;
		ImageView image;
		TextView content;
		TextView title;
		ImageView logo;
		TextView date;
	}
}
