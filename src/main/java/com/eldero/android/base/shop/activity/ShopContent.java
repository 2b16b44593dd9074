/*
 * Shows one shop item whose id arrives as the "tid" intent extra, and sends the user on to its
 * detail page or to checkout. initView asks ShopService for the item. The handler takes the
 * returned ShopContentEntity from msg.obj, keeps it in a field and fills the views through
 * setcontent. onResume reloads the stored user record each time the screen comes to the front. The
 * pay button reads that record to choose between the login screen and the submit screen, passing
 * the item and its id either way.
 */
package com.eldero.android.base.shop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shop.model.ShopContentEntity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.base.user.activity.UserLogin;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.LogUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ShopContent extends BaseActivity {

	private Button back;
	private ImageView img;//图片
	private TextView title;//标题
	private TextView title2;//标题
	private TextView subtext;//公司详情
	private TextView subtext2;//本单详情
	private Button btn_phone;//电话
	private TextView text_people;//购买人数
	private TextView place;//地址
	private TextView phones;//电话
	private TextView tuwen;//详情文字
	private TextView prices;//价钱
	private Button btn_pay;//支付
	
	private ShopService shopService;
	private Handler handler;
	private String tid;
	private ShopContentEntity shopContentEntity;
	
	private UserDao userDao;//获取用户的信息
	private UserInfoEntity userInfoEntity;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_content);
		findViewById();
		initView();
	}
	
	@Override
	protected void onResume() {
		userDao = new UserDao(this);
		// Reloaded in onResume rather than onCreate, so a user stored while another screen was on
		// top is seen on return; a null result sends the pay button to the login screen.
		userInfoEntity = userDao.queryUserInfo("1");
		super.onResume();
	}

	private void findViewById() {
		back = (Button) findViewById(R.id.back);
		img = (ImageView) findViewById(R.id.img);
		title = (TextView) findViewById(R.id.title);
		title2 = (TextView) findViewById(R.id.title2);
		subtext = (TextView) findViewById(R.id.subtext);
		subtext2 = (TextView) findViewById(R.id.subtext2);
		btn_phone = (Button) findViewById(R.id.btn_phone);
		text_people = (TextView) findViewById(R.id.text_people);
		place = (TextView) findViewById(R.id.place);
		phones = (TextView) findViewById(R.id.phones);
		tuwen = (TextView) findViewById(R.id.tuwen);
		prices = (TextView) findViewById(R.id.prices);
		btn_pay = (Button) findViewById(R.id.btn_pay);
	}
	
	@SuppressLint("HandlerLeak")
	private void initView() {
		// Every message is treated as the item reply: msg.what is not checked, and msg.obj is cast
		// straight to ShopContentEntity.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				shopContentEntity = (ShopContentEntity) msg.obj;
				setcontent(shopContentEntity);
			}
		};
		
		tid = getIntent().getStringExtra("tid");
		
		shopService = new ShopService(ShopContent.this);
		
		shopService.getshopcontent(handler, tid);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// Tapping the detail text opens the web view for the same tid instead of showing more text
		// on this screen.
		tuwen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopContent.this,ShopWebView.class);;
				intent.putExtra("tid", tid);
				startActivity(intent);
			}
		});
		
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entity passed is whatever the handler last stored. Both branches send it as
				// the "entity" extra along with "tid", and only the login branch adds a "from" of
				// "shopcontent".
				if(null==userInfoEntity){
					Intent intent = new Intent(ShopContent.this,UserLogin.class);
					intent.putExtra("from", "shopcontent");
					intent.putExtra("entity", shopContentEntity);
					intent.putExtra("tid", tid);
					startActivity(intent);
					
				}else{
					Intent i = new Intent(ShopContent.this,ShopSubmit.class);
					i.putExtra("entity", shopContentEntity);
					i.putExtra("tid", tid);
					startActivity(i);
				}
			}
		});;
	}

	//图片加载
	private void loadImage(ImageView img,String path,String name){
		// The listener sets the decoded bitmap on the view the loader reports back, so the picture
		// appears only once the network load completes.
		ImageLoadUtil.loadNetImage(path, img, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				((ImageView) view).setImageBitmap(loadedImage);
			}
		});
	}
	
	/**
	 * The name fills both title views. The buyer count gets a text suffix and the price gets a "¥"
	 * prefix, so a price of 38 shows as ¥38.
	 */
	private void setcontent(ShopContentEntity entity){
		LogUtil.idata("打折图片："+entity.getPicbig());
		loadImage(img, entity.getPicbig(), "");
		title.setText(entity.getName());
		title2.setText(entity.getName());
		subtext.setText(entity.getSubject());
		subtext2.setText(entity.getBendanxiangqing());
		text_people.setText(entity.getGoods_sell_new()+"人已购买");
		place.setText(entity.getC_address());
		phones.setText(entity.getC_tel());
		prices.setText("¥"+entity.getPrice());
	}
}
