/*
 * Tests the comment list screen of an article, using ContentTestBase's portal server and helpers.
 * openComments starts CommentWrapActivity with the bundle an article's comment button would pass
 * and waits until the progress bar is gone. The write helper types into the comment dialog and
 * submits it. The tests cover ten-at-a-time paging, a posted comment shown first under the
 * logged-in user and raising the server's comment count, refusal of blank or emoji-only text, and
 * the toasts for a refused post and for no network.
 */
package com.eldero.android.base.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.eldero.android.base.content.ContentTestBase;
import com.eldero.android.base.content.activity.ContentSingleFragment;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest extends ContentTestBase {
	private FragmentActivity activity;
	private ListView list;

	/** The comments of an article, as its comment button opens them. */
	private void openComments(String titleid) throws Exception {
		// The screen reads titleid, resourceid and ctype from one "bundle" extra.
		Bundle bundle = new Bundle();
		bundle.putString("titleid", titleid);
		bundle.putString("resourceid", "7");
		bundle.putString("ctype", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentWrapActivity.class).putExtra("bundle", bundle);
		activity = Robolectric.buildActivity(CommentWrapActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.comment_list);
		// A gone progress bar means the first page of comments has arrived or the load has ended.
		await(() -> activity.findViewById(R.id.comment_progressbar).getVisibility() == View.GONE);
	}

	private ListAdapter rows() {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private String row(int i) {
		// Gives a row's texts as one string with a "|" after each text, which is why the
		// assertions end with "|".
		return texts(rows().getView(i, null, list));
	}

	/**
	 * Opens the comment dialog from the write bar, fills its edit box and presses submit.
	 */
	private void write(String text) {
		activity.findViewById(R.id.comment_write_linear).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.comment_edit)).setText(text);
		dialog.findViewById(R.id.submit).performClick();
	}

	@Test
	public void listShowsTenNewestThenLoadsTheRest() throws Exception {
		for (int i = 1; i <= 12; i++) {
			// Times rise with i, so comment 12 is newest and comment 1 oldest.
			portal.store.add("comments", new JSONObject().put("commentid", "n" + i).put("titleid", "103").put("ctype", "1")
					.put("content", "第" + i + "条").put("time", String.valueOf(1700000000000L + i)));
		}
		openComments("103");
		assertEquals("查看评论", ((TextView) activity.findViewById(R.id.top_title_txt)).getText().toString());
		// Only ten of the twelve come in the first page.
		assertEquals(10, rows().getCount());
		assertTrue(row(0), row(0).startsWith("游客|") && row(0).endsWith("第12条|"));
		// The footer is the adapter's last item, and its first child loads the next page.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		await(() -> rows().getCount() == 12);
		assertTrue(row(11), row(11).endsWith("第1条|"));
	}

	@Test
	public void postedCommentShowsFirstUnderTheUsersName() throws Exception {
		// Storing a user row logs the user in, so the post goes under that account instead of 游客.
		UserInfoEntity user = new UserInfoEntity();
		user.setUserId("13900000000");
		user.setType("2");
		new UserDao(RuntimeEnvironment.getApplication()).insertUserInfo(user);
		openComments("101");
		assertEquals(2, rows().getCount());
		// The padding spaces are trimmed before the comment is shown.
		write("  道路规划很好  ");
		await(() -> rows().getCount() == 3);
		assertTrue(row(0), row(0).startsWith("王五|") && row(0).endsWith("道路规划很好|"));
		// The server's comment count for article 101 goes from two to three.
		assertEquals("3", portal.store.find("info", "titleid", "101").optString("commentcount"));
		// The article screen's isback flag is set after a post.
		assertTrue(ContentSingleFragment.isback);
	}

	@Test
	public void emptyOrEmojiOnlyCommentIsRefused() throws Exception {
		openComments("101");
		// Text of spaces only is refused before any request is made.
		write("   ");
		awaitToast("请输入评论内容");
		Thread.sleep(600);
		// A string of only an emoji is refused with its own toast.
		write("\uD83D\uDE00");
		awaitToast("对不起，暂不支持表情输入。");
		// Neither refused comment reached commentadd.do.
		assertFalse(portal.requests.toString().contains("commentadd.do"));
	}

	@Test
	public void refusedPostAndNoNetworkAreTold() throws Exception {
		// Article 999 has no comments, so the empty-state view shows.
		openComments("999");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_nodata).getVisibility());
		write("有人吗");
		awaitToast("评论失败");
		// After the server refuses the post, the dialog's submit stays clickable so the user can
		// send again.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.submit).isClickable());
		offline();
		Thread.sleep(600);
		write("有人吗");
		// With the network gone the post ends in a toast about the network.
		awaitToast("网络");
	}
}
