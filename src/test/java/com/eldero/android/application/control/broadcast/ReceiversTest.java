/*
 * Sends push-click and connectivity broadcasts into the app and checks which screens open or which
 * toasts appear. The portal is seeded with three pushinfo rows whose infotype values 8, 1 and 5
 * lead to a topic list, an article and a web page. A click carries the row's titleid in
 * customContent, the receiver looks that id up through the portal's infodetail request, and it
 * then starts the matching activity.
 */
package com.eldero.android.application.control.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.eldero.android.AppTesting;
import com.eldero.android.application.ShellTesting;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.infolist.model.InfoListEntity;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;

	@Before
	public void start() throws Exception {
		portal = ShellTesting.portal("pushinfo", AppTesting.row("titleid", "p8", "infotype", "8", "ztid", "201", "zname", "专题报道"),
				"pushinfo", AppTesting.row("titleid", "p1", "infotype", "1", "resourceid", "101", "titletext", "停水通知"),
				"pushinfo", AppTesting.row("titleid", "p5", "infotype", "5", "url", "http://app.portal.example/page.html"));
	}

	@After
	public void stop() {
		portal.stop();
	}

	/**
	 * click() builds the intent the push library delivers, limited to this app's package.
	 * actionType 0 is the opened-notification case that launches a screen, while 2 starts nothing.
	 */
	private void click(String customContent, long actionType) {
		app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
				.putExtra("type", "clicked").putExtra("actionType", actionType).putExtra("customContent", customContent));
	}

	@Test
	public void anOpenedPushShowsTheScreenItsInfotypeNames() throws Exception {
		// infotype 8 opens WrapFragmentActivity type 4, an info list, with ztid as resourceid and
		// zname as title. The NEW_TASK flag is set because a receiver starts it from outside any
		// activity.
		click("{\"id\":\"p8\"}", 0L);
		Intent topic = ShellTesting.awaitStarted();
		assertEquals(WrapFragmentActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(4, topic.getIntExtra("type", 0));
		assertEquals("201", topic.getBundleExtra("bundle").getString("resourceid"));
		assertEquals("专题报道", topic.getBundleExtra("bundle").getString("title"));
		assertTrue((topic.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// infotype 1 opens type 5, the single content screen. The row arrives as an
		// InfoListEntity, and HomeSlideActivity is set as the screen to return to under the key
		// tragetName.
		click("{\"id\":\"p1\"}", 0L);
		Intent article = ShellTesting.awaitStarted();
		assertEquals(5, article.getIntExtra("type", 0));
		Bundle bundle = article.getBundleExtra("bundle");
		assertEquals("停水通知", ((InfoListEntity) bundle.getSerializable("listEntity")).getInfotitle());
		assertEquals(HomeSlideActivity.class.getName(), bundle.getString("tragetName"));

		// infotype 5 opens its url in ContentLinkWebView.
		click("{\"id\":\"p5\"}", 0L);
		Intent page = ShellTesting.awaitStarted();
		assertEquals(ContentLinkWebView.class.getName(), page.getComponent().getClassName());
		assertEquals("http://app.portal.example/page.html", page.getStringExtra("url"));
	}

	@Test
	public void anUnknownItemOrAnotherActionOpensNothing() throws Exception {
		click("{\"id\":\"nope\"}", 0L);
		click("{\"id\":\"p1\"}", 2L);
		// Only the unknown id makes a request, and the actionType 2 click sends none. Idling the
		// main looper for a second lets any late start run before the check that none happened.
		ShellTesting.await(() -> portal.requests.size() == 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(portal.requests.get(0).contains("infodetail.do") && portal.requests.get(0).contains("titleid=nope"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aNetworkChangeIsToldWhileHomeIsShown() throws Exception {
		ShellTesting.open(new Intent(app, HomeSlideActivity.class));
		// A mobile connection is reported with a data-use warning and wifi with its own toast.
		// Each change needs its own CONNECTIVITY_ACTION broadcast while home is on screen.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShellTesting.await(() -> "您正在使用运营商网络，请注意流量消耗".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShellTesting.await(() -> "您正在使用wifi".equals(ShadowToast.getTextOfLatestToast()));
	}
}
