/*
 * Shows a bottom popup whose two option rows start a media picker or capture activity, chosen by
 * flag: "two" offers audio recording only, "three" offers the photo gallery or the camera, and
 * "four" offers the video library or video capture. Call getPopWin first to inflate the view and
 * attach the listeners, then call showPopWin, which shows the popup on one call and dismisses it
 * on the next. Each option calls startActivityForResult on the host activity, so results come back
 * to that activity tagged with one of the static request codes.
 */
package com.eldero.android.base.leaderBox.view;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.zhhs.R;
import com.eldero.util.OpenUtil;

public class LeaderMailboxBottomPopwindow {
	/**
	 * Request codes passed to startActivityForResult; the host activity's onActivityResult tells
	 * the picked or captured media apart by these values.
	 */
	public static int IMAGE_CODE=0,CAPTURE_CODE=1, VIDEO_CODE=2,TAKE_VIDEO_CODE=3
				,AUDIO_CODE=4,TAKE_AUDIO_CODE=5;
	private Activity activity;
	
	private String flag;

	private View view;

	private TextView  text1,text2;
	
	private RelativeLayout rl,r2;
	// 弹出的底部窗口
	private LinearLayout layout;
	
	// 新建PopupWindow对象
	private PopupWindow popWin;

	// 构造函数
	public LeaderMailboxBottomPopwindow(Activity activity,String flag) {
		this.activity=activity;
		this.flag = flag;
	}
	public void getPopWin() {
		view = activity.getLayoutInflater().inflate(
				R.layout.leadermailbox_bottom_popwin, null);
		// Looked up in the activity, not in the popup, because it is the parent view that
		// showAtLocation anchors to, so the activity's layout must contain revelation_bottom.
		layout = (LinearLayout) activity.findViewById(R.id.revelation_bottom);
		text1 = (TextView)view.findViewById(R.id.open_location);
		text2= (TextView)view.findViewById(R.id.open_system);
		rl = (RelativeLayout)view.findViewById(R.id.location);
		r2 = (RelativeLayout)view.findViewById(R.id.cancle);
		
		// For "two" the first row is hidden and only the second row remains, so text1's listener,
		// which reacts only to "three" and "four", is never reached.
		if("two".equals(flag)){//录音
			rl.setVisibility(View.GONE);
			text2.setText("录音");
		}else if("three".equals(flag)){//拍照
			text1.setText("在相册中选择");
			text2.setText("拍照");
		}else if("four".equals(flag)){//拍视频
			text1.setText("在视频库中选择");
			text2.setText("拍视频");
		}
		text1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if("three".equals(flag)){//打开相册
					Intent album =new Intent("android.intent.action.GET_CONTENT");
					album.setType("image/*");
					activity.startActivityForResult(album, IMAGE_CODE);
				}else if("four".equals(flag)){//打开视频库
					Intent taketv = new Intent("android.intent.action.GET_CONTENT");
			    	taketv.setType("video/*");
			    	// Wrapping the intent in a chooser lets the user pick among the apps that can
			    	// return a video.
			    	Intent wrapperIntent = android.content.Intent.createChooser(taketv, null);
			    	activity.startActivityForResult(wrapperIntent, VIDEO_CODE);
				}
			}
		});
		text2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if("two".equals(flag)){//录音
					// The recorder is addressed by explicit class name below, so its package is
					// checked first; a missing app gives a toast instead of a launch.
					boolean isInstall=new OpenUtil(activity).checkSomeApp(activity, "com.android.soundrecorder");
					if (isInstall) {
						Intent intent1 = new Intent("android.intent.action.GET_CONTENT");
						intent1.setType("audio/amr");
						intent1.setClassName("com.android.soundrecorder","com.android.soundrecorder.SoundRecorder");

						activity.startActivityForResult(intent1, TAKE_AUDIO_CODE);
				    }else {
				    	Toast.makeText(activity, "未检测到录音设备", Toast.LENGTH_SHORT).show();
				    }
				}else if("three".equals(flag)){//拍照
					Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					activity.startActivityForResult(takephoto, CAPTURE_CODE);
				}else if("four".equals(flag)){
					Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);  
		            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  
		            // 50*1024*15 = 768000 bytes. The duration limit is given in seconds, 45 s.
		            // Quality 1 asks for high quality.
		            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 50*1024*15);  
		            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45);  
		            activity.startActivityForResult(intent, TAKE_VIDEO_CODE);  
				}
			}
		});
		
		r2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				changPopupWindow();
			}
		});
	}
		
	// 显示popWin
	public void showPopWin() {
		// Acts as a toggle: a first call builds and shows the window, and a second call dismisses
		// it and clears the field so the next call builds it again from the same inflated view.
		if (popWin == null) {
			popWin = new PopupWindow(view, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			popWin.showAtLocation(layout, Gravity.LEFT | Gravity.BOTTOM, 0, 0);// 参数：父控件，位置，x偏移，y偏移
		} else {
			popWin.dismiss();
			popWin = null;
		}
	}
	// 关闭popWin
	public void changPopupWindow() {
		// Clearing popWin after dismiss keeps showPopWin's null check in step, so the next
		// showPopWin call shows the popup again.
		if (popWin != null && popWin.isShowing()) {
			popWin.dismiss();
			popWin = null;
		}
	}

}
