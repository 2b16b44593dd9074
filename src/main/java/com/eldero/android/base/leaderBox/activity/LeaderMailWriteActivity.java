/*
 * Collects a letter, checks the required fields and hands it to LeaderMailboxService, reacting to
 * every reply through one Handler. On creation it requests the department list that fills the
 * spinner. The code button asks for a phone verification code. The picture, video and audio
 * buttons open a bottom popup whose result returns in onActivityResult and becomes the single
 * attachment. Submit packs the fields, the chosen department, the attachment name and the userid
 * saved at login in the leadermailbox preferences into a Bundle for submitMail. A successful reply
 * shows the receipt dialog.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.model.LeaderMailboxService;
import com.eldero.android.base.leaderBox.view.LeaderMailboxBottomPopwindow;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.zhhs.R;
import com.eldero.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 写信：选部门，填标题、姓名、手机、邮箱、内容与手机验证码，可附一张图片、一段视频或录音。
 * 成功后显示受理编号与查询码。
 */
@SuppressLint("HandlerLeak")
public class LeaderMailWriteActivity extends BaseActivity implements View.OnClickListener {

	private Spinner departmentSpinner;
	private EditText titleEdit, nameEdit, phoneEdit, emailEdit, contentEdit, codeEdit;
	private CheckBox publicCb;
	private TextView fileTxt;
	/**
	 * Each department row is a map read for groupname, which is displayed, and groupid, which is
	 * submitted. The spinner position indexes straight into this list, so the list must stay in
	 * the adapter's order.
	 */
	private ArrayList<HashMap<String, String>> departments = new ArrayList<HashMap<String, String>>();
	private LeaderMailboxService mailboxService;
	private LeaderMailboxBottomPopwindow popwindow;
	/**
	 * Holds the one attachment. Each new pick replaces it, and null means submit sends no file and
	 * an empty filepath.
	 */
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailbox_write);
		((TextView) findViewById(R.id.top_title_txt)).setText("我要写信");
		findViewById(R.id.top_submit_btn).setVisibility(View.VISIBLE);
		departmentSpinner = (Spinner) findViewById(R.id.mail_department);
		titleEdit = (EditText) findViewById(R.id.mail_title);
		nameEdit = (EditText) findViewById(R.id.mail_name);
		phoneEdit = (EditText) findViewById(R.id.mail_phone);
		emailEdit = (EditText) findViewById(R.id.mail_email);
		contentEdit = (EditText) findViewById(R.id.mail_content);
		codeEdit = (EditText) findViewById(R.id.mail_code);
		publicCb = (CheckBox) findViewById(R.id.mail_public);
		fileTxt = (TextView) findViewById(R.id.mail_file);
		int[] buttons = { R.id.top_back_btn, R.id.top_submit_btn, R.id.mail_code_btn, R.id.mail_pic, R.id.mail_video, R.id.mail_audio };
		for (int i = 0; i < buttons.length; i++) {
			findViewById(buttons[i]).setOnClickListener(this);
		}
		mailboxService = new LeaderMailboxService(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Rows are appended to the existing list, and a fresh adapter is set on each
				// department reply.
				if (msg.what == LeaderMailboxService.DEPARTMENT) {
					departments.addAll((ArrayList<HashMap<String, String>>) msg.obj);
					departmentSpinner.setAdapter(new SimpleAdapter(LeaderMailWriteActivity.this, departments, android.R.layout.simple_spinner_item,
							new String[] { "groupname" }, new int[] { android.R.id.text1 }));
				} else if (msg.what == LeaderMailboxService.MAIL_WRITE && "success".equals(((HashMap<String, String>) msg.obj).get("result"))) {
					// Only a successful write reaches this branch. The dialog cannot be cancelled,
					// so the user must press OK, which finishes the activity.
					HashMap<String, String> reply = (HashMap<String, String>) msg.obj;
					new AlertDialog.Builder(LeaderMailWriteActivity.this).setTitle(reply.get("message"))
							.setMessage("受理编号：" + reply.get("mailnumber") + "\n查询码：" + reply.get("querycode"))
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							}).setCancelable(false).show();
				} else if (msg.obj instanceof HashMap) {
					// Any other map reply, such as a verify-code result or a failed write, only
					// shows its message. A REQUEST_FAIL message carries no obj and is ignored
					// here, because the service has already shown any network or server toast.
					Toast.makeText(LeaderMailWriteActivity.this, ((HashMap<String, String>) msg.obj).get("message"), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Until this reply arrives the department list is empty, and submit stops with the
		// choose-department prompt.
		mailboxService.requestDepartments();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			finish();
			break;
		case R.id.mail_code_btn:
			// This only checks that the phone box is not empty; the number is trimmed and sent as
			// typed.
			if (TextUtils.isEmpty(phoneEdit.getText())) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else {
				mailboxService.requestVerifyCode(phoneEdit.getText().toString().trim());
			}
			break;
		case R.id.mail_pic:
			showPopwindow("three");
			break;
		case R.id.mail_video:
			showPopwindow("four");
			break;
		case R.id.mail_audio:
			showPopwindow("two");
			break;
		case R.id.top_submit_btn:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Any earlier popup is passed to changPopupWindow before a new one is built for the given
	 * flag, so popwindow always refers to the newest one.
	 */
	private void showPopwindow(String flag) {
		if (popwindow != null) {
			popwindow.changPopupWindow();
		}
		popwindow = new LeaderMailboxBottomPopwindow(this, flag);
		popwindow.getPopWin();
		popwindow.showPopWin();
	}

	private void submit() {
		// fields and edits are parallel arrays: index i pairs a request key and its empty-input
		// prompt with one EditText, so both arrays must keep the same order.
		String[][] fields = { { "title", "请输入标题" }, { "name", "请输入姓名" }, { "mphone", "请输入手机号码" }, { "content", "请输入内容" },
				{ "code", "请输入验证码" } };
		EditText[] edits = { titleEdit, nameEdit, phoneEdit, contentEdit, codeEdit };
		Bundle bundle = new Bundle();
		for (int i = 0; i < edits.length; i++) {
			String value = edits[i].getText().toString().trim();
			// The checks run in order and stop at the first empty box. For example, a blank title
			// and a blank name show only the title prompt.
			if (TextUtils.isEmpty(value)) {
				Toast.makeText(this, fields[i][1], Toast.LENGTH_SHORT).show();
				return;
			}
			bundle.putString(fields[i][0], value);
		}
		// This check runs after the text fields, so the department prompt appears only once every
		// required box is filled.
		if (departments.isEmpty()) {
			Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
			return;
		}
		// Email is optional and may be sent empty; ispublic is "1" when the box is ticked and "0"
		// otherwise.
		bundle.putString("email", emailEdit.getText().toString().trim());
		bundle.putString("ispublic", publicCb.isChecked() ? "1" : "0");
		bundle.putString("groupid", departments.get(departmentSpinner.getSelectedItemPosition()).get("groupid"));
		bundle.putString("filepath", file == null ? "" : file.getName());
		// This reads the preferences file that the mailbox fragment writes on login, and the value
		// is empty when nobody has logged in.
		bundle.putString("userid", getSharedPreferences("leadermailbox", Context.MODE_PRIVATE).getString("userid", ""));
		mailboxService.submitMail(bundle, file);
	}

	/**
	 * 选择框打开的相册、拍照、视频与录音回到这里；拍照只有缩略图，存成缓存目录下的mail.jpg
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The popup is passed to changPopupWindow on every result, even a cancelled one.
		if (popwindow != null) {
			popwindow.changPopupWindow();
		}
		// A cancelled pick keeps whatever attachment was chosen before.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == LeaderMailboxBottomPopwindow.CAPTURE_CODE) {
			// The camera result holds only a thumbnail Bitmap under the data extra. It is written
			// at JPEG quality 100 to a fixed name, so each capture overwrites the previous one.
			file = new File(getCacheDir(), "mail.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed write clears the attachment, so submit sends none.
				file = null;
			}
		} else if (data.getData() != null) {
			// Gallery, video and audio results carry a content Uri, which
			// FileUtil.changeTheUri2File turns into a File.
			file = FileUtil.changeTheUri2File(this, data.getData());
		}
		// The label shows the chosen file's name, or is cleared when there is none.
		fileTxt.setText(file == null ? "" : file.getName());
	}
}
