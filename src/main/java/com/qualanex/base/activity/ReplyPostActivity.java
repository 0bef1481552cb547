/*
 * Builds a forum reply from an ordered list of text and image pieces and sends it as one multipart
 * request. Typed text is moved into contentItems each time a photo is picked or the reply is
 * submitted. Each returned photo is saved as IMAGE_DIR plus photoIndex plus ".jpg" and added as an
 * image piece. On submit, the pieces are joined into one message with attachment markers, and the
 * image files are gathered under indexed upload keys. A PostRequestTask then posts both to a URL
 * built from the intent extras, while the emoji panel slides in and out and appends the chosen
 * item's URL text to the input.
 */
package com.qualanex.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.net.model.LinkItem;
import com.qualanex.common.net.model.MessageGroups;
import com.qualanex.common.net.model.PostItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity for reply post.
 */
public class ReplyPostActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
    FaceGridView.ChooseTypeListener, FaceGridView.DelEditListener, FaceGridView.FaceItemClickListener {
    /**
     * Read from intent extras in loadIntentExtras; any of them is null when the launching intent
     * lacks that extra, and buildPostUrl leaves replyUid and replyPid out of the URL in that case.
     */
    private String replyUid, themeId, forumId, subjectName;
    String replyPid;
    private TextView titleText;
    private EditText messageInput;
    private RelativeLayout messageInputBg;
    private RewriteListView contentList;
    private ImageView choosePhotoView, faceEmojiView;

    /**
     * The face group currently shown; onFaceItemClick indexes into it, so every type callback
     * replaces it together with the grid's list.
     */
    private ArrayList<LinkItem> faceInfoList;
    /**
     * Reply pieces in display order; each item has either text or an image name set and the other
     * null, and submitReply builds the message in this order.
     */
    private ArrayList<PostItem> contentItems = new ArrayList<PostItem>();
    private ContentListAdapter adapter;
    private MessageGroups faceRepository;

    private FaceGridView faceGridView;
    private InputMethodManager inputMethodManager;
    /**
     * Name of the next photo file; it advances only after a photo comes back with RESULT_OK, so a
     * cancelled pick reuses the same name. Starting at 0, the first two photos become 0.jpg and
     * 1.jpg.
     */
    int photoIndex = 0;

    private PostRequestTask.ResultCallback uploadListener = new ReplyPostCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_post);
        // Uses titleText and contentList, which only resetLayout assigns, so resetLayout has to
        // have run by this point.
        loadIntentExtras();
    }

    @Override
    protected void resetLayout() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_reply_post_background));
        setTitleBackOK(R.string.reply_post_001);
        titleText = (TextView) findViewById(R.id.tv_reply_post_title);
        messageInput = (EditText) findViewById(R.id.et_reply_post_message_input);
        contentList = (RewriteListView) findViewById(R.id.lv_reply_post_content_list);
        choosePhotoView = (ImageView) findViewById(R.id.iv_reply_post_choose_photo);
        faceEmojiView = (ImageView) findViewById(R.id.iv_reply_post_face_emoji);
        messageInputBg = (RelativeLayout) findViewById(R.id.rl_reply_post_message_input_bg);

        messageInput.setOnFocusChangeListener(this);
        faceEmojiView.setOnClickListener(this);
        mLlBack.setOnClickListener(this);
        mLlOk.setOnClickListener(this);
        choosePhotoView.setOnClickListener(this);
        messageInputBg.setOnTouchListener(this);

        faceGridView = (FaceGridView) findViewById(R.id.fg_reply_post_face_emoji);
        // Face groups are loaded once; the grid starts on the items group, the same list
        // onFirstTypeClick selects.
        faceRepository = FacePackageLoader.loadFacePackages(this);
        faceInfoList = faceRepository.getItems();
        faceGridView.setFaceInfoList(faceInfoList);
        faceGridView.setOnFaceGridViewItemClick(this);
        faceGridView.setOnFaceDelEditClick(this);
        faceGridView.setOnFaceChooseTypeClick(this);
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        replyUid = intent.getStringExtra("postDetailReplyUid");
        replyPid = intent.getStringExtra("postDetailReplyPid");
        themeId = intent.getStringExtra("themeId");
        forumId = intent.getStringExtra("fid");
        subjectName = intent.getStringExtra("postDetailSubjectName");
        titleText.setText("RE:" + subjectName);
        adapter = new ContentListAdapter(this, contentItems);
        contentList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reply_post_face_emoji:
                showFacePanel();
                break;
            case R.id.iv_reply_post_choose_photo:
                choosePhoto();
                break;
            case R.id.ll_common_title_back:
                showExitDialog();
                break;
            case R.id.ll_common_title_ok:
                submitReply();
            default:
                break;
        }
    }

    private void showFacePanel() {
        // Turning focusability off drops focus from the input, so onFocusChange hides the soft
        // keyboard before the panel slides in; focusable-in-touch-mode is set again at once so a
        // later tap can focus the input.
        messageInput.setFocusable(false);
        messageInput.setFocusableInTouchMode(true);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_face_emoji_bottom_in);
        // Keeps the panel at the animation's end position after it finishes.
        animation.setFillAfter(true);
        faceGridView.startAnimation(animation);
        faceGridView.setVisibility(View.VISIBLE);
    }

    private void choosePhoto() {
        // Text typed so far becomes its own piece first, so it stays ahead of the coming image in
        // contentItems.
        addTextItem();
        // photoIndex is passed as a string; onActivityResult saves the returned image under the
        // same index.
        DialogHelper.showPhotoPicker("选择图片", photoIndex + "", this, false);
    }

    private void addTextItem() {
        // Whitespace-only input counts as empty and adds nothing; otherwise the trimmed text
        // becomes a piece and the input is cleared so the same text is not added twice.
        String message = messageInput.getText().toString().trim();
        if (!CommonUtils.isEmpty(message)) {
            PostItem item = new PostItem();
            item.setImageName(null);
            item.setText(message);
            contentItems.add(item);
            adapter.setItems(contentItems);
            adapter.notifyDataSetChanged();
            messageInput.setText("");
        }
    }

    private void submitReply() {
        // Flushes pending input so the last typed text is included; with nothing typed and no
        // pieces, the toast below is shown instead.
        addTextItem();
        if (contentItems.size() > 0) {
            StringBuffer message = new StringBuffer();
            Map<String, File> images = new HashMap<String, File>();

            int imageIndex = 0;
            for (int i = 0; i < contentItems.size(); i++) {
                PostItem item = contentItems.get(i);
                String text = item.getText();
                String fileName = item.getImageName();

                // Text wins when set; image pieces have null text, so only they reach the
                // attachment branch.
                if (text != null) {
                    message.append(text);
                } else if (fileName != null) {
                    // Example: pieces "hi", image "0", "bye", image "1" give
                    // hi[appattachimg]0[/appattachimg]bye[appattachimg]1[/appattachimg], with no
                    // separator between pieces.
                    message.append("[appattachimg]");
                    message.append(fileName);
                    message.append("[/appattachimg]");

                    // Create File for upload
                    StringBuffer filePath = new StringBuffer();
                    filePath.append(AppConstants.IMAGE_DIR);
                    filePath.append(fileName).append(".jpg");
                    File file = new File(filePath.toString());
                    StringBuffer imageKey = new StringBuffer();
                    // Keys count image pieces only, so the example above maps Filedata[0] to 0.jpg
                    // and Filedata[1] to 1.jpg wherever the text pieces fall.
                    imageKey.append("Filedata[").append(imageIndex++).append("]");
                    images.put(imageKey.toString(), file);
                }
            }

            CommonUtils.showLoading(this);
            // The whole message travels in the URL query; the image map goes to the task
            // separately.
            String url = buildPostUrl(message.toString());
            PostRequestTask task = new PostRequestTask(url, null, uploadListener,
                31, images, this);
            // From Honeycomb on, plain execute runs AsyncTasks one at a time on a serial executor,
            // so the thread pool lets this upload start without waiting behind others.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
            } else {
                task.execute(new String[] {});
            }
        } else {
            // Reached only when nothing was typed and no photo was added.
            ToastUtils.showToast(this, getString(R.string.posting_009));
        }
    }

    private String buildPostUrl(String message) {
        // The stored uid is sent encrypted and subject and message are URL-encoded, while fid, tid
        // and the reply ids are appended exactly as they came in the intent.
        String userId = mIDataSPManager.getUid();
        StringBuffer url = new StringBuffer();
        url.append("http://www.forum.example/plugin.php?id=android:post&func=addthread&version=1.2");
        url.append("&a=reply");

        url.append("&uid=");
        url.append(mEncryptDecrypt.encrypt(userId));

        url.append("&fid=");
        url.append(forumId);
        url.append("&tid=");
        url.append(themeId);
        url.append("&subject=");
        url.append(CommonUtils.urlEncode(subjectName));
        url.append("&message=");
        url.append(CommonUtils.urlEncode(message));
        // Reply targets are optional: a missing extra leaves its parameter out entirely.
        if (replyUid != null) {
            url.append("&replyuid=");
            url.append(replyUid);
        }
        if (replyPid != null) {
            url.append("&reply_pid=");
            url.append(replyPid);
        }
        return url.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Built from the current photoIndex, matching the index choosePhoto passed to the picker.
        String file = AppConstants.IMAGE_DIR + photoIndex + ".jpg";
        // Any other result, such as a cancelled pick, leaves the list and photoIndex unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // The image is saved and watermarked at this path before the piece is listed, since
            // submitReply reads the file back from the same path.
            ImageUtils.saveImageFromIntent(requestCode, imageReturnIntent, file, this);
            ImageUtils.processAndWatermark(this, file);
            PostItem item = new PostItem();
            // The name is the bare index; submitReply adds IMAGE_DIR and ".jpg" back to locate the
            // file.
            item.setImageName(photoIndex + "");
            item.setText(null);
            contentItems.add(item);
            photoIndex++;
            adapter.setItems(contentItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDelEdit() {
        // The panel's delete key acts on messageInput through the grid.
        faceGridView.deleteLastChar(messageInput);
    }

    @Override
    public void onFirstTypeClick() {
        // Each type button swaps both faceInfoList and the grid's list to one repository group,
        // keeping onFaceItemClick's position in step with what is shown.
        faceInfoList = faceRepository.getItems();
        faceGridView.setFaceInfoList(faceInfoList);
        faceGridView.refreshGridViews();
    }

    @Override
    public void onSecondTypeClick() {
        faceInfoList = faceRepository.getImages();
        faceGridView.setFaceInfoList(faceInfoList);
        faceGridView.refreshGridViews();
    }

    @Override
    public void onThirdTypeClick() {
        faceInfoList = faceRepository.getAttachments();
        faceGridView.setFaceInfoList(faceInfoList);
        faceGridView.refreshGridViews();
    }

    @Override
    public void onFourthTypeClick() {
        faceInfoList = faceRepository.getLinks();
        faceGridView.setFaceInfoList(faceInfoList);
        faceGridView.refreshGridViews();
    }

    @Override
    public void onBoardClick() {
        // Reverse of showFacePanel: slides the panel out and hides it, with fillAfter holding the
        // end frame.
        Animation animation= AnimationUtils.loadAnimation(this, R.anim.push_face_emoji_bottom_out);
        animation.setFillAfter(true);
        faceGridView.startAnimation(animation);
        faceGridView.setVisibility(View.GONE);
    }

    private void showExitDialog() {
        DialogHelper.showNoticeDialog(this, new ReplyPostFinishCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press opens the same exit confirmation as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return false;
    }

    @Override
    public void onFaceItemClick(int position) {
        // position refers to the currently shown group; the item's URL text is added at the end of
        // the input.
        messageInput.append(faceInfoList.get(position).getUrl());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Keeps the soft keyboard in step with input focus, including the focus loss that
        // showFacePanel causes.
        if (hasFocus) {
            inputMethodManager.showSoftInput(v, 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility") @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the input background makes the input focusable again; returning false lets
        // the touch carry on to the views as usual.
        messageInput.setFocusable(true);
        return false;
    }
}
