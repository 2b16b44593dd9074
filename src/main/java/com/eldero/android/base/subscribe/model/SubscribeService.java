/*
 * Issues the subscription HTTP requests and, as their NetRequestListener, routes each reply by
 * request code to the matching SubscribeParserJson method, then notifies the caller's Handler with
 * a Message whose what is that code. List data reaches callers through the local database: they
 * read it back with the get methods after a SUBCLASSIFY, BOOKCATES or MYCATES_LIST message. The
 * add/cancel result travels in msg.obj instead. Failures show a toast for known error codes and
 * post BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class SubscribeService implements NetRequestListener {
    private Context context;
    private Handler handler;
    /**
     * Request codes passed to NetRequestOnThread and echoed back as requestCode and msg.what; they
     * must stay distinct from each other and from BaseConfig.REQUEST_FAIL.
     */
    public static int SUBCLASSIFY = 111;//请求订阅分类
    public static int BOOKCATES = 222;//订阅列表请求
    public static int MYCATES_LIST = 333;//我的订阅列表请求
    public static int MY_ADDORCANCLE_CATES = 444;//我的订阅添加或取消请求

    public SubscribeService(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    //查询本地栏目分类列表信息
    public ArrayList<SubscribeClassifyEntity> getSubClassify() {
        ArrayList<SubscribeClassifyEntity> al_subclass = new ArrayList<SubscribeClassifyEntity>();
        SubscribeDao subclassdao = new SubscribeDao(context);
        al_subclass = subclassdao.querySubClassify();
        return al_subclass;
    }

    //查询本地栏目列表信息
    public ArrayList<SubscribeInfoEntity> getSubInfo(String classid) {
        ArrayList<SubscribeInfoEntity> al_subinfolist = new ArrayList<>();
        SubscribeDao subclassdao = new SubscribeDao(context);
        al_subinfolist = subclassdao.querySubInfo(classid);
        return al_subinfolist;
    }

    //查询本地我的订阅列表数据
    public ArrayList<SubscribeInfoEntity> getMycateslist() {
        ArrayList<SubscribeInfoEntity> al_myinfolist = new ArrayList<SubscribeInfoEntity>();
        SubscribeDao subclassdao = new SubscribeDao(context);
        al_myinfolist = subclassdao.queryMySubInfo();
        return al_myinfolist;
    }

    //订阅分类请求
    public void requestSubClassify() {
        FlagsData flagData = new FlagsData(context);
        // Sends the flag stored under ("1","8"), the same key pair parserSubClassify compares the
        // reply's flag against.
        String subclassflag = flagData.queryFlags("1", "8");
        String subclassifyurl = BaseRequestUrl.getInstance().getSubClassify(subclassflag);
        NetRequestOnThread.getRequestOnThread(
                subclassifyurl, SUBCLASSIFY, SubscribeService.this);
    }

    //订阅栏目列表请求
    public void requestBookcates() {
        FlagsData flagData = new FlagsData(context);
        // Key pair ("1","9") must match the one parserBookCates checks.
        String subinfoflag = flagData.queryFlags("1", "9");
        String bookcatesurl = BaseRequestUrl.getInstance().getBookcates(subinfoflag);
        NetRequestOnThread.getRequestOnThread(
                bookcatesurl, BOOKCATES, SubscribeService.this);
    }

    //我的订阅列表请求
    public void requestMyCateslist(String loginid) {
        String mycateslisturl = BaseRequestUrl.getInstance().getMyCateslist(loginid);
        NetRequestOnThread.getRequestOnThread(
                mycateslisturl, MYCATES_LIST, SubscribeService.this);
    }

    //添加或取消我的订阅栏目请求
    public void requestMyaddcates(String resourceid, String loginid, int type) {
        String myaddcatesurl = BaseRequestUrl.getInstance().getMyaddcates(resourceid, loginid, type);
        NetRequestOnThread.getRequestOnThread(
                myaddcatesurl, MY_ADDORCANCLE_CATES, SubscribeService.this);
    }

    @Override
    public void onSuccess(Bundle values, int requestCode) {
        // Parsing completes before the Message is sent, so when the handler sees SUBCLASSIFY,
        // BOOKCATES or MYCATES_LIST the parsed rows are already stored. Because parse errors are
        // swallowed, these messages also arrive when nothing was stored.
        String content = values.getString(Constant.JSON_BACK);
        SubscribeParserJson parserjson = new SubscribeParserJson(context);
        //内部消息
        Message msg = new Message();
        if (requestCode == SUBCLASSIFY) {
            parserjson.parserSubClassify(content);
            msg.what = SUBCLASSIFY;
        } else if (requestCode == BOOKCATES) {
            parserjson.parserBookCates(content);
            msg.what = BOOKCATES;
        } else if (requestCode == MYCATES_LIST) {
            parserjson.parserMycateslist(content);
            msg.what = MYCATES_LIST;
        } else if (requestCode == MY_ADDORCANCLE_CATES) {
            Bundle resultbundle = new Bundle();
            resultbundle = parserjson.parserMyaddcates(content);
            msg.what = MY_ADDORCANCLE_CATES;
            msg.obj = resultbundle;
        }
        // An unknown requestCode leaves what at its default of 0, and the message is still sent.
        handler.sendMessage(msg);
    }

    @Override
    public void onFail(Bundle values, int requestCode) {
        // Only BAD_NetWork and SERVER_ERROR produce a toast; any other code yields just the
        // failure message.
        String contentcode = values.getString(Constant.JSON_BACK);
        if (Constant.BAD_NetWork.equals(contentcode)) {
            MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
        } else if (Constant.SERVER_ERROR.equals(contentcode)) {
            MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
        }
        Message msg = new Message();
        // The failed request's code is not included, so a handler with several requests in flight
        // cannot tell which one failed.
        msg.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(msg);
    }
}
