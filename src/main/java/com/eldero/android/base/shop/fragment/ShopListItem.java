/*
 * Shows a paged, filterable shop list inside a fragment. After the views are found, initView asks
 * ShopService for the category list. The Handler receives that reply as message 111, fills the
 * category pop-up, wires the three filter pop-ups and asks for the first page, whose reply arrives
 * as message 222 and fills the list. Pull-to-refresh, load-more and every filter pick call
 * getShopList with the shared pagenum and the three selected indices poss1 to poss3. The refresh
 * and more flags tell the 222 branch whether to replace the rows or append to them.
 */
package com.eldero.android.base.shop.fragment;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.shop.activity.ShopContent;
import com.eldero.android.base.shop.adapter.ShopListAdapter;
import com.eldero.android.base.shop.model.ShopClassifyEntity;
import com.eldero.android.base.shop.model.ShopListEntity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.base.shop.view.AbstractSpinerAdapter;
import com.eldero.android.base.shop.view.SpinerPopWindow;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

public class ShopListItem extends Fragment {
    private View root;
    public SingleLayoutListView list;
    public ProgressBar progress;
    public RelativeLayout relativeback;
    private ShopService shopService;
    private ShopListAdapter hopListAdapter;
    private ArrayList<ShopListEntity> shoplist;
    /**
     * refresh and more record which kind of request is in flight; every place that sets one sets
     * the other false, so at most one is true at a time.
     */
    private boolean refresh = false;
    private boolean more = false;
    private ArrayList<ShopListEntity> morelist = new ArrayList<ShopListEntity>();
    public Handler handler;
    private ShopClassifyEntity classifyEntity;
    private ArrayList<String> classifys = new ArrayList<String>();
    /**
     * Eleven slots start empty and take the category names from the 111 reply; the copy loop there
     * needs the reply to hold no more than eleven names.
     */
    private String[] classify1 = new String[] { "", "", "", "", "", "", "", "",
            "", "", "" };
    public String classifyid;
    /**
     * Zero-based page index sent with every list request; load-more raises it, while refresh and
     * filter picks reset it to 0.
     */
    private int pagenum = 0;
    private String[] places1 = new String[] { "全城", "黄石港区", "西塞山区", "下陆区",
            "铁山区", "团城山经济开发区", "大冶市", "阳新县" };
    private String[] order1 = new String[] { "默认排序", "最新发布", "人气最高", "价格最低",
            "价格最高" };
    private TextView classify2, place2, order2;
    private SpinerPopWindow classifyPopup = null;
    private SpinerPopWindow placePopup = null;
    private SpinerPopWindow orderPopup = null;
    private String state1 = "全部分类";
    private String state2 = "全城";
    private String state3 = "默认排序";
    /**
     * Indices of the chosen category, area and sort order, passed as-is to getShopList; poss2 and
     * poss3 start at 0, matching their default labels places1[0] and order1[0].
     */
    private int poss1 = 0;
    private int poss2 = 0;
    private int poss3 = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // root is kept so findView can look up its children once onActivityCreated runs.
        root = inflater.inflate(R.layout.shop_list, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        initView();
    }

    private void findView() {
        list = (SingleLayoutListView) root.findViewById(R.id.list);
        progress = (ProgressBar) root
                .findViewById(R.id.content_progressbarloading);
        relativeback = (RelativeLayout) root
                .findViewById(R.id.content_proRelLayout);
        classify2 = (TextView) root.findViewById(R.id.classify2);
        place2 = (TextView) root.findViewById(R.id.place2);
        order2 = (TextView) root.findViewById(R.id.order2);
        // The loading overlay shows and the filter labels stay hidden until the 111 reply, which
        // is also when their pop-ups and click listeners are created.
        relativeback.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        classify2.setVisibility(View.INVISIBLE);
        place2.setVisibility(View.INVISIBLE);
        order2.setVisibility(View.INVISIBLE);
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(true);
        list.setMoveToFirstItemAfterRefresh(true);
        list.setDoRefreshOnUIChanged(false);
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0 with the current filters, and the reply
                // replaces all rows.
                more = false;
                refresh = true;
                pagenum = 0;
                shopService.getShopList(handler, pagenum, poss1, poss2, poss3);
            }

        });
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the next page: pagenum 2 becomes 3, and if page 3 comes back
                // empty the handler steps it back to 2 so the next attempt asks for page 3 again.
                more = true;
                refresh = false;
                pagenum++;
                shopService.getShopList(handler, pagenum, poss1, poss2, poss3);
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        shopService = new ShopService(getActivity());
        shoplist = new ArrayList<ShopListEntity>();
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // Replies that arrive after the fragment has left its activity are dropped, since
                // the branches below need getActivity() for the adapter and the toast.
                if (getActivity() == null) {
                    return;
                }
                if (msg.what == 111) {
                    classifyEntity = ((ShopClassifyEntity) msg.obj);
                    classifys = classifyEntity.getClassify();
                    classify2.setVisibility(View.VISIBLE);
                    place2.setVisibility(View.VISIBLE);
                    order2.setVisibility(View.VISIBLE);
                    // Copies into the existing array, which is the one handed to the category
                    // pop-up in setupClassifyPopup.
                    for (int i = 0; i < classifys.size(); i++) {
                        classify1[i] = classifys.get(i);
                    }
                    addpopwin();
                    // The first list request is sent only after the categories arrive, which is
                    // what chains the two loads.
                    shopService.getShopList(handler, pagenum, poss1, poss2,
                            poss3);
                } else if (msg.what == 222) {
                    relativeback.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    // The first result builds an adapter around the returned list, even when a
                    // filter was picked before it came. Later loads change shoplist in place and
                    // only notify this adapter, so shoplist must stay the same instance from here on.
                    if (hopListAdapter == null) {
                        shoplist = (ArrayList<ShopListEntity>) msg.obj;
                        hopListAdapter = new ShopListAdapter(shoplist,
                                getActivity());
                        list.setAdapter(hopListAdapter);
                    } else if (refresh) {
                        // Replaces the rows with the new page 0 and scrolls to the top; an empty
                        // reply leaves the list empty.
                        list.onRefreshComplete();
                        morelist = (ArrayList<ShopListEntity>) msg.obj;
                        shoplist.clear();
                        if (morelist.size() > 0) {
                            shoplist.addAll(morelist);
                        }
                        hopListAdapter.notifyDataSetChanged();
                        list.setSelection(0);
                        refresh = false;
                        more = false;
                    } else if (more) {
                        // Appends the page; an empty reply shows the no-more toast and undoes the
                        // pagenum step made in onLoadMore.
                        list.onLoadMoreComplete();
                        refresh = false;
                        more = false;
                        morelist = (ArrayList<ShopListEntity>) msg.obj;
                        if (morelist.size() > 0) {
                            shoplist.addAll(morelist);
                            hopListAdapter.notifyDataSetChanged();
                        } else {
                            pagenum--;
                            Toast.makeText(getActivity(),
                                    getString(R.string.nomore),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }
        };
        // The fragment must be created with an arguments Bundle, since getArguments() is read here
        // without a null check.
        classifyid = getArguments().getString("classifyid");
        // Starts the chain: the category reply (111) triggers the first list request.
        shopService.getShopclassify(handler);
        list.setOnItemClickListener(infolistitemcClickListener);

    }

    protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int positions, long id) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ShopContent.class);
            // positions runs one ahead of the shoplist index, so the row at position 1 opens
            // shoplist.get(0); that item's id is sent as "tid".
            intent.putExtra("tid",
                    ((ShopListEntity) shoplist.get(positions - 1)).getId());
            // Started through the activity with request code 3, so the result goes to the
            // activity's onActivityResult rather than to this fragment.
            getActivity().startActivityForResult(intent, 3);

        }
    };

    private void setupClassifyPopup() {
        // Skipped when the fragment is detached, because SpinerPopWindow is built from the
        // activity.
        if (getActivity() != null) {
            classifyPopup = new SpinerPopWindow(getActivity());
            classifyPopup.setSpinnerAdatper(classify1);
            classifyPopup
                    .setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                        public void onItemClick(int pos) {
                            selectClassify(pos);
                        }
                    });
        }
    }

    private void selectClassify(int pos) {
        // A pick updates the label, remembers the chosen text and index, and reloads page 0 with
        // the new category.
        if (pos >= 0 && pos <= classify1.length) {
            classify2.setText(classify1[pos]);
            state1 = classify1[pos];
            poss1 = pos;
            reloadWithFilters();
        }
    }

    private void showClassifyPopup() {
        // The drop-down is sized to the label's current width and anchored to it.
        classifyPopup.setWidth(classify2.getWidth());
        classifyPopup.showAsDropDown(classify2);
    }

    private void setupPlacePopup() {
        placePopup = new SpinerPopWindow(getActivity());
        placePopup.setSpinnerAdatper(places1);
        placePopup
                .setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    public void onItemClick(int pos) {
                        selectPlace(pos);
                    }
                });
    }

    private void selectPlace(int pos) {
        // Same flow as selectClassify: the area index goes into poss2 and the list reloads from
        // page 0.
        if (pos >= 0 && pos <= places1.length) {
            place2.setText(places1[pos]);
            state2 = places1[pos];
            poss2 = pos;
            reloadWithFilters();
        }
    }

    private void showPlacePopup() {
        placePopup.setWidth(place2.getWidth());
        placePopup.showAsDropDown(place2);
    }

    private void setupOrderPopup() {
        orderPopup = new SpinerPopWindow(getActivity());
        orderPopup.setSpinnerAdatper(order1);
        orderPopup
                .setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    public void onItemClick(int pos) {
                        selectOrder(pos);
                    }
                });
    }

    /**
     * Picking the third sort entry, for example, sets poss3 to 2 before the reload.
     */
    private void selectOrder(int pos) {
        if (pos >= 0 && pos <= order1.length) {
            order2.setText(order1[pos]);
            state3 = order1[pos];
            poss3 = pos;
            reloadWithFilters();
        }
    }

    private void showOrderPopup() {
        orderPopup.setWidth(order2.getWidth());
        orderPopup.showAsDropDown(order2);
    }

    private void addpopwin() {
        // Each label gets its remembered text before its pop-up and click listener are attached,
        // so the defaults show on the first load.
        classify2.setText(state1);
        setupClassifyPopup();
        classify2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showClassifyPopup();
            }
        });
        place2.setText(state2);
        setupPlacePopup();
        place2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPlacePopup();
            }
        });
        order2.setText(state3);
        setupOrderPopup();
        order2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showOrderPopup();
            }
        });

    }

    /**
     * Hides the list behind the loading overlay and asks for page 0 with refresh set, so the 222
     * reply takes the replace branch.
     */
    private void reloadWithFilters() {
        relativeback.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        list.setVisibility(View.INVISIBLE);
        more = false;
        refresh = true;
        pagenum = 0;
        shopService.getShopList(handler, pagenum, poss1, poss2, poss3);
    }

}
