/*
 * Shows the solicitations handed over by the list screen as ViewPager pages, starting at the
 * tapped one, and keeps position equal to the page on screen. The commit button is hidden whenever
 * the current entry's state is "2", and the commit and idea-list buttons open their screens with
 * that entry's solicitation id.
 */
package com.eldero.android.base.ideaLevy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.eldero.android.base.ideaLevy.adapter.IdeaLevyContentAdapter;
import com.eldero.android.base.ideaLevy.model.IdeaLevyListEntity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class IdeaLevyContent extends BaseActivity implements  View.OnClickListener{
	
	private ViewPager contentViewpager;
	private Button ideaback,ideaList,ideaCommit;
	
	private ArrayList<IdeaLevyListEntity> list = new ArrayList<IdeaLevyListEntity>();
	private int position;
	private IdeaLevyContentAdapter ideaLevyContentAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idealevy_content);
		// findViewById must come first, because prepareParams inside initView already sets the
		// commit button's visibility.
		findViewById();
		initView();
	}
	private void findViewById(){
		contentViewpager = (ViewPager) findViewById(R.id.content_viewpager);
		ideaback = (Button) findViewById(R.id.idealevy_back);
		ideaList = (Button) findViewById(R.id.idealevy_idealist);
		ideaCommit = (Button) findViewById(R.id.idealevy_commit);
		ideaback.setOnClickListener(this);
		ideaList.setOnClickListener(this);
		ideaCommit.setOnClickListener(this);
		
	}
	
	private void initView(){
		// prepareParams replaces list with the Intent's list, so it has to run before the adapter
		// is built; an adapter made earlier would get the empty placeholder list.
		prepareParams();
		ideaLevyContentAdapter = new IdeaLevyContentAdapter(IdeaLevyContent.this, list);
		contentViewpager.setAdapter(ideaLevyContentAdapter);
		contentViewpager.setCurrentItem(position);
		contentViewpager.setOnPageChangeListener(onPageChangeListener);
	}
	
	
	@SuppressWarnings("unchecked")
	private void prepareParams(){
		Intent intent = getIntent();
		// The "ideaLevyList" extra must be present and "position" must index into it, or list.get
		// below throws.
		list = (ArrayList<IdeaLevyListEntity>) intent.getSerializableExtra("ideaLevyList");
		position = intent.getIntExtra("position", 0);
		

		String state = list.get(position).getState();
		if("2".equals(state)){
			ideaCommit.setVisibility(View.GONE);
		}else{
			ideaCommit.setVisibility(View.VISIBLE);
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pos) {
			position = pos;
			
			// Swiping onto an entry with state "2" hides the commit button, and swiping to any
			// other entry shows it again.
			String state = list.get(position).getState();
			if("2".equals(state)){
				ideaCommit.setVisibility(View.GONE);
			}else{
				ideaCommit.setVisibility(View.VISIBLE);
			}
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent ();
		// The id is read before the switch, even for the back button, so every tap needs a valid
		// entry at position.
		intent.putExtra("solicitationId", list.get(position).getSolicitationID());
		switch (v.getId()) {
		case R.id.idealevy_back:
			finish();
			break;

		case R.id.idealevy_commit:
			intent.setClass(IdeaLevyContent.this, IdeaLevyCommit.class);
			startActivity(intent);
			break;
			
		case R.id.idealevy_idealist:
			intent.setClass(IdeaLevyContent.this, IdeaListActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
