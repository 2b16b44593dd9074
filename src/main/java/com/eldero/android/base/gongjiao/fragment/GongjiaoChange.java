/*
 * Fragment for planning a bus transfer between two stops. Typing in either box asks
 * GongjiaoService for matching stops, and the shared handler fills one suggestion list bound to
 * whichever box message 100 or 200 names; picking a suggestion writes it into that box without
 * another lookup. The search button checks both boxes, clears the previous plans and starts the
 * query, and any other message renders GongjiaoService.searchChangelist as text rows.
 */
package com.eldero.android.base.gongjiao.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.gongjiao.adapter.GongjiaoListAdapter;
import com.eldero.android.base.gongjiao.model.GongjiaoService;
import com.eldero.android.base.gongjiao.model.SearchChangeEntity;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 公交换乘：起点、终点（输入时提示站点），查询换乘方案
 */
@SuppressLint("HandlerLeak")
public class GongjiaoChange extends Fragment {
	/**
	 * Kept so onActivityCreated can find child views; onCreateView must have run first.
	 */
	private View root;
	private EditText et_start, et_end;
	private ListView mohulist, changelist;
	/**
	 * Snapshot of GongjiaoService.mohustation, indexed by the suggestion list's positions.
	 */
	private ArrayList<String> mohustation = new ArrayList<String>();
	/** 提示列表对应的输入框 */
	private EditText mohuTarget;
	/** 选中提示写入输入框时不再查询 */
	private boolean choosing;
	private ProgressDialog progressDialog;
	/**
	 * One service instance serves both suggestion and transfer queries.
	 */
	private GongjiaoService gongjiaoService = new GongjiaoService();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.gongjiaochange, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		et_start = (EditText) root.findViewById(R.id.et_start);
		et_end = (EditText) root.findViewById(R.id.et_end);
		mohulist = (ListView) root.findViewById(R.id.gongjiaomohulist);
		changelist = (ListView) root.findViewById(R.id.change_list);
		((TextView) root.findViewById(R.id.t_remark)).setText(getArguments().getString("remarks"));
		// Each box gets its own watcher tag; which box a reply belongs to is decided in the
		// handler from msg.what.
		et_start.addTextChangedListener(new MohuWatcher("00"));
		et_end.addTextChangedListener(new MohuWatcher("11"));
		mohulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setText fires afterTextChanged synchronously; this flag makes the watcher hide
				// the list instead of searching for the chosen name.
				choosing = true;
				// The handler sets mohuTarget before the list becomes visible, so it names the box
				// the suggestions came from.
				mohuTarget.setText(mohustation.get(position));
				choosing = false;
				mohulist.setVisibility(View.GONE);
			}
		});
		Button search = (Button) root.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// trim makes a box holding only spaces count as empty.
				String start = et_start.getText().toString().trim();
				String end = et_end.getText().toString().trim();
				if ("".equals(start)) {
					Toast.makeText(getActivity(), "请输入起点", Toast.LENGTH_SHORT).show();
				} else if ("".equals(end)) {
					Toast.makeText(getActivity(), "请输入终点", Toast.LENGTH_SHORT).show();
				} else {
					mohulist.setVisibility(View.GONE);
					// Not cancelable; only the handler's result branch dismisses it.
					progressDialog = ProgressDialog.show(getActivity(), "", "正在查询，请稍候...", true, false);
					// 失败时不会替换结果，先清掉上一次的方案
					GongjiaoService.searchChangelist.clear();
					gongjiaoService.getChange(handler, start, end);
				}
			}
		});
	}

	// 100：起点提示，200：终点提示，0：换乘结果
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment is detached; getActivity is null then and the
			// message is dropped.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 100 || msg.what == 200) {
				// 100 binds suggestions to the start box, 200 to the end box.
				mohuTarget = msg.what == 100 ? et_start : et_end;
				// Copied so later queries that change the static list do not alter the rows the
				// adapter and click listener index.
				mohustation = new ArrayList<String>(GongjiaoService.mohustation);
				mohulist.setAdapter(new GongjiaoListAdapter(mohustation, getActivity()));
				// No matches hides the list instead of showing an empty box.
				mohulist.setVisibility(mohustation.size() > 0 ? View.VISIBLE : View.GONE);
				return;
			}
			// Every other what ends the search: the dialog closes and the current plans are
			// rendered.
			progressDialog.dismiss();
			ArrayList<String> rows = new ArrayList<String>();
			for (SearchChangeEntity entity : GongjiaoService.searchChangelist) {
				// Entities with a plan number are plan rows, the rest ride segments; plan 1 with
				// 12 stops and 1 transfer becomes a plan line, while route 5 from A to B over 4
				// stops becomes a ride line.
				if (entity.getPlanNum() != null) {
					rows.add("方案" + entity.getPlanNum() + "：共" + entity.getStationNum() + "站，换乘" + entity.getTransferNum() + "次");
				} else {
					rows.add("乘坐" + entity.getRoute() + "，" + entity.getFrom() + " → " + entity.getTo() + "，" + entity.getNum() + "站");
				}
			}
			// An empty list, from no plans or from a reply that left it cleared, shows the toast
			// and an empty result.
			if (rows.size() == 0) {
				Toast.makeText(getActivity(), "未查询到结果", Toast.LENGTH_SHORT).show();
			}
			// Reuses the gongjiao row layout, putting each string into its gongjiao_name TextView.
			changelist.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.gongjiao_list_item, R.id.gongjiao_name, rows));
		}
	};

	private class MohuWatcher implements TextWatcher {
		private String tag;

		MohuWatcher(String tag) {
			this.tag = tag;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text, or text written by a suggestion pick, hides the list; every other edit
			// sends one lookup per keystroke.
			if (!choosing && s.length() > 0) {
				gongjiaoService.getZhandianMohu(handler, s.toString(), tag);
			} else {
				mohulist.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
