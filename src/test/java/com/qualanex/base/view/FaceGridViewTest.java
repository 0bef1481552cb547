/*
 * Fills a FaceGridView with 30 blank LinkItems, clicks a cell on the pager's second page and
 * checks the index the listener receives. It then sets a null list and checks that the pager
 * adapter reports no pages.
 */
package com.qualanex.base.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.LinkItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The emoji pager: a cell gives its face index, and a null list builds no pages. */
@RunWith(RobolectricTestRunner.class)
public class FaceGridViewTest {

	/**
	 * Stays -1 until the listener runs, so an unchanged value shows that no click arrived.
	 */
	private int clicked = -1;

	@Test
	public void cellOnSecondPageGivesFaceIndex() {
		Context context = RuntimeEnvironment.getApplication();
		FaceGridView faces = new FaceGridView(context);
		ArrayList<LinkItem> items = new ArrayList<LinkItem>();
		for (int i = 0; i < 30; i++) {
			items.add(new LinkItem());
		}
		faces.setFaceInfoList(items);
		faces.setOnFaceGridViewItemClick(new FaceGridView.FaceItemClickListener() {
			public void onFaceItemClick(int imageId) {
				clicked = imageId;
			}
		});
		ViewPager pager = (ViewPager) faces.findViewById(R.id.vp_face_emoji_viewpager);
		pager.setCurrentItem(1);
		// instantiateItem builds page 1's grid directly, so no layout is needed to reach it.
		GridView page2 = (GridView) pager.getAdapter().instantiateItem(pager, 1);
		page2.performItemClick(null, 3, 3);
		// The expected index is 21 + 3 = 24: cell 3 of page 2 counts on from the 21 faces before
		// it.
		assertEquals(21 + 3, clicked);

		// A null list afterwards builds no pages.
		faces.setFaceInfoList(null);
		faces.refreshGridViews();
		assertEquals(0, pager.getAdapter().getCount());
	}
}
