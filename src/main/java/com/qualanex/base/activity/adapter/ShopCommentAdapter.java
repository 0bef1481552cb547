/*
 * Renders shop comments as rows with an avatar, username, date, star rating, message and optional
 * thumbnail grid. Tapping a thumbnail opens a ViewPager popup of full-size images anchored at
 * anchorView, and the download button stays pointed at the page on screen. A download runs on a
 * new thread that fetches the image, decodes it and writes it as JPEG under EXTERNAL_STORAGE_DIR.
 * It then posts a result string to the handler, which dismisses the loading indicator and toasts
 * it.
 */
package com.qualanex.base.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.AppConstants;
import com.qualanex.base.R;
import com.qualanex.base.activity.image.PopupHelper;
import com.qualanex.base.activity.image.RatingBarStyler;
import com.qualanex.base.view.RewriteGridView;
import com.qualanex.common.net.model.Comment;
import com.qualanex.common.net.model.CommentImage;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ShopCommentAdapter extends BaseAdapter {

	private ArrayList<Comment> comments;
	private LayoutInflater inflater;
	/**
	 * Drawables for empty, half and full stars, in that order, handed to RatingBarStyler for every
	 * row.
	 */
	private int[] starResources = { R.drawable.star_selected_empty,
			R.drawable.star_selected_half, R.drawable.star_selected_full };
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private OnClickListener dismissListener = new OwnerClickListener(this);
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the adapter. The
	 * adapter must therefore be created on a looper thread, normally the UI thread, for download
	 * results to be shown there.
	 */
	private Handler handler = new DownloadResultHandler(this);
	private View anchorView;
	/**
	 * Package-visible so DownloadResultHandler can toast through it.
	 */
	Activity activity;

	public ShopCommentAdapter(ArrayList<Comment> comments, View anchorView,
			Activity activity) {
		super();
		this.anchorView = anchorView;
		this.comments = comments;
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
	}

	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return this.comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ignores convertView and inflates a fresh row every time, so each row gets its own grid
	 * adapter and listeners and no state carries over from another position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		CommentViewHolder holder = new CommentViewHolder();
		convertView = inflater.inflate(R.layout.item_shop_comment, null);
		holder.layout = (LinearLayout) convertView
				.findViewById(R.id.ll_item_shop_comment_backgound);
		ScreenAdapter.adaptView(holder.layout);
		holder.headerImage = (ImageView) convertView
				.findViewById(R.id.iv_item_shop_comment_header);
		holder.username = (TextView) convertView
				.findViewById(R.id.tv_item_shop_comment_username);
		holder.date = (TextView) convertView
				.findViewById(R.id.tv_item_shop_comment_date);
		holder.content = (TextView) convertView
				.findViewById(R.id.tv_item_shop_comment_content);
		holder.ratingBar = (RatingBar) convertView
				.findViewById(R.id.rb_item_shop_comment_star);
		RatingBarStyler.applyStyle(holder.ratingBar, activity.getResources(),
				starResources);
		holder.imageGrid = (RewriteGridView) convertView
				.findViewById(R.id.rgv_item_shop_comment_image);
		holder.showAllButton = (TextView) convertView
				.findViewById(R.id.tv_item_shop_comment_show_all);

		Comment comment = comments.get(position);
		String username = comment.getUsername();
		// Username and message may contain HTML markup and are rendered as styled text. When
		// either is empty, the freshly inflated view keeps its layout text.
		if (!CommonUtils.isEmpty(username)) {
			holder.username.setText(Html.fromHtml(username));
		}
		// 图片加载
		CommonUtils.displayImage(comment.getAvatar(), holder.headerImage,
				imageLoader, R.drawable.common_default_head);

		String content = comment.getMessage();
		if (!CommonUtils.isEmpty(content)) {
			holder.content.setText(Html.fromHtml(content));
		}

		String date = comment.getDateLine();
		holder.date.setText(date);

		float star = comment.getStar();
		holder.ratingBar.setRating(star);

		holder.imageGrid.setOnItemClickListener(new CommentImageClickListener(
				position));

		ArrayList<CommentImage> images = comment.getAttachments();
		// A null or empty attachment list hides the grid entirely.
		if (images != null && images.size() > 0) {
			holder.imageGrid.setVisibility(View.VISIBLE);
			PopupImageAdapter adapter = new PopupImageAdapter(images);
			holder.imageGrid.setAdapter(adapter);
		} else {
			holder.imageGrid.setVisibility(View.GONE);
		}
		// Posted rather than run now because the TextView has no layout yet during getView and
		// would report zero lines. Once layout is done, the real wrapped line count is known.
		holder.content.post(new EllipsizeRunnable(holder.content,
				holder.showAllButton));

		return convertView;
	}

	/**
	 * Sends a GET with a 10 second connect timeout and hands back the body stream on HTTP 200. On
	 * any other status it disconnects and returns null, so callers must cope with a null stream.
	 */
	public InputStream openImageStream(String urlString) throws Exception {
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setRequestMethod("GET");
		int code = conn.getResponseCode();
		if (code == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		conn.disconnect();
		return null;
	}

	/**
	 * Creates the directory if absent, then writes the bitmap as JPEG at quality 100. The filename
	 * is appended as is, so it must carry its own leading separator, and the stream is closed even
	 * if compressing throws.
	 */
	public void saveImage(Bitmap bitmap, String filename) throws IOException {
		File dir = new File(AppConstants.EXTERNAL_STORAGE_DIR);
		if(!dir.exists()) {
			dir.mkdir();
		}
		File f = new File(AppConstants.EXTERNAL_STORAGE_DIR + filename);
		BufferedOutputStream stream;
		stream = new BufferedOutputStream(new FileOutputStream(f));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			stream.flush();
		} finally {
			stream.close();
		}
	}

	class CommentViewHolder {
		LinearLayout layout;
		ImageView headerImage;
		TextView username;
		TextView date;
		TextView content;
		RatingBar ratingBar;
		RewriteGridView imageGrid;
		TextView showAllButton;
	}

	/**
	 * Decides after layout whether a comment needs folding. With 5 wrapped lines, the view is
	 * clamped to 3 with a trailing ellipsis and the show-all view appears. With 3 or fewer lines,
	 * the text stays unclamped and the show-all view is hidden.
	 */
	class EllipsizeRunnable implements Runnable {

		private TextView contentView;
		private TextView showAllView;

		public EllipsizeRunnable(TextView contentView, TextView showAllView) {
			this.contentView = contentView;
			this.showAllView = showAllView;
		}

		public void run() {

			if (this.contentView.getLineCount() > 3) {
				this.showAllView.setVisibility(View.VISIBLE);
				this.contentView.setLines(3);
				this.contentView.setEllipsize(TruncateAt.END);
				// set click listener
				this.showAllView.setOnClickListener(new ExpandClickListener(
						this.contentView));
			} else {
				this.contentView.setSingleLine(false);
				this.contentView.setEllipsize(null);
				this.showAllView.setVisibility(View.GONE);
			}
		}
	}

	class ExpandClickListener implements OnClickListener {
		private TextView contentView;

		public ExpandClickListener(TextView contentView) {
			this.contentView = contentView;
		}

		/**
		 * v is the show-all view itself, so after releasing the text it hides itself.
		 */
		public void onClick(View v) {
			contentView.setSingleLine(false);
			contentView.setEllipsize(null);
			v.setVisibility(View.GONE);
		}
	}

	class CommentImageClickListener implements OnItemClickListener {
		private int position;

		public CommentImageClickListener(int position) {
			this.position = position;
		}

		/**
		 * this.position is the comment row, while the parameter is the tapped thumbnail, which
		 * becomes both the first pager page and the first download URL. Tapping the second
		 * thumbnail of row 4 opens row 4's images at page 1.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ArrayList<CommentImage> images = comments.get(this.position)
					.getAttachments();
			ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
			// Each pager view is full size and fit-centred, and it carries the full image URL in
			// its tag, which CommentImagePagerAdapter reads when the page is created.
			for (int i = 0; i < images.size(); i++) {
				ImageView imv = new ImageView(activity);
				imv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
				imv.setTag(images.get(i).getImg());
				imv.setScaleType(ScaleType.FIT_CENTER);
				imageViews.add(imv);
			}

			View popup = inflater.inflate(
					R.layout.layout_popup_windows_comment, null);

			RelativeLayout background = (RelativeLayout) popup
					.findViewById(R.id.rl_popup_windows_comment_background);

			ScreenAdapter.adaptView(background);
			ViewPager viewPager = (ViewPager) popup
					.findViewById(R.id.vp_poopup_windows_comment_image);
			Button downloadButton = (Button) popup
					.findViewById(R.id.btn_poopup_windows_comment_download);

			CommentImagePagerAdapter adapter = new CommentImagePagerAdapter(
					imageViews);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);

			// 下载图片
			String url = images.get(position).getImg();
			downloadButton.setOnClickListener(new DownloadClickListener(url));
			// Keeps the download target in step with swiping by giving the button a new listener
			// for each selected page.
			viewPager.setOnPageChangeListener(new PopupPageChangeListener(
					images, downloadButton));

			PopupHelper.showPopup(popup, anchorView, true, null);
			// Clicks on the popup's own background close it through the shared dismiss listener.
			popup.setOnClickListener(dismissListener);
		}
	}

	class DownloadRunnable implements Runnable {
		private String url;

		public DownloadRunnable(String url) {
			this.url = url;
		}

		/**
		 * Any failure, including a bad URL, ends in the failure string. A message is always sent,
		 * so the loading indicator is always dismissed.
		 */
		public void run() {
			String info = null;
			try {
				// down load image to extenal storage
				String filename = this.url.substring(this.url.lastIndexOf("/"));
				InputStream input = openImageStream(this.url);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(input);
				} finally {
					// The stream is closed whether or not decoding succeeds; the null stream from
					// a non-200 response skips the close.
					if (input != null) {
						input.close();
					}
				}
				saveImage(bitmap, filename);
				info = activity.getResources().getString(
						R.string.shop_comment_list_007);
			} catch (IOException e) {
				info = activity.getResources().getString(
						R.string.shop_comment_list_008);
				e.printStackTrace();
			} catch (Exception e) {
				info = activity.getResources().getString(
						R.string.shop_comment_list_008);
				e.printStackTrace();
			}
			// sendMsg
			Message msg = new Message();
			msg.obj = info;
			handler.sendMessage(msg);
		}
	}

	class PopupPageChangeListener implements OnPageChangeListener {
		private ArrayList<CommentImage> pictures;
		private Button downloadButton;

		public PopupPageChangeListener(ArrayList<CommentImage> pictures,
				Button downloadButton) {
			this.pictures = pictures;
			this.downloadButton = downloadButton;
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			String url = this.pictures.get(position).getImg();
			downloadButton.setOnClickListener(new DownloadClickListener(url));
		}
	}

	class DownloadClickListener implements OnClickListener {
		private String url;

		public DownloadClickListener(String url) {
			this.url = url;
		}

		public void onClick(View v) {

			// The loading indicator shown here is dismissed by DownloadResultHandler once the
			// worker thread reports back.
			CommonUtils.showLoading(activity);
			// 图片下载到本地
			Runnable downloadTask = new DownloadRunnable(this.url);
			// Network and file work run on a new plain thread per tap, keeping them off the UI
			// thread.
			new Thread(downloadTask).start();
		}
	}

	/**
	 * Thumbnail grid inside a comment row. It loads getThumb, while the popup pager loads
	 * the full getImg.
	 */
	class PopupImageAdapter extends BaseAdapter {

		private ArrayList<CommentImage> images;

		public PopupImageAdapter(ArrayList<CommentImage> images) {
			super();
			this.images = images;
		}

		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ImageViewHolder holder = null;
			if (convertView == null) {
				holder = new ImageViewHolder();
				convertView = inflater.inflate(
						R.layout.item_shop_detail_comment_image, null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.ll_item_shop_detail_comment_image_background);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_item_shop_detail_comment_image);

				ScreenAdapter.adaptView(holder.layout);
				convertView.setTag(holder);

			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}

			String url = images.get(position).getThumb();
			CommonUtils.displayImage(url, holder.imageView, imageLoader,
					R.drawable.common_default_background);
			return convertView;
		}
	}

	class ImageViewHolder {
		LinearLayout layout;
		ImageView imageView;
	}
}
