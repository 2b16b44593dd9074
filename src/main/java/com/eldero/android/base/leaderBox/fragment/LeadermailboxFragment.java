/*
 * Runs the mailbox screen: a paged letter list with keyword search, lookup by receipt number and
 * query code, login, and a dialog for reading and grading a letter. Every request goes through one
 * LeaderMailboxService, and all replies arrive in handleReply, told apart by msg.what. Login
 * stores userid, name and the hashed password in the leadermailbox preferences. The hash is then
 * sent with every list request, and the write screen reads userid from the same file. onResume
 * fills the lookup boxes from the receipt saved by the latest successful write, so returning from
 * the write screen shows it.
 */
package com.eldero.android.base.leaderBox.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.leaderBox.activity.LeaderMailWriteActivity;
import com.eldero.android.base.leaderBox.model.LeaderMailboxService;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 领导信箱：信件列表（关键字搜索、翻页；登录后列出本人的信件），按受理编号与查询码查信，
 * 点信件看回复并评价，右上角写信。
 */
@SuppressLint("HandlerLeak")
public class LeadermailboxFragment extends Fragment implements View.OnClickListener, PullRefeshAndLoadMore.OnRefreshListener,
		AdapterView.OnItemClickListener {

	private View root;
	private EditText keywordEdit, numberEdit, querycodeEdit, logidEdit, pwdEdit;
	private TextView loginTxt;
	private PullRefeshAndLoadMore listView;
	private ArrayList<HashMap<String, String>> mailList = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;
	private LeaderMailboxService mailboxService;
	private SharedPreferences preferences;
	/**
	 * The hashed password is sent with every list request. It is empty until a login succeeds,
	 * unless one was saved earlier.
	 */
	private String loginPwd;
	/**
	 * Holds the page last requested, starting at 1. It is set before the reply arrives, so
	 * handleReply knows whether to clear the list or append to it.
	 */
	private int pagenum = 1;
	private int backType = 1;// 1--菜单栏返回 2--直接返回

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.leadermailbox_fragment, container, false);
		// Arguments are optional; without them backType stays 1, and the back button opens the
		// side menu.
		if (getArguments() != null) {
			backType = getArguments().getInt("backType", 1);
		}
		((TextView) root.findViewById(R.id.top_title_txt)).setText("领导信箱");
		Button writeBtn = (Button) root.findViewById(R.id.top_submit_btn);
		writeBtn.setText("写信");
		writeBtn.setVisibility(View.VISIBLE);
		writeBtn.setOnClickListener(this);
		root.findViewById(R.id.top_back_btn).setOnClickListener(this);
		root.findViewById(R.id.mailbox_search_btn).setOnClickListener(this);
		root.findViewById(R.id.mailbox_query_btn).setOnClickListener(this);
		root.findViewById(R.id.mailbox_login_btn).setOnClickListener(this);
		keywordEdit = (EditText) root.findViewById(R.id.mailbox_keyword);
		numberEdit = (EditText) root.findViewById(R.id.mailbox_number);
		querycodeEdit = (EditText) root.findViewById(R.id.mailbox_querycode);
		logidEdit = (EditText) root.findViewById(R.id.mailbox_logid);
		pwdEdit = (EditText) root.findViewById(R.id.mailbox_pwd);
		loginTxt = (TextView) root.findViewById(R.id.mailbox_login_txt);
		listView = (PullRefeshAndLoadMore) root.findViewById(R.id.mailbox_listview);
		adapter = new SimpleAdapter(getActivity(), mailList, R.layout.leadermailbox_list_item, new String[] { "title", "name", "time", "state" },
				new int[] { R.id.mail_item_title, R.id.mail_item_name, R.id.mail_item_time, R.id.mail_item_state });
		listView.setAdapter(adapter);
		listView.setonRefreshListener(this);
		listView.setOnItemClickListener(this);
		preferences = getActivity().getSharedPreferences("leadermailbox", Context.MODE_PRIVATE);
		// A hash saved by an earlier login is reused, so the first list request is already sent
		// with it.
		loginPwd = preferences.getString("pwd", "");
		loginTxt.setText(preferences.getString("name", ""));
		mailboxService = new LeaderMailboxService(getActivity(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handleReply(msg);
			}
		});
		// The first page loads right away, before any keyword is typed, so the keyword sent is
		// empty.
		requestList(1);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 带出最近一次写信的受理编号与查询码
		String[] receipt = mailboxService.getLastReceipt();
		// The receipt is null when no write has succeeded yet, and the boxes are then left as they
		// are.
		if (receipt != null) {
			numberEdit.setText(receipt[0]);
			querycodeEdit.setText(receipt[1]);
		}
	}

	private void requestList(int page) {
		// The page is recorded before the request is sent. For example, a pull-up from page 2 sets
		// pagenum to 3 at once.
		pagenum = page;
		mailboxService.requestMailList(pagenum, loginPwd, keywordEdit.getText().toString().trim());
	}

	private void handleReply(Message msg) {
		// This runs for every reply, failures included, so the refresh indicator is reset after
		// any response.
		listView.onRefreshComplete();
		if (msg.what == LeaderMailboxService.MAIL_LIST) {
			// Page 1 replaces the list, while later pages append to it.
			if (pagenum == 1) {
				mailList.clear();
			}
			ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) msg.obj;
			// An empty later page steps pagenum back. For example, an empty page 3 returns it to
			// 2, so the next pull-up asks for page 3 again.
			if (list.isEmpty() && pagenum > 1) {
				pagenum--;
				Toast.makeText(getActivity(), "没有更多信件了", Toast.LENGTH_SHORT).show();
			}
			mailList.addAll(list);
			adapter.notifyDataSetChanged();
		} else if (msg.obj instanceof HashMap) {
			HashMap<String, String> reply = (HashMap<String, String>) msg.obj;
			// REQUEST_FAIL replies carry no map and never reach this branch; the other replies are
			// read for result and message.
			boolean success = "success".equals(reply.get("result"));
			// A found letter opens the dialog. Every other reply, including a successful login,
			// shows its message as a toast.
			if (success && msg.what == LeaderMailboxService.MAIL_SEARCH) {
				showMail(reply, true);
			} else {
				Toast.makeText(getActivity(), reply.get("message"), Toast.LENGTH_SHORT).show();
			}
			if (success && msg.what == LeaderMailboxService.LOGIN) {
				// The hash is taken from the text still in the password box, not from the reply.
				// It is then saved with userid and name, so the next start reuses it.
				loginPwd = BaseRequestUrl.getInstance().md5(pwdEdit.getText().toString());
				preferences.edit().putString("userid", reply.get("userid")).putString("name", reply.get("name")).putString("pwd", loginPwd).commit();
				loginTxt.setText(reply.get("name"));
				// The list reloads from page 1 with the new hash.
				requestList(1);
			}
		}
	}

	/**
	 * 信件内容与回复；已回复的信件可评价，查出来的信件按受理编号与查询码评价，列表中的按信件id评价
	 */
	private void showMail(final HashMap<String, String> mail, final boolean searched) {
		// An empty or missing reply shows a placeholder instead.
		String reply = TextUtils.isEmpty(mail.get("reply")) ? "暂无回复" : mail.get("reply");
		DialogInterface.OnClickListener evaluate = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The positive button gives grade 1, the neutral button 2, and the negative button
				// 3.
				String grade = which == DialogInterface.BUTTON_POSITIVE ? "1" : which == DialogInterface.BUTTON_NEUTRAL ? "2" : "3";
				if (searched) {
					mailboxService.evaluate(mail.get("mailnumber"), mail.get("querycode"), grade);
				} else {
					mailboxService.evaluate(mail.get("transactid"), grade);
				}
			}
		};
		new AlertDialog.Builder(getActivity()).setTitle(mail.get("title"))
				.setMessage(mail.get("content") + "\n\n回复：" + reply)
				.setPositiveButton("满意", evaluate).setNeutralButton("基本满意", evaluate).setNegativeButton("不满意", evaluate).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 0是下拉刷新的头
		if (position > 0) {
			// List positions are shifted by one. For example, position 1 opens mailList item 0.
			showMail(mailList.get(position - 1), false);
		}
	}

	@Override
	public void onPullDownRefresh() {
		requestList(1);
	}

	@Override
	public void onPullUpRefresh() {
		requestList(pagenum + 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			// With backType 1 the host activity must be a SlideMenuActivity, since it is cast
			// without a check; any other value finishes the activity.
			if (backType == 1) {
				((SlideMenuActivity) getActivity()).showMenu();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.top_submit_btn:
			startActivity(new Intent(getActivity(), LeaderMailWriteActivity.class));
			break;
		case R.id.mailbox_search_btn:
			// A search reruns the list from page 1 with the current keyword.
			requestList(1);
			break;
		case R.id.mailbox_query_btn:
			// Both boxes must be non-empty, and their values are trimmed before the lookup.
			if (TextUtils.isEmpty(numberEdit.getText()) || TextUtils.isEmpty(querycodeEdit.getText())) {
				Toast.makeText(getActivity(), "请输入受理编号和查询码", Toast.LENGTH_SHORT).show();
			} else {
				mailboxService.searchMail(numberEdit.getText().toString().trim(), querycodeEdit.getText().toString().trim());
			}
			break;
		case R.id.mailbox_login_btn:
			if (TextUtils.isEmpty(logidEdit.getText()) || TextUtils.isEmpty(pwdEdit.getText())) {
				Toast.makeText(getActivity(), "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			} else {
				// The password is sent untrimmed, matching the untrimmed text that handleReply
				// hashes after a successful login.
				mailboxService.login(logidEdit.getText().toString().trim(), pwdEdit.getText().toString());
			}
			break;
		default:
			break;
		}
	}
}
