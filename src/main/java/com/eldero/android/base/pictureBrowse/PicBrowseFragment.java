/*
 * Shows a swipeable picture gallery. The pictures come either ready-made from the fragment
 * arguments or, when none are passed, from a content request whose reply arrives on a Handler and
 * fills the picsPath list that the pager adapter reads. A page-change listener keeps the counter,
 * title and caption in step with the pager, and a single tap toggles the top and bottom bars.
 * Buttons save the current picture on a background thread, toggle a collection entry, open
 * comments, share, or open the source link, and going back returns the list entity to the caller.
 * findViewById must run before initView, because initView and the argument parsing it starts both
 * use the looked-up views.
 */
package com.eldero.android.base.pictureBrowse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.navisdk.R;
import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.content.model.ContentEntity;
import com.eldero.android.base.content.model.ContentPicsEntity;
import com.eldero.android.base.content.model.ContentService;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.util.FileUtil;
import com.eldero.view.MyToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PicBrowseFragment extends Fragment implements View.OnClickListener,PicBrowseWrapActivity.OnBackLinstener{
	private View root;
	private TextView picture_count,picture_title,picture_text;
	private ViewPager viewPager;
	private RelativeLayout picbuttom,picture_top;
	private Button picture_back,picture_comment,picture_down;
	private Button picture_collect,picture_share,picture_oritext;
	private PicBrowseAdapter adapter;
	/**
	 * Given to PicBrowseAdapter when the adapter is built, and filled in place by prapareParms or
	 * by the content handler, which then notifies the adapter.
	 */
	private ArrayList<String> picsPath = new ArrayList<String>();
	/**
	 * Argument keys that prapareParms reads, alongside the literal keys "resourceid", "titleid"
	 * and "infoListEntity".
	 */
	public static final String PICS = "pic_imgs";
	public static final String CUR_POSITION = "curPos";
	public static final String PICTTEXT = "picture_text";
	public static final String PICTITLE = "picture_title";
	public static final String TITLEURL = "titleurl";
	private ContentEntity contentEntity = new ContentEntity();
	/**
	 * Per-picture titles and captions from a content reply. It stays empty when the pictures come
	 * from the arguments, so the page listener then leaves the argument title and caption on
	 * screen.
	 */
	private ArrayList<ContentPicsEntity> picsList = new ArrayList<ContentPicsEntity>();
	/**
	 * Zero-based index of the picture shown; the counter displays it plus one.
	 */
	private int curPosition = 0;
	private Handler handler;
	private ContentService contentService;
	private String subContent = "";
	private String title="";
	private String url = "";
	private String resourceid = "";
	private String titleid  = "";
	/**
	 * Static, so code outside this fragment can feed touch events to the current browser's
	 * detector. myDetector keeps this instance's own detector so that onDestroy clears the static
	 * field only while it still points here.
	 */
	public static GestureDetector detector;
	private GestureDetector myDetector;
	private CollectionService collectionService;
	/**
	 * Whether titleid is already collected; it decides the collect button's background and which
	 * way a collect click toggles.
	 */
	private boolean isCollection = false;
	/**
	 * Taken from the arguments; when null, prapareParms hides the share and collect buttons.
	 */
	private InfoListEntity infoListEntity;
	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	 {
		 root = inflater.inflate(com.eldero.android.zhhs.R.layout.picture_browser,container,false);
		 return root;
	 } 

	 @Override
	 public void onActivityCreated(Bundle savedInstanceState)
	 {
	  super.onActivityCreated(savedInstanceState);
	  findViewById();
	  initView();
	 }
	 
	 /**
	  * Looks up every view from root, so it can only run after onCreateView has inflated the
	  * layout. Comment and share visibility start from the BaseConfig flags.
	  */
	 private void findViewById(){
		 picture_count = (TextView) root.findViewById(com.eldero.android.zhhs.R.id.picture_count);
		 picture_title = (TextView) root.findViewById(com.eldero.android.zhhs.R.id.picture_title);
		 picture_text = (TextView) root.findViewById(com.eldero.android.zhhs.R.id.picture_text);
		 viewPager = (ViewPager) root.findViewById(com.eldero.android.zhhs.R.id.picture_viewPager);
		 picbuttom = (RelativeLayout) root.findViewById(com.eldero.android.zhhs.R.id.picture_bottom);
		 picture_top = (RelativeLayout) root.findViewById(com.eldero.android.zhhs.R.id.picture_top);
		 picture_back = (Button) root.findViewById(com.eldero.android.zhhs.R.id.picture_back);
		 picture_comment = (Button) root.findViewById(com.eldero.android.zhhs.R.id.picture_comment);
		 picture_down = (Button) root.findViewById(com.eldero.android.zhhs.R.id.picture_down);
		 picture_collect = (Button) root.findViewById(com.eldero.android.zhhs.R.id.picture_collect);
		 picture_share = (Button) root.findViewById(com.eldero.android.zhhs.R.id.picture_share);
		 picture_oritext = (Button) root.findViewById(com.eldero.android.zhhs.R.id.picture_oritext);
		 if(BaseConfig.OPEN_COMMENT){
			 picture_comment.setVisibility(View.VISIBLE);
		 }else{
			 picture_comment.setVisibility(View.GONE);
		 }
		 if(BaseConfig.OPEN_SHARE){
			 picture_share.setVisibility(View.VISIBLE);
		 }else{
			 picture_share.setVisibility(View.GONE);
		 }
	 }

	 @SuppressLint("HandlerLeak") 
	 private void initView(){
		 // Handles two kinds of message: a content reply from ContentService, and message 123,
		 // which the download thread posts when it finishes.
		 handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// A content reply copies each picture URL into picsPath, sets the counter and
				// texts for curPosition and refreshes the adapter. Example: three pictures with
				// curPosition 0 show the counter "1/3" and the first picture's title.
				if(msg.what == ContentService.CONTENT_PICS){
					contentEntity = (ContentEntity) msg.obj;
					url = contentEntity.getUrl();
					picsList = contentEntity.getPicsList();
					if(picsList != null && picsList.size() > 0){
						// The entry is marked read only when the reply actually carried pictures.
						if(infoListEntity != null){
							infoListEntity.setRead(true);
						}
						for(int i=0; i<picsList.size(); i++){
							picsPath.add(picsList.get(i).getPicUrl());
						}
						picture_count.setText((curPosition+1)+"/"+picsPath.size());
						picture_title.setText(picsList.get(curPosition).getTitleText());
						picture_text.setText(picsList.get(curPosition).getTitleSubText());
						adapter.notifyDataSetChanged();
					}
				}else if(msg.what == 123){
					// The fragment may already be detached when the message arrives, and a toast
					// needs an activity.
					if(getActivity() == null){
						return;
					}
					// isDownload was written by the download thread before it sent message 123, so
					// the toast reflects that attempt.
					if(isDownload){
						Toast.makeText(getActivity(), "已保存到jmport目录下", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		 };
		 // Both services report to this one handler, and collectionService must exist before
		 // prapareParms calls isCollection on it.
		 contentService = new ContentService(getActivity(), handler);
		 collectionService = new CollectionService(getActivity(),handler);
		 // Runs before the adapter is built, so picsPath and curPosition already hold the argument
		 // values when the pager is set up.
		 prapareParms();
		 
		 picture_back.setOnClickListener(this);
		 picture_share.setOnClickListener(this);
		 picture_comment.setOnClickListener(this);
		 picture_down.setOnClickListener(this);
		 picture_collect.setOnClickListener(this);
		 picture_oritext.setOnClickListener(this);
		 detector = myDetector = new GestureDetector(getActivity(), mGestureListener);
		 adapter = new PicBrowseAdapter(getActivity().getSupportFragmentManager(),picsPath);
		 viewPager.setAdapter(adapter);
		 // Opens the pager at the position passed in the arguments.
		 viewPager.setCurrentItem(curPosition);
		 viewPager.setOnPageChangeListener(pageChangeListener);
	 }
	 
	private void prapareParms(){
		 Bundle bundle = getArguments();
		 // Comment and original-text buttons are hidden here whatever findViewById set from the
		 // feature flags.
		 picture_comment.setVisibility(View.GONE);
		 picture_oritext.setVisibility(View.GONE);
		 if(bundle != null){
			 resourceid = bundle.getString("resourceid");
			 titleid = bundle.getString("titleid");
			 ArrayList<String> list = bundle.getStringArrayList(PICS);
			 curPosition = bundle.getInt(CUR_POSITION,0);
			 subContent = bundle.getString(PICTTEXT);
			 title = bundle.getString(PICTITLE);
			 url = bundle.getString(TITLEURL);
			 infoListEntity = (InfoListEntity) bundle.getSerializable("infoListEntity");
			 // Share and collect both read infoListEntity when clicked, so both are hidden without
			 // one.
			 if(infoListEntity == null){
				 picture_share.setVisibility(View.GONE);
				 picture_collect.setVisibility(View.GONE);
			 }else{
				 picture_collect.setVisibility(View.VISIBLE);
				 // Collection state is looked up by titleid, and the button background reflects
				 // it.
				 isCollection = collectionService.isCollection(titleid);
				 if(isCollection){
					 picture_collect.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_turn_inferry);
				 }else{
					 picture_collect.setBackgroundResource(com.eldero.android.zhhs.R.drawable.picture_collectbtn);
				 }
			 }
			 // When pictures are passed in, they replace picsPath and the argument title and
			 // caption are shown; for example, curPosition 2 with five paths gives "3/5".
			 // Otherwise the content is requested by titleid and resourceid, and the handler fills
			 // the list later.
			 if(list != null && list.size() > 0){
				 picsPath.clear();
				 picsPath.addAll(list);
				 picture_count.setText((curPosition+1)+"/"+picsPath.size());
				 picture_title.setText(title);
				 picture_text.setText(subContent);
			 }else{
				 contentService.requestContent(titleid, resourceid);
			 }
		 }
	 }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.eldero.android.zhhs.R.id.picture_back:
			onBackPressed();
			break;
		case com.eldero.android.zhhs.R.id.picture_comment:
			// The comment screen expects titleid, resourceid and ctype "1" wrapped in a bundle
			// under the extra "bundle".
			Intent intent = new Intent(getActivity(),CommentWrapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("titleid", titleid);
			bundle.putString("resourceid", resourceid);
			bundle.putString("ctype", "1");
			intent.putExtra("bundle",bundle);  
			startActivity(intent);
			break;
		case com.eldero.android.zhhs.R.id.picture_down:
			// Saving happens only when there is a current picture whose URL starts with "http:";
			// any other picture is ignored without a message.
			if(picsPath.size() > 0){
				final String picUri = picsPath.get(viewPager.getCurrentItem());
				if(picUri.startsWith("http:")){
					// The network read and the file write run off the main thread; the outcome
					// goes into isDownload, and message 123 lets the handler show the toast.
					new Thread(){
						@Override
						public void run() {
							try {
							URL url=new URL(picUri);
				 			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				 			// Gives up connecting after 6000 ms, which lands in the catch block as
				 			// a failed save.
				 			conn.setConnectTimeout(6000); 
				 			InputStream inStream = conn.getInputStream();
				 			// The file is named after the current time, to the second, with a .jpg
				 			// suffix.
				 			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
							FileUtil.savePic(inStream,"/mnt/sdcard/jmport/",simpleDateFormat.format(new Date())+".jpg");
							isDownload = true;
							} catch (Exception e) {
							e.printStackTrace();
							isDownload = false;
			 			}
						handler.sendEmptyMessage(123);
					}}.start();
				}
			}
			break;
		case com.eldero.android.zhhs.R.id.picture_collect:
			// Removal deletes by the entry's info id and always succeeds locally. Adding changes
			// the state, flag and icon only when insertCollection reports success.
			if(isCollection){
				isCollection = false;
				infoListEntity.setCollection(false);
				collectionService.deleteCollection(infoListEntity.getInfoId());
				picture_collect.setBackgroundResource(com.eldero.android.zhhs.R.drawable.picture_collectbtn);
				MyToast.getInstance().showToast("已取消收藏", getActivity());
			}else{
				boolean issuccess = collectionService.insertCollection(infoListEntity);
				if(issuccess){
					isCollection = true;
					infoListEntity.setCollection(true);
					picture_collect.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_turn_inferry);
					MyToast.getInstance().showToast("收藏成功", getActivity());
				}
			}
			break;
		case com.eldero.android.zhhs.R.id.picture_share:
			final OnekeyShare oks = new OnekeyShare();
	 		oks.setTitle(infoListEntity.getInfotitle());
	 		oks.setText(infoListEntity.getInfotitle());
	 		// The share link is the content's down URL, or a fixed portal address when that is
	 		// empty; the share image is the first picture, not the current one.
	 		String yuanurl = contentEntity.getDownUrl();
	 		oks.setTitleUrl(TextUtils.isEmpty(yuanurl)?"http://www.portal.example/":yuanurl);
	 		if(picsPath.size() > 0){
				oks.setImageUrl(picsPath.get(0));
			}
	 		oks.setUrl(TextUtils.isEmpty(yuanurl)?"http://www.portal.example/":yuanurl);
	 		oks.show(getActivity());
	 		break;
		case com.eldero.android.zhhs.R.id.picture_oritext:
			// url comes from the arguments or from a content reply; when it is empty, a toast
			// replaces the web view.
			if(url != null && url.length() > 0 && !("").equals(url)){
				Intent linkIntent = new Intent(getActivity(),ContentLinkWebView.class);
				linkIntent.putExtra("url", url);
				startActivity(linkIntent);
			}else{
				MyToast.getInstance().showToast("此文章没有原文", getActivity());
			}
			
			break;
		default:
			break;
		}
	}
	 
	private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// The counter always updates, but title and caption change only when picsList came
			// from a content reply; argument-supplied pictures keep one shared title.
			curPosition = position;
			picture_count.setText((curPosition+1)+"/"+picsPath.size());
			if(picsList != null && picsList.size()>0){
				picture_title.setText(picsList.get(curPosition).getTitleText());
				picture_text.setText(picsList.get(curPosition).getTitleSubText());
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	/**
	 * A single tap shows or hides both bars together with matching animations, and returning false
	 * leaves the event unconsumed.
	 */
	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() { 
		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			if(picbuttom.getVisibility() == View.GONE){
				picbuttom.setVisibility(View.VISIBLE);
				picture_top.setVisibility(View.VISIBLE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.nsdk_anim_rg_desc_win_exit));
				picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.eldero.android.zhhs.R.anim.top_view_enter));
			}else{
				picbuttom.setVisibility(View.GONE);
				picture_top.setVisibility(View.GONE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.nsdk_anim_rg_down_in));
				picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.eldero.android.zhhs.R.anim.top_view_exit));
			}
			return false; 
		}
	};
	/**
	 * Written by the download thread and read by the handler on message 123.
	 */
	boolean isDownload = true;
	
	/**
	 * With an entry present, it hands back result code 44 with "readok" and the entity, so the
	 * caller can pick up its read and collection flags; the activity finishes either way.
	 */
	public void onBackPressed(){
		if(infoListEntity != null){
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", infoListEntity);
			getActivity().setResult(44,intent);
		}
		getActivity().finish();
	}

	@Override
	public void onBackPress() {
		onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A newer browser may already have set its own detector.
		if (detector == myDetector) {
			detector = null;
		}
	}
}
