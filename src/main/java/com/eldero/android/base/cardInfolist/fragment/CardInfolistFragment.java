/*
 * Shows a paged list of cards for one resource id, with pull-to-refresh and load-more, and opens a
 * different screen for each card depending on its info type. Setup finds the views, reads the
 * arguments, builds the Handler and then wires up the list and CardInfoService, in that order.
 * CardInfoService replies arrive as messages on that one Handler, which either issues the
 * follow-up card-tag query or merges a delivered card list into the adapter. The fields type and
 * nowpage are shared by the scroll listeners, the request code and the Handler, so each reply is
 * handled in the mode of the last gesture.
 */
package com.eldero.android.base.cardInfolist.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.eldero.util.OtherUtil;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.cardInfolist.adapter.CardListAdapter;
import com.eldero.android.base.cardInfolist.model.CardEntity;
import com.eldero.android.base.cardInfolist.model.CardInfoService;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.base.lbs.street.activity.BDStreetViewActivity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.config.base.DensityUtil;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

public class CardInfolistFragment extends Fragment {

    private View root;

    private RelativeLayout rl_proload;// 进度条
    public  Button back;//返回
    public  Button top_setting_btn;//栏目设置
    public  RelativeLayout top_rl;// 顶部
    public  TextView top_text;//栏目名称
    private SingleLayoutListView card_listView;//上拉加载下拉刷新列表
    private ArrayList<CardEntity> list = new ArrayList<CardEntity>();//创建的卡片数据集合
    protected String orderId = "";//数据序列
    /**
     * Set by the refresh and load-more listeners and read again when the reply arrives: it picks
     * the orderId anchor in requestData, which completion call the Handler makes, and whether
     * showView replaces or appends.
     */
    protected int type = 1;//1.下拉刷新2.上拉加载
    /**
     * Reset to 1 on refresh, incremented on load-more and decremented again by the Handler's
     * failure branch, so a failed load-more retries the same page; queryData sends this value to
     * getCardTag.
     */
    protected int nowpage=1;//当前页面
    private CardInfoService cardInfoService;//接口访问对象
    private Handler handler;
    private CardListAdapter adapter;
    /**
     * Data index of the last tapped card, set in onItemClick and read by every branch of
     * intentActivity.
     */
    private int poi = 0;//卡片列表点击对象
    protected String resourceid = "";// 资源ID
    protected String title;//标题
    protected boolean isShowTop = true;//是否显示顶部
    protected int backType = 1;//1.显示侧滑栏2.返回
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.nsdk_layout_rg_hud_view, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViewById must run first because prepareParams restyles back and top_setting_btn, and
        // initHandle must come before initView because the service is created with the Handler.
        findViewById();
        prepareParams();
        initHandle();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets a new adapter, which starts its own auto-scroll.
        adapter.stopAutoScroll();
    }
    /**
     * 准备参数
     */
    @SuppressLint("NewApi")
    public void prepareParams() {
        Bundle bundle = getArguments();
        // Without arguments the defaults stay (empty resourceid, null title, top bar shown,
        // backType 1), but the back button keeps its layout-file size and the settings button
        // keeps its layout-file visibility.
        if (bundle != null) {
            resourceid = bundle.getString("resourceid", "");
            title = bundle.getString("title", "");
            isShowTop = bundle.getBoolean("isShowTop", true);
            backType = bundle.getInt("backType", 1);
            // Mode 1 is a top-level screen: the settings button is shown and the back button is a
            // 30dp square with 10dp margins; any other value hides settings and uses a 50dp square
            // with no margins.
            if(backType == 1){
                top_setting_btn.setVisibility(View.VISIBLE);
                back.setBackgroundResource(com.eldero.android.zhhs.R.drawable.top_backbtn_selector2);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 30.0F), DensityUtil.dip2px(getActivity(), 30.0F));
                param.setMargins(DensityUtil.dip2px(getActivity(), 10.0F), DensityUtil.dip2px(getActivity(), 10.0F), DensityUtil.dip2px(getActivity(), 10.0F), DensityUtil.dip2px(getActivity(), 10.0F));
                back.setLayoutParams(param);
            }else{
                top_setting_btn.setVisibility(View.GONE);
                back.setBackgroundResource(com.eldero.android.zhhs.R.drawable.top_backbtn_selector);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 50.0F), DensityUtil.dip2px(getActivity(), 50.0F));
                back.setLayoutParams(param);
            }
        }
    }
    /**
     * 初始化界面控件
     */
    private void findViewById() {
        back = (Button) root.findViewById(com.eldero.android.zhhs.R.id.top_back_btn);
        top_setting_btn = (Button) root.findViewById(com.eldero.android.zhhs.R.id.top_setting_btn);
        top_rl = (RelativeLayout) root.findViewById(com.eldero.android.zhhs.R.id.top_rl);
        top_text = (TextView) root.findViewById(com.eldero.android.zhhs.R.id.top_title_txt);
        card_listView = (SingleLayoutListView) root.findViewById(com.eldero.android.zhhs.R.id.card_list);
        rl_proload = (RelativeLayout) root.findViewById(com.eldero.android.zhhs.R.id.rl_proload);
        // The loading overlay stays up until the Handler receives its first message of any kind.
        rl_proload.setVisibility(View.VISIBLE);

        // Both gestures are enabled, load-more fires on its own when the end is reached, and after
        // a refresh the list jumps back to its first row.
        card_listView.setCanLoadMore(true);
        card_listView.setAutoLoadMore(true);
        card_listView.setCanRefresh(true);
        card_listView.setMoveToFirstItemAfterRefresh(true);
        card_listView.setDoRefreshOnUIChanged(false);


    }
    /**
     * 定义回调 用于接收API返回数据
     */
    @SuppressLint("HandlerLeak")
    public void initHandle(){
        handler = new Handler() {

            public void handleMessage(Message msg) {

                // The overlay is hidden on every message, including failures, so it cannot stay up
                // after any reply.
                rl_proload.setVisibility(View.GONE);

                if (msg.what == CardInfoService.CARD_INFO) {
                    card_listView.setLoadFailed(false);
                    // A CARD_INFO reply carries no cards itself; it triggers a getCardTag query
                    // for the current page, and the refresh or load-more spinner chosen by type is
                    // closed here.
                    queryData();
                    if(type == 1){
                        card_listView.onRefreshComplete();
                    }else if(type == 2){
                        card_listView.onLoadMoreComplete();
                    }

                } else if(msg.what == 123){
                    // Message 123 carries the card list in obj, which must be an ArrayList of
                    // CardEntity or the cast throws.
                    ArrayList<CardEntity> arraylist  = (ArrayList<CardEntity>) msg.obj;
                    showView(arraylist);

                }else {
                    card_listView.setLoadFailed(false);
                    if(type == 1){
                        card_listView.onRefreshComplete();
                    }else if(type == 2){
                        // Undoes the increment made in onLoadMore so the next load-more asks for
                        // the same page again.
                        nowpage--;
                        card_listView.onLoadMoreComplete();
                    }
                }
                super.handleMessage(msg);
            }
        };
    }
    /**
     * 初始化界面
     */
    private void initView() {
        // Title and isShowTop are known only after prepareParams.
        // "首页" shows an image in place of a text title.
        if("首页".equals(title)){
            top_text.setText("");
            top_text.setBackgroundResource(com.eldero.android.zhhs.R.drawable.zhihuihuangshi);
        }else{
            top_text.setText(title);
            top_text.setBackgroundResource(0);
        }
        if(isShowTop){
            top_rl.setVisibility(View.VISIBLE);
        }else{
            top_rl.setVisibility(View.GONE);
        }
        // The service is given this Handler, so its replies come back through handleMessage above.
        cardInfoService = new CardInfoService(getActivity(), handler);
        adapter = new CardListAdapter(getActivity(), list );
        card_listView.setAdapter(adapter);
        // At start type and nowpage are both 1, so the first load sends a card-tag query for page
        // 1 and a card request with an empty orderId, since the list is still empty.
        queryData();
        requestData();
        card_listView.setOnRefreshListener(onRefreshListener);
        card_listView.setOnLoadListener(onLoadMoreListener);
        card_listView.setOnItemClickListener(onItemClickListener);
        back.setOnClickListener(backClickListener);//返回
        top_setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(backType == 1 && getActivity() instanceof SlideMenuActivity){
                    SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                    homeActivity.showSecondaryMenu();
                }

            }
        });

    }

    /**
     * 初始化数据(查询和初始化)
     */
    public void queryData() {
        cardInfoService.getCardTag(resourceid,nowpage);
    }
    /**
     * 初始化请求数据(请求卡片数据)
     */
    public void requestData() {
        // The anchor is the orderid of the first card for a refresh and of the last card for
        // load-more; with cards A, B, C a refresh sends A and a load-more sends C, and an empty
        // list sends "" in both cases.
        orderId = "";
        if(type == 1){
            if(list.size() > 0){
                orderId = list.get(0).getCardTagEntity().getOrderid();

            }

        }else if(type == 2){
            if(list.size() > 0){
                orderId = list.get(list.size()-1).getCardTagEntity().getOrderid();

            }
        }
        cardInfoService.requestCard(resourceid, orderId, type);

    }
    /**
     * 填充数据
     */
    public void showView(ArrayList<CardEntity> arraylist) {
        if (type == 1) {
            // A refresh swaps in the delivered list object, so later load-mores append to that
            // object; notifyChanged passes the new reference because the adapter was built with
            // the old one.
            list = arraylist;
        } else if (type == 2) {
            list.addAll(arraylist);
        }
        adapter.notifyChanged(list);

    }
    /**
     * 返回按钮
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Mode 1 requires the host to be a SlideMenuActivity or the cast throws; mode 2 closes
            // the hosting activity.
            if(backType == 1){
                SlideMenuActivity slideMenuActivity = (SlideMenuActivity)getActivity();
                slideMenuActivity.showMenu();
            }else if(backType  == 2){
                getActivity().finish();
            }
        }
    };
    /**
     * 顶部下拉刷新
     */
    public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // type must be set before requestData, since requestData picks its anchor from it.
            type = 1;
            nowpage=1;//下拉刷新置当前页面为1
            requestData();
        }
    };
    /**
     * 底部上拉 加载更多
     */
    public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {

            type = 2;
            nowpage++;//上拉加载当前页面加1
            requestData();
        }
    };
    /**
     * 列表信息点击事件
     */
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions are taken as one ahead of the data index, so row 1 maps to
            // list.get(0).
            poi = position-1;
            // Cards whose infotype is 1 do nothing on tap; for all others the screen is chosen by
            // the nested info entity's own type string.
            if (list.get(poi).getInfotype() != 1) {
                intentActivity(list.get(poi).getCardInfoEntity().getInfoType());

            }
        }
    };
    /**
     * 跳转
     */
    public void intentActivity(String infotype) {

        if ("4".equals(infotype)) {//图文

            Intent intent = new Intent(getActivity(), PicBrowseWrapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("resourceid", list.get(poi).getCardTagEntity().getResourceid());
            bundle.putString("titleid", list.get(poi).getCardInfoEntity().getInfoId());
            bundle.putSerializable("infoListEntity", list.get(poi).getCardInfoEntity());
            intent.putExtra("bundle", bundle);
            // Request code 3 is also used by the default branch below.
            startActivityForResult(intent, 3);

        } else if("5".equals(infotype)){//网址

            Intent intent = new Intent(getActivity(), ContentLinkWebView.class);
            intent.putExtra("url", list.get(poi).getCardInfoEntity().getUrl());
            intent.putExtra("title", "");
            startActivity(intent);

        } else if("6".equals(infotype)){//视频
            // Reports the view through InfoListService using this same Handler, so its reply also
            // passes through handleMessage.
            InfoListService service = new InfoListService(getActivity(), handler);
            service.requestRecordVideoCount(list.get(poi).getCardInfoEntity().getInfoId());
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            String url = list.get(poi).getCardInfoEntity().getUrl();
            // With a null or empty URL the count is still reported, but no player is opened.
            if (url != null && !"".equals(url)) {
                Uri uri = Uri.parse(url);
                intent.setDataAndType(uri, "video/mp4");
                OtherUtil.startActivityIfHandled(getActivity(), intent);
            }

        }  else if("7".equals(infotype)){//街景
            String poilocation = list.get(poi).getCardInfoEntity().getPoiLocation();

            if (poilocation != null && !"".equals(poilocation)) {

                poilocation.split(",");
                Intent intent = new Intent(getActivity(),BDStreetViewActivity.class);
                // The location is passed on unchanged as a string.
                intent.putExtra("poilocation",poilocation);
                startActivity(intent);

            }

        } else  if("8".equals(infotype)){//专题

            Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("resourceid", list.get(poi).getCardInfoEntity().getZtid());
            bundle.putString("title", list.get(poi).getCardInfoEntity().getZname());

            bundle.putBoolean("isShowTop", true);
            // The arguments mirror those prepareParams reads: the topic's ztid becomes resourceid,
            // with backType 2 and wrapper type 4.
            bundle.putInt("backType", 2);
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 4);
            startActivity(intent);
        } else if("9".equals(infotype)){//栏目

            Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("channelId", list.get(poi).getCardInfoEntity().getZtid());
            bundle.putString("title", list.get(poi).getCardInfoEntity().getZname());
            bundle.putInt("backType", 2);
            // The column's ztid is sent as channelId rather than resourceid, with wrapper type 1
            // and no isShowTop.
            intent.putExtra("type", 1);
            intent.putExtra("bundle", bundle);
            startActivity(intent);

        }else{

            // Any other type, including null, opens the detail view as wrapper type 5, passing the
            // entity and its index poi.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", list.get(poi).getCardInfoEntity());
            bundle.putInt("position", poi);
            bundle.putString("from", "cardinfolist");
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 5);
            intent.setClass(getActivity(), WrapFragmentActivity.class);
            // When this fragment is nested, the request starts from the parent, so the parent's
            // onActivityResult receives the result for code 3.
            if(getParentFragment() != null){
                getParentFragment().startActivityForResult(intent, 3);
            }else{
                startActivityForResult(intent, 3);
            }

        }
    }

}
