/*
 * Shows one article in a WebView, built from the list entry passed in the fragment arguments.
 * onActivityCreated must run prepareParams, findViewById, initHandle and initView in that order,
 * because the services are built with the handler and query the entry. The comment list is
 * requested first; when its COMMENT_LIST message arrives, the handler asks ContentService for the
 * article, and the CONTENT message carrying the HTML is rendered by showContent with the stored
 * font size swapped in. Toolbar buttons share, open the source page, collect, comment and change
 * the font. Horizontal swipes on the WebView open comments or go back, and the scroll offset saved
 * in onStop is restored after the next render.
 */
package com.eldero.android.base.content.activity;

import android.content.Context;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.navisdk.R;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.comment.method.CommentListEntity;
import com.eldero.android.base.comment.method.CommentService;
import com.eldero.android.base.content.MyWebViewClient;
import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.content.model.ContentEntity;
import com.eldero.android.base.content.model.ContentService;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.base.DensityUtil;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.eldero.util.LogUtil;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 单独的内容显示Fragment（普通版）
 */
@SuppressLint("NewApi")
public class ContentSingleFragment extends Fragment  implements WrapFragmentActivity.OnBackLinstener,GestureDetector.OnGestureListener,View.OnTouchListener
{

	/**
	 * Set from the current entry each time the comment screen is opened, by button or by swipe;
	 * being static, they are shared by every instance of this fragment.
	 */
	private static String infoid, resid;

	/**
	 * Checked in onResume: when true, the comment list is requested again, which in turn reloads
	 * the article, and the flag is cleared.
	 */
	public static boolean isback = false;

	protected Button backBtn;

	protected ImageView shareBtn, oritextBtn, setFontBtn, commentBtn, collectBtn;

	protected WebView webView;

	protected ProgressBar content_progressbar;

	/**
	 * Class name of the activity started on back when from is "push"; it is resolved inside this
	 * app's own package.
	 */
	protected String tragetName;

	private WebViewInterfaceMethods webInterfaceMethods;

	private MyWebViewClient webviewClient;

	/**
	 * Replaced by the list carried in the COMMENT_LIST message and handed on to
	 * ContentService.requestContent.
	 */
	private ArrayList<CommentListEntity> commentlist;

	/** 服务层接口 */
	private ContentService contentService;

	private CommentService commentService;

	private CollectionService collectionService;

	/**
	 * Created in initHandle; initView and onResume build services with it, so it must exist before
	 * either runs.
	 */
	private Handler handler;

	/**
	 * 字体大小
	 */
	private String font_size = "";

	/**
	 * Last HTML received, kept so that a font change can render again without fetching.
	 */
	private String content = "";

	// 是否收藏
	private boolean isCollection = false;

	/**
	 * Replaced by the "listEntity" argument in prepareParams; this default instance stays only
	 * when the fragment has no arguments.
	 */
	protected InfoListEntity listEntity = new InfoListEntity();

	/**
	 * Passed through unchanged to ContentService.requestContent.
	 */
	protected int position;

	/** 来源（push表示从推送服务获取的需要，其他的表示从list获取的信息） */
	protected String from = "";

	/**
	 * Per-article image directory, e.g. resourceId "5" and infoId "12" give SYSTEM_ARTICLEPATH +
	 * "res5/info12/".
	 */
	private String imagePath;
	/**
	 * Written on the background thread started in onActivityCreated; the share action falls back
	 * to it when the entry has no image URL.
	 */
	private String defaultImgPath;
	/**
	 * Image URLs of the entry split on commas; only the first one is downloaded.
	 */
	private String[] picUrlStrim;


	@Override
	public void onPause()
	{
		super.onPause();
		webView.onPause();
	}

	private View root;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LogUtil.idata("ContentSingleFragment");
		root = inflater.inflate(com.eldero.android.zhhs.R.layout.content_single_webview, container, false);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// prepareParams must fill listEntity first, because initView checks the collection state
		// and requests comments for its infoId.
		prepareParams();
		findViewById();
		initHandle();
		initView();
		// Writing the default share image does file I/O, so it runs off the main thread.
		new Thread(){
			@Override
			public void run() {
				initImagePath();
			}
		}.start();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		webView.onResume();
		// The comment list is fetched again, and its reply triggers a fresh content request
		// through the handler.
		if (isback)
		{
			commentService = new CommentService(getActivity(), handler);
			commentService.requestCommentList(listEntity.getInfoId(), listEntity.getResourceId(), "0", "1", 0);
			isback = false;
		}

	}

	private void findViewById()
	{
		commentBtn = (ImageView) root.findViewById(com.eldero.android.zhhs.R.id.content_comment);
		shareBtn = (ImageView) root.findViewById(com.eldero.android.zhhs.R.id.content_share);
		setFontBtn = (ImageView) root.findViewById(com.eldero.android.zhhs.R.id.font_set);
		collectBtn = (ImageView) root.findViewById(com.eldero.android.zhhs.R.id.content_collect);
		oritextBtn = (ImageView) root.findViewById(com.eldero.android.zhhs.R.id.content_oritext);
		backBtn = (Button) root.findViewById(com.eldero.android.zhhs.R.id.content_back);
		webView = (WebView) root.findViewById(com.eldero.android.zhhs.R.id.content_webview);
		content_progressbar = (ProgressBar) root.findViewById(com.eldero.android.zhhs.R.id.content_progressbarloading);
		// BaseConfig.OPEN_COMMENT decides whether the comment button is shown at all.
		if (BaseConfig.OPEN_COMMENT)
		{
			commentBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			commentBtn.setVisibility(View.GONE);
		}
		initWebView();
		// The fragment itself is the gesture listener, so onFling below sees every fling on the
		// WebView.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);

		// Fling thresholds are set in dp (40 horizontal, 75 vertical) so swipes feel the same on
		// any screen density.
		FLING_MIN_XDISTANCE = DensityUtil.dip2px(getActivity(), 40F);
		FLING_MIN_YDISTANCE = DensityUtil.dip2px(getActivity(), 75F);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView()
	{

		webInterfaceMethods = new WebViewInterfaceMethods(getActivity());
		webviewClient = new MyWebViewClient(getActivity());

		webView.setBackgroundColor(0);
		// This client is replaced by the anonymous client set below, and that one is the client
		// that handles navigation.
		webView.setWebViewClient(webviewClient);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// Page JavaScript reaches webInterfaceMethods under the name "methods".
		webView.addJavascriptInterface(webInterfaceMethods, "methods");

		// WebView touches go through onTouch to the gesture detector.
		webView.setOnTouchListener(this);


		WebSettings webSettings = webView.getSettings();
		
		// 不阻止加载网络图片
		webSettings.setBlockNetworkImage(false);
		
		webSettings.setDomStorageEnabled(true);
		// 自适应屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		// Every branch returns true, so the WebView never navigates by itself: documents ask for
		// confirmation, images are ignored, and all other links go to an outside app.
		webView.setWebViewClient(new WebViewClient() {
	        
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
	        	
				// The suffix test is case-sensitive, so a link ending in ".PDF" falls through to
				// the last branch.
				if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt")|| url.endsWith(".pdf"))
				{
					// The confirmation dialog is only shown when OtherUtil.isFastDoubleClick
					// returns false.
					if (!OtherUtil.isFastDoubleClick())
					{
						// Tapping outside the dialog does not dismiss it; confirming hands the
						// link to an ACTION_VIEW intent.
						new AlertDialog.Builder(getActivity()).setTitle("是否下载此附件").setPositiveButton(com.eldero.android.zhhs.R.string.check_version_btn_sure, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								OtherUtil.startActivityIfHandled(getActivity(), intent);
							}
						}).setNegativeButton(com.eldero.android.zhhs.R.string.check_version_btn_cancle, null).show().setCanceledOnTouchOutside(false);
					}
				}
				else if (url.endsWith("jpg") || url.endsWith("png"))
				{
					// Links ending in jpg or png are swallowed, and nothing opens.
					return true;
				}
				else if(url.endsWith(".mp4"))
				{
					// The video/mp4 type is set explicitly so that a video player can be chosen
					// for the link.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setDataAndType (uri, "video/mp4"); // 设置视频类型
					OtherUtil.startActivityIfHandled(getActivity(), intent);
				}
				else
				{
					Uri uri = Uri.parse(url);
	                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	                OtherUtil.startActivityIfHandled(getActivity(), intent);
				}
				return true;
	        }
	 
	        @Override
	        public void onPageFinished(WebView view, String url)
	        {
	        }
	    });
	}

	@SuppressLint("HandlerLeak")
	public void initHandle()
	{
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// CONTENT carries a Bundle with the serialized ContentEntity and the HTML string.
				// The URLs are copied into listEntity with "" for empty values, and the title is
				// only filled in when the entry has none.
				if (msg.what == ContentService.CONTENT)
				{
					Bundle bundle = (Bundle) msg.obj;
					ContentEntity contentEntity = (ContentEntity) bundle.getSerializable("contentEntity");
					content = bundle.getString("content");
					if(contentEntity!=null)
					{
						listEntity.setContentUrl(TextUtils.isEmpty(contentEntity.getUrl())?"":contentEntity.getUrl());
						listEntity.setDownUrl(TextUtils.isEmpty(contentEntity.getDownUrl())?"":contentEntity.getDownUrl());
						if(TextUtils.isEmpty(listEntity.getInfotitle())){
							listEntity.setInfotitle(TextUtils.isEmpty(contentEntity.getTitle())?"":contentEntity.getTitle());
						}
					}
					showContent(content);
				}
				else if (msg.what == CommentService.COMMENT_LIST)
				{
					// The comments arrive before the article; the content request is chained here
					// so that the comment list can be passed along with it.
					commentlist = (ArrayList<CommentListEntity>) msg.obj;
					contentService.requestContent(position, listEntity, from,commentlist);
				}else if(msg.what == SHOW_SHARE_BUTTON){
					shareBtn.setVisibility(View.VISIBLE);
				}
			}
		};

	}

	private void initView()
	{
		// Both services report back on the same handler, whose what codes tell the replies apart.
		contentService = new ContentService(getActivity(), handler);
		collectionService = new CollectionService(getActivity(), handler);
		commentlist = new ArrayList<CommentListEntity>();
		initFontSize();
		// The collect icon reflects whether the collection store already holds this infoId.
		isCollection = collectionService.isCollection(listEntity.getInfoId());
		if(isCollection)
			collectBtn.setImageResource(R.drawable.nsdk_drawable_rg_assist_turn_inferry);
		else{
			collectBtn.setClickable(true);
			collectBtn.setImageResource(R.drawable.nsdk_drawable_rg_assist_tunnel);
		}
		backBtn.setOnClickListener(backListener);
		setFontBtn.setOnClickListener(fontListener);

		{
			oritextBtn.setOnClickListener(oricontentlistener);
			collectBtn.setOnClickListener(collectionListener);
			commentBtn.setOnClickListener(commentListener);
			shareBtn.setOnClickListener(shareListener);

		}
		// requestContent only shows the progress bar; the real fetch starts once the comment list
		// has arrived.
		requestContent();
		commentService = new CommentService(getActivity(), handler);
		commentService.requestCommentList(listEntity.getInfoId(), listEntity.getResourceId(), "0", "1", 0);
	}

	/**
	 * Message code that showContent sends to itself to reveal the share button; it must differ
	 * from ContentService.CONTENT and CommentService.COMMENT_LIST, because the handler tests all
	 * three.
	 */
	private int SHOW_SHARE_BUTTON = 333;
	protected View.OnClickListener shareListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			OnekeyShare oks = new OnekeyShare();
			// Missing entry fields become "", so the share dialog never receives null text.
			String title = TextUtils.isEmpty(listEntity.getInfotitle()) ? "" : listEntity.getInfotitle();
			String titleUrl = TextUtils.isEmpty(listEntity.getDownUrl()) ? "" : listEntity.getDownUrl();
			String imageUrl = TextUtils.isEmpty(listEntity.getImageurl()) ? "" : listEntity.getImageurl();

			// title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和QQ好友使用
			oks.setAddress("");
			oks.setTitle(title);
			// titleUrl QQ和QQ空间跳转链接
			oks.setTitleUrl(titleUrl);

			// The share text is the title followed directly by the download URL.
			oks.setText(title + titleUrl);
			if (!TextUtils.isEmpty(listEntity.getInfoId()))
			{
				// A share-count URL is set only when the entry has an infoId.
				oks.setShareCountUrl(BaseRequestUrl.getInstance().getShareAdd(listEntity.getInfoId()));
			}
			// When the entry has no image URL, the local default image written by initImagePath is
			// used instead.
			if (!TextUtils.isEmpty(imageUrl))
			{
				oks.setImageUrl(imageUrl);// 网络图片rul
			}else{
				oks.setImagePath(defaultImgPath);
			}
			// url仅在微信（包括好友和朋友圈）中使用
			if (TextUtils.isEmpty(listEntity.getDownUrl()))
			{
				// Without a download URL, the fixed portal address is shared.
				oks.setUrl("http://www.portal.example/");
			}
			else
			{
				oks.setUrl(titleUrl);
			}

			// 启动分享GUI
			oks.setSilent(false);
			oks.show(getActivity());
		}
	};

	/**
	 * 请求内容
	 */
	private void requestContent()
	{
		content_progressbar.setVisibility(View.VISIBLE);
	}

	private void prepareParams()
	{
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
			position = bundle.getInt("position", 0);
			from = bundle.getString("from");
			tragetName = bundle.getString("tragetName");
			// The first image is cached only when the entry has a non-empty image URL string.
			if (!"".equals(listEntity.getImageurl()) && listEntity.getImageurl() != null)
			{
				picUrlStrim = listEntity.getImageurl().split(",");
				imagePath = Constant.SYSTEM_ARTICLEPATH + "res" + listEntity.getResourceId() + "/info" + listEntity.getInfoId() + "/";
				File file = new File(imagePath);
				try
				{
					// The download starts only when the article directory did not exist yet; an
					// existing directory means nothing is fetched, even if the file is missing.
					if (!file.exists())
					{
						file.mkdirs();
						File picfile = new File(imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]) + ".jpg");
						if (!picfile.exists())
						{
							new Thread()
							{
								@Override
								public void run()
								{
									// The file name is the first URL passed through
									// FileUtil.changeUrltoPath, plus ".jpg".
									FileUtil.savePic(picUrlStrim[0], imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]) + ".jpg");
								}
							}.start();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 初始化内容大小
	 */
	private void initFontSize()
	{
		// Stored choice 0 is large, 1 is medium and 2 is small, with medium as the default; any
		// other value leaves font_size unchanged.
		int pos = getActivity().getSharedPreferences("weimenhu", Context.MODE_PRIVATE).getInt("font_pos", 1);
		switch (pos)
		{
		case 0:
			font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
			break;
		case 1:
			font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
			break;
		case 2:
			font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
			break;
		}
	}

	/***
	 * 点击事件 字体设置
	 */
	protected View.OnClickListener fontListener = new View.OnClickListener()
	{
		DialogInterface.OnClickListener fontListener = new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// which is used only when no font_pos is stored yet; otherwise the stored value
				// decides the size.
				int pos = getActivity().getSharedPreferences("weimenhu", Context.MODE_PRIVATE).getInt("font_pos", which);
				switch (pos)
				{
				case 0:
					font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
					break;
				case 1:
					font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
					break;
				case 2:
					font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
					break;
				}
				// The cached HTML is rendered again, so the new size applies without a network
				// request.
				showContent(content);
			}
		};

		@Override
		public void onClick(View v)
		{
			contentService.showFontSizeDialog2(getActivity(),fontListener);
		}
	};

	/**
	 * 内容转为网页形式并显示内容
	 * 
	 * @param content
	 */
	private void showContent(String content)
	{
		// 清除webview内容
		webView.clearView();
		// The string "outime" and empty content both show the bundled outime.html page instead;
		// any other content marks the entry as read.
		if (!"outime".equals(content) && !"".equals(content))
		{
			listEntity.setRead(true);
			// Every "size: " followed by the medium size value becomes "size: " followed by the
			// chosen one, so the medium setting leaves the HTML unchanged. replaceAll reads the
			// pattern as a regular expression.
			String s = content.replaceAll("size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: "+font_size);
			// The scroll offset saved in onStop is restored 200 ms later, after the load below has
			// started.
			webView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					webView.scrollTo(0, Y);
				}
			}, 200);
			webView.loadDataWithBaseURL("", s, "text/html", "utf-8", "");
		}
		else
			webView.loadUrl("file:///android_asset/outime.html");

		content_progressbar.setVisibility(View.GONE);
		// The share button is revealed through a handler message, not by a direct call.
		Message msg = handler.obtainMessage();
		msg.what = SHOW_SHARE_BUTTON;
		handler.sendMessage(msg);
	}

	private View.OnClickListener backListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			onBackPressed();
		}
	};

	/**
	 * 读取原文
	 */
	public View.OnClickListener oricontentlistener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			String titleUrl = listEntity.getContentUrl();
			// The source page opens in ContentLinkWebView; an entry with no content URL gets a
			// toast instead.
			if (titleUrl != null && titleUrl.length() > 0 && !"".equals(titleUrl))
			{
				Intent intent = new Intent(getActivity(), ContentLinkWebView.class);
				intent.putExtra("url", titleUrl);
				startActivity(intent);
			}
			else
			{
				MyToast.getInstance().showToast("此文章没有原文", getActivity());
			}
		}
	};

	/**
	 * 读取评论的监听器
	 */
	public View.OnClickListener commentListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{

			Intent intent = new Intent(getActivity(), CommentWrapActivity.class);
			Bundle bundle = new Bundle();
			infoid = listEntity.getInfoId();
			resid = listEntity.getResourceId();
			bundle.putString("titleid", listEntity.getInfoId());
			bundle.putString("resourceid", listEntity.getResourceId());
			// The same extras are built by the left swipe in onFling, so the two ways of opening
			// comments stay the same.
			bundle.putString("ctype", "1");
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	};

	/**
	 * 收藏监听器
	 */
	public View.OnClickListener collectionListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Removal always updates the icon and the flag, while adding changes them only when
			// insertCollection reports success.
			if (isCollection)
			{
				isCollection = false;
				listEntity.setCollection(false);
				collectionService.deleteCollection(listEntity.getInfoId());
				collectBtn.setImageResource(R.drawable.nsdk_drawable_rg_assist_tunnel);
				MyToast.getInstance().showToast("已取消收藏", getActivity());
			}
			else
			{
				boolean issuccess = collectionService.insertCollection(listEntity);
				if (issuccess)
				{
					isCollection = true;
					listEntity.setCollection(true);
					collectBtn.setImageResource(R.drawable.nsdk_drawable_rg_assist_turn_inferry);
					MyToast.getInstance().showToast("收藏成功", getActivity());
				}
			}

		}
	};

	/***
	 * 用于分享。 默认图片
	 */
	private void initImagePath()
	{
		try
		{
			defaultImgPath = Constant.SYSTEM_SDCARDPATH + "default.png";
			File file = new File(defaultImgPath);
			// The default image is written only once; later runs reuse the existing file.
			if (!file.exists())
			{
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.nsdk_drawable_rg_ic_straight_horizontal);
				FileOutputStream fos = new FileOutputStream(file);
				// The bitmap is stored as PNG at quality 100.
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	public void onBackPressed()
	{
		// Entries opened from a push start the named activity and finish. Otherwise the caller
		// gets result code 33 with "result" set to "readok" and the updated entry, whose read and
		// collection flags may have changed.
		if ("push".equals(from))
		{
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(tragetName)));
			startActivity(intent);
			getActivity().finish();
		}
		else
		{
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			getActivity().setResult(33, intent);
			getActivity().finish();
		}
	}

	@Override
	public void onBackPress()
	{
		onBackPressed();
	}
	
	
	private GestureDetector gestureDetector;

	private int FLING_MIN_YDISTANCE;
	private int FLING_MIN_XDISTANCE;


	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Since the callbacks here return false, the WebView still receives the touches it needs
		// to scroll and follow links.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// A left swipe opens comments when its horizontal travel passes the X threshold, its X
		// speed is over 5 and its vertical drift stays below the Y threshold. For example, going
		// from x=500 to x=300 with little vertical movement qualifies whenever 200 px is more than
		// 40 dp.
		if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5)
		{
			if (Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE)
			{
				Intent intent = new Intent(getActivity(), CommentWrapActivity.class);
				Bundle bundle = new Bundle();
				infoid = listEntity.getInfoId();
				resid = listEntity.getResourceId();
				bundle.putString("titleid", listEntity.getInfoId());
				bundle.putString("resourceid", listEntity.getResourceId());
				bundle.putString("ctype", "1");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		}
		else
		{
			// A right swipe goes back; it measures horizontal travel against the vertical
			// threshold of 75 dp, not the 40 dp one.
			if (e2.getX() - e1.getX() > FLING_MIN_YDISTANCE && Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE)
			{
				onBackPressed();
			}
		}
		// False is returned even after acting, so the fling is not consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
	/**
	 * Vertical scroll offset saved in onStop and reapplied by showContent on the next render.
	 */
	private int Y = 0;
	@Override
	public void onStop() {
		super.onStop();
		LogUtil.idata("webiview x,y:"+webView.getScrollX()+"--"+webView.getScrollY());
	    Y= webView.getScrollY();
	}
	
	
}
