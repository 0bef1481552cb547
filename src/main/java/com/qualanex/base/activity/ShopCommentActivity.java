/*
 * Lets a user rate a shop, write a review and attach photos, then uploads it all in one POST
 * request. resetLayout reads the shop's extras from the launching intent and wires the views, and
 * the click handlers depend on the fields it sets. Each photo pick is named "comment" plus
 * photoIndex. onActivityResult saves the image under that name in AppConstants.IMAGE_DIR, records
 * the bare name in imagePaths and advances the index. submitComment rebuilds a file path from each
 * recorded name and sends the files with the rating and text through a PostRequestTask.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.AppConstants;
import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.LocalImageAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.activity.image.ImageUtils;
import com.qualanex.base.activity.image.RatingBarStyler;
import com.qualanex.base.view.NoClickGridView;
import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopCommentActivity extends BaseActivity implements View.OnClickListener {
	// 评价星级
	private RatingBar ratingBar;
	// 店铺头像
	private ImageView headerImage;
	// 店铺名称
	private TextView usernameText;
	// 评价内容
	private EditText contentEdit;
	// 添加照片
	private ImageView addPhotoButton;
	// 照片显示
	private NoClickGridView imageGrid;
	// 提交
	private Button commitButton;
	/**
	 * Three star drawables, the empty one followed by the full one twice, handed to
	 * RatingBarStyler together with mLayoutScale.
	 */
	private int[] starResources;
	private ImageLoader imageLoader;
	/**
	 * Counter that forms each photo's name ("comment0", "comment1", ...). It grows only after a
	 * successful pick, so a cancelled pick reuses the same name.
	 */
	private int photoIndex;
	private LocalImageAdapter imageAdapter;
	/**
	 * Holds bare names with no directory or ".jpg". The same list object is given to the adapter.
	 */
	private ArrayList<String> imagePaths;
	private String shopId;
	private String userId;
	private String shopName;
	private String shopLogo;
	

	public ShopCommentActivity() {
		starResources = new int[] { R.drawable.star_write_empty, R.drawable.star_write_full,
				R.drawable.star_write_full };
		imageLoader = ImageLoader.getInstance();
		photoIndex = 0;
		imagePaths = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_comment);
	}

	@Override
	protected void resetLayout() {
		RelativeLayout back = (RelativeLayout)findViewById(R.id.rl_shop_comment_background);
		ScreenAdapter.adaptViewTree(back);
		
		setTitleOnlyBack(R.string.shop_comment_001);
		mLlBack.setOnClickListener(this);
		
		ratingBar = (RatingBar) findViewById(R.id.rb_shop_comment_star);
		RatingBarStyler.applyScaledStyle(ratingBar, getResources(), starResources, mLayoutScale);
		
		headerImage = (ImageView) findViewById(R.id.iv_shop_comment_header);
		usernameText = (TextView) findViewById(R.id.tv_shop_comment_username);
		// A missing extra gives null. ShopCommentListActivity.goToComment puts exactly these three
		// keys.
		Intent intent = getIntent();
		shopLogo = intent.getStringExtra("shoplogo");
		shopId = intent.getStringExtra("shopId");
		shopName = intent.getStringExtra("shopname");
		usernameText.setText(shopName);
		CommonUtils.displayImage(shopLogo, headerImage, imageLoader, R.drawable.common_default_background);
		
		contentEdit = (EditText) findViewById(R.id.et_shop_comment_content);
		addPhotoButton = (ImageView) findViewById(R.id.iv_shop_comment_add_photo);
		addPhotoButton.setOnClickListener(this);
		imageGrid = (NoClickGridView) findViewById(R.id.rgv_shop_comment_image);
		imageAdapter = new LocalImageAdapter(imagePaths, this);
		imageGrid.setAdapter(imageAdapter);
		commitButton = (Button) findViewById(R.id.btn_shop_comment_commit);
		commitButton.setOnClickListener(this);
		// Read once from stored preferences. When it is null, submitComment sends no uid
		// parameter.
		userId = mIDataSPManager.getUid();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shop_comment_add_photo:
			openPhotoPicker();
			break;
		case R.id.btn_shop_comment_commit:
			submitComment();
			break;
		case R.id.ll_common_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void submitComment() {
		String content = contentEdit.getText().toString().trim();
		// The length is taken after trimming, so 19 characters plus surrounding spaces are still
		// rejected.
		if(content == null || content.length() < 20) {
			ToastUtils.showToast(this, getString(R.string.shop_comment_009));
			return;
		}
		// The float rating is appended as it is, so four stars are sent as "star=4.0".
		float score = ratingBar.getRating();
		CommonUtils.showLoading(this);
		StringBuffer buffer = new StringBuffer();
		// 请求地址及动作
		buffer.append("http://www.salon.example/plugin.php?id=android:business&func=addcomment&version=1.2");
		// 店铺编号
		buffer.append("&shopid=");
		buffer.append(CommonUtils.urlEncode(shopId));
		// 追加uid
		if (userId != null) {
			buffer.append("&uid=");
			// The uid is sent as its encrypted form, unlike shopId, which is URL-encoded.
			buffer.append(mEncryptDecrypt.encrypt(userId));
		}
		// 评价内容
		buffer.append("&message=").append(CommonUtils.urlEncode(content))
				// 评价星级
				.append("&star=").append(score);
		// 构建上传文件列表
		Map<String, File> files = new HashMap<String, File>();
		// 构建上传文件
		for (int i = 0; i < imagePaths.size(); i++) {
			// Rebuilds the path written by onActivityResult: "comment2" becomes IMAGE_DIR +
			// "comment2.jpg".
			String path = imagePaths.get(i);
			StringBuffer sb2 = new StringBuffer();
			sb2.append(AppConstants.IMAGE_DIR).append(path).append(".jpg");
			// 封装文件
			File file = new File(sb2.toString());
			// 添加到列表中
			files.put(new StringBuffer().append("Filedata[").append(i).append("]").toString(), file);
		}
		// 执行评论上传
		PostRequestTask task = new PostRequestTask(buffer.toString(), null, uploadCallback, 57, files, this);
		// On API 11 and later the task runs on the thread pool rather than the serial default
		// executor. Older versions only have execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 执行上传
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	private void openPhotoPicker() {
		// At most nine photos; a tenth attempt only shows a toast.
		if (imagePaths.size() < 9) {
			// The name passed here must equal the one onActivityResult builds, so photoIndex must
			// not change in between.
			DialogHelper.showPhotoPicker("选择图片", "comment" + photoIndex, this, false);
		} else {
			ToastUtils.showToast(this, getString(R.string.shop_comment_008));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 文件保存路径
		StringBuilder sb = new StringBuilder(AppConstants.IMAGE_DIR);
		// Built before the result check from the current photoIndex, which matches the name given
		// to the picker.
		String path = sb.append("comment").append(photoIndex).append(".jpg").toString();
		// 操作成功, 保存图片到本地
		if (resultCode == RESULT_OK) {
			// 保存照片
			ImageUtils.saveImageFromIntent(requestCode, data, path, this);
			// 处理已保存的图片
			ImageUtils.processAndWatermark(this, path);
			// 记录此文件名
			imagePaths.add("comment" + photoIndex);
			// Incremented after the name is recorded, so the next pick gets a fresh file.
			photoIndex = photoIndex + 1;
			// 更新展示UI
			imageAdapter.setPaths(imagePaths);
			// The adapter is given the same list again, then told to redraw the grid.
			imageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Built with this activity at field initialisation and used as the callback of the upload task
	 * in submitComment.
	 */
	private PostRequestTask.ResultCallback uploadCallback = new ShopCommentSubmitCallback(this);

}
