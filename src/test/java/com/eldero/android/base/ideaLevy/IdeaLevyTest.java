/*
 * Tests the solicitation column: paging and refreshing the list, the detail pager, the opinion
 * form and the opinion list, all against a PortalServer seeded by open. Every test calls open
 * first; it seeds 12 solicitations and 12 opinions, opens the column and waits for the first page
 * of 10 rows. content(i) then taps a row and follows the detail screen it starts, and later steps
 * follow screens started from that one. The portal is stopped after each test.
 */
package com.eldero.android.base.ideaLevy;

import static com.eldero.android.AppTesting.click;
import static com.eldero.android.AppTesting.row;
import static com.eldero.android.AppTesting.tap;
import static com.eldero.android.AppTesting.type;
import static com.eldero.android.base.fact.InteractTesting.*;
import static com.eldero.android.base.infolist.ListsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.ideaLevy.activity.IdeaLevyCommit;
import com.eldero.android.base.ideaLevy.activity.IdeaLevyContent;
import com.eldero.android.base.ideaLevy.activity.IdeaListActivity;
import com.eldero.android.base.ideaLevy.model.IdeaLevyService;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class IdeaLevyTest {
	/**
	 * Created only by open, so it is null until then; this is why tearDown checks it.
	 */
	private PortalServer portal;
	private WrapFragmentActivity home;
	private ListView list;

	@After
	public void tearDown() {
		if (portal != null) portal.stop();
	}

	/** Solicitations s1..s12 (s12 ended) and opinions o1..o12 on s1, then the column open with its first page. */
	private void open() throws Exception {
		// Twelve rows make a first page of 10 and leave 2 for load more; only s12 has state "2",
		// and that state shows as 已结束 in the list and hides the commit button.
		JSONObject[] topics = new JSONObject[12], opinions = new JSONObject[12];
		for (int k = 1; k <= 12; k++) {
			topics[k - 1] = row("solicitationid", "s" + k, "title", "征集" + k, "starttime", "2024-01-01", "endtime", "2024-12-31",
					"state", k == 12 ? "2" : "1", "orderid", String.valueOf(k), "topid", "0", "time", String.valueOf(1500000000000L + k),
					"content", "<p>征集内容" + k + "</p>");
			// All opinions belong to s1 and get rising times, so a list that shows the newest
			// first starts with 意见12 and ends with 意见1.
			opinions[k - 1] = row("solicitationid", "s1", "title", "意见" + k, "name", "网友" + k, "email", "a@b.cn", "content", "建议" + k,
					"time", String.valueOf(1500000000000L + k));
		}
		// portal() also resets the database, so rows stored by an earlier test cannot show up
		// here.
		portal = portal("solicitations", topics, "opinions", opinions);
		home = column("2", "意见征集", "").get();
		list = (ListView) home.findViewById(R.id.idealevy_listview);
		await(() -> rows(list).size() == 10);
	}

	/** Taps row i and shows the detail screen it opens. */
	private IdeaLevyContent content(int i) throws Exception {
		tap(list, i);
		IdeaLevyContent content = follow(home, IdeaLevyContent.class).get();
		// Lays the detail screen out so its pager's pages exist as views before a test reads them.
		layout(content);
		return content;
	}

	@Test
	public void listShowsPagesAndKeepsThemWithTheServersFlag() throws Exception {
		open();
		// A row reads as title, then starttime 至 endtime, then the state label (征集中 while state is
		// "1").
		assertEquals(Arrays.asList("征集1", "2024-01-01 至 2024-12-31", "征集中"), rows(list).get(0));
		loadMore(list);
		await(() -> rows(list).size() == 12);
		assertEquals(Arrays.asList("征集12", "2024-01-01 至 2024-12-31", "已结束"), rows(list).get(11));
		// The load-more request carries the count already shown (page=10) and the topid and
		// orderid of the last row, s10: topid 0, orderid 10.
		assertTrue(portal.requests.get(portal.requests.size() - 1).contains("type=2&page=10") );
		assertTrue(portal.requests.get(portal.requests.size() - 1).contains("topid=0&orderid=10"));
		assertEquals("12", home.getSharedPreferences("infokeys", Context.MODE_PRIVATE).getString("ideakey", ""));
		// A new IdeaLevyService reads back all 12 rows, so rows added by load more are kept.
		assertEquals(12, new IdeaLevyService(home, null).getIdeaLevyList(1, 1, 20).size());

		// Once s2 is gone from the server, the pull-down refresh must replace the first page: s3
		// moves up to second place, the list holds 10 rows again, and the store drops to 10.
		portal.store.remove("solicitations", "solicitationid", "s2");
		pullDown(list);
		await(() -> !"征集2".equals(titles(list).get(1)));
		assertEquals(10, rows(list).size());
		assertEquals("征集3", titles(list).get(1));
		assertEquals(10, new IdeaLevyService(home, null).getIdeaLevyList(1, 1, 20).size());
	}

	@Test
	public void detailPagesShowTheTextAndHideCommitWhenEnded() throws Exception {
		open();
		loadMore(list);
		await(() -> rows(list).size() == 12);
		IdeaLevyContent content = content(11);
		ViewPager pager = (ViewPager) content.findViewById(R.id.content_viewpager);
		// The detail pager opens at the index of the row that was tapped, so its pages follow the
		// list's order.
		assertEquals(11, pager.getCurrentItem());
		// The commit button is hidden for the ended s12, and it shows again after paging to index
		// 10, which is s11 and still open.
		assertEquals(View.GONE, content.findViewById(R.id.idealevy_commit).getVisibility());
		// The page HTML arrives after the screen shows, so the test waits for it; the page holds
		// the content and also the title as an h3.
		await(() -> pages(pager).contains("<p>征集内容12</p>"));
		assertTrue(pages(pager).contains("<h3>征集12</h3>"));
		pager.setCurrentItem(10);
		assertEquals(View.VISIBLE, content.findViewById(R.id.idealevy_commit).getVisibility());
	}

	@Test
	public void commitSendsTheOpinionForTheShownSolicitation() throws Exception {
		open();
		IdeaLevyContent content = content(0);
		click(content, R.id.idealevy_commit);
		IdeaLevyCommit commit = follow(content, IdeaLevyCommit.class).get();
		type(commit, R.id.commit_title, "路灯");
		type(commit, R.id.commit_name, "张三");
		type(commit, R.id.commit_email, "zs@example.cn");
		type(commit, R.id.commit_content, "建议增设路灯");
		click(commit, R.id.top_submit_btn);
		awaitToast("提交成功");
		// The opinion stored on the server carries solicitationid s1, the solicitation whose page
		// the form was opened from.
		JSONObject opinion = portal.store.find("opinions", "content", "建议增设路灯");
		assertEquals("s1", opinion.optString("solicitationid"));
		assertEquals("张三", opinion.optString("name"));
	}

	@Test
	public void opinionListShowsTheNewestOpinionsAndLoadsOlderOnes() throws Exception {
		open();
		IdeaLevyContent content = content(0);
		click(content, R.id.idealevy_idealist);
		IdeaListActivity ideas = follow(content, IdeaListActivity.class).get();
		final ListView opinions = (ListView) ideas.findViewById(R.id.idealist_listview);
		await(() -> rows(opinions).size() == 10);
		// The first three texts of an opinion row are its title, content and name.
		assertEquals(Arrays.asList("意见12", "建议12", "网友12"), rows(opinions).get(0).subList(0, 3));
		loadMore(opinions);
		await(() -> rows(opinions).size() == 12);
		assertEquals("意见1", titles(opinions).get(11));
	}

	@Test
	public void commitChecksItsFieldsInOrderAndShowsTheServersRefusal() throws Exception {
		open();
		IdeaLevyContent content = content(0);
		click(content, R.id.idealevy_commit);
		IdeaLevyCommit commit = follow(content, IdeaLevyCommit.class).get();
		// Each empty or bad field must stop the submit before any request goes out. The checks run
		// in the order title, email, email format, name, content, and settle lets anything pending
		// run before the request count is compared.
		int before = portal.requests.size();
		click(commit, R.id.top_submit_btn);
		assertEquals("请输入标题", toast());
		type(commit, R.id.commit_title, "路灯");
		click(commit, R.id.top_submit_btn);
		assertEquals("请输入邮箱", toast());
		type(commit, R.id.commit_email, "not-an-email");
		click(commit, R.id.top_submit_btn);
		assertEquals("邮箱格式不正确", toast());
		type(commit, R.id.commit_email, "zs@example.cn");
		click(commit, R.id.top_submit_btn);
		assertEquals("请输入姓名", toast());
		type(commit, R.id.commit_name, "张三");
		click(commit, R.id.top_submit_btn);
		assertEquals("请输入内容", toast());
		settle();
		assertEquals(before, portal.requests.size());

		// With s1 marked ended in the portal's store, a complete submit ends with this toast and
		// no opinion is stored.
		portal.store.find("solicitations", "solicitationid", "s1").put("state", "2");
		type(commit, R.id.commit_content, "建议");
		click(commit, R.id.top_submit_btn);
		awaitToast("该征集已结束");
		assertTrue(portal.store.find("opinions", "content", "建议") == null);

		// The column's back button finishes the home activity.
		click(home, R.id.top_back_btn);
		assertTrue(home.isFinishing());
	}
}
