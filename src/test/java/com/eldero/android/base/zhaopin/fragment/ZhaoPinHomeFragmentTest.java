/*
 * Checks the job-portal fragments and the search activity without any server. host places a
 * fragment into a bare FragmentActivity's content view, and each test clicks tabs and buttons,
 * idling the main looper after clicks that change pages so the pager and radio buttons have caught
 * up before the assertions. Results are read as pager positions, view visibility, the latest toast
 * and the next started activity.
 */
package com.eldero.android.base.zhaopin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.eldero.android.base.zhaopin.activity.ZhaoPin_Search_Home;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class ZhaoPinHomeFragmentTest {

	private static FragmentActivity host(Fragment fragment) {
		// The transaction is executed at once and the looper idled, so the fragment's views are
		// already in the activity when findViewById is called.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void homeTabsSwitchPagesAndTheLoginPageShowsThePersonalPage() {
		FragmentActivity activity = host(new ZhaoPinHomeFragment());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.opinion_viewpager);
		// The third radio button maps to pager index 2 and stays checked after the switch.
		activity.findViewById(R.id.face_radio03).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(((RadioButton) activity.findViewById(R.id.face_radio03)).isChecked());

		// After the login button, the login view is visible, and it stays visible after moving to
		// the first tab and back to the third.
		activity.findViewById(R.id.zhanpin_login_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login).getVisibility());
		activity.findViewById(R.id.face_radio01).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.face_radio03).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login).getVisibility());
		activity.findViewById(R.id.zhaopin_geren_yaoqing).performClick();
		// The invite entry answers with a fixed toast text.
		assertEquals("111111111111111", ShadowToast.getTextOfLatestToast());

		// The top submit button starts ZhaoPin_Search_Home; only the target class of the intent is
		// checked.
		activity.findViewById(R.id.top_submit_btn).performClick();
		assertEquals(ZhaoPin_Search_Home.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchScreenSwitchesItsTwoPages() {
		ZhaoPin_Search_Home search = Robolectric.buildActivity(ZhaoPin_Search_Home.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("搜索", ((android.widget.TextView) search.findViewById(R.id.top_title_txt)).getText().toString());
		// In the search activity, the second radio button selects page 1 and stays checked.
		search.findViewById(R.id.face_radio02).performClick();
		assertEquals(1, ((ViewPager) search.findViewById(R.id.opinion_viewpager)).getCurrentItem());
		assertTrue(((RadioButton) search.findViewById(R.id.face_radio02)).isChecked());
		search.findViewById(R.id.zhanpin_search_btn).performClick();
		// The search button also answers with a fixed toast.
		assertEquals("-----搜索------", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void enterprisePageShowsItsThreeEntries() {
		FragmentActivity activity = host(new ZhaoPinYiYeHomeFragment());
		// Each of the three enterprise entries is clicked in turn; none may start an activity or
		// show a toast, so they have no visible effect.
		for (int id : new int[] { R.id.zhaopin_qiye_xinxi, R.id.zhaopin_qiye_rencailaixin, R.id.zhaopin_qiye_fabuzhaopin }) {
			activity.findViewById(id).performClick();
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
