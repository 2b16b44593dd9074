/*
 * Runs the splash screen. On start it reads the first-launch flag and either asks SplashService to
 * download advert images (results come back as handler messages) or loads the cached list. A Timer
 * then posts a frame step to the main-thread handler every 2 seconds. Frame 0 shows the bundled
 * image. Frame 1 shows a cached advert, if any, which can be tapped to open its link. The next
 * frame ends the splash with message 456. That message cancels the timer and opens
 * HelpGuidActivity on first launch, or HomeSlideActivity otherwise. index, LocalPics, isFromLocal
 * and ranint are shared between the handler and the frame runnable.
 */
package com.eldero.android.base.splash.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.application.control.activity.setting.HelpGuidActivity;
import com.eldero.android.base.splash.activity.SplashAdvertiseActivity;
import com.eldero.android.base.splash.model.SplashService;
import com.eldero.android.config.base.SPUtils;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.eldero.util.LogUtil;
import com.eldero.util.httpRequest.NetStateUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SplashFragment extends Fragment {

	private View view;
	public TextView filpin;
	protected Boolean first;
	private SharedPreferences sharedPreferences;
	private ImageSwitcher splashback;
	/**
	 * Counts timer ticks that have run. It selects which frame the runnable shows.
	 */
	private int index = 0;
	private ArrayList<String> LocalPics = null;
	private boolean isFromLocal = false;
	private Timer timer = new Timer();
	/**
	 * Index of the advert shown; the tap handler reads the link stored under "link"+ranint. It
	 * stays 0 when only one advert exists.
	 */
	private int ranint = 0;
	private Runnable runable;
	private Handler handler;
	private SplashService splashService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setBackgroundDrawable(null);
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		view = inflater.inflate(R.layout.splash, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
		initView();
	}

	@Override
	public void onStop() {
		// Drops a frame step already posted but not yet run, so it cannot switch images or
		// navigate after the fragment stops.
		handler.removeCallbacks(runable);
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void findViewById() {
		sharedPreferences = getActivity().getSharedPreferences("firstInto",
				Context.MODE_PRIVATE);// 首先区分该应用是不是第一次启动
		// The flag is true when it has never been written, so a fresh install counts as a first
		// launch.
		first = sharedPreferences.getBoolean("first", true);
		splashService = new SplashService(getActivity());
		filpin = (TextView) view.findViewById(R.id.splash_filpin);
		filpin.setVisibility(View.GONE);// 初始设置该文字为隐藏
		splashback = (ImageSwitcher) view.findViewById(R.id.splash_bgimg);
		// Supplies the ImageSwitcher's two child views, each full-size and centre-cropped, which
		// it alternates between on every image change.
		splashback.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				ImageView imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				return imageView;
			}
		});
		filpin.setOnClickListener(filpinOnClickListener);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// Receives SplashService results and the end-of-splash signal. Messages 404, 123 and 0 all
		// reload the cached image list. Message 444 deletes the cached folder on a background
		// thread. Message 456 cancels the timer and leaves the screen.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 404:
					LogUtil.ispecial("下载失败");
					LocalPics = splashService.getsplashImages();
					isFromLocal = true;
					break;
				case 123:// 图片下载并且解析完成，从本地拿出来
					LogUtil.ispecial("图片下载并且解析完成，从本地拿出来");
					LocalPics = splashService.getsplashImages();
					isFromLocal = true;
					break;
				case 456:// 结束。
					timer.cancel();
					handler.removeCallbacks(runable);
					if (first) {
						// 如果是第一次进入应用，直接进入Help页面
						first = false;
						// Cleared and committed before leaving, so the next launch goes straight
						// to HomeSlideActivity.
						sharedPreferences.edit().putBoolean("first", false)
								.commit(); // 使第一次进入的标志变为false
						// When the fragment is no longer added, getActivity can be null, so
						// navigation is skipped.
						if (SplashFragment.this.isAdded()) {
							Intent intent = new Intent(getActivity(),
									HelpGuidActivity.class);
							intent.putExtra("from", "splash");
							startActivity(intent);
							getActivity().finish();
						}
					} else {
						// splash界面初始化完成
						if (SplashFragment.this.isAdded()) {
							Intent intent = new Intent(getActivity(),
									HomeSlideActivity.class);
							startActivity(intent);
							getActivity().finish();
						}
					}
					break;
				case 0:// 请求splash接口后发现无需更新
					LogUtil.ispecial("请求splash接口后发现无需更新");
					LocalPics = splashService.getsplashImages();
					isFromLocal = true;
					break;
				case 444:// 删除splash广告图片
					LogUtil.ispecial("删除splash广告图片");
					new Thread(new Runnable() {
						public void run() {
							FileUtil fileUtil = new FileUtil();
							fileUtil.delFile(Constant.SYSTEM_SPLASHPATH);
							isFromLocal = false;
						}
					}).start();
					break;
				}
			}
		};

		// 先下载图片，下载跟设置图片互不影响，在获得图片接口返回的有用参数后开始设置图片
		if (NetStateUtil.NetworkIsAvailable(getActivity())) {
			splashService.downloadImages(handler, sharedPreferences);
		} else {
			// Offline, adverts show only if the cached list is non-empty.
			LocalPics = splashService.getsplashImages();
			if (LocalPics != null && LocalPics.size() > 0) {
				isFromLocal = true;
			} else {
				isFromLocal = false;
			}
		}
		// 以下每2秒在主线程切换一次图片
		final int[] ProjectPics = { R.drawable.splash2 };
		// Runs its task on the timer thread. Every UI change is therefore posted to the handler,
		// which belongs to the main thread.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runable = new Runnable() {
					@Override
					public void run() {
						// Example with one cached advert: at 0 s the bundled image shows, at 2 s
						// the advert shows, and at 4 s message 456 is queued for about 5.3 s. With
						// no adverts the 2 s tick already goes to the else branch and ends at
						// once.
						if (index == 0) {
							splashback.setImageResource(ProjectPics[0]);// 第一张显示项目自带的图片
						} else if (isFromLocal && LocalPics != null
								&& LocalPics.size() > 0
								&& index == 1) {
							// 如果是本地的有接口给的广告图，则显示广告
							if (LocalPics.size() == 1) {
								splashback.setImageURI(Uri
										.parse(LocalPics.get(0)));
							} else if (LocalPics.size() == 2) {
								// nextInt(2) gives 0 or 1, so each of two adverts is equally
								// likely.
								ranint = (new Random()).nextInt(2);
								splashback.setImageURI(Uri
										.parse(LocalPics.get(ranint)));
							} else if (LocalPics.size() == 3) {
								ranint = (new Random()).nextInt(3);
								splashback.setImageURI(Uri.parse(LocalPics
										.get(ranint)));
							}
							
							
							// A tap leaves for the advert page only when a link is stored for
							// ranint and the network is up. Otherwise the timer keeps running
							// toward the normal exit.
							splashback.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String url = SPUtils.get(getActivity(), "link"+ranint, "")
											.toString();
									if(!TextUtils.isEmpty(url)&&NetStateUtil.NetworkIsAvailable(getActivity())){
										timer.cancel();
										Intent it = new Intent(getActivity(),
												SplashAdvertiseActivity.class);
										it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										it.putExtra("url", SPUtils.get(getActivity(), "link"+ranint, "").toString());
										startActivity(it);
										getActivity().finish();
									}
								}
							});
							
						} else {
							// 如果是不显示广告
							try {
								MyThread thread = new MyThread();// 进入下个页面
								// 如果是从本地拿的就等到从第0张图动画完毕才去下一页
								if (isFromLocal && LocalPics != null
										&& LocalPics.size() > 0) {
									// Delays the end by 1300 ms when adverts exist, letting the
									// transition animation finish. Without adverts MyThread sends
									// 456 immediately.
									handler.sendEmptyMessageDelayed(456, 1300);
								} else {
									thread.start();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (SplashFragment.this.isAdded()) {
							// These animations are set after the image change, so they apply from
							// the next switch onward.
							splashback.setInAnimation(AnimationUtils
									.loadAnimation(getActivity(),
											com.baidu.navisdk.R.anim.nsdk_anim_fade_out));
							splashback.setOutAnimation(AnimationUtils
									.loadAnimation(getActivity(),
											com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_enter));
						}
						index++;
					}
				};
				handler.post(runable); // 启动runnable
			}
		}, 0, 2000);
	}

	/**
	 * Sends message 456 from a background thread; the handler still processes it on the main
	 * thread.
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message message = new Message();
			message.what = 456;
			handler.sendMessage(message);
		}
	}

	/**
	 * Decodes an image file at the given path. It returns null when the file is missing, and
	 * BitmapFactory also returns null for undecodable data. The stream is closed in every case.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Skips the remaining frames and opens HomeSlideActivity without touching the timer or the
	 * first-launch flag.
	 */
	public View.OnClickListener filpinOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), HomeSlideActivity.class);
			startActivity(intent);
			getActivity().finish();
		}
	};

}
