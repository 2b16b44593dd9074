/*
 * Exercises the single-article screen opened through ContentTestBase.openArticle, mostly by
 * reading the HTML handed to its WebView and the intents, dialogs and toasts its buttons produce.
 * The open helper stores the activity and WebView in fields that later steps of each test reuse.
 * Behaviour that would normally need page JavaScript or a real web load is reached by calling the
 * WebView client or the "methods" JavaScript interface straight through the shadow.
 */
package com.eldero.android.base.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.content.ContentTestBase;
import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class ContentSingleFragmentTest extends ContentTestBase {
	private FragmentActivity activity;
	private WebView webView;

	/**
	 * Waits until the WebView has HTML, so the returned string is the first full render of the
	 * article.
	 */
	private String open(String titleid) throws Exception {
		activity = openArticle(entity(titleid), null);
		webView = (WebView) activity.findViewById(R.id.content_webview);
		return page(webView);
	}

	@Test
	public void articlePageShowsHeaderBodyAndComments() throws Exception {
		String page = open("101");
		// Title, source and author of article 101 must appear in the header, its body with the
		// asset divider image, and its seeded comments with angle brackets escaped; with only the
		// seeded comments no more link is shown.
		assertTrue(page, page.contains("市政府召开常务会议") && page.contains("市政府网") && page.contains("张三"));
		assertTrue(page, page.contains("<p>会议研究了城市建设工作。</p>") && page.contains("file:///android_asset/line.png"));
		assertTrue(page, page.contains("支持&lt;城建&gt;") && page.contains("李四") && page.contains("游客"));
		assertFalse(page, page.contains("更多>>"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.content_share).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.content_progressbarloading).getVisibility());
	}

	@Test
	public void returningAfterAPostedCommentReloadsThePage() throws Exception {
		open("101");
		portal.store.add("comments", new JSONObject().put("commentid", "9").put("titleid", "101").put("ctype", "1")
				.put("content", "刚发表的评论").put("time", "1700000900000"));
		// The static isback flag, set the way a return from the comment screen sets it, makes
		// pause then resume reload the page so the newly stored comment shows up; startPortal
		// clears the flag before each test.
		ContentSingleFragment.isback = true;
		article.pause().resume();
		await(() -> shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("刚发表的评论"));
	}

	@Test
	public void fontSizeChoiceRedrawsTheBody() throws Exception {
		// The body starts at 18px; choosing item 0 and confirming redraws it at 20px and saves 0
		// under font_pos in the weimenhu preferences, read here with a default of 1 so an unsaved
		// value would fail.
		assertTrue(open("101").contains("font-size: 18px"));
		activity.findViewById(R.id.font_set).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("font-size: 20px") && !page.contains("font-size: 18px"));
		assertEquals(0, activity.getSharedPreferences("weimenhu", 0).getInt("font_pos", 1));
	}

	@Test
	public void originalTextOpensInTheAppBrowser() throws Exception {
		open("101");
		activity.findViewById(R.id.content_oritext).performClick();
		Intent link = next(activity, ContentLinkWebView.class);
		// The captured intent is run in a real ContentLinkWebView to check that it loads the
		// original URL with an imei parameter appended.
		FragmentActivity browser = Robolectric.buildActivity(ContentLinkWebView.class, link).setup().get();
		String url = shadowOf((WebView) browser.findViewById(R.id.content_webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://www.portal.example/yuanwen/101.html?imei="));
	}

	@Test
	public void collectThenUncollectIsStoredAndHandedBack() throws Exception {
		open("101");
		// A separate service over the same store reads collection state independently of the
		// screen.
		CollectionService collections = new CollectionService(activity, null);
		// Each click toggles: first collect with a success toast, then uncollect with a cancel
		// toast, the store following each time.
		activity.findViewById(R.id.content_collect).performClick();
		awaitToast("收藏成功");
		assertTrue(collections.isCollection("101"));
		activity.findViewById(R.id.content_collect).performClick();
		awaitToast("已取消收藏");
		assertFalse(collections.isCollection("101"));
		// Back returns result code 33 with the list entity handed back marked read, no longer
		// collected and carrying the share link as its down URL.
		activity.findViewById(R.id.content_back).performClick();
		assertEquals(33, shadowOf(activity).getResultCode());
		InfoListEntity back = (InfoListEntity) shadowOf(activity).getResultIntent().getSerializableExtra("listEntity");
		assertFalse(back.isCollection());
		assertTrue(back.isRead());
		assertEquals("http://www.portal.example/share/101.html", back.getDownUrl());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareHandsTitleAndLinkToTheShareService() throws Exception {
		open("101");
		activity.findViewById(R.id.content_share).performClick();
		// The share action must surface the title followed directly by the share link in a toast.
		awaitToast("市政府召开常务会议http://www.portal.example/share/101.html");
	}

	@Test
	public void imageTapOpensThePictureBrowserAndMoreOpensComments() throws Exception {
		// Ten extra comments on article 101 make the page add its more link, which the earlier
		// test shows is absent with the seeded comments only.
		for (int i = 0; i < 10; i++) {
			portal.store.add("comments", new JSONObject().put("commentid", "c" + i).put("titleid", "101")
					.put("ctype", "1").put("content", "评论" + i).put("time", String.valueOf(1700000500000L + i)));
		}
		String page = open("101");
		assertTrue(page.contains("更多>>"));
		// The picBrowseNeed token is cut from the page script and passed back on every interface
		// call, as the page's own script would pass it.
		String need = page.split("var picBrowseNeed = '")[1].split("';")[0];
		WebViewInterfaceMethods methods = (WebViewInterfaceMethods) shadowOf(webView).getJavascriptInterface("methods");
		String img = "http://img.portal.example/p1.jpg";
		// The first argument lists every image on the page separated by semicolons, asset images
		// included; only the remote image reaches the picture browser, at position 0, titled with
		// the article title.
		methods.getUrl("file:///android_asset/line.png;" + img + ";file:///android_asset/images/comment.png;", img, need);
		Intent pics = next(activity, PicBrowseWrapActivity.class);
		assertEquals("[" + img + "]", pics.getBundleExtra("bundle").getStringArrayList("pic_imgs").toString());
		assertEquals(0, pics.getBundleExtra("bundle").getInt("curPos"));
		assertEquals("市政府召开常务会议", pics.getBundleExtra("bundle").getString("picture_title"));
		// This call stands for the more link and opens the comment screen for titleid 101 with the
		// seeded resourceid 7.
		methods.method(need);
		Intent comments = next(activity, CommentWrapActivity.class);
		assertEquals("101", comments.getBundleExtra("bundle").getString("titleid"));
		assertEquals("7", comments.getBundleExtra("bundle").getString("resourceid"));
	}

	@Test
	public void attachmentLinkAsksBeforeOpening() throws Exception {
		open("101");
		ShadowWebView shadow = shadowOf(webView);
		// Returning true means the WebView does not load the attachment itself; a confirm dialog
		// appears, and its positive button starts an ACTION_VIEW on the same URL.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.portal.example/f/plan.pdf"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否下载此附件", shadowOf(dialog).getTitle());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.portal.example/f/plan.pdf", view.getDataString());
	}

	@Test
	public void withoutNetworkTheReaderIsTold() throws Exception {
		// With no network no page arrives, so a network toast is shown and the loading bar stays
		// visible.
		offline();
		activity = openArticle(entity("101"), null);
		awaitToast("网络");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.content_progressbarloading).getVisibility());
	}
}
