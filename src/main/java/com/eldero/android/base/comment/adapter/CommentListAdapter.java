/*
 * Binds each CommentListEntity from the supplied list to one comment_list_item row, which holds an
 * avatar, a name, a time and the comment text. getView reuses a recycled row when one is given,
 * fills it through ViewHolderUtil lookups and starts an avatar download only when an image address
 * is present.
 */
package com.eldero.android.base.comment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.comment.method.CommentListEntity;
import com.eldero.android.base.comment.view.CircleImageView;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 评论列表：头像、评论人（无名为游客）、时间、内容
 */
public class CommentListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is held by reference, not copied, so the rows follow whatever that list
	 * holds the next time the list view asks for them.
	 */
	private ArrayList<CommentListEntity> list;

	public CommentListAdapter(Context context, ArrayList<CommentListEntity> list) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so every view in it must be reset below; otherwise it
		// would keep the previous comment's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
		}
		CommentListEntity entity = list.get(position);
		CircleImageView head = ViewHolderUtil.get(convertView, R.id.comment_item_head);
		TextView name = ViewHolderUtil.get(convertView, R.id.comment_item_name);
		TextView time = ViewHolderUtil.get(convertView, R.id.comment_item_time);
		TextView content = ViewHolderUtil.get(convertView, R.id.comment_item_content);
		// An empty or null name falls back to the fixed visitor label, as the class comment says.
		name.setText(TextUtils.isEmpty(entity.getName()) ? "游客" : entity.getName());
		// An empty time leaves the field blank; otherwise the string is parsed as epoch
		// milliseconds, and a non-numeric string makes Long.parseLong throw NumberFormatException.
		time.setText(TextUtils.isEmpty(entity.getInfoTime()) ? ""
				: TimeConvertUtil.formatDate1(Long.parseLong(entity.getInfoTime())));
		content.setText(entity.getContext());
		// The default avatar is set before any download, so a recycled row never keeps the
		// previous comment's picture, and it stays when nameImage is empty.
		head.setImageResource(R.drawable.comment_head_default);
		if (!TextUtils.isEmpty(entity.getNameImage())) {
			ImageLoadUtil.loadNetImage(entity.getNameImage(), head, new SimpleImageLoadingListener());
		}
		return convertView;
	}
}
