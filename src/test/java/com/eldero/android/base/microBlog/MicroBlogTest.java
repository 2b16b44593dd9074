/*
 * Opens the microblog column of resource 300 against a PortalServer holding twelve blogs, and
 * checks paging for two weibotype values, the blog pager with its font choice, and a retry after a
 * failed page. open() seeds the server, opens column 7 with the given weibotype and name, and
 * waits for a first page of 10. last() returns the newest request URL so a test can check the
 * paging parameters. tearDown restores the static font size that the pager test changes.
 */
package com.eldero.android.base.microBlog;

import static com.eldero.android.AppTesting.click;
import static com.eldero.android.AppTesting.row;
import static com.eldero.android.AppTesting.tap;
import static com.eldero.android.base.fact.InteractTesting.*;
import static com.eldero.android.base.infolist.ListsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.base.microBlog.activity.MicroBlogContent;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MicroBlogTest {
	private PortalServer portal;

	@After
	public void tearDown() {
		// font_size is static and the font dialog in the pager test changes it, so it is reset to
		// keep later tests at the default size.
		MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
		if (portal != null) portal.stop();
	}

	/** Microblogs b1..b12 of the column (id 300), b12 the newest with pictures, and the column open as weibotype. */
	private ListView open(String weibotype, String name) throws Exception {
		JSONObject[] blogs = new JSONObject[12];
		for (int k = 1; k <= 12; k++) {
			// Blog k is posted k minutes after the base time, so b12 is the newest and the first
			// page runs from b12 down to b3.
			blogs[k - 1] = row("weiboid", "b" + k, "resourceid", "300", "weibotitle", "黄石发布", "weibofrom", "网页",
					"weibocontext", "微博" + k, "weibotime", String.valueOf(1500000000000L + k * 60000), "weiboheadUrl", "");
		}
		blogs[11].put("weibopic", "http://app.portal.example/blog/s12.jpg").put("weibobigpic", "http://app.portal.example/blog/b12.jpg");
		// A blog of resource 301 is seeded as well; the counts of 10 and then 12 rows show that
		// the column lists resource 300 only.
		portal = portal("blogs", blogs, "blogs", new JSONObject[] { row("weiboid", "x1", "resourceid", "301", "weibocontext", "别的栏目") });
		WrapFragmentActivity home = column("7", name, weibotype).get();
		final ListView list = (ListView) home.findViewById(R.id.micro_listview);
		await(() -> rows(list).size() == 10);
		return list;
	}

	private static String last(PortalServer portal) {
		return portal.requests.get(portal.requests.size() - 1);
	}

	@Test
	public void sinaListPagesByPageAndOpensTheBlogsInAPagerWithTheChosenFont() throws Exception {
		final ListView list = open("1", "新浪微博");
		// Row cells 0, 2 and 3 hold the poster, the text and the source prefixed with 来自.
		assertEquals(Arrays.asList("黄石发布", "微博12", "来自网页"), Arrays.asList(rows(list).get(0).get(0), rows(list).get(0).get(2), rows(list).get(0).get(3)));
		loadMore(list);
		await(() -> rows(list).size() == 12);
		// weibotype 1 pages by number: the second request asks blog_c.do for page 2 with 10 per
		// page.
		assertTrue(last(portal).contains("blog_c.do?") && last(portal).contains("resourceid=300&count=10&page=2"));
		assertEquals("微博1", rows(list).get(11).get(2));

		tap(list, 0);
		MicroBlogContent content = follow((android.app.Activity) list.getContext(), MicroBlogContent.class).get();
		layout(content);
		ViewPager pager = (ViewPager) content.findViewById(R.id.content_viewpager);
		// The pager opens on the tapped blog, b12, with its text and its large picture in the page
		// HTML.
		assertEquals(0, pager.getCurrentItem());
		assertTrue(pages(pager).contains("微博12") && pages(pager).contains("http://app.portal.example/blog/b12.jpg"));
		click(content, R.id.font_set);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the font dialog gives font-size:20px in place of the 18px shown before; the
		// pages are laid out again before they are read.
		shadowOf(dialog).clickOnItem(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		layout(content);
		assertTrue(pages(pager).contains("font-size:20px") && !pages(pager).contains("font-size:18px"));
	}

	@Test
	public void tencentListPagesAfterTheLastLoadedBlog() throws Exception {
		final ListView list = open("2", "腾讯微博");
		// The first request has pageflag=0 and an empty pagetime and lastid, because nothing is
		// loaded yet.
		assertTrue(last(portal).contains("pageflag=0&pagetime=&lastid=&reqnum=10"));
		loadMore(list);
		await(() -> rows(list).size() == 12);
		// weibotype 2 pages after the last loaded blog: the 10th row is b3, so the next request
		// carries pageflag=1, lastid=b3 and pagetime 1500000000000 + 3 × 60000 = 1500000180000.
		assertTrue(last(portal).contains("pageflag=1&pagetime=" + (1500000000000L + 3 * 60000) + "&lastid=b3&reqnum=10"));
		assertEquals("微博1", rows(list).get(11).get(2));
	}

	@Test
	public void failedLoadMoreKeepsThePageAndTheRetryAsksForItAgain() throws Exception {
		final ListView list = open("1", "新浪微博");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The active network is kept in network and then removed, so the next load fails.
		shadowOf(cm).setActiveNetworkInfo(null);
		loadMore(list);
		awaitToast(RuntimeEnvironment.getApplication().getString(R.string.bad_net));
		assertEquals(10, rows(list).size());
		shadowOf(cm).setActiveNetworkInfo(network);
		loadMore(list);
		await(() -> rows(list).size() == 12);
		// The retry asks for page 2 again, so the failed attempt did not move the page counter on.
		assertTrue(last(portal).contains("&page=2"));
	}
}
