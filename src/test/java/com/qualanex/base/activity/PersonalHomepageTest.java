/*
 * Robolectric tests that drive PersonalHomepageActivity against the stub server, with the account
 * uid set to "1" before each test. Every test opens a page through open(), which waits until the
 * profile answer has filled personalInfo, then taps views and checks the intents started, what is
 * visible and the text shown. Within a test, opening the page again asks the server again, so a
 * fresh page shows what earlier taps changed. The photo tests run in order: wait out the opening
 * downloads, tap, pick a dialog item, supply the image, hand back the result, then find the
 * uploaded picture in the page's bitmap cache.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.shownText;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitForToast;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.base.activity.image.BitmapCache;
import com.qualanex.stub.media.MediaScanner;
import com.qualanex.common.data.manager.impl.AccountManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A user's home page: profile and counts, follow and unfollow, the daily check-in, a new avatar or background. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// Uid "1" is the signed-in user, so open("1") shows the own profile and any other uid
		// shows someone else's.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid("1");
	}

	/** Opens a home page as the Me tab and the author links do (extra "uid") and waits for the profile. */
	static PersonalHomepageActivity open(String uid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class);
		intent.putExtra("uid", uid);
		// setup() runs create, start and resume, but the profile arrives later from the server, so
		// the page is not ready when this returns.
		final PersonalHomepageActivity page = Robolectric.buildActivity(PersonalHomepageActivity.class, intent)
				.setup().get();
		waitUntil("the profile", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A non-null personalInfo is the only sign the test has that the profile answer
				// was handled.
				return page.personalInfo != null;
			}
		});
		return page;
	}

	static void waitVisible(final Activity activity, final int id) throws Exception {
		// The resource entry name only labels the wait, so a timeout message says which view never
		// appeared.
		waitUntil("view " + activity.getResources().getResourceEntryName(id), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	@SuppressWarnings("unchecked")
	public void meTabShowsOwnProfileAndCounts() throws Exception {
		PersonalHomepageActivity page = open("1");
		String shown = shownText(page);
		assertTrue(shown, shown.contains("张三\n"));
		assertTrue(shown, shown.contains("爱剪头发的程序员"));
		assertTrue(shown, shown.contains("主题\n（2）\n"));
		assertTrue(shown, shown.contains("关注\n（1）\n粉丝\n（1）\n收藏\n（1）\n"));
		assertTrue(shown, shown.contains("我的优惠券\n（2）\n"));
		// The own page shows the block of personal links and hides the block meant for other
		// users.
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_personal_homepage_myself).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.ll_personal_homepage_other).getVisibility());
		// Each row opens its screen for this user.
		int[] rows = { R.id.ll_personal_homepage_theme_bg, R.id.ll_personal_homepage_reply_bg,
				R.id.ll_personal_homepage_collection_bg, R.id.ll_personal_homepage_fans_bg,
				R.id.ll_personal_homepage_attention_bg, R.id.rl_personal_homepage_message_bg };
		Class<?>[] screens = { ThemeActivity.class, ReplyActivity.class, CollectionActivity.class, FansActivity.class,
				AttentionActivity.class, MessageRemindActivity.class };
		// rows and screens are parallel arrays: the row at index i must start the screen at index
		// i, with extra "uid" equal to "1".
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			// The cast is unchecked because the array holds Class<?>, while waitForStarted takes
			// an Activity subclass.
			assertEquals("1", waitForStarted((Class<? extends Activity>) screens[i]).getStringExtra("uid"));
		}
		page.findViewById(R.id.ll_personal_homepage_coupons_bg).performClick();
		// The coupon count travels as an int extra and must match the "（2）" shown above; the
		// default 0 makes a missing extra fail.
		assertEquals(2, waitForStarted(CouponsActivity.class).getIntExtra("couponsCount", 0));
		page.findViewById(R.id.ll_personal_homepage_draft_box_bg).performClick();
		waitForStarted(DraftActivity.class);
		page.findViewById(R.id.ll_common_title_setting).performClick();
		waitForStarted(SettingsActivity.class);
	}

	@Test
	public void anotherUsersPageChatFollowAndUnfollow() throws Exception {
		PersonalHomepageActivity page = open("2");
		// Another user's page swaps the two blocks, the reverse of the own page.
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_personal_homepage_other).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.ll_personal_homepage_myself).getVisibility());
		assertTrue(shownText(page).contains("李四\n"));
		page.findViewById(R.id.rl_personal_homepage_other_message_bg).performClick();
		Intent chat = waitForStarted(ChatActivity.class);
		// The chat intent names the page's user as "msgfromuid", with the name shown on the page
		// as "msgtouname".
		assertEquals("2", chat.getStringExtra("msgfromuid"));
		assertEquals("李四", chat.getStringExtra("msgtouname"));
		// 张三 follows 李四 in the seed: only "cancel" is offered.
		assertEquals(View.GONE, page.otherAttentionStatusLayout.getVisibility());
		// Unfollowing is answered by the server, so the test waits for the follow button to appear
		// instead of checking at once.
		page.otherAttentionCancelLayout.performClick();
		waitVisible(page, R.id.ll_personal_homepage_other_attention_status_bg);
		assertEquals(View.GONE, page.otherAttentionCancelLayout.getVisibility());

		// The reopened page reads the follow state from the server: follow is offered again and
		// the fan count drops to 0.
		page = open("2");
		assertEquals(View.VISIBLE, page.otherAttentionStatusLayout.getVisibility());
		assertTrue(shownText(page).contains("粉丝\n（0）\n"));
		// Following again is checked the same way: the cancel button appears, and a fresh page
		// shows the fan count back at 1.
		page.otherAttentionStatusLayout.performClick();
		waitVisible(page, R.id.ll_personal_homepage_other_attention_cancel_bg);

		page = open("2");
		assertEquals(View.VISIBLE, page.otherAttentionCancelLayout.getVisibility());
		assertTrue(shownText(page).contains("粉丝\n（1）\n"));
	}

	@Test
	public void shopOwnersPageShowsTheShop() throws Exception {
		PersonalHomepageActivity page = open("3");
		// Uid "3" is a shop owner, so the page shows the shop block instead of the other-user
		// block.
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_personal_homepage_businesses).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.ll_personal_homepage_other).getVisibility());
		String shown = shownText(page);
		assertTrue(shown, shown.contains("王五造型\n"));
		// Only the shop-age label is checked, not the value after it.
		assertTrue(shown, shown.contains("店龄  "));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_personal_hompeage_businesses_phone_bg).getVisibility());

		// The owner, on the own shop's page, is offered no follow button.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid("3");
		page = open("3");
		assertEquals(View.GONE, page.businessesAttentionStatusLayout.getVisibility());
		assertEquals(View.GONE, page.businessesAttentionCancelLayout.getVisibility());
	}

	@Test
	public void signedOutFollowGoesToLogin() throws Exception {
		// With no uid the follow button is still shown, and the tap has to send the user to log
		// in.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid(null);
		PersonalHomepageActivity page = open("2");
		assertEquals(View.VISIBLE, page.otherAttentionStatusLayout.getVisibility());
		page.otherAttentionStatusLayout.performClick();
		waitForStarted(LoginActivity.class);
	}

	@Test
	public void dailyCheckin() throws Exception {
		PersonalHomepageActivity page = open("1");
		// Both pages load before any check-in, so both begin in the not-yet-checked-in state.
		PersonalHomepageActivity second = open("1");
		assertEquals("签到", page.checkinView.getText().toString());
		page.checkinLayout.performClick();
		waitForToast("签到成功");
		assertEquals("已签到", page.checkinView.getText().toString());
		// After a check-in the layout stops taking taps, so the same page cannot send a second
		// check-in.
		assertFalse(page.checkinLayout.isClickable());

		// A page opened before the check-in still offers it; the server turns the second one down.
		second.checkinLayout.performClick();
		waitForToast("今天已经签到过了");

		// The server remembers it: a fresh page shows the day as done.
		page = open("1");
		assertEquals("已签到", page.checkinView.getText().toString());
		assertFalse(page.checkinLayout.isClickable());
	}

	/** Picks "拍照" or "相册" in the picker the tap opened and returns the picker's intent. */
	static Intent pick(Activity activity, int item) {
		// The provider is registered before the item is clicked, so any MediaStore access the
		// picker makes reaches the MediaScanner stub.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// The latest dialog is the one the caller's tap just opened; pick must follow that tap
		// directly.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		// Taking the started intent removes it from the queue; the test later hands the same
		// intent back through receiveResult.
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	static byte[] jpeg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new 64x48 RGB image is all black; it is encoded as real JPEG bytes so the app's
		// decoding works on it.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/** Plays the camera: writes a photo where the picker asked for it. */
	static void shoot(Intent camera) throws Exception {
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file by Uri; the parent directory may not exist yet,
		// hence mkdirs.
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(jpeg());
		out.close();
	}

	/** Waits until the pictures a page started to download on opening are in, so that none lands over a new one. */
	static void waitDownloadsDone() throws Exception {
		waitUntil("the page's pictures", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A download is still running while any live thread's class name ends with
				// ".image.FetchThread"; the wait ends when none is left.
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread.isAlive() && thread.getClass().getName().endsWith(".image.FetchThread")) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/** Waits until the view shows the picture loaded from an uploaded file's address, and returns that address. */
	@SuppressWarnings("unchecked")
	static String waitUploadedShown(final BitmapCache cache, final ImageView view) throws Exception {
		// The private "cache" field is read by reflection; it maps an address to a SoftReference
		// of its bitmap.
		final Field field = BitmapCache.class.getDeclaredField("cache");
		field.setAccessible(true);
		// The one-element array lets the anonymous Callable pass the matched address back out.
		final String[] url = new String[1];
		waitUntil("the uploaded picture in " + view.getResources().getResourceEntryName(view.getId()),
				new Callable<Boolean>() {
					@Override
					public Boolean call() throws Exception {
						// The loop walks a copy, so entries that loader threads add while it runs
						// do not disturb the iteration.
						Map<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>(
								(Map<String, SoftReference<Bitmap>>) field.get(cache));
						for (Map.Entry<String, SoftReference<Bitmap>> e : map.entrySet()) {
							// A match needs an address containing "/upload/", a bitmap not yet
							// reclaimed, and the view showing that very bitmap object; an older
							// picture for the same view does not count.
							if (e.getKey() != null && e.getKey().contains("/upload/") && e.getValue().get() != null
									&& view.getDrawable() instanceof BitmapDrawable
									&& ((BitmapDrawable) view.getDrawable()).getBitmap() == e.getValue().get()) {
								url[0] = e.getKey();
								return true;
							}
						}
						return false;
					}
				});
		return url[0];
	}

	@Test
	public void newAvatarFromTheCamera() throws Exception {
		PersonalHomepageActivity page = open("1");
		waitDownloadsDone();
		page.headImage.performClick();
		// Item 1 is the camera choice; shoot then checks that the intent is ACTION_IMAGE_CAPTURE.
		Intent camera = pick(page, 1);
		shoot(camera);
		// The result carries no data: the app finds the photo at the EXTRA_OUTPUT path that shoot
		// wrote to.
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		String url = waitUploadedShown(page.bitmapCache, page.headImage);

		// A freshly opened page reports the uploaded address as the user's face, so the server
		// stored the new avatar.
		assertEquals(url, open("1").personalInfo.getUserFace());
	}

	@Test
	public void newBackgroundFromTheGallery() throws Exception {
		PersonalHomepageActivity page = open("1");
		waitDownloadsDone();
		page.findViewById(R.id.rl_personal_homepage_head_bg).performClick();
		// Item 0 is the gallery choice, checked next as ACTION_PICK.
		Intent gallery = pick(page, 0);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The content resolver hands back the JPEG bytes for this Uri, standing in for the photo
		// the user chose.
		shadowOf(page.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg()));
		// A gallery result returns the chosen photo's Uri as the intent's data.
		shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
		String url = waitUploadedShown(page.bitmapCache, page.headBgImage);

		assertEquals(url, open("1").personalInfo.getBgImage());
	}
}
