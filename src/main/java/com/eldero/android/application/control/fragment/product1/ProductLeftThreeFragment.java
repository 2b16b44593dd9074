/*
 * Fills a grid on the side menu with channels from BaseFrameService and opens the page for the
 * selected one in the main content area. The service is built with this fragment's Handler, so its
 * results arrive as messages. A message with what 123 replaces the shown list, and other messages
 * with what BASE_CHANNElS make the handler call getChannelsList again. Clicking an item records
 * its position in curPos and switches the host SlideMenuActivity to the matching page.
 */
package com.eldero.android.application.control.fragment.product1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.eldero.android.application.control.activity.setting.SettingActivity;
import com.eldero.android.application.control.adapter.ProductLeftThreeAdapter;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.model.BaseFrameService;
import com.eldero.android.base.baseframe.sidemenu.FragmentFactory;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

public class ProductLeftThreeFragment extends Fragment implements AdapterView.OnItemClickListener{
	private View root;
	private Handler handler;
	private GridView gridview;
	private ProductLeftThreeAdapter leftThreeAdapter;
	/**
	 * The adapter was given this exact list object, so refreshView clears and refills it in place
	 * for the adapter to see the change.
	 */
	private ArrayList<BaseFrameEntity> list = new ArrayList<BaseFrameEntity>();
	private ArrayList<BaseFrameEntity> refreshList = new ArrayList<BaseFrameEntity>();
	private BaseFrameService baseFrameService;
	public boolean isShowCenter = true;
	public static int curPos = 0;
	private Button settingBtn;

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.product_left_fragment_three, null);
		findViewById();
		initView();
		return root;
	}
	
	private void findViewById(){
		gridview = (GridView) root.findViewById(com.baidu.navisdk.R.style.theme_comm_progressdlg);
		settingBtn = (Button) root.findViewById(R.id.btn_setting);
	}
	
	@SuppressLint("HandlerLeak")
	private void initView(){
		// Built with no Looper argument, so it uses the thread running onCreateView, the main
		// thread, and refreshView can update views directly.
		handler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 123){
					refreshList = (ArrayList<BaseFrameEntity>)msg.obj;
					refreshView();
				}
				else if(msg.what == BaseFrameService.BASE_CHANNElS){
					baseFrameService.getChannelsList();
				}
			}
		};
		// Must follow the handler's creation, because the service is constructed with that
		// handler.
		baseFrameService = new BaseFrameService(getActivity(), handler);
		
		leftThreeAdapter = new ProductLeftThreeAdapter(list, getActivity());
		gridview.setAdapter(leftThreeAdapter);
		showLeftView();
		
		settingBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
		});
		
		gridview.setOnItemClickListener(this);
	}
	
	private void showLeftView(){
		baseFrameService.getChannelsList();
		baseFrameService.requestChannels();
	}
	
	private void refreshView(){
		list.clear();
		list.addAll(refreshList);
		if(curPos >= list.size()){
			curPos = 0;
		}
		leftThreeAdapter.notifyDataSetChanged();
		if((list.size() > 0)&&(isShowCenter)){
			showCenterView();
			isShowCenter = false;
		}else{
			isShowCenter = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		curPos = position;
		leftThreeAdapter.notifyDataSetChanged();
		showCenterView();
	}
	
	private void showCenterView(){
		// Needs a non-empty list, since list.get throws otherwise; the automatic call in
		// refreshView checks the size first.
		Fragment fragment = FragmentFactory.getfromBaseFrame(list.get(curPos), 1,getActivity());
		if(getActivity()!=null && getActivity() instanceof SlideMenuActivity){
			SlideMenuActivity	slideMenuActivity=(SlideMenuActivity)getActivity();
			slideMenuActivity.switchContent(fragment);
		}
	}
}
