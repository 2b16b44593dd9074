/*
 * Feeds a list widget with one row per SheBaoXiaofeiEntity from the list given at construction.
 * getView inflates shenbaoxiaofei_item only when no recycled row is offered and keeps its seven
 * TextViews in a ViewHolder stored as the tag. Every call then fills those views from the record
 * at that position.
 */
package com.eldero.android.base.shebaoInfo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.shebaoInfo.model.SheBaoXiaofeiEntity;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 医保消费列表的Adapter
 *
 */
public class ShebaoYibaoAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference: the adapter sees later changes to this list, but the widget redraws only
     * after notifyDataSetChanged.
     */
    private ArrayList<SheBaoXiaofeiEntity> infolist;


    public ShebaoYibaoAdapter(Activity activityincome, ArrayList<SheBaoXiaofeiEntity> infolistincome) {
        super();
        activity = activityincome;
        infolist = infolistincome;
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
        // The position is used as the id, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled convertView is assumed to come from this adapter, since its tag is cast to
        // ViewHolder without a check.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.shenbaoxiaofei_item, null);
            viewHolder.bh = (TextView) convertView.findViewById(R.id.bh);
            viewHolder.xfqye = (TextView) convertView.findViewById(R.id.xfqye);
            viewHolder.xfje = (TextView) convertView.findViewById(R.id.xfje);
            viewHolder.xfhje = (TextView) convertView.findViewById(R.id.xfhje);
            viewHolder.zhye = (TextView) convertView.findViewById(R.id.zhye);
            viewHolder.xfdd = (TextView) convertView.findViewById(R.id.xfdd);
            viewHolder.xfsj = (TextView) convertView.findViewById(R.id.xfsj);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // bgqye, bgje and bghje feed the xfqye, xfje and xfhje views, getJbrq fills xfsj and
        // getFsd fills xfdd. Null fields show as empty text.
        SheBaoXiaofeiEntity model = (SheBaoXiaofeiEntity) infolist.get(position);
        viewHolder.bh.setText(model.getGrbh());
        viewHolder.xfqye.setText(model.getBgqye());
        viewHolder.xfje.setText(model.getBgje());
        viewHolder.xfhje.setText(model.getBghje());
        viewHolder.zhye.setText(model.getZhye());
        viewHolder.xfsj.setText(model.getJbrq());
        viewHolder.xfdd.setText(model.getFsd());
        return convertView;
    }

    private class ViewHolder {
        private TextView bh;
        private TextView xfqye;
        private TextView xfje;
        private TextView xfhje;
        private TextView zhye;
        private TextView xfsj;
        private TextView xfdd;
    }

}
