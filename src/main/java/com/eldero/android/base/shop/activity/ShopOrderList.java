/*
 * Lists the user's orders of one type and handles deleting and paying for them. The "ordertype"
 * and "username" extras pick the title and are sent with every list request. "handler" receives
 * the list (what 123) and the payment replies (456 and 567). "handler2" receives delete results
 * and, on success, requests the list again through "handler". The adapter is also given "handler",
 * so messages it sends are handled here. Each list reply replaces orderlist, and the click and
 * long-click listeners index into it by position.
 */
package com.eldero.android.base.shop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shop.adapter.ShopOrderListAdapter;
import com.eldero.android.base.shop.model.ShopOrderEntity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ShopOrderList extends BaseActivity {

	private Button back;
	public ListView list;
	public ProgressBar progress;
	public RelativeLayout relativeback;

	private ShopService shopService;

	private ArrayList<ShopOrderEntity> orderlist = new ArrayList<ShopOrderEntity>();// 订单列表
	public Handler handler;// 订单列表显示
	public Handler handler2;// 删除订单结果处理并刷新列表

	private ShopOrderListAdapter shopOrderListAdapter;
	private TextView top_text;

	private String ordertype;
	private String username;
	// 两个返回数据的处理
	private String result;
	private String message;

	/**
	 * Becomes true only after a non-empty list has built the adapter; onResume checks it because
	 * the adapter field stays null until then.
	 */
	private boolean isnew = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoporderlist);

		findViewById();
		initView();
	}

	private void findViewById() {
		back = (Button) findViewById(R.id.back);
		list = (ListView) findViewById(R.id.list);
		progress = (ProgressBar) findViewById(R.id.content_progressbarloading);
		relativeback = (RelativeLayout) findViewById(R.id.content_proRelLayout);
		top_text = (TextView) findViewById(R.id.top_text);
	}

	@Override
	protected void onResume() {
		if (isnew) {
			shopOrderListAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private void initView() {
		Intent intent = getIntent();
		ordertype = intent.getStringExtra("ordertype");
		username = intent.getStringExtra("username");

		// An ordertype other than "1", "2" or "3", or none at all, leaves the title as the layout
		// sets it.
		if ("1".equals(ordertype)) {
			top_text.setText("未付款订单");
		} else if ("2".equals(ordertype)) {
			top_text.setText("未使用订单");
		} else if ("3".equals(ordertype)) {
			top_text.setText("已付款订单");
		}

		shopService = new ShopService(this);

		handler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data2 = msg.getData();
				result = data2.getString("result");
				message = data2.getString("message");
				if ("success".equals(result)) {
					Toast.makeText(ShopOrderList.this, "删除订单成功",
							Toast.LENGTH_SHORT).show();
					// The reload goes through "handler", so the new reply replaces orderlist and
					// builds a fresh adapter, or empties the list when no orders are left.
					shopService.getorderlist(handler, username, ordertype);

				} else {
					Toast.makeText(ShopOrderList.this, message,
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		// 线程返回界面操作
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 123) {
					relativeback.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
					orderlist = (ArrayList<ShopOrderEntity>) msg.obj;
					// An empty result empties the list and shows a toast. Every type other than
					// "1" and "2" gets the third text.
					if (orderlist.size() == 0) {
						list.setAdapter(null);
						if ("1".equals(ordertype)) {
							Toast.makeText(ShopOrderList.this, "没有未付款订单",
									Toast.LENGTH_SHORT).show();
						} else if ("2".equals(ordertype)) {
							Toast.makeText(ShopOrderList.this, "没有未使用订单",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ShopOrderList.this, "没有已付款订单",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// A new adapter is built for each non-empty reply, so positions always
						// refer to the latest orderlist.
						isnew = true;
						shopOrderListAdapter = new ShopOrderListAdapter(
								orderlist, ShopOrderList.this, handler,
								ordertype);
						list.setAdapter(shopOrderListAdapter);
					}
				} else if (msg.what == 456) {
					// The payment outcome is a string in msg.obj, and the order id is in the
					// message bundle under "orderid". Only the exact text "支付成功", after trimming,
					// leads to getzhifufinish for that order, which reuses "handler" for its
					// reply.
					String resu = (String) msg.obj;
					Log.i("lw", "resu==" + resu);
					String orderid = msg.getData().getString("orderid");
					if ("支付成功".equals(resu.trim())) {
						shopService.getzhifufinish(handler, orderid);
					} else {
						Toast.makeText(ShopOrderList.this, "订单支付失败",
								Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == 567) {
					String resu = (String) msg.obj;
					// A trimmed "success" confirms the payment and closes the whole list screen.
					if ("success".equals(resu.trim())) {
						Toast.makeText(ShopOrderList.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(ShopOrderList.this, "订单支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
		};
		shopService.getorderlist(handler, username, ordertype);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ("1".equals(ordertype)) {
					// 未付款订单点击时不打开详情

				} else {
					Intent intent = new Intent();
					intent.setClass(ShopOrderList.this,
							ShopOrderContent.class);
					// The detail screen receives the order number as "oid" and uses it to fetch
					// that one order.
					intent.putExtra("oid",
							orderlist.get(position).getOrdernumber());
					startActivityForResult(intent, 3);
				}
			}
		});

		// A long press deletes the order after a confirm; handler2 shows the result and reloads.
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				new AlertDialog.Builder(ShopOrderList.this)
				.setTitle("提示")
				.setMessage("是否删除该订单？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The row is looked up when the dialog is confirmed, using the position
						// captured at the long press; the delete request sends the order number
						// and its time.
						shopService.getdeleteorder(handler2, username,
								orderlist.get(position).getOrdernumber(),
								orderlist.get(position).getTime());
					}
				}).show();
				// Returning true consumes the long press, so the short-tap listener does not also
				// open the order.
				return true;
			}
		});
	}
}
