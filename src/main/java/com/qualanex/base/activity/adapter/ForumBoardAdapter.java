/*
 * Renders forum board rows with a name, a post-count line, a cover image and a one-line preview
 * built as styled text. The preview is a SpannableString made of a marker, the author and the
 * content. An icon span sits on its first character, and the author part and the content part get
 * separate sizes and colours, all scaled by ScreenAdapter's width scale. DetailInfo fields are
 * read as follows: organizer as author, contact as preview text, startTime as the count, content
 * as the name and endTime as the cover URL.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.base.view.DrawableCenterSpan;
import com.qualanex.base.view.RoundAngleImageView;
import com.qualanex.common.net.model.DetailInfo;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 论坛版块界面列表适配器
 *
 */
public class ForumBoardAdapter extends BaseAdapter {

	private List<DetailInfo> boards;
	private Context context;
	/**
	 * Shared ImageLoader instance handed to CommonUtils.displayImage for the cover.
	 */
	private ImageLoader imageOptions = ImageLoader.getInstance(); 

	public ForumBoardAdapter(Context context, List<DetailInfo> boards) {
		this.boards = boards;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.boards.size();
	}

	@Override
	public Object getItem(int position) {
		return this.boards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoardViewHolder holder;

		if (convertView == null) {
			holder = new BoardViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_forum_board, null);
			holder.background = (RelativeLayout) convertView
					.findViewById(R.id.rl_forum_board_background);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_forum_board_name);
			holder.postCount = (TextView) convertView
					.findViewById(R.id.tv_forum_board_post_count);
			holder.cover = (RoundAngleImageView) convertView
					.findViewById(R.id.iv_forum_board_cover);
			holder.newPostContent = (TextView) convertView
					.findViewById(R.id.tv_forum_board_new_post_content);

			ScreenAdapter.adaptView(holder.background);

			convertView.setTag(holder);
		} else {
			holder = (BoardViewHolder) convertView.getTag();
		}

		float scaleWidth = ScreenAdapter.getWidthScale();
		String author = this.boards.get(position).getOrganizer();
		String subContent = this.boards.get(position).getContact();

		if (!CommonUtils.isEmpty(subContent)) {
			// Markup in the content is reduced to plain text; a null content is later appended as
			// an empty string.
			subContent = Html.fromHtml(subContent).toString();
		}

		// Authors longer than 22 characters are cut to the first 21 plus "...", so a 30-character
		// author becomes 24 characters.
		if (author.length() > 22) {
			author = author.substring(0, 21);
			author = new StringBuilder(author).append("...").toString();
		}

		StringBuffer sb = new StringBuffer();
		// The text is laid out as marker (two characters), author, a two-character gap, then
		// content. With author "Tom" and content "hello" the length is 2+3+2+5 = 12, and the
		// author styling covers indices 0 to 5.
		sb.append("　 ").append(author).append("　 ").append(subContent == null ? "" : subContent);

		SpannableString ss = new SpannableString(sb.toString());

		// 加入新帖图标图片
		Drawable drawable = this.context.getResources().getDrawable(
				R.drawable.forum_new_post_icon);
		// The icon size is 80 by 44 multiplied by the width scale, with 0.5 added so the int cast
		// rounds; at scale 1.5 that gives 120 by 66.
		drawable.setBounds(0, 0,
				(int) (80 * scaleWidth + 0.5),
				(int) (44 * scaleWidth + 0.5));
		// The icon span is set on index 0 alone, the full-width space at the start of the marker.
		ss.setSpan(new DrawableCenterSpan(drawable),
				0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// 设置字体
		ss.setSpan(new TypefaceSpan("default"), 0, "　 ".length()
				+ author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置字体大小
		ss.setSpan(new AbsoluteSizeSpan((int) (36 * scaleWidth + 0.5)), 0, "　 "
				.length() + author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置字体前景色
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
				"　 ".length() + author.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// From the end of the author to the end of the text, covering the second gap and the
		// content, the lighter colour applies with a size of 30 times the scale in pixels, against
		// 36 for the author part.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")),
				"　 ".length() + author.length(), sb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan((int) (30 * scaleWidth + 0.5)),
				"　 ".length() + author.length(), sb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.newPostContent.setText(ss);

		String prefix = this.context.getString(R.string.forum_002);
		String postCount = this.boards.get(position).getStartTime();
		StringBuffer sb2 = new StringBuffer().append(prefix).append(postCount);

		holder.postCount.setText(sb2.toString());

		String name = this.boards.get(position).getContent();
		holder.name.setText(name);

		String imgUrl = this.boards.get(position).getEndTime();
		CommonUtils.displayImage(imgUrl, holder.cover, imageOptions,  
				R.drawable.common_default_background);

		return convertView;
	}

	/**
	 * @return the boards
	 */
	public List<DetailInfo> getBoards() {
		return boards;
	}

	/**
	 * @param boards
	 *            the boards to set
	 */
	public void setBoards(List<DetailInfo> boards) {
		this.boards = boards;
	}

	public class BoardViewHolder {

		RelativeLayout background;
		TextView name;
		TextView postCount;
		RoundAngleImageView cover;
		TextView newPostContent;

	}
}
