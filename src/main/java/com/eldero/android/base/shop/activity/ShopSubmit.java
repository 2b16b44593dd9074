/*
 * Order form for one product that shows the unit price, a quantity stepper and the formatted
 * total, then walks the order through ShopService and payment. Next sends an eligibility check,
 * and its reply (what 123) leads to either an SMS order (234) or an order paid through MyAlipay
 * (345). A what 456 message is treated as the payment result and, on success, triggers a status
 * update answered as 567. One handler receives every step, so orderid, number and allprices are
 * shared state that must stay set between the order reply and the later payment steps.
 */
package com.eldero.android.base.shop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.msp.demo.MyAlipay;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shop.model.ShopContentEntity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.zhhs.R;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ShopSubmit extends BaseActivity {
	private ShopService shopService;
	//handler
	private Handler handler;
	//ui
	private EditText et_phones;
	private TextView allprice;
	private TextView price;
	private TextView title;
	private TextView numbers;
	private Button reduce;
	private Button add;
	private Button back;
	private Button next;
	private String orderid;
	//商品id
	private String tid;
	private UserDao userDao;
	private UserInfoEntity userInfoEntity;
	private ShopContentEntity shopContentEntity;
	private String cprices;
	/**
	 * Total shown and sent with MyAlipay orders: oneprices times number, recomputed on every
	 * quantity change.
	 */
	private float allprices;
	private float oneprices;
	/**
	 * Quantity starts at 1 and never drops below it; SMS and zero-priced products stay at 1.
	 */
	private int number=1;
	private String username;
	private String result_panduan;
	/**
	 * The pattern "0.00" always gives two decimals and at least one integer digit, so 0.5 becomes
	 * "0.50" and 37.5 becomes "37.50".
	 */
	private DecimalFormat df ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopsubmit);
		findViewById();
		initView();
	}

	private void findViewById() {
		back=(Button)findViewById(R.id.back);
		next=(Button)findViewById(R.id.next);
		title=(TextView)findViewById(R.id.title);
		price=(TextView)findViewById(R.id.price);
		numbers=(TextView)findViewById(R.id.numbers);
		numbers.setText(String.valueOf(number));
		allprice=(TextView)findViewById(R.id.allprice);
		reduce=(Button)findViewById(R.id.reduce);
		add=(Button)findViewById(R.id.add);
		et_phones=(EditText)findViewById(R.id.et_phones);
		
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// Created before the buttons are wired, so every ShopService call made from them already
		// has a reply target.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if (msg.what==123) {
					// Reply codes are trimmed before matching; a value other than the four handled
					// ones shows nothing and leaves the form as is.
					result_panduan=(String) msg.obj;
					//支持购买
					if ("true".equals(result_panduan.trim())) {
						//短信支付
						if ("sms".equals(shopContentEntity.getPayflag())) {
							// The SMS order request carries no quantity or total, matching the add
							// button being disabled for SMS products.
							shopService.getshopduanxinzhifu(handler, tid, shopContentEntity, username);
						}
						else {
							//支付宝支付
							shopService.getshopzhifubao(handler, tid, shopContentEntity, username, df.format(allprices), String.valueOf(number));
						}
					}
					else if ("jbkcbz".equals(result_panduan.trim())) {
						Toast.makeText(ShopSubmit.this, R.string.shop_tishi1, Toast.LENGTH_SHORT).show();
					}
					else if ("jbkcbz2".equals(result_panduan.trim())) {
						Toast.makeText(ShopSubmit.this, R.string.shop_tishi2, Toast.LENGTH_SHORT).show();
					}
					else if ("lottery_repeat".equals(result_panduan.trim())) {
						Toast.makeText(ShopSubmit.this, R.string.shop_tishi3, Toast.LENGTH_SHORT).show();
					}
				}
				//短信支付订单
				else if (msg.what==234) {
					Bundle bundle=msg.getData();
					// orderstatus must equal "true" after trimming; the order number is kept in
					// orderid and shown before the screen closes.
					if ("true".equals(bundle.getString("orderstatus").trim())) {
						orderid=bundle.getString("orderid");
						new AlertDialog.Builder(ShopSubmit.this)
						.setTitle(R.string.shop_tishi4)
						.setMessage("订单号为\n"+orderid)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).show();
					}
					else {
						Toast.makeText(ShopSubmit.this, R.string.shop_tishi5, Toast.LENGTH_SHORT).show();
					}
				}
				//支付宝支付订单
				else if (msg.what==345) {
					Bundle bundle=msg.getData();
					if ("true".equals(bundle.getString("orderstatus").trim())) {
						orderid=bundle.getString("orderid");
						
						// Cancel finishes at once, while the pay button hands the stored order to
						// MyAlipay.
						new AlertDialog.Builder(ShopSubmit.this)
						.setTitle(R.string.shop_tishi4)
						.setMessage("订单号为\n"+orderid+"\n是否立即支付？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						})
						.setPositiveButton("立即支付", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Keys biaoti, zhaiyao, jiage and bianhao carry the product name,
								// subject, formatted total and orderid; MyAlipay is given this
								// same handler.
								HashMap<String, String> map=new HashMap<String, String>();
								map.put("biaoti", shopContentEntity.getName());
								map.put("zhaiyao", shopContentEntity.getSubject());
								map.put("jiage", df.format(allprices));
								map.put("bianhao", orderid);
								MyAlipay myAlipay = new MyAlipay(ShopSubmit.this, handler);
								myAlipay.toAlipay(map);
							}
						}).show();
					}
					else {
						Toast.makeText(ShopSubmit.this, R.string.shop_tishi5, Toast.LENGTH_SHORT).show();
					}
				}
				//支付宝接口回调
				else if (msg.what==456) {
					// Only the exact text 支付成功 after trimming counts as paid and sends the orderid
					// kept from the 345 reply for a status update; anything else shows a failure
					// toast.
					if ("支付成功".equals(((String)msg.obj).trim())) {
						//更新订单支付状态
						shopService.getzhifufinish(handler, orderid);
					}
					else {
						Toast.makeText(ShopSubmit.this, "订单支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				//更新支付状态的回调
				else if (msg.what==567) {
					// The status update must answer "success" for the screen to close; otherwise
					// it stays open after a failure toast.
					if ("success".equals(((String)msg.obj).trim())) {
						Toast.makeText(ShopSubmit.this, "支付成功", Toast.LENGTH_SHORT).show();
						finish();
					}
					else {
						Toast.makeText(ShopSubmit.this, "订单支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				super.handleMessage(msg);
			}
			
		};
		shopService=new ShopService(this);
		df = new DecimalFormat("0.00");
		userDao=new UserDao(this);
		// Profile row "1" supplies the user name, which prefills the phone field and is sent as
		// the buyer in every request.
		userInfoEntity=userDao.queryUserInfo("1");
		Intent intent=getIntent();
		shopContentEntity=(ShopContentEntity) intent.getSerializableExtra("entity");
		//短信提交
		if ("sms".equals(shopContentEntity.getPayflag())) {
			// SMS products get a different add button background, showing that the quantity cannot
			// change.
			add.setBackgroundResource(R.drawable.shop_add_check);
		}
		username=userInfoEntity.getUserName();
		tid=intent.getStringExtra("tid");
		et_phones.setText(username);
		title.setText(shopContentEntity.getName());
		cprices=shopContentEntity.getPrice();
		// Stripping 元 first lets parseFloat work, so "12.5元" gives 12.5 and a first total of
		// "12.50元"; any other non-numeric text throws NumberFormatException.
		oneprices=Float.parseFloat(cprices.replace("元", ""));
		allprices=oneprices*number;
		allprice.setText(df.format(allprices)+"元");
		price.setText(cprices+"元");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断是否符合提交条件
				shopService.getshoptijiaopanduan(handler, tid, username);
			}
		});
		reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Floor at 1: from 2 a press gives 1, and from 1 nothing changes.
				if (number!=1) {
					number--;
					numbers.setText(String.valueOf(number));
					allprices=oneprices*number;
					allprice.setText(df.format(allprices)+"元");
				}
				
				
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Quantity grows only when the raw price text is not "0.0" and payment is not by
				// SMS; with price 12.5 and quantity 3 the total becomes 37.50.
				if(!"0.0".equals(cprices)&&!"sms".equals(shopContentEntity.getPayflag())){
					number++;
					numbers.setText(String.valueOf(number));
					allprices=oneprices*number;
					allprice.setText(df.format(allprices)+"元");
				}
			}
		});
	}

}
