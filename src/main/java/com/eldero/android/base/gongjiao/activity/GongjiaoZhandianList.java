/*
 * Lists the routes through a searched stop, copied from GongjiaoService.xianlu. Tapping a route
 * shows a blocking progress dialog and asks GongjiaoService for that route's stations; when the
 * handler gets a reply it opens GongjiaoXianluList titled with the route.
 */
package com.eldero.android.base.gongjiao.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.gongjiao.adapter.GongjiaoListAdapter;
import com.eldero.android.base.gongjiao.model.GongjiaoService;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 站点查询结果：经过该站的线路，点击线路查看其站点
 */
public class GongjiaoZhandianList extends BaseActivity {
	private ArrayList<String> xianlu;
	private ProgressDialog progressDialog;
	private String route;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongjiao_list);
		((TextView) findViewById(R.id.top_title_txt)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A copy, so a later query clearing the static list does not change the rows behind this
		// adapter.
		xianlu = new ArrayList<String>(GongjiaoService.xianlu);
		ListView listView = (ListView) findViewById(R.id.gongjiao_list);
		listView.setEmptyView(findViewById(R.id.gongjiao_empty));
		listView.setAdapter(new GongjiaoListAdapter(xianlu, this));
		// Does not look at msg.what: any reply dismisses the dialog and opens the route screen,
		// which reads the stations from GongjiaoService itself.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				Intent intent = new Intent(GongjiaoZhandianList.this, GongjiaoXianluList.class);
				intent.putExtra("title", route);
				startActivity(intent);
			}
		};
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept in a field so the handler, which runs later, can title the next screen with
				// the tapped route.
				route = xianlu.get(position);
				// Indeterminate and not cancelable, so it stays up until the handler dismisses it.
				progressDialog = ProgressDialog.show(GongjiaoZhandianList.this, "", "正在查询，请稍候...", true, false);
				new GongjiaoService().getGongjiaoXianlu(handler, route);
			}
		});
	}
}
