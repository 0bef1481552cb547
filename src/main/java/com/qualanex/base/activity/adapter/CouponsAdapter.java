/*
 * Feeds a list view with coupon rows built from a list of UserProfile records, one row per record.
 * When no view is given, getView inflates a row layout and caches its child views in a
 * CouponViewHolder stored as the row's tag, so recycled rows skip the lookups. Each call then
 * fills the row's texts from the record at that position and picks an expired or active style from
 * its age value. The list is held by reference and can be swapped with setCoupons.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.data.api.net.ImageLoadTask;
import com.qualanex.common.net.model.UserProfile;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class CouponsAdapter extends BaseAdapter {  

	/**
	 * Backing list, read by position in every adapter method, so it must be non-null whenever the
	 * list view asks for rows.
	 */
	private ArrayList<UserProfile> coupons;
	private Context context;
	
	public CouponsAdapter(Context context, ArrayList<UserProfile> coupons) {
		this.coupons = coupons;
		this.context = context;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow its record once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		CouponViewHolder holder = null;
		
		if (view == null) {
			holder = new CouponViewHolder();
			
			view = LayoutInflater.from(context).inflate(R.layout.item_coupons_list, null);
			holder.background = (RelativeLayout) view.findViewById(R.id.rl_coupons_list_background);
			holder.contentBackground = (RelativeLayout) view.findViewById(R.id.rl_coupons_list_content_bg);
			holder.contentMaskBackground = (RelativeLayout) view.findViewById(R.id.rl_coupons_list_content_mask_bg);
			holder.logo = (ImageView) view.findViewById(R.id.iv_coupons_list_logo);
			holder.title = (TextView) view.findViewById(R.id.tv_coupons_list_title);
			holder.code = (TextView) view.findViewById(R.id.tv_coupons_list_code);
			holder.date = (TextView) view.findViewById(R.id.tv_coupons_list_date);
			holder.directions = (TextView) view.findViewById(R.id.tv_coupons_list_directions);
			holder.expiredIcon = (ImageView) view.findViewById(R.id.iv_coupons_list_expired_icon);
			
			// Screen adaptation runs once per inflated row, not each time a recycled row is
			// rebound.
			ScreenAdapter.adaptView(holder.background);
			
			view.setTag(holder);
			
		} else {
			holder = (CouponViewHolder) view.getTag();
		}
		
		// Fields are read from the record by position on each bind; the title text comes from the
		// phone value.
		String title = coupons.get(position).getPhone();
		holder.title.setText(title);
		
		String city = coupons.get(position).getAddress();
		String country = coupons.get(position).getCity();
		
		StringBuffer buffer = new StringBuffer();
		// The date line joins two string resources with two record values: for address "X" and
		// city "Y" it reads the coupons_003 text, then X, then the coupons_004 text, then Y.
		buffer.append(context.getString(R.string.coupons_003)).append(city).append(context.getString(R.string.coupons_004)).append(country);
		
		holder.date.setText(buffer.toString());
		
		String code = coupons.get(position).getNickname();
		// getNickname must not return null here, since toUpperCase is called on it directly.
		holder.code.setText(code.toUpperCase());
		
		String directions = coupons.get(position).getEmail();
		holder.directions.setText(directions);
		
		// An age of zero selects the expired style. Icon visibility, both backgrounds, code color
		// and logo alpha are set in both branches so a recycled row drops the previous row's look.
		if (coupons.get(position).getAge() == 0) {
			
			holder.expiredIcon.setVisibility(View.VISIBLE);
			holder.contentBackground.setBackgroundResource(R.drawable.coupons_list_expired_bg);
			holder.contentMaskBackground.setBackgroundResource(R.drawable.coupons_list_expired_mask_bg);
			holder.code.setTextColor(context.getResources().getColor(R.color.common_color_999999));
			
			
			holder.logo.setAlpha(0.4f);
			holder.expiredIcon.setAlpha(0.8f);
			
		} else {
			holder.expiredIcon.setVisibility(View.GONE);
			
			holder.contentBackground.setBackgroundResource(R.drawable.coupons_list_use_bg);
			holder.contentMaskBackground.setBackgroundResource(R.drawable.coupons_list_use_mask_bg);
			holder.code.setTextColor(context.getResources().getColor(R.color.common_color_009999));
			
			
			holder.logo.setAlpha(1.0f);
		}
		
		String logoUrl = coupons.get(position).getProvince();
		// A null or empty URL hides the logo; otherwise the logo is shown and the URL is stored as
		// its tag.
		if (CommonUtils.isEmpty(logoUrl)) {
			holder.logo.setVisibility(View.GONE);
		} else {
			holder.logo.setVisibility(View.VISIBLE);
			holder.logo.setTag(logoUrl);
		}
		
		// A new load task is started for the logo view on every bind, including when the logo is
		// hidden.
		ImageLoadTask task = new ImageLoadTask(context);
		task.execute(holder.logo);
		
		return view;
	}

	public ArrayList<UserProfile> getCoupons() {
		return coupons;
	}

	/**
	 * Replaces the list reference only; the list view shows the new rows after
	 * notifyDataSetChanged.
	 */
	public void setCoupons(ArrayList<UserProfile> coupons) {
		this.coupons = coupons;
	}
	
	/**
	 * Caches one row's child views so each rebind only sets values.
	 */
	public class CouponViewHolder {
		RelativeLayout background;
		RelativeLayout contentBackground;
		RelativeLayout contentMaskBackground;
		ImageView logo;
		TextView title;
		TextView code;
		TextView date;
		TextView directions;
		ImageView expiredIcon;
	}
}
