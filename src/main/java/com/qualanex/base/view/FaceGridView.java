/*
 * Paged emoji picker: a compound layout holding a ViewPager of seven-column grids, a row of page
 * dots, a delete button, four category buttons and a board area. setFaceInfoList must run first,
 * since it computes pageCount for pages of 21 items and builds the dots.
 * setOnFaceGridViewItemClick then builds one grid per page from that count and installs the pager
 * adapter. refreshGridViews repeats that build, but only once a listener is stored. setCurDot
 * moves the disabled dot that marks the current page. The button setters wrap the caller's
 * listeners in helper click classes.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.EmojiAdapter;
import com.qualanex.base.activity.adapter.GridPagerAdapter;
import com.qualanex.base.activity.image.PngResources;
import com.qualanex.common.net.model.LinkItem;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaceGridView extends LinearLayout{
	
	private ViewPager viewPager;
	private LinearLayout dotsLayout;
	private Button delEditButton;
	Button yctFaceButton;
	Button gttzFaceButton;
	Button ddtFaceButton;
	Button ytmFaceButton;
	private LinearLayout boardLayout;
	
	/**
	 * Seven columns times three rows; this is also the slice size used by getPageItems.
	 */
	int itemsPerPage = 3 * 7;
	private List<GridView> gridViews;
	private ArrayList<LinkItem> faceInfos;
	
	private int pageCount;
	Context context;
	private ImageView[] dotViews;
	/**
	 * Index of the dot kept disabled to mark the current page.
	 */
	int curDot;
	
	FaceItemClickListener itemClickListener;

	public FaceGridView(Context context) {
		super(context);
		
		this.context = context;
		initView();
	}

	public FaceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		initView();
	}
	
	public interface FaceItemClickListener {
		public void onFaceItemClick(int imageId);
	}
	
	public interface DelEditListener {
		public void onDelEdit();
	}
	
	public interface ChooseTypeListener {
		public void onFirstTypeClick();
		public void onSecondTypeClick();
		public void onThirdTypeClick();
		public void onFourthTypeClick();
		public void onBoardClick();
	}

	private void initView() {
		// The layout is inflated without a parent and then added to this layout.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_face_emoji_viewpager, null);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_face_emoji_viewpager_background);
		ScreenAdapter.adaptView(layout);
		viewPager = (ViewPager) view.findViewById(R.id.vp_face_emoji_viewpager);
		dotsLayout = (LinearLayout) view.findViewById(R.id.ll_face_emoji_viewpager_dots);
		delEditButton = (Button) view.findViewById(R.id.btn_face_emoji_viewpager_deledit);
		yctFaceButton = (Button) view.findViewById(R.id.btn_face_emoji_viewpager_yct_face);
		gttzFaceButton = (Button) view.findViewById(R.id.btn_face_emoji_viewpager_gttz_face);
		ddtFaceButton = (Button) view.findViewById(R.id.btn_face_emoji_viewpager_ddt_face);
		ytmFaceButton = (Button) view.findViewById(R.id.btn_face_emoji_viewpager_ytm_face);
		boardLayout = (LinearLayout) view.findViewById(R.id.ll_face_emoji_viewpager_board_bg);
		this.addView(view);
	}
	
	public void setFaceInfoList(ArrayList<LinkItem> faceInfos) {
		this.faceInfos = faceInfos;
		// On a null or empty list, pageCount is reset to zero; the dots and the pager keep their previous state.
		if (this.faceInfos == null || this.faceInfos.size() <= 0) {
			pageCount = 0;
			return;
		}
		curDot = 0;
		dotsLayout.removeAllViews();
		// The page count is a floor division plus one page for any remainder. With 45 items, 45/21
		// gives 2 full pages with 3 left over, so pageCount is 3; 42 items give exactly 2.
		int offset = this.faceInfos.size() % itemsPerPage;
		pageCount = (int) Math.ceil(this.faceInfos.size() / itemsPerPage);
		if (offset != 0) {
			pageCount += 1;
		}
		if (pageCount > 0) {
			// A single page hides the dots and returns below without building dotViews or
			// attaching the page listener.
			if (pageCount == 1) {
				dotsLayout.setVisibility(View.GONE);
			} else {
				dotsLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < pageCount; i++) {
					ImageView imageView = new ImageView(context);
					imageView.setTag(i);
					LayoutParams params = new LayoutParams(20, 20);
					params.setMargins(5, 5, 5, 15);
					imageView.setBackgroundDrawable(PngResources.createStateDrawable());
					imageView.setEnabled(false);
					dotsLayout.addView(imageView, params);
				}
			}
			if (1 == pageCount) return;
			dotViews = new ImageView[pageCount];
			// dotViews mirrors the dot children just added, and every dot is enabled except the
			// current page's.
			for (int i = 0; i < pageCount; i++) {
				dotViews[i] = (ImageView) dotsLayout.getChildAt(i);
				dotViews[i].setEnabled(true);
				dotViews[i].setTag(i);
			}
			// curDot was reset to 0 above, so the first page starts out marked.
			dotViews[curDot].setEnabled(false);
			// set listener
			viewPager.setOnPageChangeListener(new FaceGridPageListener(this));
		}
	}
	
	final void setCurDot(int position) {
		// Positions outside 0..pageCount-1, and the current position itself, are ignored. For
		// example, with curDot 0, position 2 disables dot 2, re-enables dot 0 and stores 2.
		if (position < 0 || position > pageCount - 1 || curDot == position) {
			return;
		}
		dotViews[position].setEnabled(false);
		dotViews[curDot].setEnabled(true);
		curDot = position;
	}
	
	private ArrayList<LinkItem> getPageItems(int position) {
		// Takes the slice from position*21 up to but not including (position+1)*21, clamped to the
		// list size. With 45 items, page 2 covers indices 42 to 44.
		int startIndex = position * itemsPerPage;
		int endIndex = (position + 1) * itemsPerPage;
		
		if (endIndex > faceInfos.size()) {
			endIndex = faceInfos.size();
		}
		ArrayList<LinkItem> list = new ArrayList<LinkItem>();
		for (int i = startIndex; i < endIndex; i++) {
			list.add(faceInfos.get(i));
		}
		return list;
	}
	
	private GridView createGridView(int i) {
		
		GridView view = new GridView(context);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		view.setNumColumns(7);
		view.setVerticalScrollBarEnabled(false);
		view.setHorizontalScrollBarEnabled(false);
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setCacheColorHint(Color.TRANSPARENT);
		view.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ArrayList<LinkItem> pageItems = getPageItems(i);
		view.setAdapter(new EmojiAdapter(context, pageItems));
		// Every grid shares one item-click helper that is bound to this view.
		view.setOnItemClickListener(new FaceGridItemClickListener(this));
		
		return view;
	}
	
	public void setOnFaceGridViewItemClick(FaceItemClickListener itemListener) {
		this.itemClickListener = itemListener;
		// The grids are built from the current pageCount, so the list must be set first. With zero
		// pages, the pager gets an adapter over an empty list.
		gridViews = new ArrayList<GridView>();
		for (int i = 0; i < pageCount; i++) {
			GridView gv = createGridView(i);
			gridViews.add(gv);
		}
		
		viewPager.setAdapter(new GridPagerAdapter(gridViews));
	}
	
	public void setOnFaceDelEditClick(DelEditListener delListener) {
		// Each call replaces the delete button's listener.
		delEditButton.setOnClickListener(new DelEditClickListener(this, delListener));
	}
	
	public void setOnFaceChooseTypeClick(ChooseTypeListener listener) {
		// All five helpers wrap the same listener instance.
		yctFaceButton.setOnClickListener(new YctFaceClickListener(this, listener));
		gttzFaceButton.setOnClickListener(new GttzFaceClickListener(this, listener));
		ddtFaceButton.setOnClickListener(new DdtFaceClickListener(this, listener));
		ytmFaceButton.setOnClickListener(new YtmFaceClickListener(this, listener));
		boardLayout.setOnClickListener(new BoardClickListener(this, listener));
	}
	
	public void refreshGridViews() {
		// Does nothing until setOnFaceGridViewItemClick has stored a listener. Otherwise it
		// rebuilds every page grid from the current list and replaces the pager adapter.
		if (itemClickListener != null) {
			gridViews = new ArrayList<GridView>();
			for (int i = 0; i < pageCount; i++) {
				GridView gv = createGridView(i);
				gridViews.add(gv);
			}
			viewPager.setAdapter(new GridPagerAdapter(gridViews));
		}
	}
	
	/**
	 * Drops the final character and puts the cursor at the end of the shortened text; empty text
	 * is left untouched.
	 */
	public void deleteLastChar(EditText editText) {
		String comment = editText.getText().toString();
		if (comment.length() > 0) {
			int lastIndex = comment.length() - 1;
			String substring = comment.substring(0, lastIndex);
			editText.setText(substring);
			editText.setSelection(substring.length());
		}
	}

}
