package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.waitUntil;

import android.widget.ListView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumTmpShowTest {
	@Test
	public void show() throws Exception {
		AppTestSupport.startServer();
		ForumBoardsTest.signIn("1");
		ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
		waitUntil("x", ForumBoardsTest.listHas((ListView) forum.findViewById(R.id.lv_forum_borad_title), 2));
		for (int i = 0; i < 20; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); }
		System.out.println("== Forum ==\n" + AppTestSupport.shownText(forum));
		SectionActivity s = ForumBoardsTest.openBoard("10", "发型交流");
		waitUntil("x", ForumBoardsTest.listHas((ListView) s.findViewById(R.id.rlv_section_posts), 2));
		for (int i = 0; i < 20; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); }
		System.out.println("== Section ==\n" + AppTestSupport.shownText(s));
		PostDetailActivity d = ForumThreadTest.openThread("1");
		System.out.println("== Detail ==\n" + AppTestSupport.shownText(d));
		System.out.println("== Posting ==\n" + AppTestSupport.shownText(Robolectric.buildActivity(PostingActivity.class).setup().get()));
	}
}
