/*
 * Side menu panel holding the user's account row and links to subscriptions, favourites, weather,
 * the launch image and a QR code scanner. When the view is created it reads the stored user info
 * through UserService; initUserInfo then shows that user's name and avatar, or a login prompt when
 * there is none. Clicking the account row either confirms and removes the login, or opens
 * UserPlatformLogin for a result. onActivityResult picks up the user returned from that screen and
 * calls initUserInfo again. Weather and launch image open as fragments in the main frame, and the
 * other rows start activities.
 */
package com.eldero.android.application.control.fragment.product1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.collection.activity.CollectionListActivity;
import com.eldero.android.base.splash.fragment.SplashFragment;
import com.eldero.android.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.base.user.activity.UserPlatformLogin;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.googleQRCode.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ProductRightFragment extends Fragment implements View.OnClickListener{
	private View root;
	private RelativeLayout userRl, subscribeRl,  myfavorRl,qrcodeRl;
	private RelativeLayout  weatherRl, launchimageRl,appsRl;
	private TextView user_name;
	private ImageView user_avatar;
	/**
	 * Set only by initUserInfo and the logout confirmation; onClick reads it to choose between
	 * logging out and opening the login screen.
	 */
	private boolean isLogin;
	private Fragment myFragment;
	private UserInfoEntity userInfoEntity;
	private UserService userService;

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.home_right_fragment, null);
		findViewById();
		initUserInfo();
		return root;
	}
	
	private void findViewById(){
		user_avatar = (ImageView) root.findViewById(R.id.home_right_user_avatar);
		user_name = (TextView)root.findViewById(R.id.home_right_user_name);
		userRl = (RelativeLayout) root.findViewById(R.id.home_right_account);
		subscribeRl = (RelativeLayout) root.findViewById(R.id.home_right_subscribe);
		weatherRl = (RelativeLayout) root.findViewById(R.id.home_right_weather);
		myfavorRl = (RelativeLayout) root.findViewById(R.id.home_right_myfavor);
		launchimageRl = (RelativeLayout) root.findViewById(R.id.home_right_launchimage);
		appsRl = (RelativeLayout) root.findViewById(R.id.home_right_apps);
		qrcodeRl = (RelativeLayout) root.findViewById(R.id.home_right_qrcode);
		
		userRl.setOnClickListener(this);
		subscribeRl.setOnClickListener(this);
		weatherRl.setOnClickListener(this);
		myfavorRl.setOnClickListener(this);
		launchimageRl.setOnClickListener(this);
		appsRl.setOnClickListener(this);
		qrcodeRl.setOnClickListener(this);
		
		// Reads the user here, before initUserInfo runs in onCreateView, so initUserInfo sees the
		// stored value; null means no one is logged in.
		userService = new UserService(getActivity(), null);
		userInfoEntity = userService.getUserInfo();
		
	}
	
	public void initUserInfo(){
		if(userInfoEntity!=null){
			isLogin = true;
			user_name.setText(userInfoEntity.getUserName());
			// The listener sets the loaded bitmap on the view itself once loading finishes.
			ImageLoadUtil.loadNetImage(userInfoEntity.getHeadUrl(), user_avatar,new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					ImageView imgview = (ImageView) view;
					imgview.setImageBitmap(loadedImage);
				}
			});
		}
		else{
			isLogin = false;
			user_avatar.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space_horizontal_night);
			user_name.setText("登陆账号");
		}
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.home_right_account:
			// When logged in, the click only shows a confirmation dialog; the logout steps run
			// only if the positive button is pressed, and the negative button just closes the
			// dialog.
			if(isLogin){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle("退出登录").setMessage("是否退出登录？")
				.setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
							public void onClick(DialogInterface dialog, int which) {
								UserDao userDao = new UserDao(getActivity());
								// Deletes the stored user through UserDao, then resets the avatar
								// and name to the logged-out look.
								userDao.deleteUserInfo();
								user_avatar.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space_horizontal_night);
								user_name.setText("登录账号");
								//删除第三方登陆信息
								Platform plat = null;
								// Chooses the ShareSDK platform from the user's type: "3"
								// SinaWeibo, "4" TencentWeibo, "2" QQ, "5" Wechat. Any other type
								// leaves plat null, and no platform account is removed.
								if("3".equals(userInfoEntity.getType())){
									 plat = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);
								}
								else if("4".equals(userInfoEntity.getType())){
									plat = ShareSDK.getPlatform(getActivity(), TencentWeibo.NAME);
								}
								else if("2".equals(userInfoEntity.getType())){
									plat = ShareSDK.getPlatform(getActivity(), QQ.NAME);
								}
								else if("5".equals(userInfoEntity.getType())){
									plat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
								}
								// Removes the platform's account only when plat exists and
								// isValid() reports true.
								if(plat!=null && plat.isValid()){
									plat.removeAccount();
								}
								isLogin = false;
							}
					});
					builder.show();
			}else{
				intent.setClass(getActivity(), UserPlatformLogin.class);
				// The result comes back in onActivityResult, which checks only resultCode and not
				// this request code 3.
				startActivityForResult(intent, 3);
			}
			break;

		case R.id.home_right_weather:
			myFragment = new WeatherHome();
			// WeatherHome receives an empty Bundle of arguments, while SplashFragment below gets
			// none.
			myFragment.setArguments(new Bundle());
			showCentent(myFragment);
			break;
			case R.id.home_right_subscribe:
			intent.setClass(getActivity(), SubscribeMyListActivity.class);
			startActivity(intent);
			break;
			case R.id.home_right_myfavor:
			intent.setClass(getActivity(), CollectionListActivity.class);
			startActivity(intent);
			break;
			case R.id.home_right_launchimage:
			myFragment = new SplashFragment();
			showCentent(myFragment);
			
			break;
		case R.id.home_right_qrcode:
			intent.setClass(getActivity(), MipcaActivityCapture.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void showCentent(Fragment fragment){
		// Replaces whatever fragment sits in R.id.main_fram in the host's support fragment manager
		// with the given one.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, fragment).commit();
		// The cast requires the host to be a HomeSlideActivity, or a ClassCastException is thrown;
		// showContent is then called on that activity.
		HomeSlideActivity homeSlideActivity = ((HomeSlideActivity) getActivity());
		homeSlideActivity.showContent();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on resultCode 33, a non-null Intent and the "result" extra equal to "readok".
		// In that case the "userInfoEntity" extra replaces the current user and initUserInfo
		// refreshes the name, avatar and isLogin.
		if (resultCode == 33) {
			if(data!=null){
				String result = data.getStringExtra("result");
				if("readok".equals(result)){
					userInfoEntity= (UserInfoEntity) data.getSerializableExtra("userInfoEntity");
					initUserInfo();
				}
			}
			
		} 
	}
}
