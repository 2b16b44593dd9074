/*
 * Provides a query form that takes a user id and a user name, checks that both are filled in, and
 * passes them to WaterQueryService. The service reports back through a Handler. On a WATER_QUERY
 * message the fragment saves or clears the inputs in the "waterinfo" preferences, depending on the
 * checkbox, then opens WaterQueryResultActivity with the result map; codes 0, 500 and 404 show a
 * toast instead. onActivityCreated runs findView, setListener and initView in that order, because
 * the later steps use views that findView looks up. The back and settings buttons cast the host
 * activity to SlideMenuActivity, so the fragment must be hosted there.
 */
package com.eldero.android.base.waterquery.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.waterquery.activtity.WaterQueryResultActivity;
import com.eldero.android.base.waterquery.model.WaterQueryService;
import com.eldero.android.zhhs.R;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;

import java.util.HashMap;

/**
 * 用水查询 Fragment
 */

public class WaterQueryFragment extends Fragment {

    private Button top_back_btn, top_setting_btn, search;
    private CheckBox issave;
    private ImageView del_userid, del_username;
    private TextView top_title_txt, wateropinion;
    private EditText userid, username;
    private LinearLayout li_savepass;
    /**
     * Created in initView; receives the service's replies and is cleared in onDestroyView.
     */
    private Handler handler;
    private ProgressDialog pDialog;
    /**
     * Trimmed inputs from the latest accepted search; the handler writes these values, not the
     * current field text, to preferences.
     */
    private String val_userid, val_username;
    /**
     * Result map taken from the WATER_QUERY message and passed on as an intent extra.
     */
    private HashMap<String, Object> map_result;

    private SharedPreferences sp_water;
    private String sp_param_userid = "";
    private String sp_param_username = "";
    /**
     * Read in findView with a default of true, so a first launch with no stored preferences still
     * runs getSpDataAndFill.
     */
    private boolean sp_param_savestate;

    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.water_login, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setListener runs after findView, so text filled in from preferences during findView does
        // not pass through the text watchers.
        findView();
        setListener();
        initView();
    }

    /**
     * Shows or hides the clear buttons of the input fields
     */
    private void setListener() {
        userid.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The clear button is visible only while the id field holds text; clearing it through
            // del_userid triggers this and hides the button.
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    del_userid.setVisibility(View.VISIBLE);
                } else {
                    del_userid.setVisibility(View.GONE);
                }
            }

        });
        username.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    del_username.setVisibility(View.VISIBLE);
                } else {
                    del_username.setVisibility(View.GONE);
                }
            }
        });
        userid.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Together with the text watcher, this keeps the clear button only on the focused
                // field: it appears on focus if there is text and hides on focus loss.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(userid.getText().toString())) {
                        del_userid.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (del_userid.getVisibility() == View.VISIBLE) {
                        del_userid.setVisibility(View.GONE);
                    }
                }
            }
        });
        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(username.getText().toString())) {
                        del_username.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (del_username.getVisibility() == View.VISIBLE) {
                        del_username.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Sets up the result handler and the search button
     */
    @SuppressLint("HandlerLeak")
    private void initView() {
        handler = new Handler() {
            public void handleMessage(Message msg) {

                // The progress dialog is dismissed for every message, including unknown codes,
                // before the message is handled.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                switch (msg.what) {
                    case WaterQueryService.WATER_QUERY:
                        SharedPreferences.Editor sped = sp_water.edit();
                        // If the checkbox is checked, the three values are stored; otherwise
                        // clear() removes every key, including sp_param_savestate. The default of
                        // true then applies on the next launch, so the box comes back checked with
                        // empty fields.
                        if (issave.isChecked()) {
                            sped.putBoolean("sp_param_savestate", true).commit();
                            sped.putString("sp_param_userid", val_userid).commit();
                            sped.putString("sp_param_username", val_username).commit();
                        } else {
                            sped.clear().commit();
                        }
                        // The object is expected to be a HashMap, which is Serializable and so can
                        // travel as an intent extra.
                        map_result = (HashMap<String, Object>) msg.obj;
                        Intent it = new Intent(getActivity(), WaterQueryResultActivity.class);
                        it.putExtra("map_result", map_result);
                        getActivity().startActivity(it);
                        break;
                    // Codes 0, 500 and 404 are compared against msg.what in the same way as
                    // WATER_QUERY; 500 and 404 show the same message.
                    case 0:
                        MyToast.getInstance().showToast(getActivity().getString(R.string.bad_net), getActivity());
                        break;
                    case 500:
                        MyToast.getInstance().showToast("对不起，没有查询到相关水费信息。", getActivity());
                        break;
                    case 404:
                        MyToast.getInstance().showToast("对不起，没有查询到相关水费信息。", getActivity());
                        break;
                    default:
                        break;
                }
            }
        };
        li_savepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping anywhere on the row toggles the checkbox as if it had been tapped.
                issave.performClick();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                val_userid = userid.getText().toString().trim();
                val_username = username.getText().toString().trim();
                // The id is checked before the name, so when both are blank only the id prompt
                // appears and no request is sent.
                if (TextUtils.isEmpty(val_userid)) {
                    Toast.makeText(getActivity(), "请输入有效的用户编号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(val_username)) {
                    Toast.makeText(getActivity(), "请输入有效的用户名称", Toast.LENGTH_SHORT).show();
                } else {
                    OtherUtil.closeSoftInput(getActivity());
                    // The dialog is cancelable with the back key but not by touching outside it;
                    // the handler dismisses it when a reply arrives.
                    pDialog = ProgressDialog.show(getActivity(), "", "正在查询，请稍候...", true, true);
                    pDialog.setCanceledOnTouchOutside(false);
                    // A new service instance is made for each search and posts its result to the
                    // shared handler.
                    WaterQueryService ws = new WaterQueryService(handler);
                    ws.requestWaterQuery(val_userid, val_username);
                }
            }
        });
    }

    private void findView() {
        // Preferences file shared by the save checkbox logic in findView and in the handler.
        sp_water = getActivity().getSharedPreferences("waterinfo", getActivity().MODE_PRIVATE);
        sp_param_savestate = sp_water.getBoolean("sp_param_savestate", true);
        top_title_txt = (TextView) root.findViewById(R.id.top_title_txt);
        // The title comes from the fragment arguments under the key "title".
        top_title_txt.setText(getArguments().getString("title"));
        // Resource id 0 removes any background from the title view.
        top_title_txt.setBackgroundResource(0);
        wateropinion = (TextView) root.findViewById(R.id.wateropinion);
        wateropinion.setText(SpanStr(getResources().getString(R.string.wateropinion), "使用说明："));
        userid = (EditText) root.findViewById(R.id.userid);
        username = (EditText) root.findViewById(R.id.username);
        search = (Button) root.findViewById(R.id.search);
        issave = (CheckBox) root.findViewById(R.id.issave);
        del_userid = (ImageView) root.findViewById(R.id.del_userid);
        del_username = (ImageView) root.findViewById(R.id.del_username);
        del_userid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                userid.setText("");
            }
        });
        del_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                username.setText("");
            }
        });
        li_savepass = (LinearLayout) root.findViewById(R.id.li_savepass);
        // When restoring is on, the box is checked and the fields are filled before any listener
        // is attached.
        if (sp_param_savestate) {
            getSpDataAndFill();
        }
        top_back_btn = (Button) root.findViewById(R.id.top_back_btn);
        top_back_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OtherUtil.closeSoftInput(getActivity());
                SlideMenuActivity mSlideMenuActivity = (SlideMenuActivity) getActivity();
                mSlideMenuActivity.showMenu();
            }
        });
        top_setting_btn = (Button) root.findViewById(R.id.top_setting_btn);
        top_setting_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OtherUtil.closeSoftInput(getActivity());
                SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                homeActivity.showSecondaryMenu();
            }
        });
    }

    /**
     * Restores the saved id and name, using empty strings when a key is missing, and puts the id
     * cursor at the end of its text.
     */
    private void getSpDataAndFill() {
        issave.setChecked(true);
        sp_param_userid = sp_water.getString("sp_param_userid", "");
        sp_param_username = sp_water.getString("sp_param_username", "");
        userid.setText(sp_param_userid);
        userid.setSelection(sp_param_userid.length());
        username.setText(sp_param_username);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending message, so a reply that arrives after the view is
        // gone is never handled against destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Colors the first occurrence of name inside str red, for example str "Note: read" with name
     * "Note:" colors characters 0 to 5. name must occur in str, because indexOf returns -1
     * otherwise and the span would start outside the text.
     */
    public static SpannableString SpanStr(String str, String name) {

        SpannableString msp = new SpannableString(str);
        msp.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf(name), str
                .indexOf(name) + name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return msp;
    }

}
