/*
 * Lets the user drill down through nested categories in one ListView; the back button steps up one
 * level before it leaves the screen. lists works as a stack of shown lists and cataids as a
 * matching stack of category ids, and both start with the category from the arguments. Tapping an
 * item that has children pushes a new level, and tapping one without children opens
 * WrapFragmentActivity. Back pops one level until a single level remains. ClassifyService supplies
 * each level through getColInfo, refreshes the first level from the network and reports through a
 * Handler.
 */
package com.eldero.android.base.classifyList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.adapter.ClassifyMultAdapter;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.classifyList.model.ClassifyService;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

public class ClassifyMultFragment extends Fragment {

	/**
	 * prepareParams overwrites this from the isShowTop argument and keeps true when that argument
	 * is absent.
	 */
	protected boolean isShowTop = true;

	private ListView classify_list;
	private Button backbtn ;
	private TextView titleTxt;
	private String title ;
	private View view;
	private int backType;  //1表示返回时显示菜单，2表示返回时关闭界面
	public RelativeLayout top_rl;
	private ArrayList<ClassifyEntity> classifyList = new ArrayList<ClassifyEntity>();
	private ClassifyMultAdapter classifyMultAdapter;
	private ClassifyService classifyService;
	private Handler handler;
	private String cateId;
	/**
	 * Ids of the levels on the stack, kept parallel to lists: entry i is the category whose
	 * children are lists.get(i).
	 */
	private ArrayList<String> cataids = new ArrayList<String>();
	
	/**
	 * Stack of displayed lists. The last entry is the list on screen, and item clicks index into
	 * it.
	 */
	public ArrayList<ArrayList<ClassifyEntity>> lists;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.classify_mult_fragment, container ,false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findviewById();
		initView();
	}
	
	/**
	 * 绑定控件
	 */
	private void findviewById(){
		top_rl = (RelativeLayout) view.findViewById(R.id.top_rl);
		backbtn = (Button)view.findViewById(R.id.top_back_btn);
		titleTxt = (TextView) view.findViewById(R.id.top_title_txt);
		classify_list = (ListView) view.findViewById(R.id.classify_mult_list);
		classify_list.setSelector(new ColorDrawable(0x00000000)); //把ListView默认的选择器设置成透明 
		lists = new ArrayList<ArrayList<ClassifyEntity>>();
	}
	
	/**
	 * 初始化View
	 */
	@SuppressLint("HandlerLeak")
	private void initView(){
		prepareParams();
		if(isShowTop){
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}
		
		titleTxt.setText(title);
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==ClassifyService.RESOURCE_INFO){
			   		requestSuccess();
				}
			};
		};
		// Seeds the id stack so that it lines up with the first list pushed in requestDate.
		cataids.add(cateId);
		classifyService = new ClassifyService(getActivity(), handler);
		requestDate();
		
		setListener();		
	}
	
	private void requestDate(){
		// Shows whatever getColInfo already holds for cateId, pushes it as the first level, and
		// then asks the network for fresh data.
		showNowView();
		lists.add(classifyList);		
		classifyService.requestColUrl(cateId);
	}
	
	private void requestSuccess(){
		showNowView();
		
		// When the network reply arrives, the top level is replaced rather than pushed, so the
		// stack depth stays the same.
		lists.remove(lists.size()-1);
		lists.add(classifyList);
	}
	
	
	/**
	 * 显示当前view
	 */
	private void showNowView(){
		classifyList = new ArrayList<ClassifyEntity>();
		// getColInfo supplies the list, and a new adapter is set each time rather than notifying
		// the old one.
		classifyList = classifyService.getColInfo(cateId);
		
		classifyMultAdapter = new ClassifyMultAdapter(getActivity(),classifyList);
		classify_list.setAdapter(classifyMultAdapter);
	}
	
	/**
	 * 设置各个控件的监听事件
	 */
	public void setListener(){
		classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from the top of the stack rather than from classifyList, so the clicked
				// entity matches the list on screen.
				ClassifyEntity classifyEntity = lists.get(lists.size()-1).get(position);
				classifyList = new ArrayList<ClassifyEntity>();
				classifyList = classifyService.getColInfo(classifyEntity.getResourceId());
				// For example, with stacks [A] and a tap on B that has children, lists becomes
				// [A-children, B-children] and cataids becomes [A, B]. A B with no children opens
				// its detail screen and leaves both stacks unchanged.
				if(classifyList.size()>0){
					cateId = classifyEntity.getResourceId();
					cataids.add(cateId);
					classifyMultAdapter = new ClassifyMultAdapter(getActivity(),classifyList);					
					classify_list.setAdapter(classifyMultAdapter);
					lists.add(classifyList);
				}else{
					Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
					intent.putExtra("from", "classify");
					intent.putExtra("classifyEntity", classifyEntity);
					startActivity(intent);
				}
			}
		});
		
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pops both stacks together and shows the new top list. When only the first level
				// is left, back depends on backType: 1 opens the side menu of a SlideMenuActivity
				// host, and 2 finishes the activity.
				if(lists.size()>1){
					ArrayList<ClassifyEntity> beforeList = new ArrayList<ClassifyEntity>();
					lists.remove(lists.size()-1);
					cataids.remove(cataids.size()-1);
					cateId = cataids.get(cataids.size()-1);
					beforeList = lists.get(lists.size()-1);
					classifyMultAdapter = new ClassifyMultAdapter(getActivity(),beforeList);			
					classify_list.setAdapter(classifyMultAdapter);
					
				}else{
					if(backType==1){
						SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();
						homeActivity.showMenu();
					}else if(backType==2){
						getActivity().finish() ;
					}
				}
			}
		});
	}
	
	public void prepareParams(){
		Bundle bundle = getArguments();
		cateId=bundle.getString("cateId");
		title=bundle.getString("title");
		backType=bundle.getInt("backType");
		isShowTop=bundle.getBoolean("isShowTop",true);
	}
}
