/*
 * Builds a forum post as an ordered list of PostItem entries, each holding either typed text or
 * the numbered name of a saved photo, along with a title and with a board and type picked in
 * ChooseBoardActivity. Typed text moves from the message box into draftItems through addTextItem.
 * Photos join the list in onActivityResult under the current photoIndex, which then advances.
 * Leaving by the back key or back button packs everything into a DraftMessage and asks whether to
 * keep it. The OK button checks board, type and title, joins the items into one tagged message and
 * sends it with the image files through PostRequestTask.
 */
package com.qualanex.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.AppConstants;
import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.ContentListAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.activity.image.FacePackageLoader;
import com.qualanex.base.activity.image.ImageUtils;
import com.qualanex.base.view.FaceGridView;
import com.qualanex.common.net.model.BoardInfo;
import com.qualanex.common.net.model.DraftMessage;
import com.qualanex.common.net.model.LinkItem;
import com.qualanex.common.net.model.MessageGroups;
import com.qualanex.common.net.model.PostItem;
import com.qualanex.common.net.model.TypeInfo;
import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 发帖正文
 */
public class PostingActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, FaceGridView.ChooseTypeListener,
		FaceGridView.DelEditListener, FaceGridView.FaceItemClickListener {

	/** 编辑文本 */
	private EditText titleInput;
	private EditText messageInput;
	/** 发帖板块选择 */
	private RelativeLayout chooseBoardBg;
	private TextView chooseBoardText;
	/** 发帖分类选择 */
	private RelativeLayout chooseTypeBg;
	private TextView chooseTypeText;
	/** 帖子内容列表 */
	private ListView contentList;
	/**
	 * Shares the draftItems list; each change to the list is followed by setItems and
	 * notifyDataSetChanged so the list view redraws.
	 */
	private ContentListAdapter adapter;

	/**
	 * Read in resetLayout and sent encrypted as the uid parameter of the post URL.
	 */
	private String userId;

	/** 所发帖子的板块 */
	private BoardInfo chosenBoard = null;
	/** 所发帖子的分类 */
	private TypeInfo chosenType = null;
	/** 照片编号 */
	int photoIndex = 0;
	/** 草稿 */
	private ArrayList<PostItem> draftItems = new ArrayList<PostItem>();

	private InputMethodManager inputMethodManager;

	private RelativeLayout inputBg;

	private ImageView faceEmojiView;
	private FaceGridView faceGridView;
	/**
	 * The face set the grid currently shows; onFaceItemClick indexes it by position, so each tab
	 * callback replaces it together with the grid's own list.
	 */
	private ArrayList<LinkItem> faceList;
	private MessageGroups faceProvider;

	private ImageView takePhotoView;

	/**
	 * Sent as the pageType extra so ChooseBoardActivity is opened either for boards or for the
	 * types of one board.
	 */
	private static final String PAGE_TYPE_CHOOSE_BOARD = "chooseBoard";
	private static final String PAGE_TYPE_CHOOSE_TYPE = "chooseType";
	/**
	 * Request codes for the two selection screens; onActivityResult treats any other code that
	 * comes back with RESULT_OK as a returned photo.
	 */
	private static final int REQUEST_CHOOSE_BOARD = 1000;
	private static final int REQUEST_CHOOSE_TYPE = 1001;
	/**
	 * Replaced by a fresh DraftMessage on every saveDraft call, so a draft passed in through the
	 * intent is only read at start-up.
	 */
	DraftMessage draftBox = null;

	/**
	 * 保存草稿对话框的确认回调
	 */
	private DialogHelper.ConfirmAction confirmListener = new PostingSaveCallback(this);
	/**
	 * 保存草稿对话框的取消回调
	 */
	private DialogHelper.CancelAction cancelListener = new PostingExitCallback(this);
	/**
	 * 发帖请求返回结果时的回调
	 */
	private PostRequestTask.ResultCallback uploadListener = new PostingResultCallback(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posting);
		// initData writes to titleInput, chooseBoardText, chooseTypeBg and contentList, so
		// resetLayout must already have bound those views when it runs.
		initData();
	}

	/**
	 * 数据初始化
	 * <p>
	 * 取得重新编辑的草稿或上级界面选定的发帖板块
	 */
	private void initData() {
		Intent intent = getIntent();
		// A draft passed in for re-editing restores its items and title; a null item list becomes
		// an empty one so later add calls have a list to work on.
		draftBox = (DraftMessage) intent.getSerializableExtra("mDraftBoxInfo");
		if (draftBox != null) {
			draftItems = draftBox.getContents();
			if (draftItems == null) {
				draftItems = new ArrayList<PostItem>();
			}
			// New photos are numbered after the draft's existing images so their files stay apart.
			for (PostItem item : draftItems) {
				String img = item.getImageName();
				if (img != null) {
					try {
						// Example: for draft images named "0" and "2", photoIndex ends at 3, so
						// the next photo is saved as 3.jpg.
						photoIndex = Math.max(photoIndex, Integer.parseInt(img) + 1);
					} catch (NumberFormatException e) {
						// A non-numeric name cannot clash with a numbered photo file.
					}
				}
			}
			String title = draftBox.getTitle();
			titleInput.setText(title);
		}
		chosenBoard = (BoardInfo) intent.getSerializableExtra("mChooseBoardInfo");

		// Only a chosen board turns the type row black and clickable; without one it stays
		// disabled as set in resetLayout.
		if (chosenBoard != null) {
			chooseBoardText.setText(chosenBoard.getName());
			chooseTypeText.setTextColor(Color.BLACK);
			chooseTypeBg.setClickable(true);
		} else {
			chooseBoardText.setText(R.string.posting_004);
		}
		adapter = new ContentListAdapter(this, draftItems);
		contentList.setAdapter(adapter);
	}

	/**
	 * 取得标题按钮、输入框及帖子内容列表的引用并设置各自的属性
	 */
	@Override
	protected void resetLayout() {

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		RelativeLayout rlOut = (RelativeLayout) findViewById(R.id.rl_posting_background);
		ScreenAdapter.adaptView(rlOut);
		setTitleBackOK(R.string.posting_001);
		titleInput = (EditText) findViewById(R.id.et_posting_title_input);
		messageInput = (EditText) findViewById(R.id.et_posting_message_input);
		contentList = (ListView) findViewById(R.id.lv_posting_content_list);
		chooseBoardText = (TextView) findViewById(R.id.tv_posting_choose_board);
		chooseTypeText = (TextView) findViewById(R.id.tv_posting_choose_type);
		takePhotoView = (ImageView) findViewById(R.id.iv_posting_take_photo);
		chooseBoardBg = (RelativeLayout) findViewById(R.id.rl_posting_choose_board_bg);
		chooseTypeBg = (RelativeLayout) findViewById(R.id.rl_posting_choose_type_bg);
		faceEmojiView = (ImageView) findViewById(R.id.iv_posting_face_emoji);
		inputBg = (RelativeLayout) findViewById(R.id.rl_reply_posting_input_bg);

		messageInput.setOnFocusChangeListener(this);
		inputBg.setOnTouchListener(this);
		faceEmojiView.setOnClickListener(this);
		takePhotoView.setOnClickListener(this);
		chooseBoardBg.setOnClickListener(this);
		chooseTypeBg.setOnClickListener(this);
		// Setting a click listener makes the view clickable, so it is switched off afterwards and
		// stays off until a board is chosen.
		chooseTypeBg.setClickable(false);
		mLlOk.setOnClickListener(this);
		mLlBack.setOnClickListener(this);

		userId = mIDataSPManager.getUid();

		faceGridView = (FaceGridView) findViewById(R.id.fg_posting_face_emoji);
		// The grid starts on the getItems set, the same set onFirstTypeClick restores.
		faceProvider = FacePackageLoader.loadFacePackages(this);
		faceList = faceProvider.getItems();
		faceGridView.setFaceInfoList(faceList);
		faceGridView.setOnFaceGridViewItemClick(this);
		faceGridView.setOnFaceDelEditClick(this);
		faceGridView.setOnFaceChooseTypeClick(this);
		// A touch on the message box hides the emoji panel through onTouch.
		messageInput.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_posting_choose_board_bg:
			openChooseBoard();
			break;
		case R.id.rl_posting_choose_type_bg:
			openChooseType();
			break;
		case R.id.iv_posting_face_emoji:
			showEmojiPanel();
			break;
		case R.id.iv_posting_take_photo:
			pickPhoto();
			break;
		case R.id.ll_common_title_back:
			saveDraft();
			break;
		case R.id.ll_common_title_ok:
			submitPosting();
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏输入法，显示表情面板
	 */
	private void showEmojiPanel() {
		// Dropping focusability clears the box's focus. Re-enabling touch-mode focus lets a later
		// touch focus it again.
		messageInput.setFocusable(false);
		messageInput.setFocusableInTouchMode(true);
		faceGridView.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
		Animation push_face_emoji_bottom_in = AnimationUtils.loadAnimation(this, R.anim.push_face_emoji_bottom_in);
		// Fill-after keeps the panel at the animation's end position.
		push_face_emoji_bottom_in.setFillAfter(true);
		faceGridView.startAnimation(push_face_emoji_bottom_in);
	}

	/**
	 * 处理回退键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key and the title bar's back button both end up in saveDraft.
			saveDraft();
		}
		return false;
	}

	/**
	 * 将正在编辑的内容整理为草稿，有内容时询问是否保存，否则直接退出
	 */
	private void saveDraft() {

		// Text still in the box is flushed into the list first, so it is kept in the draft and
		// counts toward the emptiness check.
		addTextItem();
		String title = titleInput.getText().toString().trim();
		draftBox = new DraftMessage();
		draftBox.setTitle(title);
		draftBox.setContents(draftItems);
		// Milliseconds since the epoch, stored as a string.
		String date = String.valueOf(new Date().getTime());
		draftBox.setDate(date);
		if (chosenBoard != null) {
			String board = chosenBoard.getName();
			draftBox.setBoard(board);
			String boardId = chosenBoard.getFid();
			draftBox.setBoardId(boardId);
		}
		if (chosenType != null) {
			String type = chosenType.getName();
			draftBox.setType(type);
			String typeId = chosenType.getValue();
			draftBox.setTypeId(typeId);
		}
		// With no title and no items the screen closes without asking; otherwise the dialog's
		// confirm and cancel callbacks, each built with this activity, decide what follows.
		if (CommonUtils.isEmpty(title) && draftItems.size() <= 0) {
			this.finish();
		} else {
			DialogHelper.showPromptDialog(this, confirmListener, cancelListener);
		}
	}

	/**
	 * 发帖提交操作
	 */
	private void submitPosting() {
		// Flushes unsent text so it becomes part of the message.
		addTextItem();
		String title = titleInput.getText().toString().trim();
		// Checks run in the order board, type, title, content, and only the first failing one is
		// shown.
		if (chosenBoard == null) {
			ToastUtils.showToast(this, getString(R.string.posting_006));
		} else if (chosenType == null) {
			ToastUtils.showToast(this, getString(R.string.posting_007));
		} else if (CommonUtils.isEmpty(title) || title.length() < 20 || title.length() > 80) {
			ToastUtils.showToast(this, getString(R.string.posting_008));
		} else if (draftItems.size() > 0) {

			StringBuffer message = new StringBuffer();
			Map<String, File> files = new HashMap<String, File>();
			// i counts only image items, so the file keys stay consecutive even when text items
			// sit between images.
			int i = 0;
			// Example: items text "a", image "3", text "b", image "5" give
			// "a[appattachimg]3[/appattachimg]b[appattachimg]5[/appattachimg]", with Filedata[0]
			// mapped to 3.jpg and Filedata[1] to 5.jpg under IMAGE_DIR.
			for (int j = 0; j < draftItems.size(); j++) {
				PostItem item = draftItems.get(j);
				String txt = item.getText();
				String img = item.getImageName();
				// An item with both fields set contributes only its text.
				if (txt != null) {
					message.append(txt);
				} else if (img != null) {
					message.append("[appattachimg]");
					message.append(img);
					message.append("[/appattachimg]");
					StringBuffer filePath = new StringBuffer();
					filePath.append(AppConstants.IMAGE_DIR).append(img).append(".jpg");
					File file = new File(filePath.toString());
					StringBuffer fileName = new StringBuffer();
					fileName.append("Filedata[").append(i).append("]");
					i++;
					files.put(fileName.toString(), file);
				}
			}
			// The loading indicator is shown before the task starts; the server's result comes
			// back through uploadListener.
			CommonUtils.showLoading(this);
			String postUrl = buildPostUrl(title, message.toString());
			PostRequestTask postTask = new PostRequestTask(postUrl, null, uploadListener, 30, files, this);
			// From Honeycomb on, executeOnExecutor with the thread pool lets the upload run
			// alongside other AsyncTasks instead of queueing behind them on the default serial
			// executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				postTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				postTask.execute();
			}
		} else {
			ToastUtils.showToast(this, getString(R.string.posting_009));
		}
	}

	/**
	 * 取得发帖的链接
	 * 
	 * @param title
	 *            帖子标题
	 * @param message
	 *            帖子内容
	 * @return 提交发帖的URL
	 */
	private String buildPostUrl(String title, String message) {

		// The uid is encrypted, and title and message are URL-encoded. fid and typeid come from
		// the chosen board and type, so both must be non-null; submitPosting checks this before
		// calling.
		StringBuffer link = new StringBuffer();
		link.append("http://www.bbs.example/plugin.php?");
		link.append("id=android:post");
		link.append("&func=addthread");
		link.append("&version=1.2");
		link.append("&a=new");
		link.append("&uid=");
		link.append(mEncryptDecrypt.encrypt(userId));
		link.append("&fid=").append(chosenBoard.getFid());
		link.append("&typeid=").append(chosenType.getValue());
		link.append("&subject=").append(CommonUtils.urlEncode(title));
		link.append("&message=").append(CommonUtils.urlEncode(message));
		return link.toString();
	}

	/**
	 * 选择图片
	 */
	private void pickPhoto() {
		// Flushing the text before opening the picker keeps that text ahead of the new photo in
		// list order.
		this.addTextItem();
		// The current photoIndex is handed over as the image name; onActivityResult saves the
		// image under the same number and then advances it.
		DialogHelper.showPhotoPicker("选择图片", String.valueOf(photoIndex), this, false);
	}

	/**
	 * 将输入的文字加入帖子内容列表
	 */
	private void addTextItem() {
		String text = messageInput.getText().toString().trim();
		if (!CommonUtils.isEmpty(text)) {
			PostItem item = new PostItem();
			item.setImageName(null);
			item.setText(text);
			draftItems.add(item);
			adapter.setItems(draftItems);
			adapter.notifyDataSetChanged();
			// Clearing the box stops the same text from being added again by the next flush.
			messageInput.setText("");
		}
	}

	/**
	 * 选择发帖版块
	 */
	private void openChooseBoard() {

		Intent intent = new Intent();
		intent.setClass(this, ChooseBoardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("pageType", PAGE_TYPE_CHOOSE_BOARD);
		startActivityForResult(intent, REQUEST_CHOOSE_BOARD);
	}

	/**
	 * 根据所选的版块选择发帖的类型
	 */
	private void openChooseType() {
		// Types depend on the board, so the chosen board is sent along; without one, a toast asks
		// for a board first.
		if (chosenBoard != null) {
			Intent intent = new Intent();
			intent.setClass(this, ChooseBoardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("pageType", PAGE_TYPE_CHOOSE_TYPE);
			intent.putExtra("mChooseBoardInfo", chosenBoard);
			startActivityForResult(intent, REQUEST_CHOOSE_TYPE);
		} else {
			ToastUtils.showToast(PostingActivity.this, getString(R.string.posting_006));
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Built from the current photoIndex before any branch runs, though only the photo branch
		// uses it.
		String uploadFilePath = AppConstants.IMAGE_DIR + photoIndex + ".jpg";
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CHOOSE_BOARD) {
				chosenBoard = (BoardInfo) intent.getSerializableExtra("mChooseBoardInfo");
				if (chosenBoard != null) {
					chooseBoardText.setText(chosenBoard.getName());
					chooseTypeText.setTextColor(Color.BLACK);
					chooseTypeBg.setClickable(true);
					if (chosenType != null) {
						// A chosen type that belongs to another board is dropped, and the type row
						// goes back to its prompt text.
						if (!chosenType.getFid().equals(chosenBoard.getFid())) {
							chosenType = null;
							String msg = getString(R.string.posting_005);
							chooseTypeText.setText(msg);
						}
					}
				}
			} else if (requestCode == REQUEST_CHOOSE_TYPE) {
				chosenType = (TypeInfo) intent.getSerializableExtra("mChooseTypeInfo");
				if (chosenType != null) {
					chooseTypeText.setText(chosenType.getName());
					chooseTypeText.setTextColor(Color.BLACK);
				}
			} else {
				// The image is saved to the numbered path, processed and added as an item, then
				// photoIndex moves on. Example: with photoIndex 3 the item is named "3", and the
				// next photo will use 4.
				ImageUtils.saveImageFromIntent(requestCode, intent, uploadFilePath, this);
				ImageUtils.processAndWatermark(this, uploadFilePath);
				PostItem item = new PostItem();
				item.setImageName(String.valueOf(photoIndex));
				item.setText(null);
				draftItems.add(item);
				photoIndex++;
				adapter.setItems(draftItems);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFaceItemClick(final int position) {
		// Adds the entry's URL text at the end of the message, not at the cursor.
		messageInput.append(faceList.get(position).getUrl());
	}

	@Override
	public void onDelEdit() {
		faceGridView.deleteLastChar(messageInput);
	}

	@Override
	public void onFirstTypeClick() {
		// Each tab swaps faceList and the grid's list together, so positions in onFaceItemClick
		// match what is shown.
		faceList = faceProvider.getItems();
		faceGridView.setFaceInfoList(faceList);
		faceGridView.refreshGridViews();
	}

	@Override
	public void onSecondTypeClick() {
		faceList = faceProvider.getImages();
		faceGridView.setFaceInfoList(faceList);
		faceGridView.refreshGridViews();
	}

	@Override
	public void onThirdTypeClick() {
		faceList = faceProvider.getAttachments();
		faceGridView.setFaceInfoList(faceList);
		faceGridView.refreshGridViews();
	}

	@Override
	public void onFourthTypeClick() {
		faceList = faceProvider.getLinks();
		faceGridView.setFaceInfoList(faceList);
		faceGridView.refreshGridViews();
	}

	@Override
	public void onBoardClick() {
		hideEmojiPanel();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Shows the keyboard when the message box gains focus and hides it when focus leaves.
			inputMethodManager.showSoftInput(v, 0);
		} else {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.et_posting_message_input:
			hideEmojiPanel();
			break;
		case R.id.rl_reply_posting_input_bg:
			// Restores the focusability that showEmojiPanel removed.
			messageInput.setFocusable(true);
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the views still handle it normally.
		return false;
	}

	private void hideEmojiPanel() {
		Animation push_face_emoji_bottom_in = AnimationUtils.loadAnimation(this, R.anim.push_face_emoji_bottom_out);
		// Fill-after is off and the view is set to GONE right after the slide-out animation
		// starts, so the panel does not stay drawn at its final position.
		push_face_emoji_bottom_in.setFillAfter(false);
		faceGridView.startAnimation(push_face_emoji_bottom_in);
		faceGridView.setVisibility(View.GONE);
	}

}
