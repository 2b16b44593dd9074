/*
 * Tests the 我的收藏 list and the screens it opens, using ContentTestBase's server, entities and
 * helpers. openList stores articles through CollectionService, opens CollectionListActivity and
 * waits until the wrapped adapter holds one row per collected article. The tests check the
 * newest-first order, that an article sent back uncollected leaves the list, the collected article
 * screen with its original-text link, and a street-view row that opens the panorama or closes with
 * a toast for a bad point.
 */
package com.eldero.android.base.collection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.content.ContentTestBase;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.lbs.street.activity.BDStreetViewActivity;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest extends ContentTestBase {
	private Activity activity;
	private ListView list;

	/** Collects the articles as their collect buttons do, then opens 我的收藏. */
	private void openList(InfoListEntity... collected) throws Exception {
		// CollectionService needs an activity, so a bare one is built only to store the
		// collections.
		Activity any = Robolectric.buildActivity(Activity.class).get();
		for (InfoListEntity e : collected) {
			new CollectionService(any, null).insertCollection(e);
			// The pause keeps the stored collections apart in time, so newest-first order is
			// fixed.
			Thread.sleep(5);
		}
		activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.list);
		// The list fills in the background, so the test waits until the row count matches the
		// articles collected.
		await(() -> rows().getCount() == collected.length);
	}

	private ListAdapter rows() {
		// The list view adds header or footer rows, so the data rows are read from the wrapped
		// adapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void collectedArticlesListNewestFirstAndUncollectedOneIsDropped() throws Exception {
		openList(entity("101"), entity("103"));
		assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.top_title_txt)).getText().toString());
		assertTrue(texts(rows().getView(0, null, list)).contains("公交线路调整"));
		// Position 1 is the first data row, the newest collection 103, because position 0 is taken
		// by a header.
		list.performItemClick(null, 1, 1);
		Intent open = next(activity, WrapFragmentActivity.class);
		assertEquals(5, open.getIntExtra("type", 0));
		assertEquals("collection", open.getBundleExtra("bundle").getString("from"));
		InfoListEntity back = (InfoListEntity) open.getBundleExtra("bundle").getSerializable("listEntity");
		back.setCollection(false);
		// The article comes back with collection off, so the list drops it and only 101 is left.
		shadowOf(activity).receiveResult(open, 33, new Intent().putExtra("result", "readok").putExtra("listEntity", back));
		assertEquals(1, rows().getCount());
		assertTrue(texts(rows().getView(0, null, list)).contains("市政府召开常务会议"));
	}

	@Test
	public void collectedArticleScreenShowsTheArticleAndItsOriginal() throws Exception {
		InfoListEntity e = entity("101");
		new CollectionService(Robolectric.buildActivity(Activity.class).get(), null).insertCollection(e);
		// The entity is marked collected as the list would pass it to the article screen.
		e.setCollection(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionContetnActivity.class).putExtra("listEntity", e);
		activity = Robolectric.buildActivity(CollectionContetnActivity.class, intent).setup().get();
		String page = page((WebView) activity.findViewById(R.id.content_webview));
		// The stored page has the article text and no comment section.
		assertTrue(page, page.contains("会议研究了城市建设工作。") && !page.contains("网友评论"));
		activity.findViewById(R.id.content_oritext).performClick();
		// The original-text button opens the article's original URL in the link web view.
		assertEquals("http://www.portal.example/yuanwen/101.html", next(activity, ContentLinkWebView.class).getStringExtra("url"));
	}

	@Test
	public void streetViewRowShowsThePanoramaOfItsPoint() throws Exception {
		InfoListEntity e = entity("103");
		// Info type 7 with a point makes the row open the street view instead of an article.
		e.setInfoType("7");
		e.setPoiLocation("115.04,30.2");
		openList(e);
		list.performItemClick(null, 1, 1);
		Activity street = Robolectric.buildActivity(BDStreetViewActivity.class, next(activity, BDStreetViewActivity.class)).setup().get();
		assertTrue(texts(street.findViewById(R.id.street_container)).contains("115.04,30.2"));
		// A location that cannot be parsed as a point makes the street view show a toast and
		// finish.
		Intent bad = new Intent(RuntimeEnvironment.getApplication(), BDStreetViewActivity.class).putExtra("poilocation", "未知");
		street = Robolectric.buildActivity(BDStreetViewActivity.class, bad).setup().get();
		awaitToast("无法显示该位置的街景");
		assertTrue(street.isFinishing());
	}
}
