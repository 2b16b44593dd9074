/*
 * Feedback screen where the user types a message of up to 140 characters plus an optional contact
 * and submits it. Below the form, a pull-to-refresh list shows earlier feedback page by page.
 * OpinionBlf does the requests and reports back through the Handler built in initView, keyed by
 * Message.what. The shared field type tells each reply what was asked for: 1 refreshes from the
 * top and replaces the list, and 2 appends the next page. initView must run before getData, since
 * getData uses opinionBlf.
 */
package com.eldero.android.application.control.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.application.control.adapter.OpinionAdapter;
import com.eldero.android.application.model.blf.OpinionBlf;
import com.eldero.android.application.model.entity.OpinionEntity;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

public class Opinion extends Activity {

    private EditText et_number, et_opinion;
    private Button btn_back, btn_submit;
    private SingleLayoutListView opinionlistview;
    private OpinionAdapter opinionAdapter;
    private ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
    private Handler handler;
    private OpinionBlf opinionBlf;
    /**
     * Paging cursor sent with each list request: empty for a refresh, otherwise the create time of
     * the last loaded item.
     */
    private String sendtime = "";
    /**
     * Request mode shared by getData and the handler: 1 means refresh, 2 means load more; it is
     * set just before each getData call.
     */
    private int type = 1;
    private TextView tv_opinionsize;
    protected boolean more = false;
    /**
     * Logged-in user name sent with feedback; it stays empty when no user record is stored.
     */
    private String lgname = "";
    private UserDao userDao;
    private UserInfoEntity uesrentity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_opinion);
        findViewById();
        initView();
        getData();
    }

    /**
     * 绑定布局文件中的控件
     */
    private void findViewById() {
        opinionlistview = (SingleLayoutListView) findViewById(R.id.infolist);
        opinionlistview.setCacheColorHint(0);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_opinion = (EditText) findViewById(R.id.et_opinion);
        et_number = (EditText) findViewById(R.id.et_contact);
        tv_opinionsize = (TextView) findViewById(R.id.tv_opinionsize);
        et_opinion.setFocusable(true);
        et_opinion.setFocusableInTouchMode(true);
        et_opinion.requestFocus();
        opinionlistview.setCanLoadMore(true);
        opinionlistview.setAutoLoadMore(true);
        opinionlistview.setCanRefresh(true);
        opinionlistview.setMoveToFirstItemAfterRefresh(true);
        opinionlistview.setDoRefreshOnUIChanged(false);

        userDao = new UserDao(this);
        uesrentity = new UserInfoEntity();
        // Replaces the placeholder entity created above; a null result leaves lgname empty.
        uesrentity = userDao.queryUserInfo();
        if (uesrentity != null) {
            lgname = uesrentity.getUserName();
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable s) {
            // Counts down the remaining characters against 140, so 25 typed shows 115 left; beyond
            // 140 the label keeps its last text.
            int num = s.length();
            int numAll = 140;
            if (num <= numAll) {
                num = numAll - num;
                tv_opinionsize.setText("还可以输入" + num + "字");
                tv_opinionsize.setTextColor(Color.BLACK);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private void initView() {
        et_opinion.addTextChangedListener(mTextWatcher);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Upload finished: both fields are cleared and the list reloads from the top so
                // the new entry appears.
                if (msg.what == OpinionBlf.OPINION_UPLOAD) {
                    et_number.setText("");
                    et_opinion.setText("");
                    type = 1;
                    getData();
                } else if (msg.what == OpinionBlf.OPINION_LIST) {
                    // Stops whichever spinner the request started; a refresh also drops the old
                    // rows before the new page is appended.
                    if (type == 1) {
                        opinionlistview.onRefreshComplete();
                        list.clear();
                    } else if (type == 2) {
                        opinionlistview.onLoadMoreComplete();
                    }
                    ArrayList<OpinionEntity> morelist = (ArrayList<OpinionEntity>) msg.obj;
                    list.addAll(morelist);
                    opinionAdapter.notifyDataChanged(list);
                    // A page holding at least BaseConfig.LIST_COUNT rows suggests more remain, so
                    // automatic load-more stays on; a shorter page turns it off until the next
                    // refresh.
                    if (morelist != null
                            && morelist.size() >= BaseConfig.LIST_COUNT) {
                        opinionlistview.setCanLoadMore(true);
                        opinionlistview.setAutoLoadMore(true);
                    } else {
                        opinionlistview.setCanLoadMore(false);
                        opinionlistview.setAutoLoadMore(false);
                    }
                } else {
                    // Any other message still ends the pending refresh or load-more spinner so the
                    // list does not stay stuck.
                    if (type == 1) {
                        opinionlistview.onRefreshComplete();
                    } else if (type == 2) {
                        opinionlistview.onLoadMoreComplete();
                    }
                }
                super.handleMessage(msg);
            }

        };
        opinionBlf = new OpinionBlf(this, handler);
        opinionAdapter = new OpinionAdapter(this, list);
        opinionlistview.setAdapter(opinionAdapter);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the given exit animation replaces the default
                // transition.
                overridePendingTransition(0, com.baidu.navisdk.R.anim.nsdk_anim_fade_in);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the feedback text is trimmed, so whitespace-only input counts as empty,
                // while the contact is sent as typed.
                String content = et_opinion.getText().toString().trim();
                String contact = et_number.getText().toString();
                    if ("".equals(content)) {
                        Toast.makeText(Opinion.this, "您还没有输入内容", Toast.LENGTH_SHORT).show();
                    } else {
                        opinionBlf.requestUploadfeed(content, contact, lgname);
                    }
            }
        });

        opinionlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                type = 1;
                getData();
            }
        });

        opinionlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                type = 2;
                getData();
            }
        });

    }

    /**
     * Static debounce helper; lastClickTime is shared by all callers.
     */
    static class ClicksNot {
        private static long lastClickTime;
        public static boolean isFastDoubleClick() {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            boolean flag = false;
            // A click within 500 ms is reported as a repeat and does not move lastClickTime, so
            // the window counts from the last accepted click. Clicks at 1000, 1300 and 1600 ms
            // give false, true and false. A zero or negative gap counts as a new click.
            if ( 0<timeD && timeD < 500) {  //距离上次点击在500ms以内视为快速重复点击
                flag = true;
            } else {
                lastClickTime = time;
            }
            return flag;
        }
    }

    private void getData() {
        if (type == 1) {
            sendtime = "";
        } else if (type == 2) {
            // With an empty list, the cursor keeps its previous value.
            if (list != null && list.size() > 0) {
                sendtime = list.get(list.size() - 1).getVc_createtime();
            }
        }
        opinionBlf.requestList(sendtime, type);
    }
}
