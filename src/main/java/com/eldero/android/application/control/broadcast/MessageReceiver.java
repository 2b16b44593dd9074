/*
 * Opens the matching screen when a push notification is tapped. On an opened click, the JSON
 * custom content gives an info id, MessageBlf fetches that item's details, and the result comes
 * back through the handler, which routes on the item's info type. The click stores mContext and
 * the later handler call reads it, so the two steps share receiver state. The registration, tag,
 * text-message and arrival callbacks are left empty.
 */
package com.eldero.android.application.control.broadcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.util.OtherUtil;
import com.eldero.android.application.model.blf.MessageBlf;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.base.lbs.street.activity.BDStreetViewActivity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MessageReceiver extends XGPushBaseReceiver
{
	/**
	 * Set on each click and read when the detail arrives; it is null until the first click.
	 */
	Context mContext;
	private String titleid;// 标题id
	/**
	 * The handler replaces this with the fetched entity before intentActivity reads it.
	 */
	InfoListEntity infoEntity = new InfoListEntity();

	// 获取详细信息的handler
	public Handler handler = new Handler()
	{
		// The no-argument Handler binds to the Looper of the thread that constructs the receiver,
		// and MessageBlf delivers its result here.
		public void handleMessage(Message msg)
		{
			// INFO_DETAIL carries the fetched InfoListEntity. Any other code is ignored, so nothing
			// opens.
			if (msg.what == MessageBlf.INFO_DETAIL)
			{
				infoEntity = (InfoListEntity)msg.obj;
				intentActivity(mContext, infoEntity);
			}
		}
	};

	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message)
	{
	}

	public void onUnregisterResult(Context context, int errorCode)
	{
	}

	public void onSetTagResult(Context context, int errorCode, String tagName)
	{
	}

	public void onDeleteTagResult(Context context, int errorCode, String tagName)
	{
	}

	public void onTextMessage(Context context, XGPushTextMessage message)
	{
	}

	/**
	 * 通知被点击后的响应
	 */
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message)
	{
		this.mContext = context;
		// 0: 通知被打开
		if (message.getActionType() == 0L)
		{
			String object = message.getCustomContent();
			try
			{
				JSONObject customJson = new JSONObject(object);
				// isNull is true for both a missing key and a JSON null, and in either case no
				// request is sent.
				if (!customJson.isNull("id"))
				{
					titleid = customJson.getString("id");
					// A new MessageBlf is made for each click and given this receiver's handler,
					// so its reply arrives in handleMessage.
					MessageBlf messageBlf = new MessageBlf(context, handler);
					messageBlf.requestInfodetail(titleid);
				}
			}
			catch (JSONException e)
			{
				// Malformed custom content is only logged, and nothing opens.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通知到达的回调
	 */
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt)
	{
	}

	private void intentActivity(Context context, InfoListEntity infoEntity)
	{
		Intent intent = new Intent();
		// NEW_TASK is needed because the context may not be an Activity, and CLEAR_TOP removes any
		// activities above an existing instance of the target.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		String infotype = infoEntity.getInfoType();
		// Routing by info type: 4 is pictures, 5 is a web page, 6 is video, 7 is street
		// view, 8 is type 4, 9 is a topic channel (type 1). Anything else goes to the default
		// detail screen (type 5).
		if ("4".equals(infotype))
		{
			intent.setClass(context, PicBrowseWrapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", infoEntity.getResourceId());
			bundle.putString("titleid", infoEntity.getInfoId());
			bundle.putSerializable("infoListEntity", infoEntity);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		}
		else if ("5".equals(infotype))
		{
			intent.setClass(context, ContentLinkWebView.class);
			intent.putExtra("url", infoEntity.getUrl());
			intent.putExtra("title", "");
			context.startActivity(intent);
		}
		else if ("6".equals(infotype))
		{
			// The view count is requested before the URL is checked, so it is recorded even when
			// no player opens.
			InfoListService ifmationservice = new InfoListService(null, null);
			ifmationservice.requestRecordVideoCount(infoEntity.getInfoId());

			intent.setAction(Intent.ACTION_VIEW);
			String url = infoEntity.getUrl();
			// A null or empty URL leaves the intent unused, and nothing opens.
			if (null != url && !"".equals(url))
			{
				Uri uri2 = Uri.parse(url);
				intent.setDataAndType(uri2, "video/mp4");
				OtherUtil.startActivityIfHandled(context, intent);
			}
		}
		else if ("7".equals(infotype))
		{
			String poilocation = infoEntity.getPoiLocation();
			String poitype = infoEntity.getPoitype();
			// Street view opens only for poitype "3" with a non-empty location, which is passed on
			// as the raw string.
			if ("3".equals(poitype) && (null != poilocation) && !"".equals(poilocation))
			{
				poilocation.split(",");
				intent.setClass(context, BDStreetViewActivity.class);
				intent.putExtra("poilocation",poilocation);
				context.startActivity(intent);
			}
		}
		else if ("8".equals(infotype))
		{
			intent.setClass(context, WrapFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", infoEntity.getZtid());
			bundle.putString("title", infoEntity.getZname());
			bundle.putBoolean("isShowTop", true);
			// Both WrapFragmentActivity push routes pass backType 2, while the demo menu passes 1.
			bundle.putInt("backType", 2);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 4);
			context.startActivity(intent);
		}
		else if ("9".equals(infotype))
		{// 专题资讯
			intent.setClass(context, WrapFragmentActivity.class);
			Bundle bundle = new Bundle();
			// The topic id goes under "channelId" here and under "resourceid" for type 8, and
			// isShowTop is not set.
			bundle.putString("channelId", infoEntity.getZtid());
			bundle.putString("title", infoEntity.getZname());
			bundle.putInt("backType", 2);
			intent.putExtra("type", 1);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		}
		else
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", infoEntity);
			bundle.putString("from", "push");
			// The target is named by a class-name string, so renaming or moving HomeSlideActivity
			// will not be caught by the compiler.
			bundle.putString("tragetName", "com.eldero.android.application.control.activity.HomeSlideActivity");
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 5);
			intent.setClass(context, WrapFragmentActivity.class);
			context.startActivity(intent);
		}
	}
}
