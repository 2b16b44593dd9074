/*
 * Opens PicBrowseWrapActivity for picture item 102 of resource 7 and checks the browsing screen.
 * It covers the captions and counter while swiping, hiding the bottom bar on a tap, collecting,
 * sharing, the result handed back on back, and saving a picture to storage. openPictures() builds
 * the intent bundle, with or without an InfoListEntity, and waits until the counter reads 1/2.
 * text() reads a view's text.
 */
package com.eldero.android.base.pictureBrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.content.ContentTestBase;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class PicBrowseFragmentTest extends ContentTestBase {
	private FragmentActivity activity;

	/** A picture item (infotype 4) opened from a list, or with no list entry as an article's picture opens it. */
	private void openPictures(InfoListEntity entry) throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("resourceid", "7");
		bundle.putString("titleid", "102");
		bundle.putSerializable("infoListEntity", entry);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicBrowseWrapActivity.class).putExtra("bundle", bundle);
		activity = Robolectric.buildActivity(PicBrowseWrapActivity.class, intent).setup().get();
		// The counter reads position/total, so 1/2 means the first of two pictures is shown.
		await(() -> "1/2".equals(text(R.id.picture_count)));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void picturesFromTheServerSwipeCollectAndGoBack() throws Exception {
		openPictures(entity("102"));
		assertEquals("郁金香", text(R.id.picture_title));
		assertEquals("东园的郁金香", text(R.id.picture_text));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.picture_viewPager);
		// Moving to the second page updates the counter and the title together.
		pager.setCurrentItem(1);
		assertEquals("2/2", text(R.id.picture_count));
		assertEquals("樱花", text(R.id.picture_title));
		long t = SystemClock.uptimeMillis();
		View page = pager.getChildAt(0);
		// A down and an up at the same point 50 ms apart make a tap, and the tap hides the bottom
		// bar.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.GONE, activity.findViewById(R.id.picture_bottom).getVisibility());
		activity.findViewById(R.id.picture_collect).performClick();
		awaitToast("收藏成功");
		// The collection is stored, so a fresh CollectionService reports item 102 as collected.
		assertTrue(new CollectionService(activity, null).isCollection("102"));
		activity.findViewById(R.id.picture_share).performClick();
		awaitToast("春季花展");
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// Back returns result code 44 with the list entry marked as both collected and read.
		assertEquals(44, shadowOf(activity).getResultCode());
		InfoListEntity back = (InfoListEntity) shadowOf(activity).getResultIntent().getSerializableExtra("listEntity");
		assertTrue(back.isCollection() && back.isRead());
	}

	@Test
	public void picturesWithoutAListEntryAreShown() throws Exception {
		// With no list entry in the bundle, the pictures still load and show their captions.
		openPictures(null);
		assertEquals("郁金香", text(R.id.picture_title));
	}

	@Test
	public void saveWritesTheShownPicture() throws Exception {
		File dir = new File("/mnt/sdcard/jmport/");
		// The folder's contents and whether it and its parent existed are noted first, so that
		// only the file this test saves is removed and only folders it created are deleted.
		boolean existed = dir.exists(), sdExisted = dir.getParentFile().exists();
		String[] before = existed ? dir.list() : new String[0];
		openPictures(entity("102"));
		activity.findViewById(R.id.picture_down).performClick();
		awaitToast("已保存到jmport目录下");
		String[] after = dir.list();
		// Saving adds exactly one new file to the folder.
		assertEquals(before.length + 1, after.length);
		for (String name : after) {
			if (!java.util.Arrays.asList(before).contains(name)) {
				assertTrue(new File(dir, name).delete());
			}
		}
		if (!existed) {
			dir.delete();
		}
		if (!sdExisted) {
			dir.getParentFile().delete();
		}
	}
}
