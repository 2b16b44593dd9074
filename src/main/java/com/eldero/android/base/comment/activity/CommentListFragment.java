/*
 * Shows the comment list for one info item and lets the user post a comment from a dialog at the
 * bottom of the screen. The fragment arguments supply the item ids and type. requestData asks
 * CommentService for comments, and every reply comes back through the fragment's Handler. The
 * Handler ends the refresh and load-more spinners, then either merges the new page into the
 * adapter's list or, after a successful post, reloads from the start. The refresh and more flags
 * decide both which request is sent and whether showView replaces or appends.
 */
package com.eldero.android.base.comment.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.base.comment.adapter.CommentListAdapter;
import com.eldero.android.base.comment.method.CommentListEntity;
import com.eldero.android.base.comment.method.CommentService;
import com.eldero.android.base.content.activity.ContentSingleFragment;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;

import java.util.ArrayList;

/**
 * 评论列表界面
 */
@SuppressLint("HandlerLeak")
public class CommentListFragment extends Fragment implements View.OnClickListener,GestureDetector.OnGestureListener,View.OnTouchListener {
    private Button back_btn;
    public Button settingBtn;
    private TextView titleTxt;
    private View root;
    /**
     * send is a field so the Handler can make it clickable again after a post reply.
     */
    private ImageView comment_nodata,send;
    private LinearLayout writeLinear;
    
    private SingleLayoutListView listView;
    /**
     * Holds only the last page delivered by the service; each COMMENT_LIST message replaces it
     * rather than adding to it.
     */
    private ArrayList<CommentListEntity> refreshArrayList = new ArrayList<CommentListEntity>();
    /**
     * This is the list the adapter was built with. showView changes it in place, so it must not be
     * reassigned or the adapter stops seeing updates.
     */
    private ArrayList<CommentListEntity> arrayList=new ArrayList<CommentListEntity>();
    private CommentListAdapter adapter;
    private Handler handler;
    private CommentService commentService;
    private UserDao userDao;//获取到当前用户的信息
    private UserInfoEntity uesrentity;//封装当前用户的信息对象
    private AlertDialog dlg;
    private ProgressBar comment_progressbar;
    private GestureDetector gestureDetector;
    /**
     * Minimum horizontal travel in pixels for a fling to count as a back swipe.
     */
    private static final int FLING_MIN_DISTANCE = 300;
    /**
     * This value is negative, so the velocity checks in onFling always pass and only the distance
     * decides.
     */
    private static final int FLING_MIN_VELOCITY = -10;
    private String lgname;
    
    private String titleid = "";//信息资源ID
    private String resourceid = "";//资源ID
    private String ctype = "";//信息的类型
    private String commentid = "";
    /**
     * refresh and more are always set as an opposite pair, so exactly one of them is true.
     */
    private boolean refresh = true;
    private boolean more = false;
    private int type=0;//请求评论类型，0刷新，1加载更多
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.comment_infolist, container,false);
        return root;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be found before initView runs, because it uses the list and the progress bar.
        findViewById();
        initView();
    }
    
    private void findViewById() {
        listView = (SingleLayoutListView) root.findViewById(R.id.comment_list);
        back_btn = (Button)root.findViewById(R.id.top_back_btn);
        settingBtn =(Button)root.findViewById(R.id.top_setting_btn);
        titleTxt = (TextView)root.findViewById(R.id.top_title_txt);
        writeLinear=(LinearLayout)root.findViewById(R.id.comment_write_linear);
        comment_nodata = (ImageView)root.findViewById(R.id.comment_nodata);
        comment_progressbar =(ProgressBar)root.findViewById(R.id.comment_progressbar);
        
        titleTxt.setText("查看评论");
        settingBtn.setVisibility(View.GONE);
        
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        listView.setMoveToFirstItemAfterRefresh(false);
        listView.setDoRefreshOnUIChanged(false);
        listView.setOnRefreshListener(onRefreshListener);
        listView.setOnLoadListener(onLoadMoreListener);
        back_btn.setOnClickListener(this);
        listView.setOnTouchListener(this);//滑动屏幕返回上一界面的手势处理
        writeLinear.setOnClickListener(this);
        // The fragment itself receives the gesture callbacks; onTouch feeds it the list's touch
        // events.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);
    }
    
    private void initView() {
        // Arguments and the user id are read first so that the service requests below have them.
        prepareParams();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every reply, successful or not, hides the first-load progress bar and ends any
                // pull-to-refresh or load-more in progress.
                comment_progressbar.setVisibility(View.GONE);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                if (msg.what == CommentService.COMMENT_LIST) {
                    listView.setLoadFailed(false);
                    // obj is the page just fetched. showView appends it, or replaces the list when
                    // this was a refresh.
                    refreshArrayList = (ArrayList<CommentListEntity>) msg.obj;
                    showView();
                } else if (msg.what == CommentService.COMMENT) {
                    // The send button was disabled when the post was sent; it is re-enabled
                    // whatever the outcome.
                    send.setClickable(true);
                    if(dlg!=null){
                        dlg.dismiss();
                    }
                    // obj is a Boolean from the service. When it is true, the static
                    // ContentSingleFragment.isback is set and comments reload from the first one,
                    // so the new comment appears.
                    boolean isRefresh = (Boolean)msg.obj;
                    if(isRefresh){
                        //刷新数据
                        refresh = true;
                        more = false;
                        ContentSingleFragment.isback = true;
                        requestData();
                    }
                } else {
                    // Any other message code clears the failed state and leaves the list's current
                    // items as they are.
                    listView.setLoadFailed(false);
                }
            }
        };
        // The adapter holds arrayList itself, so later changes reach the screen through
        // notifyDataSetChanged.
        adapter = new CommentListAdapter(getActivity(),arrayList);
        listView.setAdapter(adapter);
        commentService = new CommentService(getActivity(), handler);
        
        comment_progressbar.setVisibility(View.VISIBLE);
        requestData();
    }
    
    private void prepareParams() {
        // Without arguments the ids keep their empty defaults. A bundle that lacks a key sets the
        // field to null instead.
        Bundle bundle =getArguments();
        if(bundle!=null){
            titleid = bundle.getString("titleid");
            resourceid = bundle.getString("resourceid");
            ctype = bundle.getString("ctype");
        }
        userDao = new UserDao(getActivity());
        uesrentity = new UserInfoEntity();
        // lgname stays null when no user is stored, and that null is then sent with any post.
        uesrentity = userDao.queryUserInfo();
        if (null != uesrentity) {//获得用户ID
            lgname = uesrentity.getUserId();
        }
    }
    
    /**
     * A refresh asks with comment id "0" and type 0. Load more sends the id of the last comment
     * currently in arrayList with type 1. If the list is empty, the previous commentid is sent
     * again.
     */
    private void requestData(){
        if(refresh){
            type = 0;
            commentid = "0";
        }else if(more){
            if(arrayList!=null && arrayList.size()>0){
                commentid=arrayList.get(arrayList.size()-1).getCommentId();
            }  
            type = 1;
        }
        commentService.requestCommentList(titleid,resourceid,commentid,ctype,type);
    }
    
    private void showView() {
        // A refresh replaces the contents; load more keeps them and appends. The no-data image
        // shows only when the merged list is empty.
        if(refresh){
            arrayList.clear();
        }
        arrayList.addAll(refreshArrayList);
        if (arrayList.size()>0) {
            comment_nodata.setVisibility(View.GONE);
        } else {
            comment_nodata.setVisibility(View.VISIBLE);
        }
        
        adapter.notifyDataSetChanged();
        
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.top_back_btn:
            // Finishing the activity closes this screen, using a fade resource as its exit
            // animation.
            getActivity().finish();
            getActivity().overridePendingTransition(0,com.baidu.navisdk.R.anim.nsdk_anim_fade_in);
            break;
        case R.id.comment_write_linear:
            showDialog();
            break;
        default:
            break;
        }
    }
    
    //评论弹出框
    private void showDialog() {
        dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = null;
        // The dialog is shown before its window is set up; the custom layout and the window
        // settings below are applied to the live window.
        dlg.show();
        window = dlg.getWindow();
        window.setContentView(R.layout.comment_dialog);
        
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.CommentDialogAnimation); //添加动画 
        // Clearing this flag lets the EditText inside the dialog take input focus and bring up the
        // soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值  
        // Sets the width to the full display width, so the bottom-anchored dialog spans the screen
        // edge to edge.
        p.width = d.getWidth();    //宽度设置为屏幕宽度  
        window.setAttributes(p);     //设置生效  
        ImageView cancle = (ImageView)window.findViewById(R.id.cancle);
        send = (ImageView)window.findViewById(R.id.submit);
        final EditText contentEdit = (EditText)window.findViewById(R.id.comment_edit);
        
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // Taps that come too close together are ignored, so one comment is not posted
               // twice.
               if(!OtherUtil.isFastDoubleClick()){
                   String content = contentEdit.getText().toString().trim();
                   if(content != null && !"".equals(content)){
                       
                       // Emoji are stripped before sending. If nothing but emoji was typed, the
                       // result is empty and the user is told emoji are not supported.
                       content = filterEmoji(content);//过滤表情
                       if(TextUtils.isEmpty(content)){
                           MyToast.getInstance().showToast("对不起，暂不支持表情输入。", getActivity());
                       }else{                          
                           // The button stays disabled until the Handler gets the COMMENT reply,
                           // which also dismisses the dialog.
                           send.setClickable(false);
                           commentService.requestComment(titleid,resourceid,content,"",lgname,ctype);//请求评论接口
                       }
                       
                   }else{
                       MyToast.getInstance().showToast("请输入评论内容", getActivity());
                   }
               }
            }
          });
        cancle.setOnClickListener(new View.OnClickListener() {               
               @Override
               public void onClick(View v) {
                   dlg.dismiss();
               }
        });
    }
    
    /**
     * 下拉刷新
     */
    public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads from the first comment, and showView will then replace the
            // list.
            refresh = true;
            more = false;
            requestData();
        }
    };
    /**
     * 加载更多
     */
    public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Load more keeps the current list and requests using the id of its last comment.
            more = true;
            refresh=false;
            requestData();
        }
    };


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned, and onDown returns false, so the list still receives
        // the touch sequence and scrolls normally.
        return gestureDetector.onTouchEvent(event);
    }
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
        // Example: a finger moving from x = 100 to x = 450 travels 350, which is more than 300,
        // and closes the screen. Moving the same distance the other way matches the first branch,
        // which does nothing.
        if(e1.getX()-e2.getX()>FLING_MIN_DISTANCE && Math.abs(velocityY)>FLING_MIN_VELOCITY){
        }else if(e2.getX()-e1.getX()>FLING_MIN_DISTANCE & Math.abs(velocityX)>FLING_MIN_VELOCITY){
            //当手势从左往右滑时
            getActivity().finish();
            getActivity().overridePendingTransition(0, com.baidu.navisdk.R.anim.nsdk_anim_fade_in);
        }
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {
        
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                    float distanceY) {
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e) {
        
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    /** 
     * 过滤emoji 或者 其他非文字类型的字符 
     */  
    public static String filterEmoji(String source) {  
        // Works on single UTF-16 chars. An emoji outside the basic plane therefore arrives as two
        // surrogate chars in 0xD800–0xDFFF, and both are dropped. Example: "ok" followed by one
        // such emoji has length 4; buf ends up as "ok" with length 2, so "ok" is returned. If
        // every char is dropped, buf stays null and "" is returned.
        int len = source.length();  
        StringBuilder buf = null;  
        for (int i = 0; i < len; i++) {  
            char codePoint = source.charAt(i);  
            if (!isEmojiCharacter(codePoint)) {  
                if (buf == null) {  
                    buf = new StringBuilder(source.length());  
                }  
                buf.append(codePoint);  
            } 
        }  
        if (buf == null) {  
            return "";  
        } else {  
            // Nothing was removed, so the original string is returned instead of a copy.
            if (buf.length() == len) {  
                buf = null;  
                return source;
            } else {  
                return buf.toString();  
            }  
        }   
    } 
    /**
     * Returns true for any char outside the kept set, which is NUL, tab, newline, carriage return,
     * 0x20–0xD7FF and 0xE000–0xFFFD. Other control characters, surrogates, 0xFFFE and 0xFFFF are
     * therefore marked. A char never exceeds 0xFFFF, so the last range never matches.
     */
    private static boolean isEmojiCharacter(char codePoint) {  
        return !((codePoint == 0x0) ||  
         (codePoint == 0x9) ||
         (codePoint == 0xA) ||  
         (codePoint == 0xD) ||  
         ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||  
         ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||  
         ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF))); 
    } 
    
    /**
     * Returns true as soon as one char would be removed by filterEmoji; null or empty input gives
     * false.
     */
    public static boolean containsEmoji(String str){
        boolean flag = false;
        if(!TextUtils.isEmpty(str)){
            int len = str.length(); 
            for (int i = 0; i < len; i++) {
                char codePoint = str.charAt(i);  
                if (isEmojiCharacter(codePoint)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
    
    
}
