/*
 * Binds Praise objects as rows showing a cover image, subject, the author's avatar and name, and a
 * date. The first bind of a row inflates it and caches its six child views in a ViewHolder on the
 * tag. Every bind then refills all fields from the praise at that position. The adapter works from
 * whatever list setPraises last supplied.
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
import com.qualanex.common.net.model.Praise;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopPraiseAdapter2 extends BaseAdapter{
	private Context context;
	private ArrayList<Praise> praises;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ShopPraiseAdapter2(ArrayList<Praise> praises,Context context){
		this.context =context;
		this.praises = praises;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return praises.size();
	}

	@Override
	public Object getItem(int position) {
		return praises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation and ScreenAdapter.adaptView happen once per new row, and recycled rows use the
		// cached holder.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_shop_detail_praise, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_praise_backgound);
			ScreenAdapter.adaptView(viewHolder.layout);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_praise_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_praise_title);
			viewHolder.header = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_praise_header);
			viewHolder.username = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_praise_username);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_praise_date);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Praise praise = this.praises.get(position);
		
		// Two images load per row, and each has its own fallback: the default background for the
		// cover and common_default_head for the avatar.
		CommonUtils.displayImage(praise.getCover(), viewHolder.image, imageLoader, R.drawable.common_default_background);
		
		String title = praise.getSubject();
		// Subject and author may contain HTML. When CommonUtils reports them empty, the field is
		// cleared so a recycled row loses its old text.
		if(!CommonUtils.isEmpty(title)){
			viewHolder.title.setText(Html.fromHtml(title));
		}else{
			viewHolder.title.setText("");
		}
		
		CommonUtils.displayImage(praise.getAvatar(), viewHolder.header, imageLoader, R.drawable.common_default_head);
		
		String username = praise.getAuthor();
		if(!CommonUtils.isEmpty(username)){
			viewHolder.username.setText(Html.fromHtml(username));
		}else{
			viewHolder.username.setText("");
		}
		
		// The date string is displayed exactly as received.
		String date = praise.getDateline();
		viewHolder.date.setText(date);
		
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout layout;
		ImageView image;
		TextView title;
		ImageView header;
		TextView username;
		TextView date;
	}
	
	/**
	 * The list is not refreshed automatically; the caller has to call notifyDataSetChanged.
	 */
	public void setPraises(ArrayList<Praise> praises){
		this.praises = praises;
	}

}
