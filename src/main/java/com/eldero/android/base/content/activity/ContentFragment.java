/*
 * Shows a swipeable series of articles: the article list and the column id come from the fragment
 * arguments, and MyContentAdapter builds one WebView page for each article. The fragment's handler
 * receives BACK_URL messages from the adapter and stores each article's original-text link in the
 * shared infolist. The toolbar buttons later read that link, the current article's id and the
 * column id. The layout must be inflated in onCreateView before onActivityCreated looks up its
 * views.
 */
package com.eldero.android.base.content.activity;

import android.content.Context;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.base.content.model.ContentService;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.zhhs.R;
import com.eldero.view.MyToast;

import java.util.ArrayList;

/**
 * 正文翻页（演示）：参数infolist为文章列表，resid为栏目ID；文章类型由BaseConfig.INFO_TYPE决定
 */
public class ContentFragment extends Fragment implements View.OnClickListener {

	private View root;
	private ViewPager viewPager;
	private MyContentAdapter adapter;
	/**
	 * Starts empty so the adapter has a list even without arguments; it is replaced by the
	 * "infolist" argument when there is one.
	 */
	private ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
	private String resid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.content, container, false);
		return root;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The list object from the arguments is shared with the adapter, so BACK_URL updates
			// made here are visible wherever the list is read.
			infolist = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
			resid = bundle.getString("resid");
		}
		viewPager = (ViewPager) root.findViewById(R.id.content_viewpager);
		ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.content_progressbarloading);
		// Share and collect are always hidden here; comments follow the BaseConfig.OPEN_COMMENT
		// flag.
		root.findViewById(R.id.content_share).setVisibility(View.GONE);
		root.findViewById(R.id.content_collect).setVisibility(View.GONE);
		root.findViewById(R.id.content_comment).setVisibility(BaseConfig.OPEN_COMMENT ? View.VISIBLE : View.GONE);
		root.findViewById(R.id.content_back).setOnClickListener(this);
		root.findViewById(R.id.font_set).setOnClickListener(this);
		root.findViewById(R.id.content_oritext).setOnClickListener(this);
		root.findViewById(R.id.content_comment).setOnClickListener(this);
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 is the page position the adapter loaded, so the link is stored on that
				// article.
				if (msg.what == MyContentAdapter.BACK_URL) {
					infolist.get(msg.arg1).setContentUrl((String) msg.obj);
				}
			}
		};
		adapter = new MyContentAdapter(infolist, viewPager, getActivity(),
				new WebViewInterfaceMethods(getActivity()), handler, progressBar);
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Every button acts on the article shown now, so this lookup assumes infolist is not
		// empty.
		InfoListEntity entity = infolist.get(viewPager.getCurrentItem());
		switch (v.getId()) {
		case R.id.content_back:
			// Inside the slide-menu host, back opens the menu instead of closing the activity.
			if (getActivity() instanceof SlideMenuActivity) {
				((SlideMenuActivity) getActivity()).showMenu();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.font_set:
			new ContentService(getActivity(), null).showFontSizeDialog2(getActivity(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The stored index chooses from large, medium and small, in that order; with
					// no saved choice it defaults to 1, the medium size.
					int pos = getActivity().getSharedPreferences("weimenhu", Context.MODE_PRIVATE).getInt("font_pos", 1);
					String[] sizes = { BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE, BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE,
							BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE };
					// Setting the static font_size changes only pages built after this point,
					// which is why the adapter is set again below.
					MyContentAdapter.font_size = sizes[pos];
					int current = viewPager.getCurrentItem();
					// Setting the same adapter again drops the existing pages and builds them
					// anew, so each reloads with the new size; restoring the index keeps the user
					// on the same article.
					viewPager.setAdapter(adapter);
					viewPager.setCurrentItem(current);
				}
			});
			break;
		case R.id.content_oritext:
			// The link is empty until this article's content has loaded and the BACK_URL message
			// has stored it.
			if (TextUtils.isEmpty(entity.getContentUrl())) {
				MyToast.getInstance().showToast("此文章没有原文", getActivity());
			} else {
				Intent intent = new Intent(getActivity(), ContentLinkWebView.class);
				intent.putExtra("url", entity.getContentUrl());
				startActivity(intent);
			}
			break;
		case R.id.content_comment:
			Intent intent = new Intent(getActivity(), CommentWrapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("titleid", entity.getInfoId());
			bundle.putString("resourceid", resid);
			// ctype "1" marks an article comment; fact comments use "2".
			bundle.putString("ctype", "1");
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
