/*
 * Binds each MicroBlogEntity in the caller's list to a recycled microblog_list_item row. Each row
 * shows the publisher, the formatted time, the source, the text and an optional picture. getView
 * reuses convertView when the list view supplies one and finds child views through ViewHolderUtil.
 * Every field is therefore set on each call, so nothing from a previously shown entry stays on
 * screen.
 */
package com.eldero.android.base.microBlog.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.microBlog.model.MicroBlogEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 微博列表adapter：发布者、时间、来源、正文与配图
 */
public class MicroBlogAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * The constructor keeps this reference as given, so changes the owner makes to the list are
	 * what getCount and getView see.
	 */
	private ArrayList<MicroBlogEntity> list;

	public MicroBlogAdapter(Activity activity, ArrayList<MicroBlogEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the entry, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.microblog_list_item, null);
		}
		TextView nameTxt = ViewHolderUtil.get(convertView, R.id.microblog_item_name);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.microblog_item_time);
		TextView contentTxt = ViewHolderUtil.get(convertView, R.id.microblog_item_content);
		TextView fromTxt = ViewHolderUtil.get(convertView, R.id.microblog_item_from);
		ImageView picImg = ViewHolderUtil.get(convertView, R.id.microblog_item_pic);
		MicroBlogEntity entity = list.get(position);
		nameTxt.setText(entity.getWeibotitle());
		// weibotime is a millisecond string; null or empty gives an empty label, and any other
		// value must parse with Long.valueOf.
		timeTxt.setText(TextUtils.isEmpty(entity.getWeibotime()) ? "" : TimeConvertUtil.formatDate1(Long.valueOf(entity.getWeibotime())));
		contentTxt.setText(entity.getWeibocontext());
		// The source prefix is added only when a source exists, so an empty source leaves the
		// field blank instead of showing a lone label.
		fromTxt.setText(TextUtils.isEmpty(entity.getWeibofrom()) ? "" : "来自" + entity.getWeibofrom());
		if (TextUtils.isEmpty(entity.getWeibopic())) {
			// Visibility is set in both branches because a recycled row may still carry the state
			// of an entry from the other case.
			picImg.setVisibility(View.GONE);
		} else {
			picImg.setVisibility(View.VISIBLE);
			ImageLoadUtil.loadNetImage(entity.getWeibopic(), picImg, new SimpleImageLoadingListener());
		}
		return convertView;
	}
}
