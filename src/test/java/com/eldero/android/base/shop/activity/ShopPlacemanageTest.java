/*
 * Tests the shipping address screen ShopPlacemanage against the mall portal's shop_address table.
 * It is reached as a logged-in user from the mall column. openAddresses opens that column in
 * WrapFragmentActivity, moves the pager to its second page and taps the address entry. It then
 * builds the activity that was started and waits for the list adapter. The tests read the rows,
 * check the colour that marks the default address, delete one by long press and confirm, and add
 * one through ShopAddPlace, which needs every field.
 */
package com.eldero.android.base.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.shop.ShopTestBase;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class ShopPlacemanageTest extends ShopTestBase {
	private ShopPlacemanage page;
	private ListView list;

	/** A logged-in user opens the addresses from my shop. */
	private void openAddresses() throws Exception {
		login();
		ClassifyEntity column = new ClassifyEntity();
		// These two values select the mall column that the wrapper opens.
		column.setResourceType("3");
		column.setHudongType("102");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
				.putExtra("from", "classify").putExtra("classifyEntity", column);
		FragmentActivity mall = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
		((ViewPager) mall.findViewById(R.id.pager)).setCurrentItem(1);
		mall.findViewById(R.id.placemanage).performClick();
		page = Robolectric.buildActivity(ShopPlacemanage.class, shadowOf(mall).getNextStartedActivity()).setup().get();
		list = (ListView) page.findViewById(R.id.list);
		await(() -> list.getAdapter() != null);
	}

	private String rows() {
		StringBuilder out = new StringBuilder();
		// Starts at 1 because adapter position 0 is not an address: two addresses give a count of
		// 3, and after one delete a count of 2.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return out.toString();
	}

	@Test
	public void addressesAreListedWithTheDefaultMarkedAndOneIsDeleted() throws Exception {
		openAddresses();
		// Each row starts with its number, then name, phone and place.
		assertEquals("1|张三|13800000000|黄石港区湖滨大道1号|\n2|李四|13700000000|下陆区新下陆街2号|\n", rows());
		TextView first = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name);
		TextView second = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.name);
		// The first address is drawn in 0xFFC11F17 and the second in 0xFF333333, which sets the
		// default apart.
		assertEquals(0xFFC11F17, first.getCurrentTextColor());
		assertEquals(0xFF333333, second.getCurrentTextColor());

		// Position 2 is the second address, id 302.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("删除收货地址成功");
		assertNull(row("shop_address", "id", "302"));
		await(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void anAddressIsAddedOnlyWithEveryField() throws Exception {
		openAddresses();
		page.findViewById(R.id.r_addplace).performClick();
		ShopAddPlace form = Robolectric.buildActivity(ShopAddPlace.class, shadowOf(page).getNextStartedActivity()).setup().get();
		((EditText) form.findViewById(R.id.e_name)).setText("赵六");
		((EditText) form.findViewById(R.id.e_phones)).setText("13600000000");
		((EditText) form.findViewById(R.id.e_place)).setText("西塞山区临江路6号");
		// The request count taken before the click shows that the incomplete form sends nothing.
		int requests = portal.requests.size();
		form.findViewById(R.id.addplace).performClick();
		awaitToast("请输入所有信息！");
		assertEquals(requests, portal.requests.size());

		((EditText) form.findViewById(R.id.e_postcode)).setText("435001");
		form.findViewById(R.id.addplace).performClick();
		awaitToast("添加收货地址成功");
		assertTrue(form.isFinishing());
		JSONObject added = row("shop_address", "name", "赵六");
		// The new row belongs to the logged-in user and is not the default, flag 0.
		assertEquals(USER + "|西塞山区临江路6号|435001|0", added.getString("userid") + "|" + added.getString("place") + "|"
				+ added.getString("postcode") + "|" + added.getString("default"));
	}
}
