/*
 * Runs the fact-reporting flow against a PortalServer built per test from seed rows: the public
 * column list with paging, the detail page with reply and comments, the submission form with
 * category, text, picture and recorded video, the device's own list, and the offline paths. Unlike
 * the content tests it does not extend ContentTestBase, so each test builds its own server through
 * seed or portal, and tearDown stops whichever one was made and clears the recorder's static
 * video. List rows are read as text through the shared list helpers, and started activities are
 * followed with follow so a test can move on to the next screen.
 */
package com.eldero.android.base.fact;

import static com.eldero.android.AppTesting.click;
import static com.eldero.android.AppTesting.row;
import static com.eldero.android.AppTesting.tap;
import static com.eldero.android.AppTesting.type;
import static com.eldero.android.base.fact.InteractTesting.*;
import static com.eldero.android.base.infolist.ListsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.fact.activity.FactMySelfWrapActivity;
import com.eldero.android.base.fact.activity.FactWebViewMethod;
import com.eldero.android.base.fact.activity.Fact_Content;
import com.eldero.android.base.fact.activity.Fact_Revelation;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.zhhs.R;
import com.qd.recorder.FFmpegRecorderActivity;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class FactTest {
	private PortalServer portal;

	@After
	public void tearDown() {
		// The recorder's video is static and set by the submission test; clearing it keeps it out
		// of later tests.
		FFmpegRecorderActivity.setVideo(null);
		// The portal stays null when a test fails before seeding, hence the check.
		if (portal != null) portal.stop();
	}

	/** Facts 1..n (newest = highest id), category 1; the first three are user u1's, the rest anonymous from uuid. */
	private void seed(int n, String uuid) throws Exception {
		// Fact k gets createtime base plus k, so id order and time order agree; with n = 12, facts
		// 1 to 3 belong to u1 and facts 4 to 12 are anonymous.
		JSONObject[] facts = new JSONObject[n];
		for (int k = 1; k <= n; k++) {
			facts[k - 1] = row("id", String.valueOf(k), "classify", "1", "loginid", k <= 3 ? "u1" : "", "uuid", uuid,
					"content", "<p>爆料" + k + "</p>", "createtime", String.valueOf(1500000000000L + k));
		}
		// Only the newest fact, index n - 1, is rewritten with a reply, a video path and content
		// holding a video tag, so the list and detail tests have one replied fact with a video.
		facts[n - 1].put("replaycontent", "已转交城管").put("replaytime", "1500000009000").put("videopath", "http://app.portal.example/v/" + n + ".mp4")
				.put("content", "<p>路灯坏了</p><video src='http://app.portal.example/v/" + n + ".mp4'></video>");
		// The single comment has titleid n and ctype 2, attaching it to the newest fact.
		portal = portal("factgroups", new JSONObject[] { row("classid", "1", "classname", "城建"), row("classid", "2", "classname", "交通") },
				"facts", facts, "users", new JSONObject[] { row("loginid", "u1", "name", "老王", "headurl", "") },
				"comments", new JSONObject[] { row("commentid", "1", "titleid", String.valueOf(n), "ctype", "2", "name", "小李",
						"content", "同感", "time", "1500000009500") });
	}

	private ListView list(android.app.Activity a) {
		return (ListView) a.findViewById(R.id.revelation_infolist);
	}

	/** The 政务公开 column with n seeded facts, once its first page and its two categories (either may come first) are in. */
	private ActivityController<WrapFragmentActivity> publicColumn(int n) throws Exception {
		seed(n, "other");
		ActivityController<WrapFragmentActivity> c = column("6", "政务公开", "");
		// The first page holds at most 10 rows: n = 12 gives 10, n = 2 gives 2.
		await(() -> rows(list(c.get())).size() == Math.min(n, 10));
		// Categories arrive separately from the list, so the button is clicked on every poll until
		// the started form is handed both categories; each poll takes the started intent off the
		// shadow's queue.
		await(() -> {
			click(c.get(), R.id.wantask);
			return ((ArrayList<?>) shadowOf(c.get()).getNextStartedActivity().getSerializableExtra("sortList")).size() == 2;
		});
		return c;
	}

	private WrapFragmentActivity publicList(int n) throws Exception {
		return publicColumn(n).get();
	}

	/** Sets the active network (null: none) and returns the one it replaces. */
	private static android.net.NetworkInfo network(android.net.NetworkInfo info) {
		// Swaps the shadow's active network and hands back the previous one so a test can restore
		// it later.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo before = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return before;
	}

	/** The fact form as 我要说 opens it from the column, which lists one fact. */
	private Fact_Revelation oneFactsForm() throws Exception {
		WrapFragmentActivity home = publicList(1);
		click(home, R.id.wantask);
		return follow(home, Fact_Revelation.class).get();
	}

	@Test
	public void publicListPagesNewestFirstAndOpensTheDetailAndTheButtons() throws Exception {
		WrapFragmentActivity home = publicList(12);
		final ListView list = list(home);
		// Rows run newest first: row 0 is fact 12, anonymous, replied, with its HTML reduced to
		// text; row 9 is fact 3, the first of u1's, shown under the seeded user name and not
		// replied.
		assertEquals(Arrays.asList("游客", "已回复", "路灯坏了"), rows(list).get(0).subList(0, 3));
		assertEquals(Arrays.asList("老王", "未回复", "爆料3"), rows(list).get(9).subList(0, 3));
		// The next page asks for facts below maxid=3, the lowest id shown, and appends facts 2 and
		// 1 as rows 10 and 11.
		loadMore(list);
		await(() -> rows(list).size() == 12);
		assertEquals("爆料1", rows(list).get(11).get(2));
		assertTrue(portal.requests.get(portal.requests.size() - 1).contains("broke/list.do?") && portal.requests.get(portal.requests.size() - 1).contains("maxid=3"));
		// A third request finds nothing more and shows a toast instead of adding rows.
		loadMore(list);
		awaitToast("没有更多项了");

		// Tapping row 0 opens Fact_Content with its position and all 12 loaded facts, and as a
		// side effect sets BaseConfig.videourl to fact 12's video path.
		tap(list, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(Fact_Content.class.getName(), detail.getComponent().getClassName());
		assertEquals(0, detail.getIntExtra("position", -1));
		assertEquals(12, ((ArrayList<?>) detail.getSerializableExtra("revelationList")).size());
		assertEquals("http://app.portal.example/v/12.mp4", BaseConfig.videourl);
		click(home, R.id.wantask);
		assertEquals(2, ((ArrayList<?>) follow(home, Fact_Revelation.class).get().getIntent().getSerializableExtra("sortList")).size());
		click(home, R.id.oldask);
		follow(home, FactMySelfWrapActivity.class);
	}

	@Test
	public void detailShowsFactReplyAndCommentsTakesACommentAndItsPageButtonsWork() throws Exception {
		WrapFragmentActivity home = publicList(2);
		tap(list(home), 0);
		Fact_Content detail = follow(home, Fact_Content.class).get();
		// The detail page waits for the comment, then must show the fact, its reply and the
		// commenter, with the video tag replaced by a placeholder image.
		final WebView web = (WebView) detail.findViewById(R.id.fact_content_webview);
		await(() -> html(web).contains("同感"));
		String page = html(web);
		assertTrue(page.contains("路灯坏了") && page.contains("已转交城管") && page.contains("小李"));
		assertTrue(page.contains("video_default.png") && !page.contains("<video"));

		// The comment dialog's submit stores the comment under titleid 2, the newest of the two
		// seeded facts, redraws the page with it and closes the dialog.
		click(detail, R.id.comment_write_linear);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.comment_edit)).setText("我也看到了");
		dialog.findViewById(R.id.submit).performClick();
		await(() -> html(web).contains("我也看到了"));
		assertEquals("2", portal.store.find("comments", "content", "我也看到了").optString("titleid"));
		assertFalse(dialog.isShowing());

		// The js1 interface stands for the page's links: method opens comments with ctype 2, and
		// method1 views the fact's video path with ACTION_VIEW.
		FactWebViewMethod js = (FactWebViewMethod) shadowOf(web).getJavascriptInterface("js1");
		js.method();
		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentWrapActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("2", comments.getBundleExtra("bundle").getString("titleid"));
		assertEquals("2", comments.getBundleExtra("bundle").getString("ctype"));
		js.method1();
		Intent video = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://app.portal.example/v/2.mp4", video.getDataString());
	}

	@Test
	public void submitsAFactWithCategoryTextAndRecordedVideoAndTheListShowsIt() throws Exception {
		ActivityController<WrapFragmentActivity> c = publicColumn(2);
		final ListView list = list(c.get());
		click(c.get(), R.id.wantask);
		final Fact_Revelation form = follow(c.get(), Fact_Revelation.class).get();
		RadioGroup tabs = (RadioGroup) form.findViewById(R.id.rg_tab);
		assertEquals(2, tabs.getChildCount());
		// The second tab selects category 2, which is where the stored fact is found below.
		tabs.getChildAt(1).performClick();
		type(form, R.id.revelation_text, "井盖丢失");

		// A five-byte file is handed to the recorder through setVideo; the recorder is built from
		// the intent the form asked for, and its result is fed back to the form by hand because
		// started activities do not run on their own here.
		File video = File.createTempFile("clip", ".mp4");
		Files.write(video.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		FFmpegRecorderActivity.setVideo(video);
		click(form, R.id.revelation_up_video);
		ShadowDialog.getLatestDialog().findViewById(R.id.video_open_system).performClick();
		ShadowActivity.IntentForResult record = shadowOf(form).getNextStartedActivityForResult();
		FFmpegRecorderActivity recorder = Robolectric.buildActivity(FFmpegRecorderActivity.class, record.intent).setup().get();
		shadowOf(form).receiveResult(record.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
		assertEquals(View.VISIBLE, form.findViewById(R.id.video).getVisibility());

		click(form, R.id.top_submit_btn);
		await(() -> form.isFinishing());
		assertEquals("爆料成功", toast());
		JSONObject fact = portal.store.find("facts", "classify", "2");
		// The stored content is the typed text followed by a video tag, and the first file's size
		// equals the five bytes written.
		assertTrue(fact.optString("content").startsWith("井盖丢失<video src='"));
		assertEquals(5, fact.getJSONArray("files").getJSONObject(0).getInt("size"));
		// Pause then resume reloads the list, which then holds three rows with the new fact first.
		c.pause().resume();
		await(() -> rows(list).size() == 3);
		assertEquals("井盖丢失", rows(list).get(0).get(2));
		// a user who is not signed in finds it under 我说过
		click(c.get(), R.id.oldask);
		// The device's own list shows only the new fact, since every seeded fact carries the uuid
		// "other".
		ListView mine = list(follow(c.get(), FactMySelfWrapActivity.class).get());
		await(() -> rows(mine).size() == 1);
		assertEquals("井盖丢失", rows(mine).get(0).get(2));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is really decoded
	public void aPictureFromTheAlbumIsPreviewedAndLocksTheVideo() throws Exception {
		// The written bytes are decoded for real under native graphics mode; after the pick the
		// preview must hold a drawable and the video button must stop taking clicks.
		Fact_Revelation form = oneFactsForm();
		click(form, R.id.revelation_up_img);
		ShadowDialog.getLatestDialog().findViewById(R.id.pic_open_location).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		File picture = File.createTempFile("pic", ".png");
		Files.write(picture.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPwmvAIK2IYWhIAOU1vAbrq2bEAAAAASUVORK5CYII="));
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertNotNull(((ImageView) form.findViewById(R.id.img)).getDrawable());
		assertFalse(form.findViewById(R.id.revelation_up_video).isClickable());
	}

	@Test
	public void myFactsListsOnlyThisDevicesAnonymousFacts() throws Exception {
		// All five facts start with this device's UUID, then fact 5 is moved to "other"; facts 1
		// to 3 belong to u1, so fact 4 is the only anonymous one from this device.
		seed(5, String.valueOf(BaseConfig.UUID));
		portal.store.find("facts", "id", "5").put("uuid", "other");
		WrapFragmentActivity home = column("6", "政务公开", "").get();
		click(home, R.id.oldask);
		FactMySelfWrapActivity mine = follow(home, FactMySelfWrapActivity.class).get();
		final ListView list = list(mine);
		await(() -> rows(list).size() == 1);
		assertEquals("爆料4", rows(list).get(0).get(2));
		assertEquals("我说过", ((TextView) mine.findViewById(R.id.top_title_txt)).getText().toString());
		assertTrue(portal.requests.get(portal.requests.size() - 1).contains("broke/mylist.do?"));
	}

	@Test
	public void submitRefusesEmptyTextAndLongContactAndShowsTheServersRefusal() throws Exception {
		Fact_Revelation form = oneFactsForm();
		// Request count taken before the refused submits; the unchanged count after settle proves
		// nothing reached the portal.
		int before = portal.requests.size();
		click(form, R.id.top_submit_btn);
		assertEquals("没有任何报料内容", toast());
		type(form, R.id.revelation_text, "占道经营");
		// A 31-character contact is refused with its own toast after the text check has passed.
		type(form, R.id.fact_revelation_deit, "1234567890123456789012345678901");
		click(form, R.id.top_submit_btn);
		assertEquals("联系方式过长请重新输入", toast());
		settle();
		assertEquals(before, portal.requests.size());

		// With category 1 removed from the portal, the submit is refused with a choose-category
		// toast, the form stays open and the facts table keeps its single seeded row.
		portal.store.remove("factgroups", "classid", "1");
		type(form, R.id.fact_revelation_deit, "13800000000");
		click(form, R.id.top_submit_btn);
		awaitToast("请选择爆料分类");
		assertFalse(form.isFinishing());
		assertEquals(1, portal.store.rows("facts").size());
	}

	@Test
	public void afterARefreshWithoutNetworkTheNextPageIsAppendedAndTheMessageHides() throws Exception {
		WrapFragmentActivity home = publicList(12);
		final ListView list = list(home);
		// Refreshing with no network must show the message view; after the network is restored the
		// next page is appended to reach 12 rows and the message hides again.
		android.net.NetworkInfo network = network(null);
		pullDown(list);
		await(() -> home.findViewById(R.id.mesg).getVisibility() == View.VISIBLE);
		network(network);
		loadMore(list);
		await(() -> rows(list).size() == 12);
		assertEquals(View.GONE, home.findViewById(R.id.mesg).getVisibility());
	}

	@Test
	public void listWithoutNetworkShowsItsMessageAndAnUnknownFactSaysBadNetwork() throws Exception {
		seed(1, "other");
		android.net.NetworkInfo network = network(null);
		WrapFragmentActivity home = column("6", "政务公开", "").get();
		// Offline from the start, the list shows its message, no rows and sends no request to the
		// portal at all.
		await(() -> home.findViewById(R.id.mesg).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list(home)).size());
		assertEquals(0, portal.requests.size());

		network(network);
		// The fact is removed from the portal while the network is back, so opening its detail
		// must end in the bad-network toast.
		portal.store.remove("facts", "id", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fact_Content.class);
		com.eldero.android.base.fact.model.FactEntity gone = new com.eldero.android.base.fact.model.FactEntity();
		gone.setId("1");
		ArrayList<com.eldero.android.base.fact.model.FactEntity> one = new ArrayList<>();
		one.add(gone);
		Robolectric.buildActivity(Fact_Content.class, intent.putExtra("revelationList", one)).setup();
		awaitToast(RuntimeEnvironment.getApplication().getString(R.string.bad_net));
	}
}
