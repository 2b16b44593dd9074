/*
 * Downloads the new APK in the background while a progress notification is shown, then opens the
 * system installer on the saved file. onPreExecute posts the notification and builds the file URI.
 * doInBackground streams the response body to Constant.APP_UPDATEPATH and counts bytes in curSize,
 * while a Timer thread publishes that count every two seconds. onProgressUpdate redraws the
 * notification from curSize and fileSize. onPostExecute removes the notification and, on success,
 * launches the installer. All of these steps share the fields curSize, fileSize and fileUri, which
 * the AsyncTask lifecycle fills in this order.
 */
package com.eldero.android.base.checkVersion;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.baidu.navisdk.R;
import com.eldero.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckVersionDownLoad extends AsyncTask<Void,Integer,String>{
	//DownLoad apk file
	private Context context;
	private String downloadUrl;
	/**
	 * curSize counts the bytes written so far. fileSize holds the Content-Length reported by the
	 * first connection, or -1 when the server does not send one.
	 */
	private int curSize,fileSize;
	private Notification notification;
	private NotificationManager notificationManager;
	private NumberFormat numberFormat=NumberFormat.getInstance();
	private String apkName = "weidoor_product.apk";
	
	private Timer timer;
	private String fileUri;
	private final int NOTIFICATION_ID = 1;
	
	public CheckVersionDownLoad(Context context,String downloadUrl){
		this.context = context;
		this.downloadUrl = downloadUrl;
	}
	
	@Override
	protected void onPreExecute() {
		Intent intent = new Intent("android.intent.action.VIEW");
		// onPostExecute uses this same path for the installer intent, so it must match the
		// location where doInBackground writes the file.
		fileUri = "file://"
			+ Constant.APP_UPDATEPATH + apkName ;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse(fileUri),
				"application/vnd.android.package-archive");
		// Tapping the notification or its layout fires this intent, which opens whatever file sits
		// at that path as a package.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		
		notification = new Notification(R.drawable.nsdk_drawable_common_loading_drop,
				"正在下载", System.currentTimeMillis());
		
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.nsdk_layout_rg_space_search);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// set the download progress bar max length
		
		views.setProgressBar(com.eldero.android.zhhs.R.id.notify_pb,
				fileSize, 0, false);
		views.setImageViewResource(com.eldero.android.zhhs.R.id.notify_image,
				R.drawable.nsdk_drawable_rg_popup_bg);
		views.setTextViewText(com.eldero.android.zhhs.R.id.notify_tv,
				"已下载："+"0"+"%");

		notification.contentView = views;
		notification.contentView.setOnClickPendingIntent(com.eldero.android.zhhs.R.id.update_layout, pendingIntent);

		notification.contentIntent = pendingIntent;
        
		notificationManager.notify(NOTIFICATION_ID,notification);
		
		// Limits percentages to two decimals; for example, one third of the file prints as 33.33.
		numberFormat.setMaximumFractionDigits(2);

	}
	
	@Override
	protected String doInBackground(Void... params) {
		try {
			URL url = new URL(downloadUrl);
			// This connection only supplies the Content-Length; the bytes themselves come from the
			// separate HttpGet below.
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(4 * 1000);
			fileSize=conn.getContentLength();
			timer=new Timer();
			File newVerfile = new File(Constant.APP_UPDATEPATH, apkName);
			// The first report comes after 2 s, then one every 2 s. A count above fileSize is
			// skipped, so the bar never goes past its maximum.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					if(curSize<=fileSize){
					publishProgress(curSize);
					}
				}
			}, 2000, 2000);
			
			HttpGet request=new HttpGet(downloadUrl);
			DefaultHttpClient httpClient=new DefaultHttpClient();
			HttpResponse response=httpClient.execute(request);
			// Any status other than 200 skips writing the file and returns null, which
			// onPostExecute treats as failure.
			if(response.getStatusLine().getStatusCode()==200){
				InputStream in=response.getEntity().getContent();
				try {
				FileOutputStream fos=new FileOutputStream(newVerfile);
				try {
				byte[] buffer=new byte[8912];
				int len=0;
				while((len=in.read(buffer))!=-1){
					fos.write(buffer, 0, len);					
					curSize+=len;
				}
				// Sets the final count to the reported size, so the last update shows a full bar.
				curSize=fileSize;
				timer.cancel();
				} finally {
				fos.close();
				}
				} finally {
				in.close();
				}
				return "downover";
			}
		} catch (Exception e) {
			e.printStackTrace();			
		} finally {
			// Runs on success, on failure and on exceptions, so the timer stops whenever the
			// download ends.
			if(timer!=null){
				timer.cancel();
			}
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		notification.contentView.setProgressBar(com.eldero.android.zhhs.R.id.notify_pb,
				fileSize, values[0], false);
		// For example, 512000 of 1024000 bytes gives 0.5 * 100, which shows as "50".
		String result = numberFormat.format((double) values[0] / fileSize * 100);
		notification.contentView.setTextViewText(com.eldero.android.zhhs.R.id.notify_tv,
				"已下载："+result+"%");
		notificationManager.notify(NOTIFICATION_ID, notification);
    
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Success requires the exact "downover" marker. A null from any failure path only removes
		// the notification.
		if ("downover".equals(result)) {
			publishProgress(fileSize);
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(NOTIFICATION_ID);

			Intent i = new Intent("android.intent.action.VIEW");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse(fileUri),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		} else {
			notificationManager.cancel(NOTIFICATION_ID);
		}
	}
}
