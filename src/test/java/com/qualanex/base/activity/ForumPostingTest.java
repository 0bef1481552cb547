/*
 * Tests replying, posting a new thread and the draft box as user 1, signed in by setUp. The server
 * helpers come from ForumBoardsTest, and openThread and pageUrl come from ForumThreadTest.
 * pickPhoto and choose capture the startActivityForResult intent an editor sends and deliver a
 * result back to it, for the gallery and for ChooseBoardActivity in board or thread-type mode.
 * Saved posts are read from ForumServer.db, where each attached photo appears in the message as an
 * [appattachimg] marker with its index. Drafts are saved on leaving PostingActivity, then listed,
 * reopened and deleted through DraftActivity and counted with DraftDao.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.signIn;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static com.qualanex.base.activity.ForumBoardsTest.count;
import static com.qualanex.base.activity.ForumBoardsTest.db;
import static com.qualanex.base.activity.ForumBoardsTest.listHas;
import static com.qualanex.base.activity.ForumBoardsTest.openBoard;
import static com.qualanex.base.activity.ForumBoardsTest.tid;
import static com.qualanex.base.activity.ForumThreadTest.openThread;
import static com.qualanex.base.activity.ForumThreadTest.pageUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.common.data.HttpHelper;
import com.qualanex.common.db.DraftDao;
import com.qualanex.common.net.model.DraftMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Replying (ReplyPostActivity), posting a thread (PostingActivity, ChooseBoardActivity) and drafts. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostingTest {

	/**
	 * Twenty-two characters long, inside the editor's 20 to 80 range, unlike "太短的标题" in the length
	 * test.
	 */
	private static final String TITLE = "分享一下我最近新剪的短发造型，欢迎大家来评论";

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		signIn("1");
	}

	/** Picks "相册" in the photo dialog and answers the gallery with a picture. */
	static void pickPhoto(Activity editor) throws Exception {
		// Item 0 of the latest alert dialog, the photo-source list, asks for the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// A real 400 by 300 JPEG is written, so the editor gets a decodable image from the
		// returned Uri.
		File picture = File.createTempFile("picked", ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The RESULT_OK reply with the file Uri is delivered to the editor's onActivityResult as
		// the gallery's answer.
		shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** Opens the chooser PostingActivity asked for, picks a row and hands the choice back. */
	static void choose(PostingActivity posting, int row) throws Exception {
		// The pageType extra picks the mode: "chooseBoard" lists boards, and anything else lists
		// thread types.
		IntentForResult asked = shadowOf(posting).getNextStartedActivityForResult();
		final ChooseBoardActivity choose = Robolectric.buildActivity(ChooseBoardActivity.class, asked.intent).setup().get();
		if ("chooseBoard".equals(asked.intent.getStringExtra("pageType"))) {
			waitUntil("the boards", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return choose.boardAdapter != null;
				}
			});
			// Expanding group 0 gives its boards list positions. Position 0 is the group header,
			// so row 0 maps to position 1, the first board.
			choose.boardList.expandGroup(0);
			choose.boardList.performItemClick(null, 1 + row, 0);
		} else {
			waitUntil("the thread types", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return choose.typeAdapter != null;
				}
			});
			// In type mode, row n is list position n, with id n.
			choose.typeList.performItemClick(null, row, row);
		}
		assertTrue(choose.isFinishing());
		// The chooser's result code and intent are copied into posting's onActivityResult, as the
		// framework would do after the chooser finishes.
		shadowOf(posting).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
	}

	@Test
	public void replyWithAPhotoShowsOnTheThreadPage() throws Exception {
		PostDetailActivity detail = openThread("1");
		detail.findViewById(R.id.rl_post_detail_tab_reply).performClick();
		ReplyPostActivity reply = Robolectric.buildActivity(ReplyPostActivity.class,
				waitForStarted(ReplyPostActivity.class)).setup().get();
		// The reply screen shows the thread subject prefixed with "RE:".
		assertTrue(AppTestSupport.shownText(reply).contains("RE:新剪的短发，大家看看怎么样"));
		((EditText) reply.findViewById(R.id.et_reply_post_message_input)).setText("剪得真好");
		reply.findViewById(R.id.iv_reply_post_choose_photo).performClick();
		pickPhoto(reply);
		// The text and one photo make two content rows.
		assertEquals(2, ((ListView) reply.findViewById(R.id.lv_reply_post_content_list)).getAdapter().getCount());

		reply.findViewById(R.id.ll_common_title_ok).performClick();
		Intent shown = waitForStarted(PostDetailActivity.class);
		assertEquals("1", shown.getStringExtra("tid"));
		// The newest post is the last element of the posts table.
		JSONObject post = db().getJSONArray("posts").getJSONObject(db().getJSONArray("posts").length() - 1);
		// The photo is stored as attachment 0, with its marker appended after the text, and the
		// attach object is keyed "0".
		assertEquals("剪得真好[appattachimg]0[/appattachimg]", post.getString("message"));
		assertTrue(post.getJSONObject("attach").has("0"));

		final PostDetailActivity again = Robolectric.buildActivity(PostDetailActivity.class, shown).setup().get();
		waitUntil("the thread page", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return pageUrl(again) != null;
			}
		});
		// The page is fetched over HTTP to see that the marker renders as an img tag right after
		// the text.
		String html = HttpHelper.httpGet(pageUrl(again));
		assertTrue(html.contains("剪得真好<img class=\"attach\""));
	}

	@Test
	public void anEmptyReplyIsRefusedAndLeavingAsksFirst() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyPostActivity.class);
		// Built by hand with the extras the reply screen reads, rather than from a thread page.
		intent.putExtra("fid", "10").putExtra("themeId", "1").putExtra("postDetailSubjectName", "标题");
		ReplyPostActivity reply = Robolectric.buildActivity(ReplyPostActivity.class, intent).setup().get();
		// Counted beforehand so the final check shows nothing was stored.
		int posts = db().getJSONArray("posts").length();
		reply.findViewById(R.id.ll_common_title_ok).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		reply.findViewById(R.id.ll_common_title_back).performClick();
		// The right button of the leave prompt confirms leaving.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_dialog_right).performClick();
		assertTrue(reply.isFinishing());
		assertEquals(posts, db().getJSONArray("posts").length());
	}

	@Test
	public void newThreadWithBoardTypeFaceAndPhotoShowsInItsBoard() throws Exception {
		PostingActivity posting = Robolectric.buildActivity(PostingActivity.class).setup().get();
		posting.findViewById(R.id.rl_posting_choose_board_bg).performClick();
		// Row 0 is board 10; its name is checked next.
		choose(posting, 0);
		assertEquals("发型交流", ((TextView) posting.findViewById(R.id.tv_posting_choose_board)).getText().toString());
		posting.findViewById(R.id.rl_posting_choose_type_bg).performClick();
		// Type row 1 is stored as typeid 2, as the count below checks.
		choose(posting, 1);
		assertEquals("晒图", ((TextView) posting.findViewById(R.id.tv_posting_choose_type)).getText().toString());

		((EditText) posting.findViewById(R.id.et_posting_title_input)).setText(TITLE);
		EditText message = (EditText) posting.findViewById(R.id.et_posting_message_input);
		message.setText("夏天清爽短发");
		// A face from the face panel goes into the text as its code.
		posting.findViewById(R.id.iv_posting_face_emoji).performClick();
		assertEquals(View.VISIBLE, posting.findViewById(R.id.fg_posting_face_emoji).getVisibility());
		ViewPager faces = (ViewPager) posting.findViewById(R.id.vp_face_emoji_viewpager);
		((GridView) faces.getAdapter().instantiateItem(faces, 0)).performItemClick(null, 0, 0);
		// The first face on page 0 inserts its code after the text already typed.
		assertEquals("夏天清爽短发[微笑]", message.getText().toString());
		posting.findViewById(R.id.iv_posting_take_photo).performClick();
		pickPhoto(posting);

		posting.findViewById(R.id.ll_common_title_ok).performClick();
		String tid = waitForStarted(PostDetailActivity.class).getStringExtra("tid");
		// The new tid must match board 10, type 2 and the full title exactly once.
		assertEquals(1, count("threads", "tid", tid, "fid", 10, "typeid", 2, "subject", TITLE));
		assertEquals(1, count("posts", "tid", tid, "message", "夏天清爽短发[微笑][appattachimg]0[/appattachimg]"));

		final SectionActivity board = openBoard("10", "发型交流");
		ListView posts = (ListView) board.findViewById(R.id.rlv_section_posts);
		waitUntil("the board's threads", listHas(posts, 3));
		// As the latest reply, the new thread leads the board's default order.
		assertEquals(tid, tid(posts, 0));
	}

	@Test
	public void postingChecksBoardTypeAndTitleLength() throws Exception {
		PostingActivity posting = Robolectric.buildActivity(PostingActivity.class).setup().get();
		// Counted before the attempts so the last check shows no thread was created.
		int threads = db().getJSONArray("threads").length();
		((EditText) posting.findViewById(R.id.et_posting_message_input)).setText("内容");
		posting.findViewById(R.id.ll_common_title_ok).performClick();
		// The checks run in order: board, then type, then title length. Each click stops at the
		// first failure.
		assertEquals("请先选择版块", ShadowToast.getTextOfLatestToast());
		posting.findViewById(R.id.rl_posting_choose_board_bg).performClick();
		choose(posting, 0);
		posting.findViewById(R.id.ll_common_title_ok).performClick();
		assertEquals("请选择帖子分类", ShadowToast.getTextOfLatestToast());
		posting.findViewById(R.id.rl_posting_choose_type_bg).performClick();
		choose(posting, 0);
		((EditText) posting.findViewById(R.id.et_posting_title_input)).setText("太短的标题");
		posting.findViewById(R.id.ll_common_title_ok).performClick();
		assertEquals("标题需要20到80个字", ShadowToast.getTextOfLatestToast());
		assertEquals(threads, db().getJSONArray("threads").length());
	}

	@Test
	public void leavingSavesADraftThatReopensAndDeletes() throws Exception {
		PostingActivity posting = Robolectric.buildActivity(PostingActivity.class).setup().get();
		((EditText) posting.findViewById(R.id.et_posting_title_input)).setText("没写完的帖子");
		((EditText) posting.findViewById(R.id.et_posting_message_input)).setText("先存一下");
		posting.findViewById(R.id.ll_common_title_back).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The left button, labelled "保存", keeps the draft and closes the editor.
		assertEquals("保存", ((TextView) ask.findViewById(R.id.btn_dialog_left)).getText().toString());
		ask.findViewById(R.id.btn_dialog_left).performClick();
		assertTrue(posting.isFinishing());

		final DraftActivity box = Robolectric.buildActivity(DraftActivity.class).setup().get();
		final ListView drafts = (ListView) box.findViewById(R.id.lv_draft_list);
		waitUntil("the draft box", listHas(drafts, 1));
		assertTrue(AppTestSupport.shownText(box).contains("没写完的帖子"));
		drafts.performItemClick(null, 0, 0);
		Intent reopen = waitForStarted(PostingActivity.class);
		// The draft travels as a DraftMessage, whose first content item holds the message text.
		assertEquals("先存一下", ((DraftMessage) reopen.getSerializableExtra("mDraftBoxInfo")).getContents().get(0).getText());
		PostingActivity editor = Robolectric.buildActivity(PostingActivity.class, reopen).setup().get();
		assertEquals("没写完的帖子", ((EditText) editor.findViewById(R.id.et_posting_title_input)).getText().toString());
		// The reopened editor shows one content row, for the single text block.
		assertEquals(1, ((ListView) editor.findViewById(R.id.lv_posting_content_list)).getAdapter().getCount());

		// A long press opens the delete prompt, and its right button confirms.
		drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_dialog_right).performClick();
		waitUntil("the draft deleted", listHas(drafts, 0));
		assertEquals(0, new DraftDao(RuntimeEnvironment.getApplication()).getDraftCount());
	}

	@Test
	public void leavingAnEmptyPostAsksNothing() throws Exception {
		PostingActivity posting = Robolectric.buildActivity(PostingActivity.class).setup().get();
		posting.findViewById(R.id.ll_common_title_back).performClick();
		// With nothing entered, leaving closes the editor at once and saves no draft.
		assertTrue(posting.isFinishing());
		assertEquals(0, new DraftDao(RuntimeEnvironment.getApplication()).getDraftCount());
	}
}
