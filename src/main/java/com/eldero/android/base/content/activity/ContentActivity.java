/*
 * Shows a swipeable pager of articles handed over by the launching screen, marks each shown
 * article as read, and tracks whether it is collected. When the last article is reached, it
 * fetches the next page of the list. onCreate binds the views, then initView creates the Handler
 * that the content, list and collection services post to, reads the intent extras and builds the
 * adapter. The handler appends fetched articles and rebuilds the adapter, and flagboolean blocks
 * further page requests until a message with what 123 arrives. Back returns the updated list, page
 * and position to the caller, or, for pushed articles, opens the named target activity.
 */
package com.eldero.android.base.content.activity;

import android.content.Context;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.navisdk.R;
import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.base.content.model.ContentService;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.util.httpRequest.NetStateUtil;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class ContentActivity extends Activity {
	private ImageView commentBtn;
	public ImageView shareBtn;
	private ImageView setFontBtn;
	public ImageView collectBtn;
	private ImageView oritextBtn;
	private InfoListService infoListService;//文章列表服务
	protected Button backBtn;//返回按钮
	private ProgressBar content_progressbar;//内容加载进度条
	protected ViewPager contentviewPager;//内容加载ViewPaper
	private CollectionService collectionService;
	
	protected ArrayList<InfoListEntity> moreinfolist=new ArrayList<InfoListEntity>();
	/**
	 * Defaults to 1 from the intent. With 1, requestData pages by the last article's topId and
	 * orderId; with 2, it pages by its time.
	 */
	private int orderType;//排序方式：orderid和time排序
	/**
	 * Article count after the last page was appended; onPageSelected compares the selected index
	 * with it to decide when to page.
	 */
	private int localNum;
	/**
	 * Cleared by getMoreInfolist and set again only by a what 123 message.
	 */
	private boolean flagboolean=true;//是否允许加载下一页
	protected int position;//当前显示的文章位于adapter中的position
	private ContentService contentService;//文章内的服务
	private int nowpage;//当前第几页
	private Handler handler;
	private String resids;
	private MyContentAdapter contentAdapter;
	protected ArrayList<InfoListEntity> infolist=new ArrayList<InfoListEntity>();
	private String from="";
	private String tragetName;
 
	private boolean isCollection=false;//是否被收藏过
	/**
	 * Set when the comment screen is opened, so that onResume rebuilds the pager once on return.
	 */
	private boolean iscomment=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.eldero.android.zhhs.R.layout.content);
 
		findViewById();
		 
		initView();//初始化控件
	}
	@Override//从评论页返回时刷新
	protected void onResume() {
		super.onResume();
		if(iscomment){
			// Cleared before rebuilding, so later resumes that do not come from the comment screen
			// leave the pager alone.
			iscomment=false;
			showView();
		}
	}
	/**
	 * Takes no arguments, so it overloads rather than overrides the framework method; the calls
	 * inside it resolve to Activity.findViewById(int).
	 */
	private void findViewById() {
		commentBtn = (ImageView)findViewById(com.eldero.android.zhhs.R.id.content_comment);
		shareBtn = (ImageView)findViewById(com.eldero.android.zhhs.R.id.content_share);
		setFontBtn = (ImageView)findViewById(com.eldero.android.zhhs.R.id.font_set);
		collectBtn = (ImageView)findViewById(com.eldero.android.zhhs.R.id.content_collect);
		oritextBtn = (ImageView)findViewById(com.eldero.android.zhhs.R.id.content_oritext);		
		backBtn = (Button) findViewById(com.eldero.android.zhhs.R.id.content_back);
		content_progressbar = (ProgressBar) findViewById(com.eldero.android.zhhs.R.id.content_progressbarloading);
		contentviewPager = (ViewPager) findViewById(com.eldero.android.zhhs.R.id.content_viewpager);
		//是否开启评论
		if(BaseConfig.OPEN_COMMENT){
			commentBtn.setVisibility(View.VISIBLE);
		}else{
			commentBtn.setVisibility(View.GONE);
		}
		//是否开启分享
		if(BaseConfig.OPEN_SHARE){
			shareBtn.setVisibility(View.VISIBLE);
		}else{
			shareBtn.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void initView(){
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 456 comes from getMoreInfolist when there is no network; both 456 and INFO_LIST
				// reload the current page through getInfoList.
				if (msg.what == 456 || msg.what == InfoListService.INFO_LIST) {
					infoListService.getInfoList(resids,orderType, nowpage);
				}else if(msg.what==123){
					moreinfolist=(ArrayList<InfoListEntity>) msg.obj;
					// An empty page leaves the list and adapter untouched but still re-enables
					// paging below.
					if(moreinfolist.size()>0){
						infolist.addAll(moreinfolist);
						showView();
						// Updated after the append, so the next paging check targets the new last
						// index.
						localNum=infolist.size();
					}
					flagboolean=true;
				}else if(msg.what == MyContentAdapter.BACK_URL){
					// arg1 is the article index and obj is its original-text URL, which the
					// original-text button reads later.
					String contenturl=(String) msg.obj;
					int mCurrentIndex=msg.arg1;
					infolist.get(mCurrentIndex).setContentUrl(contenturl);
				}
				super.handleMessage(msg);
			}
		};
		// Services are created before prepareParams, because it may call contentService.isRead and
		// request a page through infoListService.
		contentService = new ContentService(this, handler);
		infoListService = new InfoListService(this, handler);
		collectionService = new CollectionService(this,handler);
		prepareParams();//获取传递的数据
		// Must follow prepareParams, which replaces infolist with the intent's list and sets
		// position.
		isCollection=collectionService.isCollection(infolist.get(position).getInfoId());
		showView();
		onpagechangecollection();//判断当前页是否被收藏
		backBtn.setOnClickListener(backListener);
		contentviewPager.setOnPageChangeListener(onPageChangeListener);
		setFontBtn.setOnClickListener(fontListener);//设置字体大小
		oritextBtn.setOnClickListener(oricontentlistener);//查看原文
		collectBtn.setOnClickListener(collectionListener);//收藏
		commentBtn.setOnClickListener(commentListener);//查看评论
	}
	private void showView() {
		// Each call builds a new bridge and adapter over the same infolist and jumps back to
		// position, so appended articles appear without leaving the current one.
		WebViewInterfaceMethods webInterfaceMethods=new WebViewInterfaceMethods(this);
		contentAdapter =new MyContentAdapter( infolist,contentviewPager ,this,webInterfaceMethods,handler,content_progressbar);
		contentviewPager.setAdapter(contentAdapter);
		contentviewPager.setCurrentItem(position);//显示这个position位置的文章
	}

	private void prepareParams(){
		Intent intent = getIntent();
		//获取list
		infolist=(ArrayList<InfoListEntity>) intent.getSerializableExtra("infolist");
		//获取当前显示的item的position
		position=intent.getIntExtra("position", 0);
		//当前页数
		nowpage=intent.getIntExtra("nowpage", 0);
		//当前栏目的id
		resids=intent.getStringExtra("resids");
		
		orderType=intent.getIntExtra("orderType",1);
		from=intent.getStringExtra("from");
		tragetName=intent.getStringExtra("tragetName");
		
		// Seeded from the incoming list so that the first onPageSelected check knows where it
		// ends.
		localNum=infolist.size();
		
		//当展示的文章是最后一篇后加载下一页
		if(infolist.size()==(position+1) && infolist.size() != 1)getMoreInfolist();
		//判断该条咨询是否已读
		if(!infolist.get(position).isRead()){
			// Marked locally as well as through the service, so the list returned on back carries
			// the read flag.
			infolist.get(position).setRead(true);
			contentService.isRead(infolist.get(position).getInfoId());
		}
	}
	@Override
	public void onBackPressed(){
		// A push launch opens the class named by tragetName in this package instead of returning a
		// result.
		if ("push".equals(from)) {
			Intent intent = new Intent();    
			intent.setComponent(new ComponentName(getPackageName(), new String(tragetName))); 
			startActivity(intent);
			this.finish();
		} else {
			// Reuses the launching intent to return the list with its read flags and appended
			// pages, along with nowpage and position, under result code 33.
			Intent intent = this.getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("infolist", infolist);
			intent.putExtra("nowpage", nowpage);
			intent.putExtra("position", position);

			this.setResult(33, intent);
			this.finish();
		}
	}

	//分页接口
	private void getMoreInfolist() {
		// Cleared before the request, so swipes during loading cannot start another one.
		flagboolean=false;
		if(!NetStateUtil.NetworkIsAvailable(this)){
			// 无网络时交由handler处理
			Message message = new Message();
			message.what = 456;
			handler.sendMessage(message);
		}else{
			// nowpage advances only on the network path; the offline path reloads the current page
			// through the handler.
			nowpage++;
			requestData();
		}
	}
 
	// 执行请求
	private void requestData() {
		String topId  = "";
		String orderId = "";
		String time = "";
		// The cursor comes from the last loaded article. An empty list, or an orderType other than
		// 1 or 2, sends all three as empty strings.
		if (orderType == 1 && infolist.size() > 0) {
			topId = infolist.get(infolist.size()-1).getTopId();
			orderId = infolist.get(infolist.size()-1).getOrderId();
		}
		if (orderType == 2 && infolist.size() > 0) {
			time = infolist.get(infolist.size()-1).getTime();
		}
		infoListService.requestInfoList(resids, orderType, topId, orderId,time,2, BaseConfig.LIST_COUNT);
	}
	//设置字体大小
	protected View.OnClickListener fontListener=new View.OnClickListener() {
		DialogInterface.OnClickListener fontListener=new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences prefs = getSharedPreferences("weimenhu", Context.MODE_PRIVATE);
				// A stored font_pos wins over the dialog choice; which is used only when none is
				// stored. 0 selects large, 1 medium, 2 small, and any other value keeps the
				// current size.
				int pos =  prefs.getInt("font_pos", which);
				switch(pos){
					case 0:
						MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
						break;
					case 1:
						MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
						break;
					case 2:
						MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
						break;
					default:
						break;
				}
				// Setting the same adapter again rebuilds its pages with the new static font_size,
				// then returns to the current article.
				contentviewPager.setAdapter(contentAdapter);
				contentviewPager.setCurrentItem(position);
				position=contentviewPager.getCurrentItem();
			}
		};
		@Override
		public void onClick(View v) {
			contentService.showFontSizeDialog2(ContentActivity.this, fontListener);
		}
	};
	//返回按钮
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	//原文查看按钮
	public View.OnClickListener oricontentlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the pager's current item, whose URL may have been filled in by a BACK_URL
			// message. A null or empty URL shows the toast for "this article has no original
			// text".
			String titleUrl=infolist.get(contentviewPager.getCurrentItem()).getContentUrl();
			if(titleUrl!=null && titleUrl.length()>0&&!"".equals(titleUrl)){
				Intent intent = new Intent(ContentActivity.this,ContentLinkWebView.class);
				intent.putExtra("url",titleUrl);
				startActivity(intent);
			}else{
				MyToast.getInstance().showToast("此文章没有原文", ContentActivity.this);
			}
		}
	};
	/**
	 * 切换文章时，更新收藏按钮的图标
	 */
	public void onpagechangecollection(){
		if(isCollection){
			collectBtn.setImageResource(R.drawable.nsdk_drawable_rg_assist_turn_inferry);
		}else{
			// Only this branch re-enables clicks; the collected branch only swaps the icon.
			collectBtn.setClickable(true);
			collectBtn.setImageResource(R.drawable.nsdk_drawable_rg_assist_tunnel);
		}
	}
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){
		// Holds the first nonzero pixel offset seen in a drag; it stays 0 when the pager cannot
		// move, which means an edge was hit.
		int max=0;
		@Override
		public void onPageSelected(int arg0) {
		    position = arg0;
		    //将未读文章设置为已读
		    if(!infolist.get(position).isRead()){
					infolist.get(position).setRead(true);
					contentService.isRead(infolist.get(position).getInfoId());
			}
			//判断该条咨询是否已被收藏
			isCollection=collectionService.isCollection(infolist.get(position).getInfoId());
			onpagechangecollection();
			//当最后一篇已经显示后加载接口
			if(flagboolean && arg0 == localNum - 1)getMoreInfolist();
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if(max==0){
				max=Math.max(max, arg2);
			}
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// On idle after a drag that did not move, at index 0 it shows "first page", or "only
			// one article" when the pager has one child. At the last index it shows "last page".
			// Resetting max readies the next drag.
			if(arg0==0){
				if(max==0){
					if(contentviewPager.getCurrentItem() == 0){
						if(contentviewPager.getChildCount()!= 1){
							MyToast.getInstance().showToast("第一页", ContentActivity.this);
						}else{
							MyToast.getInstance().showToast("只有一篇文章", ContentActivity.this);
						}
					}else{
					if(infolist.size()==contentviewPager.getCurrentItem()+1)MyToast.getInstance().showToast("最后一页", ContentActivity.this);
					}
				}
				max=0;
			}
		}
	};

	//查看评论按钮
	public View.OnClickListener commentListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			iscomment=true;
			Intent intent = new Intent(ContentActivity.this, CommentWrapActivity.class);
			Bundle bundle = new Bundle();
			// Uses the activity's resids as resourceid, where the web bridge sends the column id
			// parsed from the page.
			bundle.putString("titleid", infolist.get(position).getInfoId());
			bundle.putString("resourceid",  resids);
			bundle.putString("ctype", "1");
			
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	};
	//收藏按钮
	public View.OnClickListener collectionListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			
			InfoListEntity infoListEntity=infolist.get(position);
			// Removing always flips the state and icon. Adding flips them only when
			// insertCollection returns true; on failure nothing changes and no toast is shown.
			if(isCollection){
			collectionService.deleteCollection(infoListEntity.getInfoId());
			isCollection=false;
			collectBtn.setImageResource(R.drawable.nsdk_drawable_rg_assist_tunnel);
				MyToast.getInstance().showToast("已取消收藏", ContentActivity.this);
			}else{
				boolean issuccess=collectionService.insertCollection(infoListEntity);
				if(issuccess){
					collectBtn.setImageResource(R.drawable.nsdk_drawable_rg_assist_turn_inferry);
					isCollection=true;
					MyToast.getInstance().showToast("收藏成功", ContentActivity.this);
				}
			}
		}
	};
}
