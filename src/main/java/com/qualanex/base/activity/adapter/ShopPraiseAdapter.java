/*
 * Lists shop evaluations with a cover, a subject, the author's avatar, the author's name and a
 * date, reusing rows through a holder tag. Both images go through the shared image loader, each
 * with its own default drawable. The subject and author are parsed as HTML, while the date is
 * shown as received.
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
import com.qualanex.common.net.model.EvaluateItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopPraiseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<EvaluateItem> items;

	public ShopPraiseAdapter(ArrayList<EvaluateItem> items, Context context) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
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

		ShopPraiseHolder holder;
		if (convertView == null) {
			holder = new ShopPraiseHolder();
			convertView = inflater.inflate(R.layout.item_shop_detail_praise, null);
			holder.root = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_praise_backgound);
			// This runs once per inflated row rather than on every bind.
			ScreenAdapter.adaptView(holder.root);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_praise_image);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_praise_title);
			holder.header = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_praise_header);
			holder.username = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_praise_username);
			holder.date = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_praise_date);
			convertView.setTag(holder);
		} else {
			holder = (ShopPraiseHolder) convertView.getTag();
		}

		EvaluateItem entity = items.get(position);

		// 图片
		CommonUtils.displayImage(entity.getCover(), holder.image, imageLoader, R.drawable.common_default_background);

		// 标题
		String title = entity.getSubject();
		// An empty or null subject is replaced by an empty string, so a recycled row drops the old
		// subject.
		if (!CommonUtils.isEmpty(title)) {
			holder.title.setText(Html.fromHtml(title));
		} else {
			holder.title.setText("");
		}

		// 用户头像
		CommonUtils.displayImage(entity.getAvatar(), holder.header, imageLoader, R.drawable.common_default_head);

		// 用户名
		String username = entity.getAuthor();
		// The same rule holds for the author: markup is rendered when present, and otherwise the
		// field is cleared.
		if (!CommonUtils.isEmpty(username)) {
			holder.username.setText(Html.fromHtml(username));
		} else {
			holder.username.setText("");
		}

		// 日期
		String date = entity.getDateline();
		// The dateline is set as given, with no empty check and no HTML parsing.
		holder.date.setText(date);

		return convertView;
	}

	/**
	 * Holder stored as the row's tag: header holds the avatar and image holds the cover.
	 */
	class ShopPraiseHolder {
		LinearLayout root;
		ImageView image;
		TextView title;
		ImageView header;
		TextView username;
		TextView date;
	}

	/**
	 * This swaps the reference only; the caller must call notifyDataSetChanged to refresh the
	 * list.
	 */
	public void setItems(ArrayList<EvaluateItem> items) {
		this.items = items;
	}
}
