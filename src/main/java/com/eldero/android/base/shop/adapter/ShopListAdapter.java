/*
 * Binds each ShopListEntity in the list it was given to a shop_list_item row. The image is handed
 * to ImageLoadUtil by URL, the text fields are copied, both prices get a ¥ prefix, and the old
 * price is struck through. The adapter keeps the caller's list reference, so changes to that list
 * show after notifyDataSetChanged.
 */
package com.eldero.android.base.shop.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.shop.model.ShopListEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 团购列表：图片、名称、商家、简介、现价和划掉的原价。列表由调用方原地增删后通知刷新
 */
public class ShopListAdapter extends BaseAdapter {
	private ArrayList<ShopListEntity> shoplist;
	private Activity activity;

	public ShopListAdapter(ArrayList<ShopListEntity> shoplist, Activity activity) {
		this.shoplist = shoplist;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return shoplist.size();
	}

	@Override
	public Object getItem(int position) {
		return shoplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.shop_list_item, null);
		}
		ShopListEntity entity = shoplist.get(position);
		ImageView picture = ViewHolderUtil.get(convertView, R.id.picture);
		TextView title = ViewHolderUtil.get(convertView, R.id.title);
		TextView qyname = ViewHolderUtil.get(convertView, R.id.qyname);
		TextView subtext = ViewHolderUtil.get(convertView, R.id.subtext);
		TextView price = ViewHolderUtil.get(convertView, R.id.price);
		TextView oldprice = ViewHolderUtil.get(convertView, R.id.oldprice);
		ImageLoadUtil.loadNetImage(entity.getPicture(), picture, null);
		title.setText(entity.getTitle());
		qyname.setText(entity.getQyname());
		subtext.setText(entity.getSubtext());
		// Prices are shown verbatim after the sign; a price of "25" becomes ¥25 with no number
		// formatting.
		price.setText("¥" + entity.getPrice());
		oldprice.setText("¥" + entity.getOldprice());
		// ORs in the strike flag and keeps any others. Every row sets it, so recycled views always
		// show it.
		oldprice.getPaint().setFlags(oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}
}
