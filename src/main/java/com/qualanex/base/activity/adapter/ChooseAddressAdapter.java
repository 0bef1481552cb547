/*
 * Lists city entries for an address picker, one row per KeyValue showing only its value. Rows are
 * inflated once, their views are cached in a ViewHolder on the tag, and the name is rewritten on
 * every bind.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.KeyValue;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

public class ChooseAddressAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Only getValue is displayed; the key stays in the object returned by getItem for the caller
	 * to read.
	 */
	private List<KeyValue> cities;
	
	public ChooseAddressAdapter(Context context,List<KeyValue> cities) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return this.cities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation, the lookup of both views and ScreenAdapter.adaptView happen only for a fresh
		// row; a recycled row reuses the tagged holder.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_list_choose_address, null);
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_item_list_choose_address_background);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_choose_address_city_name);
			ScreenAdapter.adaptView(viewHolder.layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The value is set as plain text with no HTML rendering.
		viewHolder.name.setText(this.cities.get(position).getValue());
		
		return convertView;
	}
	
	class ViewHolder{
		private RelativeLayout layout;
		private TextView name;
	}
}
