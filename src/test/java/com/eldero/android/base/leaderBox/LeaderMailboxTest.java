/*
 * Exercises the leader mailbox column through its real screens against a PortalServer seeded with
 * letters, departments and one mail user, then checks both what the screens show and what reached
 * the server's store and request log. Every test calls open() first, which seeds the server and
 * waits for the first list page. The tests then type into fields, click buttons and answer
 * dialogs, with pressed() clicking a button of the newest dialog. The server is stopped in
 * tearDown, and the write test also checks the receipt the app keeps in its local database.
 */
package com.eldero.android.base.leaderBox;

import static com.eldero.android.AppTesting.click;
import static com.eldero.android.AppTesting.row;
import static com.eldero.android.AppTesting.tap;
import static com.eldero.android.AppTesting.type;
import static com.eldero.android.base.fact.InteractTesting.*;
import static com.eldero.android.base.infolist.ListsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.leaderBox.activity.LeaderMailWriteActivity;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.DatabaseOpenHelper;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderMailboxTest {
	/**
	 * Created by open() and read by the tests through its store and its request log; it stays null
	 * if a test fails before open() seeds it, hence the null check in tearDown.
	 */
	private PortalServer portal;
	private ActivityController<WrapFragmentActivity> home;
	private ListView list;

	@After
	public void tearDown() {
		if (portal != null) portal.stop();
	}

	/** 18 public letters (1 replied) and 1 private letter of user wang, then the mailbox open on its first page. */
	private void open() throws Exception {
		JSONObject[] mails = new JSONObject[19];
		for (int k = 1; k <= 19; k++) {
			// Letter k gets mailnumber LDk and a querycode of 11111 followed by k mod 10, so
			// letter 1 has 111111 and letter 10 has 111110; every letter starts public, unreplied
			// and ungraded.
			mails[k - 1] = row("transactid", String.valueOf(k), "mailnumber", "LD" + k, "querycode", "11111" + k % 10, "groupid", "1",
					"title", "来信" + k, "content", "内容" + k, "name", "市民" + k, "time", "2024-05-01", "ispublic", "1", "userid", "", "reply", "", "grade", "");
		}
		// Letter 1 is the only replied letter, so it is the one the keyword search finds and the
		// one that can be rated.
		mails[0].put("title", "路灯不亮").put("reply", "已修复");
		// Letter 19 is private and owned by userid m1, the id of user wang, so it stays out of the
		// public list and is the only row once wang logs in.
		mails[18].put("title", "私信").put("ispublic", "0").put("userid", "m1");
		// The password is stored as the md5 of 123456 from BaseRequestUrl, so typing 123456
		// matches and 654321 does not.
		portal = portal("mails", mails, "departments", new JSONObject[] { row("groupid", "1", "groupname", "市长信箱"), row("groupid", "2", "groupname", "交通局") },
				"mailusers", new JSONObject[] { row("logid", "wang", "pwd", BaseRequestUrl.getInstance().md5("123456"), "userid", "m1", "name", "王先生") });
		home = column("1", "领导信箱", "");
		list = (ListView) home.get().findViewById(R.id.mailbox_listview);
		// Only the 18 public letters are listed, and the first page holds 15 of them.
		await(() -> rows(list).size() == 15);
	}

	/**
	 * Clicks the given button of the most recent alert dialog and settles pending work, so toasts
	 * and store changes caused by the click can be checked right after.
	 */
	private static AlertDialog pressed(int button) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		settle();
		return dialog;
	}

	@Test
	public void listsPagesSearchesRatesARepliedLetterAndLogsInToTheUsersOwn() throws Exception {
		open();
		// Newest first: letter 18 heads the list, and an unreplied letter shows the status 办理中.
		assertEquals(Arrays.asList("来信18", "市民18", "2024-05-01", "办理中"), rows(list).get(0));
		loadMore(list);
		await(() -> rows(list).size() == 18);
		// The second page asks for pagenum=2 with 15 per page, and pwd is still empty before any
		// login.
		assertTrue(portal.requests.get(portal.requests.size() - 1).contains("GetTransactList.jsp?sysid=1&pwd=&pagenum=2&num=15"));
		type(home.get(), R.id.mailbox_keyword, "路灯");
		click(home.get(), R.id.mailbox_search_btn);
		// Of all the letters, only letter 1 has 路灯 in its title.
		await(() -> rows(list).size() == 1);
		tap(list, 0);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("回复：已修复"));
		// On this replied letter the positive button rates it, and the grade stored for letter 1
		// is 1.
		pressed(AlertDialog.BUTTON_POSITIVE);
		awaitToast("评价成功");
		assertEquals("1", portal.store.find("mails", "transactid", "1").optString("grade"));

		// With the keyword cleared, the list after login holds only letter 19, the private letter
		// of userid m1.
		type(home.get(), R.id.mailbox_keyword, "");
		type(home.get(), R.id.mailbox_logid, "wang");
		type(home.get(), R.id.mailbox_pwd, "123456");
		click(home.get(), R.id.mailbox_login_btn);
		awaitToast("登录成功");
		await(() -> "私信".equals(titles(list).get(0)));
		assertEquals(Arrays.asList("私信"), titles(list));
		assertEquals("王先生", ((TextView) home.get().findViewById(R.id.mailbox_login_txt)).getText().toString());
	}

	@Test
	public void writesALetterWithAPictureAndFindsItAgainByItsReceipt() throws Exception {
		open();
		click(home.get(), R.id.top_submit_btn);
		// The form is the activity that the home screen's submit button starts.
		final LeaderMailWriteActivity write = follow(home.get(), LeaderMailWriteActivity.class).get();
		final Spinner departments = (Spinner) write.findViewById(R.id.mail_department);
		// The department spinner is filled from the server, so selecting has to wait for its
		// adapter; position 1 is the second department, groupid 2, as the stored letter later
		// shows.
		await(() -> departments.getAdapter() != null);
		departments.setSelection(1);
		type(write, R.id.mail_title, "公交改线");
		type(write, R.id.mail_name, "张三");
		type(write, R.id.mail_phone, "13800000000");
		type(write, R.id.mail_content, "建议恢复原线路");
		click(write, R.id.mail_code_btn);
		awaitToast("验证码已发送");
		// The code the server generated for this phone number is read back from its verifycodes
		// store and typed in as a user would.
		type(write, R.id.mail_code, portal.store.find("verifycodes", "phone", "13800000000").optString("code"));

		// The file holds three bytes, so the stored filesize of 3 shows that the whole picture was
		// uploaded with the letter.
		File picture = File.createTempFile("stop", ".jpg");
		Files.write(picture.toPath(), new byte[] { 9, 8, 7 });
		click(write, R.id.mail_pic);
		// mail_pic opens a popup window whose open_location item starts an image picker for a
		// result; the test answers that request with the temporary file's URI.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.open_location).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
		assertEquals("image/*", pick.intent.getType());
		shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(picture.getName(), ((TextView) write.findViewById(R.id.mail_file)).getText().toString());

		click(write, R.id.top_submit_btn);
		// Submitting is complete once a dialog with a message shows, which is the receipt.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
		JSONObject mail = portal.store.find("mails", "title", "公交改线");
		assertEquals("2", mail.optString("groupid"));
		assertEquals(3, mail.getInt("filesize"));
		assertTrue(mail.optString("filepath").endsWith(picture.getName()));
		// The receipt shows the mailnumber and querycode the server assigned, on two lines.
		assertEquals("受理编号：" + mail.optString("mailnumber") + "\n查询码：" + mail.optString("querycode"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		pressed(AlertDialog.BUTTON_POSITIVE);
		// Confirming the receipt closes the form.
		assertTrue(write.isFinishing());
		// The receipt is also kept in the local HUDONGFILE table, and its querycode column matches
		// the server's.
		Cursor receipt = DatabaseOpenHelper.getInstance(write).query("select transactno,querycode from HUDONGFILE", null);
		assertTrue(receipt.moveToNext());
		assertEquals(mail.optString("querycode"), receipt.getString(1));
		receipt.close();

		// Pausing and resuming the home screen refills the mailbox_number field from that saved
		// receipt.
		home.pause().resume();
		assertEquals(mail.optString("mailnumber"), ((TextView) home.get().findViewById(R.id.mailbox_number)).getText().toString());
		click(home.get(), R.id.mailbox_query_btn);
		await(() -> "公交改线".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		// A letter with no reply shows 回复：暂无回复, and pressing the dialog's negative button is
		// refused with a toast.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("回复：暂无回复"));
		pressed(AlertDialog.BUTTON_NEGATIVE);
		awaitToast("信件尚未回复，不能评价");
	}

	@Test
	public void wrongCodeQueryOrPasswordAreRefusedAndEmptyFieldsNeverSent() throws Exception {
		open();
		// The real query code of LD1 is 111111, so 000000 has to be refused.
		type(home.get(), R.id.mailbox_number, "LD1");
		type(home.get(), R.id.mailbox_querycode, "000000");
		click(home.get(), R.id.mailbox_query_btn);
		awaitToast("受理编号或查询码不正确");
		type(home.get(), R.id.mailbox_logid, "wang");
		type(home.get(), R.id.mailbox_pwd, "654321");
		click(home.get(), R.id.mailbox_login_btn);
		awaitToast("用户名或密码错误");

		click(home.get(), R.id.top_submit_btn);
		LeaderMailWriteActivity write = follow(home.get(), LeaderMailWriteActivity.class).get();
		await(() -> ((Spinner) write.findViewById(R.id.mail_department)).getAdapter() != null);
		// Counting requests here lets the test prove that an empty form never reaches the server.
		int before = portal.requests.size();
		click(write, R.id.top_submit_btn);
		// The title check happens at once, so toast() can be read without waiting.
		assertEquals("请输入标题", toast());
		settle();
		assertEquals(before, portal.requests.size());
		type(write, R.id.mail_title, "公交改线");
		type(write, R.id.mail_name, "张三");
		type(write, R.id.mail_phone, "13800000000");
		type(write, R.id.mail_content, "建议");
		// No code was requested in this test, so 123 matches nothing the server issued; the letter
		// is refused and nothing is stored.
		type(write, R.id.mail_code, "123");
		click(write, R.id.top_submit_btn);
		awaitToast("验证码错误");
		assertNull(portal.store.find("mails", "title", "公交改线"));
	}
}
