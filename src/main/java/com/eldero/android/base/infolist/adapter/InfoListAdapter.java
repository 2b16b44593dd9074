/*
 * Feeds a ListView with info entries, choosing one of nine row layouts per entry from its list
 * type and whether it has an image URL. getItemViewType maps each entry to a layout constant, and
 * getView inflates or reuses the row for that constant, fills title, time and comment-count text,
 * colours the title by read state, sizes image views from the screen metrics and starts image
 * loads through loadImage. The screen width and density are read once in the constructor and
 * shared by every sizing formula, so they must be set before the first getView. The pager page
 * index and its indicator dots share the pos field between getView, MyPageChangeListener and
 * pagerselectdian.
 */
package com.eldero.android.base.infolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.specialTopic.adapter.HudongviewPagerAdapter;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 信息列表适配器
 * 列表的内容中可能包含文字、图片、多图片等类型，因此适配器的写法要兼容
 */
@SuppressLint("NewApi") public class InfoListAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, reading resources and colours, and measuring the display; it must
     * have a window when the constructor runs.
     */
    private Activity           activity;
    /**
     * Backing list read by position; it is replaced, not copied, by notifyChanged.
     */
    private ArrayList<InfoListEntity> internetlist;

    /**
     * Row view type ids 0 to 8, which getViewTypeCount's 9 must cover for ListView to recycle rows
     * by type.
     */
    private final int          mTypeOnlyTitle      = 0;
    private final int          mTypeTime           = 1;
    private final int          mTypeSubText        = 2;
    private final int          mTypeLeftPic        = 3;
    private final int          mTypeRightPic       = 4;
    private final int          mTypeThreepic       = 5;
    private final int          mTypeBigpic         = 6;
    private final int          mTypeLeftOneRightTwo= 7;
    private final int          mTypeLeftTwoRightOne= 8;

    /**
     * Screen size in pixels from computeViewSize; only the width feeds the image size formulas.
     */
    int windowWidth;
    int windowHeight;
    /**
     * Pixels per dp, densityDpi / 160, such as 3.0 at 480 dpi.
     */
    double density;
    /**
     * Current pager page, kept across rebinds so a recycled pager row reopens on the same page;
     * starts at 0.
     */
    private int pos;
    private ArrayList<String> piclist=new ArrayList<String>();
    /**
     * When it equals "nopin", the comment-count label is left blank for every row.
     */
    private String from = "";
    
    public InfoListAdapter(ArrayList<InfoListEntity> internetlist, Activity activity,String from) {
        this.pos=0;
        this.activity = activity;
        this.internetlist = internetlist;
        this.from=from;

        // Must run here, since every image size in getView uses windowWidth and density.
        computeViewSize();
    }

    //更改列表数据
    public void notifyChanged(ArrayList<InfoListEntity> changelist) {
        // Swaps in the new list reference and asks the list view to rebind all visible rows.
        this.internetlist = changelist;
        notifyDataSetChanged();
    }

    public int getCount() {
        return internetlist.size();
    }

    public Object getItem(int position) {
        return internetlist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Falls back to BaseConfig.LIST_TYPE when an entry has no list type, and any unknown list type
     * stays at 0, the title-only row. Types "4" and "5" need a non-empty imageurl; without it they
     * show as the title-and-time row instead, so an entry of type "4" with imageurl "" gets type
     * 1.
     */
    public int getItemViewType(int position) {

        int type = 0;
        InfoListEntity information = internetlist.get(position);
        String listType =information.getListType();
        String imageurl = information.getImageurl();
		if(listType == null || "".equals(listType)){
		    listType = BaseConfig.LIST_TYPE;
		}
        if ("1".equals(listType)) {
            type = mTypeOnlyTitle;
        } else if ("2".equals(listType)) {

            type = mTypeTime;
        } else if ("3".equals(listType)) {
            type = mTypeSubText;
        } else if ("4".equals(listType)) {
            if(imageurl != null && !"".equals(imageurl)){
            	type = mTypeLeftPic;
            }else{
            	type = mTypeTime;
            }
        } else if ("5".equals(listType)) {
        	if(imageurl != null && !"".equals(imageurl)){
        		type = mTypeRightPic;
        	}else{
        		type = mTypeTime;
        	}
        }else if ("6".equals(listType)) {
        	type = mTypeThreepic;
        } else if ("7".equals(listType)) {
        	type = mTypeBigpic;
        }else if ("8".equals(listType)) {
        	type = mTypeLeftOneRightTwo;
        }else if ("9".equals(listType)) {
        	type = mTypeLeftTwoRightOne;
        }
        return type;
    }

    /**
     * Must be at least one more than the largest value getItemViewType returns, here 8, or
     * ListView's recycler fails on that type.
     */
    public int getViewTypeCount() {
        return 9;
    }

    @SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides which layout the convertView was inflated from, since ListView hands
        // back only a recycled view of the same type.
        int type = getItemViewType(position); // 调用方法获取数据类型id
        InfoListEntity information = internetlist.get(position);
        final String title = information.getInfotitle();
        final String subtext = information.getTitleSubtext();
        // The time must be a decimal long in text form; other text makes Long.parseLong throw
        // NumberFormatException, and a null time throws NullPointerException.
        final String times = TimeConvertUtil.formatDate1(Long.parseLong(information.getTime().toString()));
        String oneImageurl = "";
        String twoImageurl = "";
        String threeImageurl = "";
        String imageurl = information.getImageurl();
        // Splits the comma-separated imageurl into up to three URLs, leaving unused slots as "".
        // For example "a,b,c,d" gives a, b and c, "a,b" leaves threeImageurl empty, and "a," gives
        // only a because split drops trailing empty pieces.
        if(imageurl != null && !"".equals(imageurl)){
        	if(imageurl.indexOf(",") != -1){
        		String[] imageurls = imageurl.split(",");
        		if(imageurls.length == 1){
        			oneImageurl = imageurls[0];
        		}else if(imageurls.length == 2){
        			oneImageurl = imageurls[0];
        			twoImageurl = imageurls[1];
        		}else if(imageurls.length >= 3){
        			oneImageurl = imageurls[0];
        			twoImageurl = imageurls[1];
        			threeImageurl = imageurls[2];
        		}        		
        	}else{
        		oneImageurl = imageurl;
        	}
        	
        }

        boolean readedInfo = information.isRead();
        String Sources ="";
        // A null or "0" count leaves the label blank; "12" shows as "12评" unless from is "nopin".
        if(!"0".equals(information.getCommentcount()) && information.getCommentcount() != null){
        	if("nopin".equals(from)){
        		Sources = "";
        	}else{
        		Sources = information.getCommentcount()+"评";
        	}
        }
        
        // Built per entry from the resource and info ids and handed to every loadImage call of
        // this row.
        String savepath = Constant.SYSTEM_INFOPICPATH+"/res"+information.getResourceId()+"/info"+information.getInfoId();
        switch (type) {
            case mTypeOnlyTitle:
                // Each case inflates only when no row is being recycled; a recycled view already
                // has this type's layout. Inflating with a null parent means the root's layout_
                // parameters from the XML are not applied by the inflater.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, null);
                }
                TextView onlytitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                onlytitleTxt.setText(information.getInfotitle());
                // Read and unread entries get the title colours from two different resource ids;
                // the same choice repeats in every case below.
                if(readedInfo){
                	onlytitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_no_result));
                }else{
                	onlytitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_ing));
                }
                break;
            case mTypeTime:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, null);
            	}
            	TextView titleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
            	TextView timeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
            	TextView sourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
            	titleTxt.setText(title);
            	timeTxt.setText(times);
            	sourceTxt.setText(Sources);
            	if(readedInfo){
            		titleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_no_result));
            	}else{
            		titleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_ing));
            	}
            	break;
            case mTypeSubText:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, null);
                }
                TextView nopictitleTxt = ViewHolderUtil.get(convertView,R.id.infolist_item_title);
                TextView nopicSubText = ViewHolderUtil.get(convertView,R.id.infolist_item_content);
                TextView nopicTimeTxt = ViewHolderUtil.get(convertView,R.id.infolist_item_time);
                // Titles longer than 25 chars are cut to the first 25 plus an ellipsis, so a
                // 30-char title shows 25 chars and "…"; a null title would throw here.
                if(title.length()>25){
                	nopictitleTxt.setText(title.subSequence(0, 25)+"…");
                }else{
                	nopictitleTxt.setText(title);
                }
                nopicSubText.setText(subtext);
                nopicTimeTxt.setText(times);
                if(readedInfo){
                	nopictitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_no_result));
                }else{
                	nopictitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_ing));
                }
                break;
            case mTypeLeftPic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
                }

                TextView lefttitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView lefttimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView leftsourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
                ImageView leftImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);
                lefttitleTxt.setText(title);
                lefttimeTxt.setText(times);
                leftsourceTxt.setText(Sources);
                if(readedInfo){
                	lefttitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_no_result));
                }else{
                	lefttitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_ing));
                }
                loadImage(leftImg, oneImageurl, savepath);
                break;
            case mTypeRightPic:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightpic, null);
            	}
            	TextView righttitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
            	TextView righttimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
            	TextView rightsourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
            	ImageView rigthImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);
            	righttitleTxt.setText(title);
            	righttimeTxt.setText(times);
            	rightsourceTxt.setText(Sources);
            	if(readedInfo){
            		righttitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_no_result));
            	}else{
            		righttitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_ing));
            	}
                loadImage(rigthImg, oneImageurl, savepath);
            	break;   
            case mTypeThreepic:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, null);
            	}
            	TextView threetitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
            	ImageView imageView1 = ViewHolderUtil.get(convertView, R.id.imageView1);
            	ImageView imageView2 = ViewHolderUtil.get(convertView, R.id.imageView2);
            	ImageView imageView3 = ViewHolderUtil.get(convertView, R.id.imageView3);  
            	TextView threetimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
            	TextView threesourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
            	threetitleTxt.setText(title);
            	if(readedInfo){
            		threetitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_no_result));
            	}else{
            		threetitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_ing));
            	}
            	threetimeTxt.setText(times);
            	threesourceTxt.setText(Sources);
            	
            	// Three equal images fill the width less 60 dp of margins, at a 4:3 ratio. At 1080
            	// px and density 3.0: (1080 - 180) / 3 = 300 wide, 300 * 3 / 4 = 225 high.
            	int threewidth = ((int) (windowWidth - 60 * density)) / 3;
            	int threeheight = threewidth * 3 / 4;
            	// One LayoutParams object is shared by all three image views, so all three get the
            	// same size.
            	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(threewidth,threeheight);
            	imageView1.setLayoutParams(layoutParams);
            	imageView2.setLayoutParams(layoutParams);
            	imageView3.setLayoutParams(layoutParams);
            	
            	loadImage(imageView1, oneImageurl, savepath);
            	// Missing second or third URLs are passed on as "", since the split above fills
            	// only the slots it finds.
            	loadImage(imageView2, twoImageurl, savepath);
            	loadImage(imageView3, threeImageurl, savepath);
            	break;
            case mTypeBigpic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, null);
                }
                TextView bigtitleTxt = ViewHolderUtil.get(convertView,R.id.infolist_item_first_text);
                ImageView bigImg = ViewHolderUtil.get(convertView,R.id.infolist_item_first_img);
                bigtitleTxt.setText(title);
                if(readedInfo){
                	bigtitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_no_result));
                }else{
                	bigtitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_ing));
                }
                // One wide image at 16:9 fills the width less 30 dp. At 1080 px and density 3.0:
                // 1080 - 90 = 990 wide, 990 * 9 / 16 = 556 high after integer truncation.
                int bigwidth = (int) (windowWidth - 30 * density);
                int bigheight = bigwidth * 9 / 16;
                LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth,bigheight);
                bigImg.setLayoutParams(bigParams);
                loadImage(bigImg, oneImageurl, savepath);
                break;
            case mTypeLeftOneRightTwo:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, null);
            	}
            	TextView leftonetitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
            	TextView leftonetimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
            	ImageView rightbigImg = ViewHolderUtil.get(convertView, R.id.bigimage);
            	ImageView leftsmallImg1 = ViewHolderUtil.get(convertView, R.id.small1);
            	ImageView leftsmallImg2 = ViewHolderUtil.get(convertView, R.id.small2);
            	leftonetitleTxt.setText(title);
            	if(readedInfo){
            		leftonetitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_no_result));
            	}else{
            		leftonetitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_ing));
            	}
            	leftonetimeTxt.setText(times);
            	
            	// The big image takes two thirds of the width less 35 dp, and each small image is
            	// half its width. At 1080 px and density 3.0: (1080 - 105) * 2 / 3 = 650 wide, 650
            	// * 3 / 4 = 487 high, small ones 325 wide.
            	int rightbigWidth = (int)((windowWidth - 35 * density)*2/3);
            	int rightbigHeight = rightbigWidth*3/4;
            	int leftsmallWidth = rightbigWidth/2;
            	// The two small images stack beside the big one with 2.5 dp taken off each;
            	// rightbigHeight / 2 is integer division first, so 487 gives 243, minus 7.5 =
            	// 235.5, truncated to 235.
            	int leftsmallHeight = (int)(rightbigHeight/2-2.5*density);
            	
            	LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(rightbigWidth,rightbigHeight);            	
            	LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(leftsmallWidth,leftsmallHeight);
            	rightbigImg.setLayoutParams(rightbigParams);      
            	leftsmallImg1.setLayoutParams(leftsmallParams);      
            	leftsmallImg2.setLayoutParams(leftsmallParams);   
            	
            	// The first URL goes to the big image and the next two to the small ones, matching
            	// the split order above.
            	loadImage(rightbigImg, oneImageurl, savepath);
            	loadImage(leftsmallImg1, twoImageurl, savepath);
            	loadImage(leftsmallImg2, threeImageurl, savepath);
            	break;
            case mTypeLeftTwoRightOne:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, null);
            	}
            	TextView rightonetitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
            	TextView rightonetimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
            	ImageView rightsmallImg1 = ViewHolderUtil.get(convertView, R.id.small1);
            	ImageView rightsmallImg2 = ViewHolderUtil.get(convertView, R.id.small2);
            	ImageView leftbigImg = ViewHolderUtil.get(convertView, R.id.bigimage);
            	rightonetitleTxt.setText(title);
            	if(readedInfo){
            		rightonetitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_no_result));
            	}else{
            		rightonetitleTxt.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_ing));
            	}
            	rightonetimeTxt.setText(times);
            	
            	// Same sizing as the left-one-right-two row with the sides swapped; the first URL
            	// again goes to the big image.
            	int leftbigWidth = (int)((windowWidth - 35 * density)*2/3);
            	int leftbigHeight = leftbigWidth*3/4;
            	int rightsmallWidth = leftbigWidth/2;
            	int rightsmallHeight = (int)(leftbigHeight/2-2.5*density);
            	
            	LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(leftbigWidth,leftbigHeight);            	
            	LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(rightsmallWidth,rightsmallHeight);
            	leftbigImg.setLayoutParams(leftbigParams);      
            	rightsmallImg1.setLayoutParams(rightsmallParams);      
            	rightsmallImg2.setLayoutParams(rightsmallParams);   
            	
            	loadImage(leftbigImg, oneImageurl, savepath);
            	loadImage(rightsmallImg1, twoImageurl, savepath);
            	loadImage(rightsmallImg2, threeImageurl, savepath);
            	break;
            case 9:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_first, null);
                }
                ImageView firstImg = ViewHolderUtil.get(convertView, R.id.infolist_item_first_img);
                TextView firstTitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_first_text);
                firstTitleTxt.setText(title);
                // Passes the whole imageurl string, not the first split piece, so a comma list
                // reaches the loader unchanged.
                loadImage(firstImg, imageurl, savepath);
                break;
            case 10:
                    if (convertView == null){
                        convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_viewpager, null);
                    }
                    ViewPager viewPage=ViewHolderUtil.get(convertView,R.id.hudong_viewpager);
                    ViewGroup group=ViewHolderUtil.get(convertView,R.id.dian);
                    // A new pager adapter and listener are attached on every bind, and the page
                    // saved in pos is restored without animation before the dots are redrawn.
                    viewPage.setAdapter(new HudongviewPagerAdapter(piclist,activity));
                    viewPage.setCurrentItem(pos, false);
                    pagerselectdian(pos,group,piclist.size(),activity);
                    viewPage.setOnPageChangeListener(new MyPageChangeListener(group));
                    break;
            default:
                break;
        }
        // Returns the same view it received when recycling, otherwise the newly inflated one.
        return convertView;
    }

    //加载图片
    private void loadImage(ImageView imageView,String imageurl,String savepath){
    	// Each load first shows the pertool_default drawable, so a recycled row does not keep the
    	// previous entry's picture while loading, then sets the loaded bitmap. Both callbacks cast
    	// the view to ImageView, which holds because only ImageViews are passed in. The drawable
    	// is decoded again on each load start.
    	ImageLoadUtil.loadNetImage(imageurl,imageView,new SimpleImageLoadingListener(){
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ((ImageView)view).setImageBitmap(loadedImage);
            }

            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                ((ImageView)view).setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pertool_default));
            }
        });
    }
    
    /**
     * 信息列表第一项大图片viewpage的监听器
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The dot container of the pager row this listener was attached to.
         */
        private ViewGroup group;
        public MyPageChangeListener(ViewGroup group){
            this.group=group;
        }
        public void onPageScrollStateChanged(int arg0) {
        }
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        /**
         * Saves the page in the shared pos, then redraws the dots of this listener's group with
         * that page highlighted.
         */
        public void onPageSelected(int arg0) {
            pos=arg0;
            pagerselectdian(pos, group, piclist.size(), activity);
        }
    }
    
    /**
     * 信息列表第一项大图片viewpage的下方指示小点
     */
    public void pagerselectdian(int i, ViewGroup group, int length,
			Activity act) {
		// Rebuilds all dots on each call, so old dots never pile up. A page index outside 0 to
		// length - 1 highlights none, a length of 0 leaves the group empty, and a null act also
		// leaves it empty after clearing.
		group.removeAllViews();
		TextView[] imageViews = new TextView[length];
		if (act != null) {
			for (int j = 0; j < imageViews.length; j++) {
				TextView imageView = new TextView(act);
				// Each dot is given 18 by 12 px layout params, then setWidth(25) with 20 px
				// padding on both sides; the sizes are raw pixels, not scaled by density.
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(18, 12);
				imageView.setLayoutParams(lp);
				imageView.setPadding(20, 0, 20, 0);
				imageView.setWidth(25);
				imageViews[j] = imageView;
				// Only the dot at index i gets radio_select; all others get radio.
				if (j == i) {
					imageViews[j].setBackgroundResource(R.drawable.radio_select);
				} else {
					imageViews[j].setBackgroundResource(R.drawable.radio);
				}
				group.addView(imageViews[j]);
			}
		}
	}
	
	 //获取屏幕的宽度、高度和密度
    private void computeViewSize(){
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int densityDpi = metric.densityDpi;
        // Android's baseline is 160 dpi, so 480 dpi gives 3.0 and 240 dpi gives 1.5; the cast to
        // double keeps the fraction that int division would drop.
        density = densityDpi / (double) 160;
        windowHeight = metric.heightPixels;
        windowWidth = metric.widthPixels;
    }
	
}
