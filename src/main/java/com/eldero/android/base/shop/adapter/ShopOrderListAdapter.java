/*
 * Shows a list of shop orders and picks each row's layout from the ordertype string given at
 * construction. With type "1" every row has a pay button that builds a key/value map from the
 * order at that position and hands it to MyAlipay, along with the activity and handler. With type
 * "2" or "3" rows show read-only detail fields instead, including time and password. Each getView
 * call inflates a fresh row and fills it at once, so the holder classes only group the looked-up
 * views for that one call.
 */
package com.eldero.android.base.shop.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.android.msp.demo.MyAlipay;
import com.eldero.android.base.shop.model.ShopOrderEntity;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopOrderListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<ShopOrderEntity> orderlist;
	/**
	 * Chooses the layout for every row: "1" gives the pay row, "2" or "3" the detail row, and any
	 * other value gives no new row.
	 */
	private String ordertype;
	/**
	 * Not used here except to be passed into each MyAlipay created on a pay tap.
	 */
	private Handler handler;
	
	public ShopOrderListAdapter(ArrayList<ShopOrderEntity> orderlist, Activity activity, Handler handler,String ordertype) {
		this.activity = activity;
		this.orderlist = orderlist;
		this.ordertype = ordertype;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return orderlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so ids change whenever the list is reordered or shortened.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The recycled convertView is always replaced by a new inflate, and the holder is never
		// stored as a tag.
		if("1".equals(ordertype)){
			convertView = LayoutInflater.from(activity).inflate(R.layout.shop_orderlist_item3, null);
			final ViewHolderWfk viewHolderWfk = new ViewHolderWfk();
			viewHolderWfk.title = (TextView) convertView.findViewById(R.id.title);
			viewHolderWfk.allprices = (TextView) convertView.findViewById(R.id.allprices);
			viewHolderWfk.numbers = (TextView) convertView.findViewById(R.id.numbers);
			viewHolderWfk.pay = (Button) convertView.findViewById(R.id.pay);
			// Because the row is freshly inflated, the button is enabled again each time the row
			// is rebuilt, even if an earlier tap had disabled it.
			viewHolderWfk.pay.setEnabled(true);
			viewHolderWfk.title.setText(orderlist.get(position).getSubtext());
			viewHolderWfk.allprices.setText(orderlist.get(position).getAllprice());
			viewHolderWfk.numbers.setText(orderlist.get(position).getNumber());
			viewHolderWfk.pay.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Disabling first stops a second tap on the same row from starting another
					// payment until the row is drawn again.
					viewHolderWfk.pay.setEnabled(false);
					HashMap<String, String> map = new HashMap<String, String>();
					// Values are read when the button is tapped, not when the row was drawn, so
					// they come from whatever order sits at this index then; both the first and
					// second keys get the subtext.
					map.put("biaoti", orderlist.get(position).getSubtext());
					map.put("zhaiyao", orderlist.get(position).getSubtext());
					map.put("jiage", orderlist.get(position).getAllprice());
					map.put("bianhao",orderlist.get(position).getOrdernumber());
					MyAlipay myAlipay = new MyAlipay(activity,handler);
					myAlipay.toAlipay(map);
				}
			});
		}else if("2".equals(ordertype)||"3".equals(ordertype)){
			convertView = LayoutInflater.from(activity).inflate(R.layout.shop_orderlist_item2, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.allprices = (TextView) convertView.findViewById(R.id.allprices);
			viewHolder.numbers = (TextView) convertView.findViewById(R.id.numbers);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.passwords = (TextView) convertView.findViewById(R.id.passwords);
			viewHolder.title.setText(orderlist.get(position).getSubtext());
			// This layout fills the allprices field from getAllprice, as in the pay row.
			viewHolder.allprices.setText(orderlist.get(position).getAllprice());
			viewHolder.numbers.setText(orderlist.get(position).getNumber());
			viewHolder.time.setText(orderlist.get(position).getTime());
			viewHolder.passwords.setText(orderlist.get(position).getPassward());
		}
		// For an ordertype outside "1", "2" and "3" the convertView passed in is returned
		// unchanged, which can be null.
		return convertView;
	}
	
	private class ViewHolder {
		private TextView title;//商品标题
		private TextView allprices;//总价
		private TextView numbers;// 数量
		private TextView time;//时间
		private TextView passwords;//密码
	}
	
	private class ViewHolderWfk {
		private TextView title;//商品标题
		private TextView allprices;//总价
		private TextView numbers;// 数量
		private Button pay;// 支付按钮
	}

}
