/*
 * Shows the stations of a bus route in either direction, taken from the static fields
 * GongjiaoService filled during the preceding query. The radio group switches the list between the
 * two copied station lists, with direction one shown first.
 */
package com.eldero.android.base.gongjiao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldero.android.base.gongjiao.adapter.GongjiaoListAdapter;
import com.eldero.android.base.gongjiao.model.GongjiaoService;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 线路查询结果：两个方向的站点，方向以终点站命名
 */
public class GongjiaoXianluList extends BaseActivity {
	private ArrayList<String> station1, station2;
	private ListView listView;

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
		// 复制一份，下次查询会清空 GongjiaoService 中的列表
		station1 = new ArrayList<String>(GongjiaoService.station1);
		station2 = new ArrayList<String>(GongjiaoService.station2);
		listView = (ListView) findViewById(R.id.gongjiao_list);
		// An empty list shows the empty view in place of rows.
		listView.setEmptyView(findViewById(R.id.gongjiao_empty));
		RadioGroup direction = (RadioGroup) findViewById(R.id.gongjiao_direction);
		// The layout is shared with the stop-result screen, so the direction selector is made
		// visible only here.
		direction.setVisibility(View.VISIBLE);
		((RadioButton) findViewById(R.id.direction1)).setText("开往" + GongjiaoService.name1);
		((RadioButton) findViewById(R.id.direction2)).setText("开往" + GongjiaoService.name2);
		direction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than direction1 selects the second direction.
				showStations(checkedId == R.id.direction1 ? station1 : station2);
			}
		});
		// Direction one is shown before any change; the listener fires only on later selection
		// changes.
		showStations(station1);
	}

	private void showStations(ArrayList<String> stations) {
		// A new adapter per switch; both lists are this activity's own copies, so the rows stay
		// stable.
		listView.setAdapter(new GongjiaoListAdapter(stations, this));
	}
}
