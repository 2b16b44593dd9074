/*
 * Drives a side-menu panel that shows the signed-in user, a weather summary and five category
 * shortcuts, and routes taps to login, profile editing, favourites, font size and settings
 * screens. onCreateView binds the views, reads the stored user and then calls initUserInfo.
 * initUserInfo builds one Handler that receives both category and weather results, starts both
 * requests, and picks the user row's state from the stored user, the login result flags and the
 * "phone" preference. Category data lives in classifyList, which the five shortcuts read by index
 * 0 to 4, so the click guards and fillFiveViews must agree on that order. A result with code 33
 * from the login or profile screens updates the user and flags and runs initUserInfo again.
 */
package com.eldero.android.application.control.fragment.product1;

import android.content.Context;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.eldero.android.application.control.activity.setting.SettingActivity;
import com.eldero.android.base.baseframe.sidemenu.FragmentFactory;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.classifyList.model.ClassifyService;
import com.eldero.android.base.collection.activity.CollectionListActivity;
import com.eldero.android.base.comment.view.CircleImageView;
import com.eldero.android.base.user.activity.UserPlatformLogin;
import com.eldero.android.base.user.activity.UserZiLiaoWanShan;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.base.weather.adapter.WeatherWhichCityAdapter;
import com.eldero.android.base.weather.model.WeatherEntity;
import com.eldero.android.base.weather.model.WeatherService;
import com.eldero.android.config.base.DensityUtil;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Allowed because the Handler below is an anonymous inner class that holds a reference to this
 * fragment while messages are pending.
 */
@SuppressLint("HandlerLeak")
public class ProductRightFragmentNew extends Fragment implements View.OnClickListener {
	private TextView user_name;
	private Button ziliaoxiugai;
	private TextView tv_chi, tv_ye, tv_you, tv_xiazai;
	private ImageView chi, ye, you, xiazai, huodong;
	private ImageView shoucang, zihao, shezhi;
	private CircleImageView user_avatar;
	private ImageView image2;

	private SharedPreferences sharedPreferences;
	private View root;

	private UserService userService;
	private ClassifyService classifyService;
	/**
	 * Filled by position, so index 0 to 4 map to the chi, ye, you, xiazai and huodong shortcuts.
	 */
	private ArrayList<ClassifyEntity> classifyList;// 版块列表
	/**
	 * Holds the latest list returned by the service; its items are copied into classifyList so the
	 * list that the click handlers read stays the same object.
	 */
	private ArrayList<ClassifyEntity> refreshList;// 更新列表

	private UserInfoEntity userInfoEntity;

	private WeatherService weatherService;

	private ImageView right_tianqi_img;
	private TextView right_qiwen_txt;
	private TextView pmshuju;
	private RelativeLayout right_qiwen;
	private WeatherEntity weatherInfo;

	/**
	 * Created anew on each initUserInfo call and handed to both services, so each service's result
	 * comes back on the thread that made it.
	 */
	private Handler handler;

	/**
	 * Both flags start empty, so on first creation neither of the first two branches in
	 * initUserInfo can match; they only get values from a login result in onActivityResult.
	 */
	private String isphonenum = "";
	private String isrepeat = "";

	/**
	 * Creates the lists up front so the size checks in onClick and fillFiveViews work before any
	 * category data has arrived.
	 */
	public ProductRightFragmentNew() {
		classifyList = new ArrayList<ClassifyEntity>();
		refreshList = new ArrayList<ClassifyEntity>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.home_right_fragmentnew2, null);
		// Must run before initUserInfo, because it sets the click listeners and loads
		// userInfoEntity, which the branches in initUserInfo test.
		findViewById();
		initUserInfo();
		return root;
	}

	/**
	 * Binds every view, attaches this fragment as the shared click listener and reads the stored
	 * user. It then sizes the four square shortcut icons from the screen width.
	 */
	private void findViewById() {
		user_avatar = (CircleImageView) root.findViewById(R.id.image1);
		image2 = (ImageView) root.findViewById(R.id.image2);
		user_name = (TextView) root.findViewById(R.id.home_right_login);
		tv_chi = (TextView) root.findViewById(R.id.tv_chi);
		tv_ye = (TextView) root.findViewById(R.id.tv_ye);
		tv_you = (TextView) root.findViewById(R.id.tv_you);
		tv_xiazai = (TextView) root.findViewById(R.id.tv_xiazai);
		chi = (ImageView) root.findViewById(R.id.home_right_chi);
		ye = (ImageView) root.findViewById(R.id.home_right_ye);
		you = (ImageView) root.findViewById(R.id.home_right_you);
		xiazai = (ImageView) root.findViewById(R.id.home_right_xiazai);
		huodong = (ImageView) root.findViewById(R.id.home_right_huodong);
		shoucang = (ImageView) root.findViewById(R.id.home_right_shoucang);
		zihao = (ImageView) root.findViewById(R.id.home_right_ziti);
		shezhi = (ImageView) root.findViewById(R.id.home_right_shezhi);
		ziliaoxiugai = (Button) root.findViewById(R.id.ziliaoxiugai);
		right_tianqi_img = (ImageView) root.findViewById(R.id.right_tianqi_img);
		right_qiwen_txt = (TextView) root.findViewById(R.id.right_qiwen_txt);
		pmshuju = (TextView) root.findViewById(R.id.pmshuju);
		right_qiwen = (RelativeLayout) root.findViewById(R.id.right_qiwen);

		user_name.setOnClickListener(this);
		// The name only becomes tappable in a signed-in branch of initUserInfo, so while signed
		// out a tap on the name does nothing.
		user_name.setClickable(false);
		chi.setOnClickListener(this);
		ye.setOnClickListener(this);
		you.setOnClickListener(this);
		xiazai.setOnClickListener(this);
		huodong.setOnClickListener(this);
		ziliaoxiugai.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		zihao.setOnClickListener(this);
		shezhi.setOnClickListener(this);
		user_avatar.setOnClickListener(this);
		image2.setOnClickListener(this);

		userService = new UserService(getActivity(), null);
		// Reads the user saved earlier; a null result leads initUserInfo to the signed-out branch.
		userInfoEntity = userService.getUserInfo();
		// Screen width minus 70 dp gives the usable width; each icon gets 9/40 of it, computed in
		// integer steps. Example: usable width 870 px gives 870 / 40 = 21, then 21 * 9 = 189 px
		// square.
		int allwidth = DensityUtil.getScreenSize(getActivity())[0] - DensityUtil.dip2px(getActivity(), 70);
		int perwidth = allwidth / 40 * 9;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(perwidth, perwidth);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(perwidth, perwidth);
		// The second row gets a 20 dp top margin so the two rows of icons don't touch.
		params2.setMargins(0, DensityUtil.dip2px(getActivity(), 20), 0, 0);
		chi.setLayoutParams(params);
		ye.setLayoutParams(params);

		you.setLayoutParams(params2);
		xiazai.setLayoutParams(params2);
	}

	/**
	 * Builds the result Handler, starts the data requests, then sets up the user row. The order of
	 * the four user branches decides which state wins.
	 */
	public void initUserInfo() {
		handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				// A category result only triggers a re-read of the category data through the
				// service, not a read of msg.obj.
				if (msg.what == ClassifyService.RESOURCE_INFO) {
					requestSuccess();
				}
				if (msg.what == WeatherService.WEATHERINFO) {
					weatherInfo = (WeatherEntity) msg.obj;
					// Any exception while filling the weather row is caught, so a missing part of
					// the weather entity leaves the row partly filled and the handler keeps
					// working.
					if (weatherInfo != null) {
						try {
							right_qiwen.setVisibility(View.VISIBLE);
							WeatherWhichCityAdapter.setWeatherPic2(right_tianqi_img, weatherInfo.getSkEntity().getDaypicurl());
							// The unit sign is stripped and then added back once, so temperatures
							// with or without it show the same way, followed by two spaces and the
							// city name.
							right_qiwen_txt.setText(weatherInfo.getSkEntity().getTemp().replace("℃", "") + "℃" + "  " + weatherInfo.getSkEntity().getCity());
							// The air index advice is appended only when that part of the entity
							// exists; otherwise only the PM value is shown.
							pmshuju.setText(weatherInfo.getSkEntity().getPm() + (weatherInfo.getAirIndexEntity() == null ? "" : weatherInfo.getAirIndexEntity().getAdvice()));
						} catch (Exception e) {
						}
					}
				}
			}
		};
		classifyService = new ClassifyService(getActivity(), handler);
		weatherService = new WeatherService(getActivity(), handler);
		// Needs both services to exist already, since it calls them at once.
		requestDate();

		// Must be set before the branches below and before a logout, which clears this same
		// preference file.
		sharedPreferences = getActivity().getSharedPreferences("huangshi", Context.MODE_PRIVATE);
		// Java applies && before ||, so this branch runs when a user exists and isphonenum is "1",
		// or when isrepeat is "0" by itself. It saves the user locally and shows the name and the
		// edit button.
		if (userInfoEntity != null && "1".equals(isphonenum) || "0".equals(isrepeat)) {// 资料已完善，保存并显示用户信息
			UserDao userDao = new UserDao(getActivity());
			userDao.insertUserInfo(userInfoEntity);
			user_name.setClickable(true);
			ziliaoxiugai.setVisibility(View.VISIBLE);
			user_name.setText(userInfoEntity.getUserName());
			// The head image first loads into the plain image view; when loading completes, the
			// round avatar takes the bitmap and the plain view is hidden.
			ImageLoadUtil.loadNetImage(userInfoEntity.getHeadUrl(), image2, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					user_avatar.setVisibility(View.VISIBLE);
					image2.setVisibility(View.GONE);
					user_avatar.setImageBitmap(loadedImage);
				}
			});
		} else if (userInfoEntity != null && "1".equals(isrepeat) || "0".equals(isphonenum)){// 号码已被使用或未填写手机号，跳转完善资料
				if("1".equals(isrepeat)){
				//toast提示
					Toast.makeText(getActivity(),"此号码已被使用，请使用其他号码",Toast.LENGTH_SHORT).show();
				}
				Intent intent = new Intent();
				intent.putExtra("userInfoEntity", userInfoEntity);
				intent.putExtra("title", "完善资料");
				intent.setClass(getActivity(), UserZiLiaoWanShan.class);
				startActivityForResult(intent, 3);
				
		}

		else if (userInfoEntity != null && !"".equals(sharedPreferences.getString("phone", ""))) {// 手机号已经填写
			user_name.setClickable(true);
			ziliaoxiugai.setVisibility(View.VISIBLE);
			user_name.setText(userInfoEntity.getUserName());
			ImageLoadUtil.loadNetImage(userInfoEntity.getHeadUrl(), image2, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// Unlike the first branch, this never makes the round avatar visible; it only
					// hides the plain image and puts the bitmap into the avatar.
					image2.setVisibility(View.GONE);
					user_avatar.setImageBitmap(loadedImage);
				}
			});
		} else {// 未登录
			ziliaoxiugai.setVisibility(View.GONE);
			image2.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_straight_horizontal);
			user_name.setText("立即登录");
		}
	}

	/** 第一步：先请求是哪些版块 */
	private void requestDate() {
		// Shows the category data the service already has before the network request goes out, so
		// the shortcuts can fill in without waiting.
		showNowView();
		classifyService.requestColUrl("86");

		// The static resource id is set before the weather request is sent.
		WeatherHome.resourceid = "119";
		weatherService.requestWeatherInfo("101200601", "黄石");
	}

	/** 第二步：请求成功后，填充内容 */
	private void requestSuccess() {
		// Re-reads the data from the service after it reports success and refreshes the shortcuts.
		showNowView();
	}

	/** 显示页面 */
	private void showNowView() {
		// Clearing and refilling keeps the same classifyList object for the click handlers; each
		// call replaces the whole content rather than adding to it.
		refreshList = classifyService.getColInfo("86");
		classifyList.clear();
		classifyList.addAll(refreshList);
		fillFiveViews();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.image1:
			// Confirming logout deletes the stored user, clears the whole "huangshi" preference
			// file including "phone", resets the user row to signed out and drops any third-party
			// login.
			new AlertDialog.Builder(getActivity()).setTitle("退出登录").setMessage("是否退出登录？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UserDao userDao = new UserDao(getActivity());
					userDao.deleteUserInfo();
					sharedPreferences.edit().clear().commit();
					user_avatar.setVisibility(View.GONE);
					image2.setVisibility(View.VISIBLE);
					image2.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_straight_horizontal);
					user_name.setText("立即登录");
					user_name.setClickable(false);
					Platform platform = null;
					// Login type "3", "4" and "2" map to Sina Weibo, Tencent Weibo and QQ; other
					// types leave platform null, so no account is removed.
					if ("3".equals(userInfoEntity.getType())) {
						platform = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);
					} else if ("4".equals(userInfoEntity.getType())) {
						platform = ShareSDK.getPlatform(getActivity(), TencentWeibo.NAME);
					} else if ("2".equals(userInfoEntity.getType())) {
						platform = ShareSDK.getPlatform(getActivity(), QQ.NAME);
					}
					if (platform != null && platform.isValid()) {// 判断授权信息是否为空
						platform.removeAccount();
					}
					ziliaoxiugai.setVisibility(View.GONE);
				}
			}).show();
			break;
		case R.id.image2:
			intent.setClass(getActivity(), UserPlatformLogin.class);
			// Request code 3 pairs with the check for result code 33 in onActivityResult.
			startActivityForResult(intent, 3);
			break;

		case R.id.home_right_login:
			intent.setClass(getActivity(), UserZiLiaoWanShan.class);
			intent.putExtra("title", "修改资料");
			intent.putExtra("userInfoEntity", userInfoEntity);
			startActivity(intent);
			break;

		case R.id.ziliaoxiugai:
			intent.setClass(getActivity(), UserZiLiaoWanShan.class);
			intent.putExtra("title", "修改资料");
			intent.putExtra("userInfoEntity", userInfoEntity);
			startActivity(intent);
			break;
		case R.id.home_right_chi:
			// Each shortcut only opens when the list has an item at its index; for example, with
			// three categories, the xiazai and huodong taps do nothing.
			if (classifyList != null && classifyList.size() != 0) {
				// The tap is counted for the category's resource id before its screen opens.
				FragmentFactory.countHudongClick(classifyList.get(0).getResourceId(), getActivity());
				Intent intent1 = new Intent(getActivity(), WrapFragmentActivity.class);
				intent1.putExtra("from", "classify");
				intent1.putExtra("classifyEntity", classifyList.get(0));
				startActivity(intent1);
			}
			break;
		case R.id.home_right_you:
			if (classifyList != null && classifyList.size() > 2) {
				FragmentFactory.countHudongClick(classifyList.get(2).getResourceId(), getActivity());
				Intent intent1 = new Intent(getActivity(), WrapFragmentActivity.class);
				intent1.putExtra("from", "classify");
				intent1.putExtra("classifyEntity", classifyList.get(2));
				startActivity(intent1);
			}
			break;
		case R.id.home_right_ye:
			if (classifyList != null && classifyList.size() > 1) {
				FragmentFactory.countHudongClick(classifyList.get(1).getResourceId(), getActivity());
				Intent intent1 = new Intent(getActivity(), WrapFragmentActivity.class);
				intent1.putExtra("from", "classify");
				intent1.putExtra("classifyEntity", classifyList.get(1));
				startActivity(intent1);

			}
			break;
		case R.id.home_right_xiazai:
			if (classifyList != null && classifyList.size() > 3) {
				FragmentFactory.countHudongClick(classifyList.get(3).getResourceId(), getActivity());
				Intent intent1 = new Intent(getActivity(), WrapFragmentActivity.class);
				intent1.putExtra("from", "classify");
				intent1.putExtra("classifyEntity", classifyList.get(3));
				startActivity(intent1);
			}
			break;
		case R.id.home_right_huodong:
			if (classifyList != null && classifyList.size() > 4) {
				FragmentFactory.countHudongClick(classifyList.get(4).getResourceId(), getActivity());
				intent = new Intent(getActivity(), WrapFragmentActivity.class);
				intent.putExtra("from", "classify");
				intent.putExtra("classifyEntity", classifyList.get(4));
				startActivity(intent);
			}
			break;

		case R.id.home_right_shoucang:
			intent.setClass(getActivity(), CollectionListActivity.class);
			// Started through the activity, so any result goes to the activity rather than to this
			// fragment's onActivityResult.
			getActivity().startActivity(intent);
			break;
		case R.id.home_right_ziti:
			intent.setClass(getActivity(), WrapFragmentActivity.class);
			// backType 2 is passed in a nested bundle and type 7 as a plain extra; the opened
			// screen reads them from those two places.
			bundle.putInt("backType", 2);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 7);
			getActivity().startActivity(intent);
			break;
		case R.id.home_right_shezhi:
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on result code 33 with data and a "readok" result; anything else, such as a
		// cancel, leaves the panel as it is.
		if (resultCode == 33 && data != null) {
			if ("readok".equals(data.getStringExtra("result"))) {
				userInfoEntity = (UserInfoEntity) data.getSerializableExtra("userInfoEntity");
				isphonenum = data.getStringExtra("isfinish");// 是否填写手机号
				isrepeat = data.getStringExtra("isrepeat");// 是否已在其他版块绑定
				// Running initUserInfo again also makes a new Handler and services and sends both
				// data requests again.
				initUserInfo();
			}
		}
	}

	/**
	 * Fills up to five shortcuts by index. A slot is only set when its image URL is non-empty
	 * after trimming, so a category with a blank URL also keeps its label unchanged.
	 */
	private void fillFiveViews() {
		if (classifyList.size() > 0) {
			if (!TextUtils.isEmpty(classifyList.get(0).getCateimgUrl().trim())) {
				tv_chi.setText(classifyList.get(0).getResourceName());
				ImageLoadUtil.loadNetImage(classifyList.get(0).getCateimgUrl().trim(), chi, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						((ImageView) view).setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						// The load can finish after the fragment is detached, when getActivity()
						// would give no context; the isAdded check skips the placeholder then.
						if (isAdded()) {
							chi.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pertool_default));
						}
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						// The placeholder is shown as soon as loading starts and stays if the load
						// fails.
						if (isAdded()) {
							chi.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pertool_default));
						}
					}
				});
			}
			if (classifyList.size() > 1 && !TextUtils.isEmpty(classifyList.get(1).getCateimgUrl().trim())) {
				tv_ye.setText(classifyList.get(1).getResourceName());
				ImageLoadUtil.loadNetImage(classifyList.get(1).getCateimgUrl().trim(), ye, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						((ImageView) view).setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						if (isAdded()) {
							ye.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pertool_default));
						}
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						if (isAdded()) {
							ye.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pertool_default));
						}
					}
				});
			}
			if (classifyList.size() > 2 && !TextUtils.isEmpty(classifyList.get(2).getCateimgUrl().trim())) {
				tv_you.setText(classifyList.get(2).getResourceName());
				ImageLoadUtil.loadNetImage(classifyList.get(2).getCateimgUrl().trim(), you, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						((ImageView) view).setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						if (isAdded()) {
							you.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pertool_default));
						}
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						if (isAdded()) {
							you.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pertool_default));
						}
					}
				});
			}
			if (classifyList.size() > 3 && !TextUtils.isEmpty(classifyList.get(3).getCateimgUrl().trim())) {
				tv_xiazai.setText(classifyList.get(3).getResourceName());
				ImageLoadUtil.loadNetImage(classifyList.get(3).getCateimgUrl().trim(), xiazai, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						((ImageView) view).setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						if (isAdded()) {
							xiazai.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pertool_default));
						}
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						if (isAdded()) {
							xiazai.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pertool_default));
						}
					}
				});
			}

			// The fifth slot has no label and is scaled to the panel width instead of using a
			// square size.
			if (classifyList.size() > 4 && !TextUtils.isEmpty(classifyList.get(4).getCateimgUrl().trim())) {// 活动图片按屏幕宽度缩放
				ImageLoadUtil.loadNetImage(classifyList.get(4).getCateimgUrl().trim(), huodong, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Returns early when detached, because the size calculation needs the
						// activity.
						if (!isAdded()) {
							return;
						}
						int width=loadedImage.getWidth();
						int height=loadedImage.getHeight();
						float scale=width/height;
						// Target width is four fifths of the usable width, in integer steps.
						// Example: 1080 px screen with 70 dp equal to 210 px gives (870 / 5) * 4 =
						// 696 px.
						int cuwidth=(DensityUtil.getScreenSize(getActivity())[0] - DensityUtil.dip2px(getActivity(), 70))/5*4;
						int cuheight=(int) (cuwidth/scale);
						Bitmap dest = scaleBitmap(loadedImage, cuwidth, cuheight);
					
						huodong.setImageBitmap(dest);	
					}
				});
			}

		}
	}
	// 按目标宽度等比缩放Bitmap

		private Bitmap scaleBitmap(Bitmap source,
										 int deswidth,int desheight) {

			// Scales evenly on both axes by target width over source width, so the height follows
			// the source's proportions. Example: a 400 x 200 source with target width 696 gives a
			// factor of 1.74 and a 696 x 348 result.
			int width = source.getWidth();

			int height = source.getHeight();



			float sx = (float)(((double)deswidth)/((double)width));

			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.postScale(sx,sx);

			// Builds a new bitmap from the full source area with filtering turned on for a
			// smoother result.
			Bitmap dest = Bitmap.createBitmap(source, 0, 0, width, height,
					matrix, true);

			return dest;

		}

}
