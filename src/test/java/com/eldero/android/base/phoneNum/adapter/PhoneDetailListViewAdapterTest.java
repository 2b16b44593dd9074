/*
 * Checks that PhoneDetailListViewAdapter turns one PhoneNumDetailListEntity into five rows: the
 * name first, then four title and message pairs.
 */
package com.eldero.android.base.phoneNum.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.eldero.android.base.phoneNum.model.PhoneNumDetailListEntity;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class PhoneDetailListViewAdapterTest {

	@Test
	public void detailShowsTheNameThenFourTitledRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PhoneNumDetailListEntity entry = new PhoneNumDetailListEntity();
		entry.setName("市长热线");
		entry.setNum("12345");
		entry.setDetail("受理市民咨询与投诉");
		entry.setImgurl("http://app.portal.example/pic/12345.jpg");
		ListView list = new ListView(activity);
		PhoneDetailListViewAdapter adapter = new PhoneDetailListViewAdapter(activity, entry);
		list.setAdapter(adapter);
		// Row 0 holds the name; rows 1 to 4 each have a title view and a message view, which the
		// loop joins as title=message.
		assertEquals(5, adapter.getCount());
		assertEquals("市长热线", ((TextView) adapter.getView(0, null, list).findViewById(R.id.detail_name)).getText().toString());
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i < 5; i++) {
			rows.append(((TextView) adapter.getView(i, null, list).findViewById(R.id.detail_title2)).getText()).append('=')
					.append(((TextView) adapter.getView(i, null, list).findViewById(R.id.detail_msg2)).getText()).append(';');
		}
		// Only the first number and the introduction come from the entry; the second number and
		// the web address rows show fixed texts, and the image URL appears in none of the rows
		// checked.
		assertEquals("市长热线1=12345;市长热线2=010-12345678;网址=http://www.baidu.com;简介=受理市民咨询与投诉;", rows.toString());
	}
}
