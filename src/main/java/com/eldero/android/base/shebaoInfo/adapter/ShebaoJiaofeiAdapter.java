/*
 * Feeds a list widget with one row per SheBaojiaofeiEntity from the list given at construction.
 * getView inflates the shebaojiaofei_item layout only when no recycled row is offered. It caches
 * the row's eight TextViews in a ViewHolder kept as the view's tag. It then copies the entity's
 * strings into them for each position.
 */
package com.eldero.android.base.shebaoInfo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.shebaoInfo.model.SheBaojiaofeiEntity;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 社保缴费列表的adapter
 *
 */
public class ShebaoJiaofeiAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference, not copied, so changes made to this list elsewhere show up here. The
     * widget redraws only after notifyDataSetChanged is called.
     */
    private ArrayList<SheBaojiaofeiEntity> infolist;


    public ShebaoJiaofeiAdapter(Activity activity, ArrayList<SheBaojiaofeiEntity> infolist) {
        super();
        this.activity = activity;
        this.infolist = infolist;
    }

    @Override
    public int getCount() {
        return infolist.size();
    }

    @Override
    public Object getItem(int position) {
        return infolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the row's place in the list, not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no row can be reused. A non-null one must be a row this adapter
        // built, because its tag is cast straight to ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.shebaojiaofei_item, null);
            viewHolder.bxlx = (TextView) convertView.findViewById(R.id.bxlx);
            viewHolder.js = (TextView) convertView.findViewById(R.id.js);
            viewHolder.zhye = (TextView) convertView.findViewById(R.id.zhye);
            viewHolder.grjfbl = (TextView) convertView.findViewById(R.id.grjfbl);
            viewHolder.dwjfbl = (TextView) convertView.findViewById(R.id.dwjfbl);
            viewHolder.grjfje = (TextView) convertView.findViewById(R.id.grjfje);
            viewHolder.dwjfje = (TextView) convertView.findViewById(R.id.dwjfje);
            viewHolder.jfsszq = (TextView) convertView.findViewById(R.id.jfsszq);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views and getters are paired by place, not by matching names: grjfbl shows getGrjftc,
        // dwjfbl shows getJfbl and dwjfje shows getDwhrzh. A null field gives an empty line.
        SheBaojiaofeiEntity model = (SheBaojiaofeiEntity) infolist.get(position);
        viewHolder.bxlx.setText(model.getXz());
        viewHolder.js.setText(model.getJs());
        viewHolder.zhye.setText(model.getZhye());
        viewHolder.grjfbl.setText(model.getGrjftc());
        viewHolder.dwjfbl.setText(model.getJfbl());
        viewHolder.grjfje.setText(model.getGrjfje());
        viewHolder.dwjfje.setText(model.getDwhrzh());
        viewHolder.jfsszq.setText(model.getJfsszq());
        return convertView;
    }

    private class ViewHolder {
        private TextView bxlx;
        private TextView js;
        private TextView zhye;
        private TextView grjfbl;
        private TextView dwjfbl;
        private TextView grjfje;
        private TextView dwjfje;
        private TextView jfsszq;
    }

}
