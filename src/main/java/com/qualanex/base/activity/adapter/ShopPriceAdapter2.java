/*
 * Binds ActivityItem2 entries as price rows showing an image, subject, content and a price string.
 * Child views are found once when a row is inflated and kept in a ViewHolder on its tag. Each bind
 * overwrites all four fields from the item at that position. setPrices changes which list is read.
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

public class ShopPriceAdapter2 extends BaseAdapter{
	private Context context;
	private ArrayList<ActivityItem2> prices;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ShopPriceAdapter2(ArrayList<ActivityItem2> prices,Context context){
		this.context =context;
		this.prices = prices;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return prices.size();
	}

	@Override
	public Object getItem(int position) {
		return prices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a newly inflated row goes through the view lookups and ScreenAdapter.adaptView.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_shop_detail_price, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_price_backgound);
			ScreenAdapter.adaptView(viewHolder.layout);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_price_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_price_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_price_content);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_price);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ActivityItem2 price = this.prices.get(position);
		
		CommonUtils.displayImage(price.getImg(), viewHolder.image, imageLoader, R.drawable.common_default_background);
		
		String title = price.getSubject();
		// Subject and content are rendered as HTML. When CommonUtils reports them empty, the text
		// is cleared so a reused row shows nothing stale.
		if(!CommonUtils.isEmpty(title)){
			viewHolder.title.setText(Html.fromHtml(title));
		}else{
			viewHolder.title.setText("");
		}
		
		String content = price.getContent();
		if(!CommonUtils.isEmpty(content)){
			viewHolder.content.setText(Html.fromHtml(content));
		}else{
			viewHolder.content.setText("");
		}
		
		// The price comes from getPrice2, not from any other price accessor, and is shown as
		// received.
		String priceStr = price.getPrice2();
		viewHolder.price.setText(priceStr);
		
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout layout;
		ImageView image;
		TextView title;
		TextView content;
		TextView price;
	}
	
	/**
	 * Replacing the list does not redraw it; follow with notifyDataSetChanged.
	 */
	public void setPrices(ArrayList<ActivityItem2> prices){
		this.prices = prices;
	}

}
