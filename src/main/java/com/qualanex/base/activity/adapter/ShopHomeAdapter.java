/*
 * Builds the store home list, one row per shop category. Each row has a title, a shop count, a
 * banner, a rotating hot-topic line and two grids of shop images. getView binds a row, gives each
 * grid a nested ChildAdapter, and attaches listeners that open ShopListActivity or SectionActivity
 * with the category and, for grid taps, the chosen shop. The second grid starts hidden and is
 * toggled by a ShowAllClickListener. The adapter's Handler drives one TextRotateTask per row view,
 * which reposts itself and passes showHotText the next index.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.base.activity.SectionActivity;
import com.qualanex.base.activity.ShopListActivity;
import com.qualanex.base.view.AutoTextView;
import com.qualanex.base.view.RewriteGridView;
import com.qualanex.common.net.model.CategoryItem;
import com.qualanex.common.net.model.ShopHomeItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 门店
 */
public class ShopHomeAdapter extends BaseAdapter {
	/**
	 * Period in milliseconds between hot-text changes. It is used for the first post in getView
	 * and for each repost in TextRotateTask.run.
	 */
	private static final int SWITCH_DELAY = 3000;
	//标题颜色，按分类顺序分配颜色
	private int[] titleColors = { R.color.common_color_ff4ca6,
			R.color.common_color_1d9900, R.color.common_color_59a0d9 };
	
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<CategoryItem> items;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private String countSuffix; 
	/**
	 * Width scale from ScreenAdapter, multiplied into the hot-text font size in showHotText.
	 */
	private float density;
	
	/**
	 * Created along with the adapter, so its posts run on the looper of the thread that
	 * constructed it. Every TextRotateTask is posted here.
	 */
	Handler handler = new Handler();
	
	public ShopHomeAdapter(ArrayList<CategoryItem> items, Context context) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		countSuffix = this.context.getString(R.string.shop_list_012);
		density = ScreenAdapter.getWidthScale();
	}

	/**
	 * Only replaces the list. The caller must call notifyDataSetChanged for the list view to
	 * redraw.
	 */
	public void setItems(ArrayList<CategoryItem> items) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_shop_home, null);
			viewHolder.childGridOne = (RewriteGridView) convertView
					.findViewById(R.id.gv_item_shop_home_child_type1);
			viewHolder.childGridTwo = (RewriteGridView) convertView
					.findViewById(R.id.gv_item_shop_home_child_type2);
			viewHolder.typeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item_shop_home_type);
			viewHolder.typeTitle = (TextView) convertView
					.findViewById(R.id.tv_item_shop_home_type_title);
			viewHolder.shopCount = (TextView) convertView
					.findViewById(R.id.tv_item_shop_home_shop_count);
			viewHolder.typeIcon = (ImageView) convertView
					.findViewById(R.id.iv_item_shop_home_type_icon);
			viewHolder.showAllLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item_shop_home_show_all);
			viewHolder.showAllIcon = (ImageView) convertView
					.findViewById(R.id.iv_item_shop_home_show_all_icon);
			viewHolder.showAllText = (TextView) convertView
					.findViewById(R.id.tv_item_shop_home_show_all);
			viewHolder.hotText = (AutoTextView) convertView.findViewById(R.id.atv_shop_home_hot_recommend);
			viewHolder.hotBackground = (LinearLayout) convertView.findViewById(R.id.ll_shop_home_hot_recommend_bg);
			viewHolder.background = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_home_background);
			ScreenAdapter.adaptView(viewHolder.background);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CategoryItem categoryItem = items.get(position);
		ArrayList<ShopHomeItem> gridItemsOne = categoryItem.getFirstShops();
		ArrayList<ShopHomeItem> gridItemsTwo = categoryItem.getMoreShops();
		// 如果gridItemsTwo为空，则隐藏显示展开布局,收起GridView
		if (gridItemsTwo == null || gridItemsTwo.size() == 0) {
			viewHolder.showAllLayout.setVisibility(View.GONE);
			viewHolder.childGridTwo.setVisibility(View.GONE);
		} else {
			// 默认设置为显示展开布局
			viewHolder.showAllLayout.setVisibility(View.VISIBLE);
			// The second grid is hidden again on every bind. This matches the starting state of
			// the new ShowAllClickListener made below, so a recycled row that was left expanded
			// comes back collapsed.
			viewHolder.childGridTwo.setVisibility(View.GONE);
			viewHolder.showAllText.setText(context.getString(R.string.shop_list_010));
			viewHolder.showAllIcon.setImageResource(R.drawable.icon_shop_home_down);
			// 添加入口商铺分类信息
			ChildAdapter childAdapter = new ChildAdapter(gridItemsTwo);
			viewHolder.childGridTwo.setAdapter(childAdapter);
		}
		
		// 添加入口商铺分类信息
		if (gridItemsOne != null && gridItemsOne.size() > 0) {
			ChildAdapter childAdapter = new ChildAdapter(gridItemsOne);
			viewHolder.childGridOne.setAdapter(childAdapter);
		} else {
			// Clearing the adapter keeps a recycled row from showing the previous category's
			// shops.
			viewHolder.childGridOne.setAdapter(null);
		}
		
		// A new listener on every bind resets the expand state together with the views it
		// controls.
		ShowAllClickListener listener = new ShowAllClickListener(
				viewHolder.childGridTwo, viewHolder.showAllIcon, viewHolder.showAllText);
		viewHolder.showAllLayout.setOnClickListener(listener);

		String title = categoryItem.getName();
		viewHolder.typeTitle.setText(title);
		// Colors cycle with the row position. Position 4 gives 4 % 3 = 1, the second color.
		viewHolder.typeTitle.setTextColor(context.getResources().getColor(
				titleColors[position % titleColors.length]));
		CommonUtils.displayImage(categoryItem.getBanner(), viewHolder.typeIcon, imageLoader,
				R.drawable.common_default_background);
		String count = categoryItem.getCount();
		// The count string is shown with the shop_list_012 text appended, so a count of "12" shows
		// as 12 followed by that suffix.
		viewHolder.shopCount.setText(count + countSuffix);

		ShopTypeClickListener typeClickListener = new ShopTypeClickListener(
				position);
		viewHolder.typeLayout.setOnClickListener(typeClickListener);

		// One listener serves both grids. It stores the category row and tells the grids apart by
		// the id of the grid that was tapped.
		ShopItemClickListener itemClickListener = new ShopItemClickListener(
				position);
		viewHolder.childGridOne.setOnItemClickListener(itemClickListener);
		viewHolder.childGridTwo.setOnItemClickListener(itemClickListener);
		
		viewHolder.hotBackground.setOnClickListener(new SectionClickListener(position));
		
		ArrayList<String> hotTextArray = categoryItem.getNewThreads();
		// The first text is shown at once by reading index 0 of the category's list, so that list
		// needs at least one entry. Rotation takes over after one delay.
		showHotText(0, viewHolder.hotText, hotTextArray);
		// A recycled view may still have the task of its previous category posted. Removing it
		// keeps two tasks from rotating the same text view with different lists.
		if (viewHolder.rotateTask != null) {
			handler.removeCallbacks(viewHolder.rotateTask);
		}
		viewHolder.rotateTask = new TextRotateTask(viewHolder.hotText, hotTextArray);
		handler.postDelayed(viewHolder.rotateTask, SWITCH_DELAY);
		
		return convertView;
}

	/**
	 * Holds the row's views plus the rotate task currently posted for that row, so a rebind can
	 * cancel it.
	 */
	class ViewHolder {
		RewriteGridView childGridOne;
		RewriteGridView childGridTwo;
		LinearLayout typeLayout;
		TextView typeTitle;
		TextView shopCount;
		ImageView typeIcon;
		LinearLayout showAllLayout;
		ImageView showAllIcon;
		TextView showAllText;
		AutoTextView hotText;
		LinearLayout hotBackground;
		LinearLayout background;
		TextRotateTask rotateTask;
	}

	class ChildViewHolder {
		ImageView icon;
		LinearLayout layout;
	}

	/**
	 * Feeds one of a row's grids with each shop's image, using the outer adapter's inflater and
	 * image loader.
	 */
	class ChildAdapter extends BaseAdapter {
		ArrayList<ShopHomeItem> items;

		public ChildAdapter(ArrayList<ShopHomeItem> items) {
			super();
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
			ChildViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ChildViewHolder();
				convertView = inflater.inflate(
						R.layout.item_shop_home_child, null);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.iv_item_shop_home_child_img);
				viewHolder.layout = (LinearLayout)convertView.findViewById(R.id.ll_item_shop_home_child_background);
				ScreenAdapter.adaptView(viewHolder.layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChildViewHolder) convertView.getTag();
			}
			ShopHomeItem item = items.get(position);
			String url = item.getImg();
			CommonUtils.displayImage(url, viewHolder.icon, imageLoader,
					R.drawable.common_default_background);
			return convertView;
		}
	}

	/**
	 * Toggles a row's second grid. While spread is true the grid is folded and the next click
	 * opens it. So the first click shows the grid and sets the fold text and up arrow, and the
	 * second restores the show-all text and down arrow.
	 */
	class ShowAllClickListener implements OnClickListener {
		private boolean spread;
		private RewriteGridView gridView;
		private ImageView arrowIcon;
		private TextView toggleText;
		private String showAll;
		private String fold;

		public ShowAllClickListener(RewriteGridView gridView,
				ImageView arrowIcon, TextView toggleText) {
			spread = true;
			this.gridView = gridView;
			this.arrowIcon = arrowIcon;
			this.toggleText = toggleText;
			showAll = context.getString(R.string.shop_list_010);
			fold = context.getString(R.string.shop_list_011);
		}

		@Override
		public void onClick(View v) {
			if (spread) {
				spread = false;
				gridView.setVisibility(View.VISIBLE);
				toggleText.setText(fold);
				arrowIcon.setImageResource(R.drawable.icon_shop_home_up);
			} else {
				spread = true;
				gridView.setVisibility(View.GONE);
				toggleText.setText(showAll);
				arrowIcon.setImageResource(R.drawable.icon_shop_home_down);
			}
		}
	}

	/**
	 * 分类中列表item点击事件
	 */
	class ShopItemClickListener implements OnItemClickListener {
		private int position;

		public ShopItemClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent it = new Intent();
			it.setClass(context, ShopListActivity.class);
			
			// this.position is the category row captured at bind time, while the position argument
			// is the tapped cell inside the grid. Row 2, cell 1 of the second grid opens
			// items.get(2).getMoreShops().get(1).
			CategoryItem item = items.get(this.position);
			ShopHomeItem childItem = null;
			String title = context.getString(R.string.shop_list_004);
			
			switch (parent.getId()) {
			case R.id.gv_item_shop_home_child_type1:
				childItem = item.getFirstShops().get(position);
				break;
			case R.id.gv_item_shop_home_child_type2:
				childItem = item.getMoreShops().get(position);
				break;
			}
			// The default title is replaced by the chosen shop's name, which is passed along with
			// the category and the shop itself.
			title = childItem.getName();
			it.putExtra("shopListTitle", title);
			// putExtra takes these model objects only as Serializable or Parcelable, so
			// CategoryItem and ShopHomeItem must stay one of those.
			it.putExtra("shopHomeInfo", item);
			it.putExtra("shopHomeChildInfo", childItem);
			// CLEAR_TOP with SINGLE_TOP reuses a ShopListActivity already in the task. It closes
			// the activities above it and delivers the intent through onNewIntent instead of
			// creating another instance.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(it);
		}
	}

	/**
	 * 分类标题点击事件
	 */
	class ShopTypeClickListener implements OnClickListener {
		private int position;

		public ShopTypeClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent it = new Intent();
			it.setClass(context, ShopListActivity.class);
			// A tap on the category header opens the same screen with the generic shop_list_004
			// title and only the category, with no shop extra.
			String title = context.getString(R.string.shop_list_004);
			CategoryItem item = items.get(position);
			it.putExtra("shopListTitle", title);
			it.putExtra("shopHomeInfo", item);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(it);
		}
	}
	
	/**
	 * @description 版块点击事件
	 */
	class SectionClickListener implements OnClickListener {
		
		private int position;
		
		public SectionClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent it = new Intent();
			it.setClass(context, SectionActivity.class);
			// The hot-topic area opens SectionActivity with just the category, using the same
			// reuse flags as the shop screens.
			CategoryItem item = items.get(position);
			it.putExtra("shopHomeInfo", item);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(it);
		}
	}
	
	// 定时轮换热门推荐文字
	class TextRotateTask implements Runnable {
		
		private AutoTextView textView;
		private ArrayList<String> texts;
		/**
		 * Index of the text this row shows: each row's task keeps its own, so a row only ever picks
		 * one of its own texts.
		 */
		private int index = 0;
		
		@Override
		public void run() {
			// With a single text the index stays at 0, so the same text is shown again each
			// period.
			if (index >= (texts.size() - 1)) {
				index = 0;
			} else {
				index++;
			}
			showHotText(index, textView, texts);
			// The task reposts itself with no end condition. It keeps running until getView
			// removes it when the row view is bound again.
			handler.postDelayed(this, SWITCH_DELAY);
		}
		
		public TextRotateTask(AutoTextView textView, ArrayList<String> texts) {
			this.textView = textView;
			this.texts = texts;
		}
	}
	
	/**
	 * The index parameter picks the text; the row's TextRotateTask advances it, wrapping to 0 after
	 * the last text. With three texts it goes 0, 1, 2, 0.
	 */
	private void showHotText(int index, final AutoTextView textView, ArrayList<String> texts) {
		
		textView.useInAnimation();
		String text = texts.get(index);
		
		SpannableStringBuilder styleBuilder = new SpannableStringBuilder();
		// fromHtml parses the entry's markup, and toString drops its styling. Only the size and
		// color spans below then apply, over the whole string.
		String desc = Html.fromHtml(text).toString();
		
		styleBuilder.append(desc);
		// The size is 36 scaled by density and rounded to the nearest pixel. With density 1.5, 36
		// * 1.5 + 0.5 = 54.5, which the int cast turns into 54.
		styleBuilder.setSpan(
				new AbsoluteSizeSpan((int) (36 * density + 0.5)),
				0, desc.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styleBuilder.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(R.color.common_color_333333)),
				0, desc.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		textView.setText(styleBuilder);
	}
}
