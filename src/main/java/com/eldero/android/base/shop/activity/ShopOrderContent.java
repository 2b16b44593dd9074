/*
 * Shows the details of one order whose id arrives as the "oid" intent extra. initView creates the
 * handler before calling ShopService.getordercontent, because that request is handed the handler
 * for its reply. The handler casts msg.obj to ShopOrderContentEntity, and setcontent copies each
 * field into its text view and then starts loading the thumbnail. The only action on the screen is
 * the back button.
 */
package com.eldero.android.base.shop.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shop.model.ShopOrderContentEntity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ShopOrderContent extends BaseActivity {

	private Button back;
	private ImageView shop_img;//图片
	private TextView title;//标题
	private TextView subtext;//内容
	private TextView orderid;//订单号
	private TextView time;//下单时间
	private TextView phonenum;//手机号
	private TextView numbers;//订单数
	private TextView allprices;//订单总金额
	private TextView passwards;//密码
	private TextView youxiaotime;//有效时间
	private TextView state;//消费状态
	
	private ShopService shopService;
	/**
	 * Set from the intent; ShopOrderList fills it with the order number of the tapped row.
	 */
	private String oid;//获取订单的id
	private Handler handler;
	private ShopOrderContentEntity shopOrderContentEntity;//订单的获取
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_ordercontent);
		
		findViewById();
		initView();
	}
	
	
	private void findViewById(){
		back = (Button) findViewById(R.id.back);
		shop_img = (ImageView) findViewById(R.id.shop_img);
		title = (TextView) findViewById(R.id.title);
		subtext = (TextView) findViewById(R.id.subtext);
		orderid = (TextView) findViewById(R.id.orderid);
		time = (TextView) findViewById(R.id.time);
		phonenum = (TextView) findViewById(R.id.phonenum);
		numbers = (TextView) findViewById(R.id.numbers);
		allprices = (TextView) findViewById(R.id.allprices);
		passwards = (TextView) findViewById(R.id.passwards);
		youxiaotime = (TextView) findViewById(R.id.youxiaotime);
		state = (TextView) findViewById(R.id.state);
	}
	
	private void initView(){
		// msg.what is not checked, so every message this handler receives is read as the order
		// reply.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				shopOrderContentEntity = (ShopOrderContentEntity) msg.obj;
				setcontent(shopOrderContentEntity);
			}
		};
		
		oid = getIntent().getStringExtra("oid");
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		shopService = new ShopService(ShopOrderContent.this);
		shopService.getordercontent(handler, oid);
	}
	
	
	//图片加载
	private void loadImage(ImageView img,String path,String name){
		// The thumbnail appears only when the network load completes and the listener sets the
		// bitmap on the returned view.
		ImageLoadUtil.loadNetImage(path, img, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				((ImageView) view).setImageBitmap(loadedImage);
			}
		});
	}
	
	/**
	 * The text fields are set before the image load starts, so they show while the thumbnail is
	 * still downloading.
	 */
	private void setcontent(ShopOrderContentEntity entity){
		title.setText(entity.getName());
		subtext.setText(entity.getSubject());
		orderid.setText(entity.getOid());
		time.setText(entity.getDateline());
		phonenum.setText(entity.getMobile());
		numbers.setText(entity.getNum());
		allprices.setText(entity.getPrice());
		passwards.setText(entity.getPassward());
		youxiaotime.setText(entity.getExpiretime());
		state.setText(entity.getUsed());
		loadImage(shop_img,entity.getThumb(), "");
	}
}
