/*
 * Supplies list rows that each show the name of one TypeInfo from the held list. Each row caches
 * its views in a ChooseTypeHolder stored as the row's tag, and item ids are simply positions.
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
import com.qualanex.common.net.model.TypeInfo;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class ChooseTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<TypeInfo> types;

	public ChooseTypeAdapter(Context context, ArrayList<TypeInfo> types) {
		super();
		this.context = context;
		this.types = types;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public ArrayList<TypeInfo> getTypes() {
		return types;
	}

	/**
	 * Swaps the backing list only. The list view redraws from the new list after
	 * notifyDataSetChanged, which this setter does not call.
	 */
	public void setTypes(ArrayList<TypeInfo> types) {
		this.types = types;
	}

	public int getCount() {
		return this.types.size();
	}

	public Object getItem(int position) {
		return this.types.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated, sized by ScreenAdapter and tagged with its holder only when no
		// recycled view is offered. Otherwise the holder comes back from the tag, so only the name
		// text is rebound.
		ChooseTypeHolder holder = null;
		if (convertView == null) {
			holder = new ChooseTypeHolder();
			convertView = inflater.inflate(R.layout.item_choose_type, null);
			holder.background = (RelativeLayout) convertView
					.findViewById(R.id.rl_choose_type_background);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_choose_type_name);

			ScreenAdapter.adaptView(holder.background);

			convertView.setTag(holder);
		} else {
			holder = (ChooseTypeHolder) convertView.getTag();
		}
		String title = this.types.get(position).getName();
		holder.name.setText(title);
		return convertView;
	}

	class ChooseTypeHolder {
		RelativeLayout background;
		TextView name;
	}
}
