/*
 * Tests the product page ShopContent against the mall portal seeded from shop.json. openProduct
 * starts the page with a tid extra and waits until the price text is filled, which marks the
 * detail as loaded; ShopSubmitTest reuses it. The tests read the shown detail and follow the
 * picture-text button to ShopWebView, fetching the URL it loaded. They check that buying sends a
 * logged-out user to UserLogin and a logged-in one to ShopSubmit. They also check the toasts for
 * an unknown tid and for no active network.
 */
package com.eldero.android.base.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.eldero.android.base.shop.ShopTestBase;
import com.eldero.android.base.shop.model.ShopContentEntity;
import com.eldero.android.base.user.activity.UserLogin;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class ShopContentTest extends ShopTestBase {

	/** The product page as a list row opens it. */
	static ShopContent openProduct(String tid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopContent.class).putExtra("tid", tid);
		ShopContent page = Robolectric.buildActivity(ShopContent.class, intent).setup().get();
		// The price view is empty until the detail response is shown, so a non-empty price means
		// the load finished.
		await(() -> text(page.getWindow().getDecorView(), R.id.prices).length() > 0);
		return page;
	}

	@Test
	public void productPageShowsTheDetail() throws Exception {
		ShopContent page = openProduct("11");
		String screen = texts(page.getWindow().getDecorView());
		assertEquals("江南小馆双人套餐", text(page.getWindow().getDecorView(), R.id.title));
		assertEquals("¥88", text(page.getWindow().getDecorView(), R.id.prices));
		// Each part is checked as a substring of all the screen's texts, since the parts sit in
		// different views.
		for (String part : new String[] { "两荤两素一汤", "周一至周日可用", "30人已购买", "黄石港区湖滨大道8号", "0714-6200001" }) {
			assertTrue(part, screen.contains(part));
		}
	}

	@Test
	public void pictureTextPageLoadsTheProductsPage() throws Exception {
		ShopContent page = openProduct("11");
		page.findViewById(R.id.tuwen).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		Activity web = Robolectric.buildActivity(ShopWebView.class, next).setup().get();
		WebView view = (WebView) web.findViewById(com.baidu.navisdk.R.style.NSDK_NewerGuideDialog);
		assertEquals("http://www.shop.example/detail.html?tid=11", shadowOf(view).getLastLoadedUrl());
		// what the page's WebView would show
		String shown = new String(new URL(shadowOf(view).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(shown, shown.contains("江南小馆双人套餐") && shown.contains("11.jpg") && shown.contains("周一至周日可用"));
		web.findViewById(R.id.back).performClick();
		// The back button finishes the web page.
		assertEquals(true, web.isFinishing());
	}

	@Test
	public void buyingAsksForLoginFirstAndThenOpensTheOrderForm() throws Exception {
		ShopContent page = openProduct("13");
		page.findViewById(R.id.btn_pay).performClick();
		Intent gate = shadowOf(page).getNextStartedActivity();
		assertEquals(UserLogin.class.getName(), gate.getComponent().getClassName());
		// The login intent carries the origin, the tid and the loaded entity.
		assertEquals("shopcontent", gate.getStringExtra("from"));
		assertEquals("13", gate.getStringExtra("tid"));
		assertEquals("KTV欢唱三小时", ((ShopContentEntity) gate.getSerializableExtra("entity")).getName());

		// Once login() stores a user, a newly opened page for the same product goes straight to
		// the order form.
		login();
		page = openProduct("13");
		page.findViewById(R.id.btn_pay).performClick();
		Intent form = shadowOf(page).getNextStartedActivity();
		assertEquals(ShopSubmit.class.getName(), form.getComponent().getClassName());
		// Product 13 is paid by sms, the kind ShopSubmitTest buys only once.
		assertEquals("sms", ((ShopContentEntity) form.getSerializableExtra("entity")).getPayflag());
	}

	@Test
	public void anUnknownProductOrNoNetworkOnlyToasts() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopContent.class).putExtra("tid", "999");
		Robolectric.buildActivity(ShopContent.class, intent).setup();
		// tid 999 is unknown to the portal and gives the server-busy toast.
		awaitToast("服务器繁忙，请稍后再试");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the next open shows the no-network toast even for the known
		// product 11.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(ShopContent.class, intent.putExtra("tid", "11")).setup();
		awaitToast("网络不给力，请检查网络设置");
	}
}
