/*
 * Tests the online survey column against a PortalServer holding three surveys with states 1, 2 and
 * 0, of which only the first has questions. open() seeds the server and opens the column, and
 * answer() opens the first survey's page and waits for its form. pageSubmits() plays the page's
 * script by calling the app's JavaScript bridge directly with an answer string. The tests check
 * which screen each row opens, how an answer changes the stored option counts and the local
 * answered mark, and which answers are refused.
 */
package com.eldero.android.base.researchOnLine;

import static com.eldero.android.AppTesting.click;
import static com.eldero.android.AppTesting.row;
import static com.eldero.android.AppTesting.tap;
import static com.eldero.android.base.fact.InteractTesting.*;
import static com.eldero.android.base.infolist.ListsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.Arrays;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.researchOnLine.activity.ReSearchOnlineDetail;
import com.eldero.android.base.researchOnLine.activity.ReSearchOnlineResult;
import com.eldero.android.base.researchOnLine.model.OnlineService;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ReSearchOnlineTest {
	private PortalServer portal;
	private WrapFragmentActivity home;
	private ListView list;

	@After
	public void tearDown() {
		if (portal != null) portal.stop();
	}

	/**
	 * Names and counts come in pairs, and option ids number from 1, so ("满意","3","不满意","1") gives
	 * oid 1 with count 3 and oid 2 with count 1; an odd number of strings fails on the missing
	 * count.
	 */
	private static JSONObject question(String qid, String title, String... optionsAndCounts) throws Exception {
		JSONArray options = new JSONArray();
		for (int i = 0; i < optionsAndCounts.length; i += 2) {
			options.put(row("oid", String.valueOf(i / 2 + 1), "name", optionsAndCounts[i]).put("count", Integer.parseInt(optionsAndCounts[i + 1])));
		}
		return row("qid", qid, "title", title).put("options", options);
	}

	/** Surveys v1 (open, two questions), v2 (ended), v3 (closed), then the column open with them. */
	private void open() throws Exception {
		JSONObject[] surveys = new JSONObject[3];
		for (int k = 1; k <= 3; k++) {
			// v1, v2 and v3 get states 1, 2 and 0 in that order, and all share the same dates.
			surveys[k - 1] = row("surveyid", "v" + k, "title", "调查" + k, "starttime", "2024-03-01", "endtime", "2024-03-31",
					"state", new String[] { "1", "2", "0" }[k - 1], "orderid", String.valueOf(k), "topid", "0", "time", "1500000000000");
		}
		// Only v1 has questions: q1 with counts 3 and 1, and q2 with counts 0 and 0.
		surveys[0].put("questions", new JSONArray().put(question("1", "您对公交满意吗", "满意", "3", "不满意", "1"))
				.put(question("2", "出行方式", "公交", "0", "自驾", "0")));
		portal = portal("surveys", surveys);
		home = column("3", "网上调查", "").get();
		list = (ListView) home.findViewById(R.id.online_listview);
		await(() -> rows(list).size() == 3);
	}

	/** The survey page of row 0, with its form loaded. */
	private ReSearchOnlineDetail answer() throws Exception {
		tap(list, 0);
		ReSearchOnlineDetail detail = follow(home, ReSearchOnlineDetail.class).get();
		WebView web = (WebView) detail.findViewById(R.id.online_detail_webview);
		// The form counts as loaded once getinputvalues appears in the page HTML.
		await(() -> html(web).contains("getinputvalues"));
		return detail;
	}

	/** What the page's getinputvalues() hands to the app's "method" bridge. */
	private static void pageSubmits(ReSearchOnlineDetail detail, String result) throws Exception {
		Object bridge = shadowOf((WebView) detail.findViewById(R.id.online_detail_webview)).getJavascriptInterface("method");
		// getMethod finds the public submitResult, and setAccessible lets it be invoked even if
		// the bridge's own class is not public.
		Method submit = bridge.getClass().getMethod("submitResult", String.class);
		submit.setAccessible(true);
		submit.invoke(bridge, result);
	}

	@Test
	public void listOpensOpenSurveysToAnswerAndEndedOrClosedOnesToResults() throws Exception {
		open();
		// Each row shows the title, the date range joined by 至, and a status, which is 进行中 for
		// state 1.
		assertEquals(Arrays.asList("调查1", "2024-03-01 至 2024-03-31", "进行中"), rows(list).get(0));
		// Row 2 is v3, whose state 0 shows as 已结束.
		assertEquals("已结束", rows(list).get(2).get(2));
		// Only the open survey v1 goes to the answer page; v2 and v3 go straight to their results,
		// each with its surveyid extra.
		String[] opens = { ReSearchOnlineDetail.class.getName(), ReSearchOnlineResult.class.getName(), ReSearchOnlineResult.class.getName() };
		for (int i = 0; i < 3; i++) {
			tap(list, i);
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(opens[i], next.getComponent().getClassName());
			assertEquals("v" + (i + 1), next.getStringExtra("surveyid"));
		}
		loadMore(list);
		settle();
		// Loading more sends OnlineSurveyList.jsp a request with type=2 and adds no rows, since
		// all three surveys are already shown.
		assertTrue(portal.requests.get(portal.requests.size() - 1).contains("OnlineSurveyList.jsp?") && portal.requests.get(portal.requests.size() - 1).contains("type=2"));
		assertEquals(3, rows(list).size());
	}

	@Test
	public void answeringCountsTheChoicesRemembersTheSurveyAndShowsItsResults() throws Exception {
		open();
		ReSearchOnlineDetail detail = answer();
		String page = html((WebView) detail.findViewById(R.id.online_detail_webview));
		assertTrue(page.contains("您对公交满意吗") && page.contains("name='q2' value='2'") && page.contains("window.method.submitResult"));
		click(detail, R.id.top_submit_btn);
		// The submit button only asks the page to run getinputvalues(); the answers come back
		// through the bridge, called here by pageSubmits().
		assertEquals("javascript:getinputvalues()", shadowOf((WebView) detail.findViewById(R.id.online_detail_webview)).getLastLoadedUrl());
		// The answer is a run of quoted "qN":"option" pairs without braces, here option 2 of q1
		// and option 1 of q2.
		pageSubmits(detail, "\"q1\":\"2\",\"q2\":\"1\"");
		await(() -> detail.isFinishing());
		JSONArray q1 = portal.store.find("surveys", "surveyid", "v1").getJSONArray("questions").getJSONObject(0).getJSONArray("options");
		// The second option of q1 goes from 1 vote to 2, and the survey is then remembered locally
		// as answered.
		assertEquals(2, q1.getJSONObject(1).getInt("count"));
		assertTrue(new OnlineService(home, null).isSurveyed("v1"));

		ReSearchOnlineResult result = follow(detail, ReSearchOnlineResult.class).get();
		final ListView results = (ListView) result.findViewById(R.id.online_result_listview);
		// There are four result rows: the row for each question's first option also carries the
		// question title, then one row follows for each further option.
		await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 4);
		assertEquals(Arrays.asList("您对公交满意吗", "满意", "3票"), rows(results).get(0));
		assertEquals(Arrays.asList("不满意", "2票"), rows(results).get(1));
		assertEquals(Arrays.asList("出行方式", "公交", "1票"), rows(results).get(2));

		// A remembered survey now opens its results instead of the answer page.
		tap(list, 0);
		assertEquals(ReSearchOnlineResult.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void submitNeedsAChoiceEveryAnswerAndAnOpenSurvey() throws Exception {
		open();
		ReSearchOnlineDetail detail = answer();
		int before = portal.requests.size();
		// An empty answer is refused at once, and no request is sent.
		pageSubmits(detail, "");
		assertEquals("请选择", toast());
		settle();
		assertEquals(before, portal.requests.size());
		// An answer to q1 alone is refused because q2 has no choice.
		pageSubmits(detail, "\"q1\":\"1\"");
		awaitToast("请回答所有问题");
		// Once the survey is ended on the server, a full answer is refused: the page stays open,
		// the survey is not remembered, and the first option of q1 keeps its 3 votes.
		portal.store.find("surveys", "surveyid", "v1").put("state", "2");
		pageSubmits(detail, "\"q1\":\"1\",\"q2\":\"2\"");
		awaitToast("调查已结束");
		assertFalse(detail.isFinishing());
		assertFalse(new OnlineService(home, null).isSurveyed("v1"));
		assertEquals(3, portal.store.find("surveys", "surveyid", "v1").getJSONArray("questions").getJSONObject(0).getJSONArray("options").getJSONObject(0).getInt("count"));
	}
}
