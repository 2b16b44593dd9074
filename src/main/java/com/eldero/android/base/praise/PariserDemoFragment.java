/*
 * Shows the like count of a fixed demo article and sends a like when the button is pressed. Both
 * calls go through NetRequestOnThread with this fragment as the listener and are told apart by
 * request code. PRAISE_NUM fills in the count; PRAISE shows a toast and requests the count again
 * so the display follows the server. Any reply whose result is not "success" shows the server's
 * msg instead.
 */
package com.eldero.android.base.praise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import org.json.JSONObject;

/**
 * 点赞演示：显示演示文章的点赞数，点击点赞
 */
public class PariserDemoFragment extends Fragment implements NetRequestListener, View.OnClickListener {

	/**
	 * Request codes passed through to onSuccess to choose the branch.
	 */
	private static final int PRAISE_NUM = 1;
	private static final int PRAISE = 2;
	/** 演示用的文章（与演示正文一致） */
	private String titleid = "123";
	private String resourceid = "1";
	private int type = 1;
	private TextView countTxt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.praise_demo, container, false);
		countTxt = (TextView) root.findViewById(R.id.praise_count);
		root.findViewById(R.id.praise_btn).setOnClickListener(this);
		requestNum();
		return root;
	}

	private void requestNum() {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getNumUrl(titleid, resourceid, type),
				PRAISE_NUM, this);
	}

	@Override
	public void onClick(View v) {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getPraiseUrl(titleid, resourceid, type),
				PRAISE, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		// Replies can arrive after the fragment is detached, when getActivity returns null and
		// toasts could not be shown.
		if (getActivity() == null) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(values.getString(Constant.JSON_BACK));
			// This is checked before the request code, so a failed count fetch also shows a toast
			// and leaves the old count in place.
			if (!"success".equals(jsonObject.optString("result"))) {
				MyToast.getInstance().showToast(jsonObject.optString("msg", "点赞失败"), getActivity());
			} else if (requestCode == PRAISE_NUM) {
				countTxt.setText(jsonObject.getString("count") + "人赞过");
			} else {
				MyToast.getInstance().showToast("点赞成功", getActivity());
				requestNum();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		if (getActivity() != null) {
			MyToast.getInstance().showToast(getString(R.string.bad_net), getActivity());
		}
	}
}
