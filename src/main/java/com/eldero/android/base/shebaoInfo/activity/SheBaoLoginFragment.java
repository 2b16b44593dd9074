/*
 * Queries personal insurance details. The search click trims the text in sfzh, stops with a toast
 * if it is empty, stores the checked radio button's label in the static dq, shows a progress
 * dialog and passes the fragment's Handler to SheBaoService. The Handler closes the dialog and
 * branches on msg.what: 111 opens ShebaoResultActivity with the entity from msg.obj, 0 shows a
 * timeout toast, and any other value shows a not-found toast. initHandler runs before the listener
 * is set, so the handler field is never null when a search starts, and onDestroyView clears its
 * queue.
 */
package com.eldero.android.base.shebaoInfo.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.shebaoInfo.model.SheBaoInfoEntity;
import com.eldero.android.base.shebaoInfo.model.SheBaoService;
import com.eldero.android.zhhs.R;

/**
 * 社保信息查询：输入身份证号、选择地区后查询个人基本信息
 */
public class SheBaoLoginFragment extends Fragment {

	/** 所选地区（黄石/大冶/阳新），BaseRequestUrl 据此选择缴费、医保接口的 taskoid */
	public static String dq = "";

	/**
	 * Kept from onCreateView because the views are only looked up later, in onActivityCreated.
	 */
	private View root;
	private EditText sfzh;
	private RadioGroup dq_group;
	private ProgressDialog pDialog;
	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.shebao_login, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView title = (TextView) root.findViewById(R.id.top_title_txt);
		// Expects the caller to set arguments with a "title" string; getArguments() is null
		// otherwise.
		title.setText(getArguments().getString("title"));
		sfzh = (EditText) root.findViewById(R.id.sfzh);
		dq_group = (RadioGroup) root.findViewById(R.id.dq_group);
		root.findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 同返回键：侧滑界面中打开菜单，单独界面中关闭
				getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		});
		// 旧版账号密码查询
		root.findViewById(R.id.shebao_account).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SheBaoSearchActivity.class));
			}
		});
		initHandler();
		Button search = (Button) root.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String val_sfzh = sfzh.getText().toString().trim();
				if (TextUtils.isEmpty(val_sfzh)) {
					Toast.makeText(getActivity(), "请输入身份证号", Toast.LENGTH_SHORT).show();
					return;
				}
				// Takes the button's text, not its id, so the region sent is whatever label the
				// layout shows. One button must be checked, or findViewById(-1) returns null.
				dq = ((RadioButton) root.findViewById(dq_group.getCheckedRadioButtonId())).getText().toString();
				// Indeterminate and cancelable: a user cancel only hides the dialog, and the reply
				// is still handled.
				pDialog = ProgressDialog.show(getActivity(), "", "正在查询，请稍候...", true, true);
				new SheBaoService(handler).requsetShebaoInfo("", val_sfzh, dq);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// msg.obj is cast to SheBaoInfoEntity, which is Serializable, so it can go into
				// the Intent extra.
				if (msg.what == 111) {
					Intent intent = new Intent(getActivity(), ShebaoResultActivity.class);
					intent.putExtra("shebaoEntity", (SheBaoInfoEntity) msg.obj);
					startActivity(intent);
				} else if (msg.what == 0) {
					Toast.makeText(getActivity(), "网络超时", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "未能查询到相关信息", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops queued messages so that no toast or activity start follows once the view is gone.
		handler.removeCallbacksAndMessages(null);
	}
}
