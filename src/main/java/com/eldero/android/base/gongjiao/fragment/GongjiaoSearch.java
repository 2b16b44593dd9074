/*
 * A search page for either bus lines or stations, depending on the "position" argument. A search
 * click sends the typed text to GongjiaoService along with `handler`. `handler` then dismisses the
 * progress dialog that the click opened and starts the matching result activity. In station mode,
 * each text edit also asks for suggestions through `handler2`, which fills `gongjiaomohulist`.
 * Clicking a suggestion runs the station query. Results come back through the static lists on
 * GongjiaoService rather than through the messages.
 */
package com.eldero.android.base.gongjiao.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.gongjiao.activity.GongjiaoXianluList;
import com.eldero.android.base.gongjiao.activity.GongjiaoZhandianList;
import com.eldero.android.base.gongjiao.adapter.GongjiaoListAdapter;
import com.eldero.android.base.gongjiao.model.GongjiaoService;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公交的搜索页面
 */
@SuppressLint("HandlerLeak")
public class GongjiaoSearch extends Fragment{
	private View root;// 根组建
	private Button search;
	/**
	 * 0 selects line search and any other value selects station search; it is read once from the
	 * arguments in initView.
	 */
	private int position;
	private GongjiaoService gongjiaoService;
	private String gongjiaotext;
	/**
	 * After handler2 runs, this field refers to the same list object as
	 * GongjiaoService.mohustation, so clearing the service list also empties it.
	 */
	private ArrayList<String> mohustation = new ArrayList<String>();
	private ArrayList<String> xianlu = new ArrayList<String>();
	private GongjiaoListAdapter gongjiaoListAdapter;
	private ListView gongjiaomohulist;
	private Handler handler;
	private Handler handler2;
	private ProgressDialog progressDialog;
	private ProgressDialog progressDialog2;
	private EditText et_gongjiao;
	private String tag;
	private RelativeLayout re;
	private TextView t_remark;
	private String zhandian_name;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.gongjiaosearch, null);
		return root;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findView();
		initView();
	}

	private void findView() {
		search=(Button)root.findViewById(R.id.search);
		et_gongjiao = (EditText) root.findViewById(R.id.et_gongjiao);
		gongjiaomohulist = (ListView) root.findViewById(R.id.gongjiaomohulist);
		t_remark = (TextView) root.findViewById(R.id.t_remark);
		re = (RelativeLayout) root.findViewById(R.id.re);
		et_gongjiao.setVisibility(View.VISIBLE);
		re.setVisibility(View.VISIBLE);
	}

	private void initView() {
		// Handles the results of both query kinds. The dialog it dismisses must already have been
		// created by the click or item listener that started the query. Line mode opens the list
		// screen without checking any result. Station mode reads the static xianlu list and shows
		// a toast when it is empty.
		handler = new Handler(){	
			public void handleMessage(Message msg){
				if(position==0){
					progressDialog.dismiss();
					Intent intent = new Intent(getActivity(),
							GongjiaoXianluList.class);
					intent.putExtra("title", gongjiaotext);
					et_gongjiao.setText("");
					startActivity(intent);
				}else{
					progressDialog2.dismiss();
					xianlu=GongjiaoService.xianlu;
					if (xianlu.size() > 0) {
						Intent intent = new Intent(getActivity(),
								GongjiaoZhandianList.class);
						intent.putExtra("title", zhandian_name);
						et_gongjiao.setText("");
						startActivity(intent);
					}else{
						Toast.makeText(getActivity(), "未查询到结果", Toast.LENGTH_SHORT).show();
					}
				}
			}	
		};
		
		

		// Handles suggestion results. If there are matches it rebuilds the adapter and attaches
		// the item listener; otherwise it hides the list and keeps the search controls visible.
		handler2 = new Handler() {
			public void handleMessage(Message msg) {
				mohustation = GongjiaoService.mohustation;
				if (mohustation.size() > 0) {
					gongjiaomohulist.setVisibility(View.VISIBLE);
					gongjiaoListAdapter = new GongjiaoListAdapter(mohustation,
							getActivity());
					gongjiaomohulist.setAdapter(gongjiaoListAdapter);
					gongjiaomohulist.setOnItemClickListener(listener);
				}else{
					search.setVisibility(View.VISIBLE);
					re.setVisibility(View.VISIBLE);
					gongjiaomohulist.setVisibility(View.GONE);
				}
			}
		};
		
		gongjiaoService=new GongjiaoService();
		Bundle bundle = getArguments();
		// Both "position" and "remarks" come from GongjiaoSearchFragment.TabPager; a missing
		// bundle would throw here.
		position = bundle.getInt("position");
		t_remark.setText(bundle.getString("remarks"));
		gongjiaomohulist.setVisibility(View.GONE);
		// Clears suggestions left in the static list by an earlier instance before this page
		// shows.
		GongjiaoService.mohustation.clear();
		if(position==0){
			et_gongjiao.setHint("请输入线路");
		}else{
			et_gongjiao.setHint("请输入站点");
		}
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gongjiaotext = et_gongjiao.getText().toString();
				if("".equals(gongjiaotext)){
					if(position==0){
						Toast.makeText(getActivity(), "请输入查询线路", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getActivity(), "请输入查询站点", Toast.LENGTH_SHORT).show();
					}
				}else{
					if(position==0){
						progressDialog = ProgressDialog.show(getActivity(), "", "正在查询，请稍候...", true, false);
						// Removes every non-digit and then appends a suffix, so "K12a" is sent as
						// "12" plus the suffix. Input with no digits sends only the suffix.
						String regEx="[^0-9]";
						Pattern p = Pattern.compile(regEx);
						Matcher m = p.matcher(gongjiaotext);
						System.out.println(m.replaceAll("").trim());
						gongjiaotext = m.replaceAll("").trim() + "路";
						gongjiaoService.getGongjiaoXianlu(handler,gongjiaotext);
					}else{
						progressDialog2 = ProgressDialog.show(getActivity(), "", "正在查询，请稍候...", true, false);
						zhandian_name = gongjiaotext;
						gongjiaoService.getZhandian(handler,zhandian_name);
					}
				}
			}
		});
		
		// Live suggestions are wired only for station search.
		if(position!=0){
			et_gongjiao.addTextChangedListener(mTextWatcher);
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		// 字符串发生变化后，再查询之前，执行该方法清空数据
		@Override
		public void afterTextChanged(Editable s) {
			// Clearing before each new query stops handler2 from showing stale entries mixed with
			// new ones.
			GongjiaoService.mohustation.clear(); 
			gongjiaomohulist.setVisibility(View.GONE);
			String mohutext = s.toString();// 当输入框内容改变该方法立即执行
			// An empty box sends no query, so the list stays hidden.
			if (!"".equals(mohutext)) {
				gongjiaoService.getZhandianMohu(handler2,mohutext,tag);				
			}
		}

		// 字符串发生变化前调用该方法
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// 字符串发生变化时 执行该方法
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int index,
				long id) {
			// The index refers to the list the adapter was built from, which is the shared static
			// list.
			zhandian_name = mohustation.get(index);
			progressDialog2 = ProgressDialog.show(getActivity(), "", "正在查询，请稍候...", true, false);
			gongjiaoService.getZhandian(handler, zhandian_name);
		}
	};

}
