/*
 * Feeds a list of cards to a list view as three row kinds: an auto-advancing image pager with a
 * page counter, a text row with one image, and a text-only row. getItemViewType picks the kind
 * from each card's infotype and image URL, and getView inflates or reuses the layout for that kind
 * and fills it. Pager rows share adapter state with a Handler: the most recently bound pager, the
 * selected page index, and a flag that keeps the five-second advance loop from being scheduled
 * twice. Screen density and size are read once in the constructor and used to size each pager.
 */
package com.eldero.android.base.cardInfolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.eldero.android.base.cardInfolist.model.CardEntity;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.view.CustomViewPager;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class CardListAdapter extends BaseAdapter{
    private Activity activity;
    private ArrayList<CardEntity> list=new ArrayList<CardEntity>();
    /**
     * Row-kind codes returned by getItemViewType; they must stay distinct and within
     * 0..getViewTypeCount()-1. Being final ints with constant initializers, they can serve as
     * switch case labels in getView.
     */
    private final  int mTypeViewpager=0;
    private final  int mTypeDefault=1;
    private final  int mTypeNopic=2;
    CardViewPagerAdapter adapter;
    /**
     * Index of the selected page within the pager row's item list. It is shared by every pager row
     * and is reset to 0 on each bind of a pager row with more than one item.
     */
    int viewpagerPoi=0;
    /**
     * The pager most recently bound in getView; mHandler advances whichever pager this points to.
     */
    private CustomViewPager viewPager;
    /**
     * Set once the advance loop has been scheduled from the row at position 0, so later rebinds of
     * that row do not queue a second loop.
     */
    private boolean isfirst=false;

    /**
     * Pixel-to-dp scale and screen size in pixels, filled by computeViewSize from the constructor.
     */
    double density;
    int windowWidth;
    int windowHeight;
    public CardListAdapter(Activity activity,ArrayList<CardEntity> list){
        this.activity=activity;
        this.list=list;
        computeViewSize();
    }

    /**
     * Replaces the backing list by reference and asks the list view to rebind every visible row.
     */
    public void notifyChanged(ArrayList<CardEntity> changelist){
        list=changelist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Infotype 1 gives the pager row; infotype 2 gives the image row when its URL is non-null and
     * non-empty, else the text-only row; any other infotype gives the image row. For example,
     * infotype 2 with an empty URL gives mTypeNopic (2).
     */
    @Override
    public int getItemViewType(int position) {

        int type2;
        int infotype = list.get(position).getInfotype();
        if (infotype == 1) {
            type2 = mTypeViewpager;
        } else if (infotype == 2){
            String imageurl = list.get(position).getCardInfoEntity().getImageurl();
            if(imageurl != null && !"".equals(imageurl))type2 = mTypeDefault;
            else type2 = mTypeNopic;
        } else {
            type2 = mTypeDefault;
        }
        return type2;
    }
    @Override
    public int getViewTypeCount() {
        // Must equal the number of row-kind codes so the list view keeps a separate recycle pool
        // for each kind.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CardEntity entity = list.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case mTypeDefault:
                // A recycled convertView always comes from the pool of the same row kind, so only
                // a null one needs inflating.
                if(convertView == null){
                    convertView = LayoutInflater.from(activity).inflate(R.layout.nsdk_layout_rg_main_layout, null);
                }
                ImageView center_imageView = ViewHolderUtil.get(convertView, com.eldero.android.zhhs.R.id.card_infolist_item_image);
                TextView center_titletxt = ViewHolderUtil.get(convertView, com.eldero.android.zhhs.R.id.card_infolist_item_title);
                TextView center_timetxt = ViewHolderUtil.get(convertView, com.eldero.android.zhhs.R.id.card_infolist_item_time);
                TextView center_sourcetxt = ViewHolderUtil.get(convertView, com.eldero.android.zhhs.R.id.card_infolist_item_source);
                //获取元素的值
                InfoListEntity cardInfoEntity = entity.getCardInfoEntity();
                String title = cardInfoEntity.getInfotitle();
                String source = "";
                // The comment count shows as the number followed by 评, and stays empty when the
                // count is null or "0".
                if(!"0".equals(cardInfoEntity.getCommentcount()) && cardInfoEntity.getCommentcount() != null){
                    source = cardInfoEntity.getCommentcount()+"评";
                }
                String time = cardInfoEntity.getTime();
                if(time != null && !"".equals(time)){
                    // The stored time is a numeric string, parsed as a long and formatted for
                    // display; null or empty times are shown as they are.
                    time = TimeConvertUtil.formatDate1(Long.parseLong(time));
                }
                String imageUrl = cardInfoEntity.getImageurl();
                // Only the first of a comma-separated URL list is shown, e.g. "a.jpg,b.jpg" gives
                // "a.jpg"; a URL without commas is used whole.
                String oneImageurl = "";
                //获取一张图片地址
                if(imageUrl.indexOf(",") != -1){
                    String[] strArr = imageUrl.split(",");
                    oneImageurl= strArr[0];
                }else{
                    oneImageurl=imageUrl;
                }
                center_titletxt.setText(title);
                center_timetxt.setText(time);
                center_sourcetxt.setText(source);
                //设置图片
                loadImage(center_imageView,oneImageurl,"");

                break;
            case mTypeViewpager:
                if(convertView == null){
                    convertView = LayoutInflater.from(activity).inflate(R.layout.nsdk_layout_rg_selectpt_view, null);
                }
                TextView titleTxt = ViewHolderUtil.get(convertView, com.eldero.android.zhhs.R.id.card_infolist_item_title);
                TextView timeTxt = ViewHolderUtil.get(convertView, com.eldero.android.zhhs.R.id.card_infolist_item_time);
                titleTxt.setText(entity.getCardTagEntity().getTagname());
                String time1 = entity.getCardTagEntity().getTime();
                if(time1 != null && !"".equals(time1)){
                    time1 = TimeConvertUtil.formatDate1(Long.parseLong(time1));
                }
                timeTxt.setText(time1);
                final LinearLayout dianLinear = ViewHolderUtil.get(convertView, com.eldero.android.zhhs.R.id.dian);
                final TextView wenzi = ViewHolderUtil.get(convertView, com.eldero.android.zhhs.R.id.wenzi);
                // The caption under the pager is only written here while the shared index is 0;
                // after that it is kept up by onPageSelected.
                if(viewpagerPoi == 0) {
                    if(entity.getInfolist().size() > 0 && entity.getInfolist().get(viewpagerPoi) != null) {
                        wenzi.setText(entity.getInfolist().get(viewpagerPoi).getInfotitle());
                    }
                }
                // Overwrites the shared field, so auto-advance moves this row's pager from now on.
                viewPager = ViewHolderUtil.get(convertView, com.eldero.android.zhhs.R.id.card_item_viewpager);
                viewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Consuming every touch when there are zero or one items keeps the user
                        // from swiping a pager that has nothing to page to.
                        if(entity.getInfolist().size() == 0 || entity.getInfolist().size() == 1) {
                            return true;
                        }else {
                            return false;
                        }
                    }
                });
                // Pager width is the screen width less 40 dp and height is half of it; e.g. 1080
                // px wide at density 3.0 gives 960 by 480 px.
                int bigwidth=(int) (windowWidth-40*density);
                int bigheight=bigwidth*1/2;
                RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(bigwidth, bigheight);
                viewPager.setLayoutParams(bigParams);
                // A new page adapter is built on every bind, so the pager always shows the current
                // card's items.
                viewPager.setAdapter(new CardViewPagerAdapter(activity, entity.getInfolist()));
                if(entity.getInfolist().size() > 1) {
                    dianLinear.setVisibility(View.VISIBLE);
                    viewpagerPoi = 0;
                    // Only the row at position 0 starts the advance loop, once; binding a pager
                    // row at any other position stops the loop and clears the flag so position 0
                    // can start it again.
                    if(position==0){
                        if(!isfirst){
                            mHandler.sendEmptyMessageDelayed(1,5000);
                            isfirst = true;
                        }
                    }else{
                        isfirst=false;
                        mHandler.removeMessages(1);
                    }
                    // Shows the counter for the first page, e.g. "1/4" for four items.
                    pagerselectdian(viewpagerPoi, dianLinear, entity.getInfolist().size(), activity);
                }else{
                    dianLinear.setVisibility(View.GONE);
                }

                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int arg0) {
                        // The pager counts pages without end, so the item index is the page number
                        // modulo the item count, e.g. page 7 of 3 items gives 1 and the counter
                        // "2/3".
                        viewpagerPoi = arg0 % entity.getInfolist().size();
                        wenzi.setText(entity.getInfolist().get(viewpagerPoi).getInfotitle());
                        pagerselectdian(viewpagerPoi, dianLinear, entity.getInfolist().size(), activity);
                    }
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
                break;
            case mTypeNopic:
                if(convertView == null){
                    convertView = LayoutInflater.from(activity).inflate(R.layout.nsdk_layout_rg_route_desc_window, null);
                }
                TextView nopic_titletxt = ViewHolderUtil.get(convertView, com.eldero.android.zhhs.R.id.card_infolist_item_title);
                TextView nopic_timetxt = ViewHolderUtil.get(convertView, com.eldero.android.zhhs.R.id.card_infolist_item_time);
                TextView nopic_sourcetxt = ViewHolderUtil.get(convertView, com.eldero.android.zhhs.R.id.card_infolist_item_source);
                //获取元素的值
                InfoListEntity infoEntity = entity.getCardInfoEntity();
                String title2 = infoEntity.getInfotitle();
                String source2 = "";
                if(!"0".equals(infoEntity.getCommentcount()) && infoEntity.getCommentcount() != null){
                    source2 = infoEntity.getCommentcount()+"评";
                }
                String time2 = infoEntity.getTime();
                if(time2 != null && !"".equals(time2)){
                    time2 = TimeConvertUtil.formatDate1(Long.parseLong(time2));
                }
                nopic_titletxt.setText(title2);
                nopic_timetxt.setText(time2);
                nopic_sourcetxt.setText(source2);
                break;
            default:
                break;
        }
        // For a row kind not handled above, the incoming view is returned unchanged.
        return convertView;
    }
    private void loadImage(ImageView imageView,String imageUrl,String savePath){
        // Sets the bitmap on the target view once loading succeeds; the savePath argument is not
        // passed on.
        ImageLoadUtil.loadNetImage(imageUrl,imageView,new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ((ImageView)view).setImageBitmap(loadedImage);
            }
        });
    }

    //页数小点
    public void pagerselectdian(int num, ViewGroup group, int count,Activity activity) {
        // Replaces whatever the group held with one white-on-red counter reading num+1 over count;
        // with a null activity the group is left empty.
        group.removeAllViews();
        if(activity != null){
            TextView textView = new TextView(activity);
            textView.setText((num+1)+"/"+count);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(5, 0, 5, 0);
            textView.setBackgroundColor(Color.RED);
            group.addView(textView);
        }
    }

    /**
     * Stops the pager's auto-scroll, for the screen that owns this adapter to call when its view goes.
     */
    public void stopAutoScroll() {
        // The first-start flag is left as it is, so a later bind at position 0 restarts the loop
        // only if a pager row at another position was bound in between.
        mHandler.removeMessages(1);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler=new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int index=viewPager.getCurrentItem();
                    viewPager.setCurrentItem(index+1);
                    mHandler.sendEmptyMessageDelayed(1, 5000);
                    break;
                default:
                    break;
            }
        }
    };
    //获取屏幕的dp值
    private void computeViewSize() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mDensity = dm.densityDpi;
        // Scale against the 160 dpi baseline, e.g. 480 dpi gives 3.0; the activity must already be
        // attached to a window manager.
        density = (double) mDensity / (double) DisplayMetrics.DENSITY_DEFAULT;
        windowHeight = dm.heightPixels;
        windowWidth = dm.widthPixels;
    }

}
