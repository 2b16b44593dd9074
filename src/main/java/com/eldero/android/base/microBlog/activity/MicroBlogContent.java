/*
 * Shows a list of microblog entries one per page in a ViewPager, starting at a chosen entry. The
 * list, the start position and the page counter arrive as Intent extras, and leaving through the
 * back key or the back button returns them with result code 33. Subclasses add behaviour through
 * moreclicklistener and onpagechangecollection, which are empty here. The font dialog sets a
 * static font size on MyContentAdapter and then sets the adapter again so the pages pick it up.
 */
package com.eldero.android.base.microBlog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.base.content.model.ContentService;
import com.eldero.android.base.microBlog.adapter.MicroContentAdapter;
import com.eldero.android.base.microBlog.model.MicroBlogEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.zhhs.R;
import com.eldero.util.httpRequest.NetStateUtil;

import java.util.ArrayList;

public class MicroBlogContent extends Activity {

	/**
	 * prepareParams replaces this with the list from the Intent before the adapter is built, so
	 * the initial empty list is never shown.
	 */
	protected ArrayList<MicroBlogEntity> infolist = new ArrayList<MicroBlogEntity>();
	protected ArrayList<MicroBlogEntity> moreinfolist = new ArrayList<MicroBlogEntity>();
	protected ViewPager contentviewPager;
	protected ImageView content_oritext;
	protected ImageView content_comment;
	public ImageView shareBtn;
	protected ImageView setFont;
	public ImageView collectBtn;
	protected Button backBtn;
	private MicroContentAdapter contentAdapter;
	private int nowpage;
	protected int position;
	/**
	 * Lets the page-change listener trigger getMoreInfolist at most once; this class sets it only
	 * to false.
	 */
	private boolean flagboolean = true;
	/**
	 * The list size when the Intent was read; onPageSelected compares against its last index.
	 */
	private int localNum;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		findView();
		initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come before findView and initView, because prepareParams reads its extras
		// from getIntent().
		setContentView(R.layout.content);
		setIntent(intent);
		findView();
		initView();
	}

	private void findView() {
		shareBtn = (ImageView) findViewById(R.id.content_share);
		setFont = (ImageView) findViewById(R.id.font_set);
		collectBtn = (ImageView) findViewById(R.id.content_collect);
		backBtn = (Button) findViewById(R.id.content_back);
		contentviewPager = (ViewPager) findViewById(R.id.content_viewpager);

		content_comment = (ImageView) findViewById(R.id.content_comment);
		content_oritext = (ImageView) findViewById(R.id.content_oritext);
		// The collect and original-text buttons are always hidden, while the comment and share
		// buttons follow the BaseConfig switches.
		collectBtn.setVisibility(View.GONE);
		content_oritext.setVisibility(View.GONE);

		if (BaseConfig.OPEN_COMMENT) {
			content_comment.setVisibility(View.VISIBLE);
		} else {
			content_comment.setVisibility(View.GONE);
		}

		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
	}

	private void initView() {
		// Must run first, because it replaces infolist and sets position, and the adapter and
		// setCurrentItem both use them.
		prepareParams();

		WebViewInterfaceMethods webInterfaceMethods = new WebViewInterfaceMethods(MicroBlogContent.this);
		contentAdapter = new MicroContentAdapter(infolist, contentviewPager, this, webInterfaceMethods);
		contentviewPager.setAdapter(contentAdapter);
		contentviewPager.setCurrentItem(position);

		backBtn.setOnClickListener(backListener);
		contentviewPager.setOnPageChangeListener(onPageChangeListener);
		setFont.setOnClickListener(fontListener);
		// The comment button shares fontListener, so tapping it opens the font dialog as well.
		content_comment.setOnClickListener(fontListener);
		moreclicklistener();
	}

	// 供子类设置更多点击事件
	public void moreclicklistener() {
	}

	private void prepareParams() {

		Intent intent = getIntent();
		// The caller must supply "infolist", because size() is called on it right away.
		infolist = (ArrayList<MicroBlogEntity>) intent.getSerializableExtra("infolist");
		position = intent.getIntExtra("position", 0);
		nowpage = intent.getIntExtra("nowpage", 0);
		localNum = infolist.size();

		// Example: with 5 entries and position 4 the last entry is open, so getMoreInfolist runs;
		// a one-entry list is excluded.
		if (infolist.size() == position + 1 && infolist.size() != 1)
			getMoreInfolist();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key writes the result extras onto the incoming Intent, while the back button
		// builds a new one; both return code 33.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("infolist", infolist);
			intent.putExtra("nowpage", nowpage);
			intent.putExtra("position", position);
			MicroBlogContent.this.setResult(33, intent);
			MicroBlogContent.this.finish();
		}
		// Returns false for every key, including after finishing on the back key.
		return false;
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			position = arg0;
			onpagechangecollection();// 回调方法
			// 加载更多
			if (flagboolean && (arg0) == (localNum - 1)) {
				getMoreInfolist();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private void getMoreInfolist() {
		// Cleared before the network check, so even an offline attempt stops later triggers.
		flagboolean = false;

		boolean result = NetStateUtil.NetworkIsAvailable(MicroBlogContent.this);

		if (result) {
			// nowpage goes up by one only when the network check passes; it is returned in the
			// result extras.
			nowpage = nowpage + 1;
		}
	}

	public void onpagechangecollection() {
	}

	// 字体设置
	protected View.OnClickListener fontListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {

			ContentService contentService = new ContentService(MicroBlogContent.this,handler);
			contentService.showFontSizeDialog2(MicroBlogContent.this, fontListener);

		}

		// Handles the choice made in the font-size dialog opened by the click above.
		DialogInterface.OnClickListener fontListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				SharedPreferences preferences = getSharedPreferences("weimenhu", Context.MODE_PRIVATE);
				// A stored "font_pos" wins; whichButton is used only when no value is stored.
				// Example: stored 2 and a tap on 0 still applies the small size.
				int pos = preferences.getInt("font_pos", whichButton);

				// A value outside 0 to 2 leaves font_size unchanged.
				switch (pos) {
				case 0:
					MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
					break;

				case 1:
					MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
					break;

				case 2:
					MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
					break;
				}

				// Setting the same adapter again rebuilds the pages with the new static font size;
				// setCurrentItem then returns to the entry that was open.
				contentviewPager.setAdapter(contentAdapter);
				contentviewPager.setCurrentItem(position);

				position = contentviewPager.getCurrentItem();
			}
		};
	};

	// 返回按钮
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unlike the back-key path, this starts from a new Intent, so the original extras are
			// not carried into the result.
			Intent intent = new Intent();
			intent.putExtra("result", "readok");
			intent.putExtra("infolist", infolist);
			intent.putExtra("nowpage", nowpage);
			intent.putExtra("position", position);
			MicroBlogContent.this.setResult(33, intent);
			MicroBlogContent.this.finish();
		}
	};
}
