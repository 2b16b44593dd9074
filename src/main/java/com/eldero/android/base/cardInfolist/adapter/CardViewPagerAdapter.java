/*
 * Supplies image pages to the card pager, built from a list of info entries whose page count is
 * unbounded when there are two or more entries. Each instantiateItem call builds two rows of image
 * views (one per entry in each row), starts their image loads and click handlers, then adds the
 * view for the asked position. Entry n maps to pages n, n+N, n+2N and so on, alternating between
 * the two rows. A tap opens a screen chosen by the entry's infoType, passing the entry's fields in
 * the intent.
 */
package com.eldero.android.base.cardInfolist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.util.OtherUtil;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.base.lbs.street.activity.BDStreetViewActivity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class CardViewPagerAdapter extends PagerAdapter {
    private Activity activity;
    /**
     * Two rows of views, each sized to the entry count; pages whose positions differ by the entry
     * count land in different rows.
     */
    private ImageView [][] mImageViews;
    private ArrayList<InfoListEntity> list=new ArrayList<InfoListEntity>();
    private int currentIndex=0;

    public CardViewPagerAdapter(Activity activity, ArrayList<InfoListEntity> list){
        this.activity=activity;
        this.list=list;
        // Row lengths are fixed to the list size here and only change through notifyChanged.
        mImageViews = new ImageView[2][];
        mImageViews[0] = new ImageView[list.size()];
        mImageViews[1] = new ImageView[list.size()];
    }

    /**
     * Swaps the list and resizes both view rows to match before telling the pager to refresh.
     */
    public void notifyChanged(ArrayList<InfoListEntity> changelist){
        list=changelist;
        mImageViews[0] = new ImageView[list.size()];
        mImageViews[1] = new ImageView[list.size()];
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    @Override
    public int getCount() {
        // One item gives exactly one page; no item gives none; otherwise the count is
        // Integer.MAX_VALUE so swiping never reaches an end.
        return list.size()==0?0:list.size()!=1?Integer.MAX_VALUE:1;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the image views themselves, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        // Every call rebuilds all views of both rows, so each page request inflates and loads 2N
        // images for N entries.
        for(int i = 0; i < mImageViews.length; i++){
            for (int j = 0; j < mImageViews[i].length; j++) {
                currentIndex=j;
                final int itemIndex=j;
                final ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.infolist_item_imageview, null);
                final InfoListEntity cardInfoEntity=list.get(j);
                String imageUrl = cardInfoEntity.getImageurl();
                String oneImageurl = "";
                //获取一张图片地址
                if(imageUrl.indexOf(",") != -1){
                    String[] strArr = imageUrl.split(",");
                    oneImageurl= strArr[0];
                }else{
                    oneImageurl = imageUrl;
                }
                // Only the first comma-separated URL is loaded; a null bitmap leaves the
                // placeholder as it is.
                ImageLoadUtil.loadNetImage(oneImageurl, imageView,new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if(loadedImage != null)
                            ((ImageView)view).setImageBitmap(loadedImage);
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the entry's index within the list, not the pager position.
                        intentActivity(cardInfoEntity,itemIndex);
                    }
                });
                mImageViews[i][j]=imageView;
            }
        }
        ImageView imageView = null;

        if (list.size() == 1) {
            ((ViewPager) view).addView(mImageViews[0][0], 0);
            imageView = mImageViews[0][0];
        } else {
            ((ViewPager) view).addView(mImageViews[position/list.size()%2][position%list.size()], 0);
            imageView = mImageViews[position/list.size()%2][position%list.size()];
        }
        return imageView;
    }

    //跳转页面
    public void intentActivity(InfoListEntity cardInfoEntity,int currentIndex) {
        // Chooses the destination screen by comparing the infoType string with the codes "4" to
        // "9"; a null or unknown type falls through to the article screen.
        String infotype = cardInfoEntity.getInfoType();
        if("4".equals(infotype)){//图集
            Intent intent = new Intent(activity,PicBrowseWrapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("resourceid", cardInfoEntity.getResourceId());
            bundle.putString("titleid", cardInfoEntity.getInfoId());
            bundle.putSerializable("infoListEntity", cardInfoEntity);
            intent.putExtra("bundle", bundle);
            // Request code 3 is also used by the article branch, so both results reach the same
            // handler in the calling activity.
            activity.startActivityForResult(intent, 3);
        }else if ("5".equals(infotype)){//跳转网页
            Intent intent = new Intent(activity, ContentLinkWebView.class);
            intent.putExtra("url", cardInfoEntity.getUrl());
            intent.putExtra("title", "");
            activity.startActivity(intent);
        }else if ("6".equals(infotype)){//视频
            //视频播放时，调用接口记录信息
            InfoListService infoListService=new InfoListService(activity, null);
            // The play count is requested even when the URL is empty and no player is started.
            infoListService.requestRecordVideoCount(cardInfoEntity.getInfoId());
            Intent intent2 = new Intent();
            intent2.setAction(Intent.ACTION_VIEW);
            String url = cardInfoEntity.getUrl();
            // The URL is handed to any activity that can view it, tagged as MP4 video.
            if(url != null && !"".equals(url)) {
                Uri uri = Uri.parse(url);
                intent2.setDataAndType(uri, "video/mp4");
                OtherUtil.startActivityIfHandled(activity, intent2);
            }
        }else if("7".equals(infotype)){
            String poilocation = cardInfoEntity.getPoiLocation();
            // The location string is passed to the street view screen unparsed; an empty or null
            // location opens nothing.
            if(poilocation != null && !"".equals(poilocation)) {
                poilocation.split(",");
                Intent intent7 = new Intent(activity, BDStreetViewActivity.class);
                intent7.putExtra("poilocation", poilocation);
                activity.startActivity(intent7);
            }

        }else if("8".equals(infotype)) {
            // Topic screen: type 4 with the topic id under resourceid, its name as title, the top
            // bar shown and backType 2.
            Intent intent8 = new Intent(activity, WrapFragmentActivity.class);
            Bundle bundle8 = new Bundle();
            bundle8.putString("resourceid",cardInfoEntity.getZtid()); // 传入 专题ID
            bundle8.putString("title", cardInfoEntity.getZname());
            bundle8.putBoolean("isShowTop",true);
            bundle8.putInt("backType", 2);
            intent8.putExtra("bundle", bundle8);
            intent8.putExtra("type", 4);
            activity.startActivity(intent8);
        } else if ("9".equals(infotype)) {//热点
            // Hot-topic screen: type 1, with the same id sent as channelId instead of resourceid.
            Intent intent9 = new Intent(activity, WrapFragmentActivity.class);
            Bundle bundle9 = new Bundle();
            bundle9.putString("channelId", cardInfoEntity.getZtid()); // 传入 热点ID
            bundle9.putString("title", cardInfoEntity.getZname());
            bundle9.putInt("backType", 2);
            intent9.putExtra("type", 1);
            intent9.putExtra("bundle", bundle9);
            activity.startActivity(intent9);
        }else{//默认是文章
            // Article screen: type 5 with the whole entry, its index and a cardinfolist source
            // tag, started for result.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", cardInfoEntity);
            bundle.putInt("position", currentIndex);
            bundle.putString("from",  "cardinfolist");
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 5);
            intent.setClass(activity, WrapFragmentActivity.class);
            activity.startActivityForResult(intent, 3);
        }
    }
}
