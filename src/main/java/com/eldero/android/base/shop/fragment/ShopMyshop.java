/*
 * Shows the shop account page: login and register buttons when no user is stored, or the user name
 * and a logout button when one is. onResume reloads the stored user through UserDao every time the
 * fragment comes back, so returning from the login screen updates the page. The three order
 * entries and the address entry read the cached userInfoEntity and show a login prompt while it is
 * null. findView and initView run from onActivityCreated, before onResume, so the views exist when
 * onResume touches them.
 */
package com.eldero.android.base.shop.fragment;

import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.shop.activity.ShopOrderList;
import com.eldero.android.base.shop.activity.ShopPlacemanage;
import com.eldero.android.base.user.activity.UserLogin;
import com.eldero.android.base.user.activity.UserPhoneRegisterOne;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.zhhs.R;

public class ShopMyshop extends Fragment {
    private View root;
    private Button exit;
    private TextView loginname, notlogin;
    private Button login_btn, register_btn;
    private RelativeLayout ordermanage, ordermanage2, ordermanage3, placemanage;
    private UserDao userDao;
    /**
     * Cached stored user, null when logged out; onResume sets it, logout clears it, and every
     * entry handler checks it.
     */
    private UserInfoEntity userInfoEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.shop_myshop, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        userDao = new UserDao(getActivity());
        // Looks up the stored user under key "1"; a null result is treated as logged out.
        userInfoEntity = userDao.queryUserInfo("1");
        if (userInfoEntity == null) {
            login_btn.setVisibility(View.VISIBLE);
            register_btn.setVisibility(View.VISIBLE);
            notlogin.setVisibility(View.VISIBLE);
            exit.setVisibility(View.GONE);
            loginname.setVisibility(View.INVISIBLE);
        } else {
            login_btn.setVisibility(View.GONE);
            register_btn.setVisibility(View.GONE);
            loginname.setVisibility(View.VISIBLE);
            loginname.setText(userInfoEntity.getUserName());
            notlogin.setVisibility(View.INVISIBLE);
            exit.setVisibility(View.VISIBLE);
            // This listener is attached on each resume while a user is stored; confirming deletes
            // the stored user and switches the page to its logged-out state right away, without
            // waiting for another resume.
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel has no listener, so it only closes the dialog and leaves the user
                    // stored.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("是否注销？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            login_btn
                                                    .setVisibility(View.VISIBLE);
                                            register_btn
                                                    .setVisibility(View.VISIBLE);
                                            // Clearing the field as well as the stored record
                                            // keeps the order and address entries from using the
                                            // old user before the next onResume.
                                            userDao.deleteUserInfo();
                                            userInfoEntity = null;
                                            notlogin.setVisibility(View.VISIBLE);
                                            exit.setVisibility(View.GONE);
                                            loginname
                                                    .setVisibility(View.INVISIBLE);

                                        }
                                    }).show();

                }
            });
        }
    }

    private void findView() {
        login_btn = (Button) root.findViewById(R.id.login_btn);
        register_btn = (Button) root.findViewById(R.id.register_btn);
        ordermanage = (RelativeLayout) root.findViewById(R.id.ordermanage);
        ordermanage2 = (RelativeLayout) root.findViewById(R.id.ordermanage2);
        ordermanage3 = (RelativeLayout) root.findViewById(R.id.ordermanage3);
        placemanage = (RelativeLayout) root.findViewById(R.id.placemanage);
        notlogin = (TextView) root.findViewById(R.id.notlogin);
        loginname = (TextView) root.findViewById(R.id.loginname);
        exit = (Button) root.findViewById(R.id.exit);
    }

    private void initView() {
        // Login and register only open their screens; the page picks up any new user in onResume
        // when the user comes back.
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserLogin.class);
                startActivity(intent);
            }
        });
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        UserPhoneRegisterOne.class);
                startActivity(intent);
            }
        });
        ordermanage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each order entry opens ShopOrderList with the same username and a different
                // ordertype: "1" here, "2" and "3" in the next two.
                if (userInfoEntity == null) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent intent = new Intent(getActivity(),
                            ShopOrderList.class);
                    intent.putExtra("ordertype", "1");
                    intent.putExtra("username", userInfoEntity.getUserName());
                    startActivity(intent);
                }
            }
        });
        ordermanage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoEntity == null) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent intent = new Intent(getActivity(),
                            ShopOrderList.class);
                    intent.putExtra("ordertype", "2");
                    intent.putExtra("username", userInfoEntity.getUserName());
                    startActivity(intent);
                }
            }
        });
        ordermanage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoEntity == null) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent intent = new Intent(getActivity(),
                            ShopOrderList.class);
                    intent.putExtra("ordertype", "3");
                    intent.putExtra("username", userInfoEntity.getUserName());
                    startActivity(intent);
                }
            }
        });
        placemanage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address screens read the user from prefs "hongze" key "openId".
                if (userInfoEntity == null) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // commit() writes synchronously, so the user name is stored before the address
                    // screen starts.
                    getActivity().getSharedPreferences("hongze", Context.MODE_PRIVATE).edit()
                            .putString("openId", userInfoEntity.getUserName()).commit();
                    startActivity(new Intent(getActivity(), ShopPlacemanage.class));
                }
            }
        });

    }
}
