/*
 * Tests a shop's review list, ShopCommentListActivity, and the review form, ShopCommentActivity,
 * against the stub server. openList builds the list with the extras the detail page passes and
 * waits until the first load has finished with the expected number of rows. The tests then change
 * the sort order, open a review photo and save it, or write a review and reopen the list to find
 * it on top. Writing needs a signed-in user: signIn sets one, and without it the list's review
 * button leads to LoginActivity.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.signIn;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualanex.base.AppConstants;
import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.stub.server.ForumServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A shop's reviews: the sorted pull list, and writing a review with a rating and a photo. */
@RunWith(RobolectricTestRunner.class)
public class ShopMsgCommentTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	/** The extras ShopDetailActivity sets. */
	private static ShopCommentListActivity openList(String shopId, String about, final int rows) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCommentListActivity.class)
				.putExtra("shopId", shopId).putExtra("shopPhone", "020-88880001").putExtra("shopname", "王五造型")
				.putExtra("shoplogo", ForumServer.HOST + "/static/shop1.png").putExtra("shopAbout", about);
		final ShopCommentListActivity list = Robolectric.buildActivity(ShopCommentListActivity.class, intent).setup()
				.get();
		waitUntil(rows + " reviews", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// firstLoad must be cleared too, so a count of 0 for a shop without reviews is
				// accepted only after the load has finished and not at start.
				return !list.firstLoad && list.comments.size() == rows;
			}
		});
		return list;
	}

	@Test
	public void listShowsTheReviewsSortedByDateOrStar() throws Exception {
		final ShopCommentListActivity list = openList("1", "<p>预约请提前一天。</p>", 2);
		// Under the default order this review is first.
		assertEquals("价格实惠，就是周末人有点多，要排队等一会儿。", list.comments.get(0).getMessage());
		assertTrue(AppTestSupport.shownText(list).contains("师傅手艺很好"));
		assertEquals("立即预约", list.mBtnBespeak.getText().toString());

		// After paging on, another order starts again at its first page.
		list.onLoadMore();
		list.findViewById(R.id.tv_shop_comment_list_sort_star).performClick();
		waitUntil("the best rated first", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A 4.5 rating on top shows the star sort took effect, and a count of 2 shows the
				// list restarted rather than adding to what load-more fetched.
				return list.comments.size() == 2 && list.comments.get(0).getStar() == 4.5f;
			}
		});
	}

	@Test
	public void reviewPhotoOpensInThePagerAndSaves() throws Exception {
		ShopCommentListActivity list = openList("1", "", 2);
		GridView photos = null;
		// Scans the laid-out rows for a visible photo grid; if several are visible, the last one
		// found is used.
		for (int i = 0; i < list.listView.getChildCount(); i++) {
			View grid = list.listView.getChildAt(i).findViewById(R.id.rgv_item_shop_comment_image);
			if (grid != null && grid.getVisibility() == View.VISIBLE) {
				photos = (GridView) grid;
			}
		}
		// Tapping photo 0 opens it in a popup whose download button saves the image.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.btn_poopup_windows_comment_download).performClick();
		waitUntil("the photo is saved", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "图片已保存".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The saved file, named after the photo, has to exist and be non-empty.
		assertTrue(new File(AppConstants.EXTERNAL_STORAGE_DIR + "/comment1.png").length() > 0);
	}

	@Test
	public void shopWithoutReviewsShowsTheNoDataText() throws Exception {
		ShopCommentListActivity list = openList("2", "", 0);
		// With no reviews, the no-data text replaces the list.
		assertEquals(View.VISIBLE, list.noDataText.getVisibility());
		assertEquals(View.GONE, list.listView.getVisibility());
		assertEquals("预约咨询", list.mBtnBespeak.getText().toString());
	}

	@Test
	public void reviewWithRatingAndPhotoShowsInTheList() throws Exception {
		signIn("1");
		ShopCommentListActivity list = openList("1", "<p>预约请提前一天。</p>", 2);
		// The footer's review button starts the review form for the same shop.
		list.findViewById(R.id.ll_shop_detail_footer_comments).performClick();
		Intent toReview = waitForStarted(ShopCommentActivity.class);
		final ShopCommentActivity review = Robolectric.buildActivity(ShopCommentActivity.class, toReview).setup().get();
		assertEquals("王五造型", ((TextView) review.findViewById(R.id.tv_shop_comment_username)).getText().toString());

		((RatingBar) review.findViewById(R.id.rb_shop_comment_star)).setRating(4);
		// Add a photo from the gallery: pick one image there and come back with its uri.
		review.findViewById(R.id.iv_shop_comment_add_photo).performClick();
		// Item 0 of the source dialog is the gallery, which starts an ACTION_PICK for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult gallery = shadowOf(review).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A real 160 by 120 JPEG is registered under the picked uri, so the form can read and
		// decode the stream it opens.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		shadowOf(review.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
		// Hands the uri back to the form as the pick result, which adds one image to its grid.
		shadowOf(review).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(1, ((GridView) review.findViewById(R.id.rgv_shop_comment_image)).getAdapter().getCount());

		((EditText) review.findViewById(R.id.et_shop_comment_content)).setText("剪得很用心，发型师会根据脸型给建议，满意。");
		((Button) review.findViewById(R.id.btn_shop_comment_commit)).performClick();
		waitUntil("the review is sent", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The form finishes only after the server has accepted the review.
				return review.isFinishing();
			}
		});
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		// Reopening expects three reviews, the two existing ones plus the new one at the head.
		ShopCommentListActivity again = openList("1", "<p>预约请提前一天。</p>", 3);
		assertEquals("剪得很用心，发型师会根据脸型给建议，满意。", again.comments.get(0).getMessage());
		assertEquals(4f, again.comments.get(0).getStar(), 0f);
		assertEquals("张三", again.comments.get(0).getUsername());
		String image = again.comments.get(0).getAttachments().get(0).getImg();
		// The photo was uploaded as well: its stored path lies under /upload/ and ends in
		// comment0.jpg.
		assertTrue(image, image.contains("/upload/") && image.endsWith("comment0.jpg"));
	}

	@Test
	public void reviewNeedsLoginAndTwentyCharacters() throws Exception {
		ShopCommentListActivity list = openList("1", "", 2);
		list.findViewById(R.id.ll_shop_detail_footer_comments).performClick();
		// Signed out, the review button leads to the login screen instead of the form.
		waitForStarted(LoginActivity.class);

		signIn("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCommentActivity.class).putExtra("shopId", "1")
				.putExtra("shopname", "王五造型");
		ShopCommentActivity review = Robolectric.buildActivity(ShopCommentActivity.class, intent).setup().get();
		((EditText) review.findViewById(R.id.et_shop_comment_content)).setText("还不错");
		review.findViewById(R.id.btn_shop_comment_commit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("评价内容不能少于20个字", ShadowToast.getTextOfLatestToast());
		assertFalse(review.isFinishing());
		assertEquals(2, ForumServer.db.getJSONArray("comments").length());
	}
}
