package com.qualanex.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualanex.common.net.model.DraftMessage;
import com.qualanex.common.net.model.PostItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DraftDaoTest {

	private static PostItem item(String text, String imageName) {
		PostItem item = new PostItem();
		item.setText(text);
		item.setImageName(imageName);
		return item;
	}

	private static DraftMessage draft(String title, PostItem... items) {
		DraftMessage draft = new DraftMessage();
		draft.setTitle(title);
		draft.setDate("1700000000000");
		ArrayList<PostItem> contents = new ArrayList<PostItem>();
		for (PostItem item : items) {
			contents.add(item);
		}
		draft.setContents(contents);
		return draft;
	}

	@Test
	public void savedDraftComesBackWithItsContentsUntilDeleted() {
		DraftDao dao = new DraftDao(RuntimeEnvironment.getApplication());
		int first = dao.saveDraft(draft("第一篇", item("你好'; DROP TABLE draft;--", null), item(null, "0")));
		int second = dao.saveDraft(draft("第二篇", item("再见", null)));

		assertEquals(2, dao.getDraftCount());
		ArrayList<DraftMessage> drafts = dao.queryDrafts();
		assertEquals(String.valueOf(second), drafts.get(0).getId());
		assertEquals("第一篇", drafts.get(1).getTitle());
		assertEquals("1700000000000", drafts.get(1).getDate());

		ArrayList<PostItem> contents = dao.queryDraftContents(String.valueOf(first));
		assertEquals(2, contents.size());
		assertEquals("你好'; DROP TABLE draft;--", contents.get(0).getText());
		assertNull(contents.get(0).getImageName());
		assertNull(contents.get(1).getText());
		assertEquals("0", contents.get(1).getImageName());

		dao.deleteDraft(String.valueOf(first));
		assertEquals(1, dao.getDraftCount());
		assertEquals(0, dao.queryDraftContents(String.valueOf(first)).size());
		assertEquals(1, dao.queryDraftContents(String.valueOf(second)).size());
	}
}
