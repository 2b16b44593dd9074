/*
 * A compose screen lets the user write a report, choose its category, attach pictures, a video or
 * audio, and submit it through FactService. onCreate binds views, wires listeners and the result
 * Handler, then seeds state from the Intent extras "sortList", "fileList" and "upType".
 * Attachments collect in fileList from onActivityResult and the recorder dialog, and long clicks
 * remove them. Clickability of up_img, up_video and up_audio is toggled so a video is not mixed
 * with pictures or audio. On submit, fileList becomes an array for SubmitRevelation, whose outcome
 * comes back as Handler messages that close the progress dialog and may finish the screen.
 */
package com.eldero.android.base.fact.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.comment.activity.CommentListFragment;
import com.eldero.android.base.fact.model.FactService;
import com.eldero.android.base.fact.model.FactSortsEntity;
import com.eldero.android.base.fact.view.Fact_BitmapUtil;
import com.eldero.android.base.fact.view.Fact_BottomPopwindow;
import com.eldero.android.base.fact.view.Fact_RevelationPopwindow;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.thirdgit.audioRecoder.AudioRecoderDialog;
import com.eldero.android.zhhs.R;
import com.eldero.util.FileUtil;
import com.eldero.util.LogUtil;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;
import com.qd.recorder.FFmpegRecorderActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 爆料
 */
public class Fact_Revelation extends BaseActivity implements View.OnClickListener {
	private ImageView img, video, yinpin;
	private RelativeLayout audio_popview, pic_popview, upfile, video_popview;
	private RadioGroup radioGroup;
	/**
	 * Replaced by the "sortList" Intent extra in prepareParams; its first entry gives the default
	 * category.
	 */
	private ArrayList<FactSortsEntity> sortList = new ArrayList<FactSortsEntity>();// 栏目集合
	private TextView pic_open_system, pic_open_location, video_open_system, video_open_location, top_title, audio_open_system;
	private Button submit, img_up, video_up, backBtn, top_setting_btn;
	private EditText revelationText, lxfs;// 爆料内容， 联系方式
	private Fact_RevelationPopwindow popupWindow;// 选择弹出框
	private FactService revelationService;
	private UserDao userDao;
	private UserInfoEntity uesrentity;
	private Bitmap bitmap;
	/**
	 * file holds the last attachment resolved in onActivityResult; filed is the array built from
	 * fileList at submit time, or null when nothing is attached.
	 */
	private File file, filed[];
	/**
	 * The last audio file attached, from the recorder dialog or the audio picker; the long-click
	 * handlers use it to find or keep the audio entry in fileList.
	 */
	private File audioFile;
	private ImageView up_img, up_video, up_audio;
	private ProgressDialog progressdialog;
	private Window window;
	/**
	 * Ordered list of attachments sent on submit; some removals go by index, so the order of
	 * insertion matters.
	 */
	private ArrayList<File> fileList = new ArrayList<File>();
	/**
	 * Static, so the value outlives this instance: parsed from the first category's classid in
	 * prepareParams, then replaced by the checked RadioButton's view id, and sent as classid on
	 * submit.
	 */
	public static int sortId;
	private String lgname, classid, upType;
	private TextView text_num;
	public static String revelationName;
	private Handler handler;
	private AlertDialog dlg;
	private boolean isLocationClick = false;
	private ImageView locationImg;
	private TextView locationName;
	/**
	 * Reset to false in prepareParams and set to true when a result message of code 456 or 222
	 * arrives.
	 */
	public static boolean reveisback = false;

	private CheckBox cb;// 是否可以将手机号码显示出来选择框
	/**
	 * "1" while the checkbox is unchecked (the default), "0" once it is checked; sent unchanged
	 * with the submission.
	 */
	private String ispublic = "1";// 是否将手机号码显示出来 标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 让软键盘默认隐藏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		context = this;
		setContentView(R.layout.fact_revelation);
		// Order matters: initView attaches listeners to the views bound here, and prepareParams
		// needs both the views and the FactService that initView creates.
		findViewById();// 组件
		initView(); // 监听
		prepareParams();// 参数
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Inline pickers are hidden on every resume, including after returning from a camera,
		// gallery or recorder activity.
		audio_popview.setVisibility(View.GONE);
		pic_popview.setVisibility(View.GONE);
		video_popview.setVisibility(View.GONE);
	}

	public void findViewById() {
		// One bottom-anchored dialog is reused for the picture and video choosers; its content
		// layout is set each time it is shown in onClick.
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.PopupAnimation);
		locationImg = (ImageView) findViewById(R.id.location_img);
		locationName = (TextView) findViewById(R.id.location_name);
		text_num = (TextView) findViewById(R.id.text_num);

		revelationText = (EditText) findViewById(R.id.revelation_text);// 爆料的主词
		revelationText.setSingleLine(false);
		revelationText.setHorizontallyScrolling(false);// 设置多行显示

		backBtn = (Button) findViewById(R.id.top_back_btn);// 返回按钮
		img_up = (Button) findViewById(R.id.img_up);// 顶部上传图片按钮
		video_up = (Button) findViewById(R.id.video_up);// 顶部上传视频按钮
		submit = (Button) findViewById(R.id.top_submit_btn);// 提交按钮
		submit.setVisibility(View.VISIBLE);
		video = (ImageView) findViewById(R.id.video);
		img = (ImageView) findViewById(R.id.img);
		yinpin = (ImageView) findViewById(R.id.audio);

		upfile = (RelativeLayout) findViewById(R.id.upfile);
		up_img = (ImageView) findViewById(R.id.revelation_up_img);
		up_video = (ImageView) findViewById(R.id.revelation_up_video);
		up_audio = (ImageView) findViewById(R.id.revelation_up_audio);

		audio_popview = (RelativeLayout) findViewById(R.id.audio_popview);
		pic_popview = (RelativeLayout) findViewById(R.id.pic_popview);
		video_popview = (RelativeLayout) findViewById(R.id.video_popview);

		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);// 定义爆料单选栏目组
		pic_open_system = (TextView) findViewById(R.id.pic_open_system);
		pic_open_location = (TextView) findViewById(R.id.pic_open_location);
		video_open_system = (TextView) findViewById(R.id.video_open_system);
		video_open_location = (TextView) findViewById(R.id.video_open_location);
		audio_open_system = (TextView) findViewById(R.id.audio_open_system);

		cb = (CheckBox) findViewById(R.id.cb);

		top_title = (TextView) findViewById(R.id.top_title_txt);
		lxfs = (EditText) findViewById(R.id.fact_revelation_deit);
		top_title.setText("我要说");

		top_setting_btn = (Button) findViewById(R.id.top_setting_btn);
		top_setting_btn.setVisibility(View.GONE);
		userDao = new UserDao(this);
		uesrentity = new UserInfoEntity();
		// If no stored user is found, lgname stays null and is passed as such on submit.
		uesrentity = userDao.queryUserInfo();
		if (uesrentity != null) {
			lgname = uesrentity.getUserId();
		}
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		// Created on the UI thread in onCreate, so messages posted by FactService are handled here
		// on that thread. msg.obj is cast to String for the toast; progressdialog must already
		// exist, which submit ensures.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String mesg = (String) msg.obj;
				// Code 456 marks the public list for refresh, clears the text, closes the keyboard
				// and ends the screen.
				if (msg.what == 456) {
					FactPublicInfolist.isneedrefesh = true;
					progressdialog.dismiss();
					Toast.makeText(Fact_Revelation.this, mesg, Toast.LENGTH_SHORT).show();
					revelationText.setText("");
					reveisback = true;
					OtherUtil.closeSoftInput(Fact_Revelation.this);
					finish();
				} else if (msg.what == 222) {
					progressdialog.dismiss();
					Toast.makeText(Fact_Revelation.this, mesg, Toast.LENGTH_SHORT).show();
					reveisback = true;
					revelationText.setText("");
					finish();
					fileList.clear();
					upfile.setVisibility(View.GONE);
				} else if (msg.what == 111) {
					progressdialog.dismiss();
					Toast.makeText(Fact_Revelation.this, mesg, Toast.LENGTH_SHORT).show();
				} else {
					progressdialog.dismiss();
					Toast.makeText(Fact_Revelation.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
				}
			}
		};
		// The service keeps the handler so its upload results return to this screen.
		revelationService = new FactService(this, handler);
		backBtn.setOnClickListener(this);
		locationImg.setOnClickListener(this);
		img_up.setOnClickListener(this);
		video_up.setOnClickListener(this);
		submit.setOnClickListener(this);
		up_img.setOnClickListener(this);
		up_video.setOnClickListener(this);
		up_audio.setOnClickListener(this);
		pic_open_system.setOnClickListener(this);
		pic_open_location.setOnClickListener(this);
		video_open_system.setOnClickListener(this);
		video_open_location.setOnClickListener(this);
		audio_open_system.setOnClickListener(this);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {

					ispublic = "0";
				} else {
					ispublic = "1";
				}

			}
		});

		// 长按删除语音
		yinpin.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				yinpin.setVisibility(View.GONE);
				// With two or more files listed, the recorded or picked audio is removed, or index 1
				// when that audio is not known. With a single file the list is emptied and the
				// attachment strip hidden.
				if (fileList.size() > 1) {
					int i = fileList.indexOf(audioFile);
					fileList.remove(i >= 0 ? i : 1);
				} else {
					upfile.setVisibility(View.GONE);
					fileList.remove(0);
				}

				// Video picking is enabled again once the audio is gone.
				up_video.setClickable(true);
				return false;
			}
		});
		// 长按删除视频
		video.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				video.setVisibility(View.GONE);
				// With more than one entry, the entry at index 1 is dropped; with one, the list is
				// emptied. Audio and picture picking are then re-enabled.
				if (fileList.size() > 1) {
					fileList.remove(1);
				} else {
					upfile.setVisibility(View.GONE);
					fileList.remove(0);
				}
				up_audio.setClickable(true);
				up_img.setClickable(true);
				return false;
			}
		});
		// 长按删除图片
		img.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				img.setVisibility(View.GONE);
				// The pictures are dropped; a listed audio file stays attached.
				boolean keepAudio = audioFile != null && fileList.contains(audioFile);
				fileList.clear();
				if (keepAudio) {
					fileList.add(audioFile);
				} else {
					upfile.setVisibility(View.GONE);
				}
				// If audio stays attached, video remains blocked, just as attaching audio blocks
				// it; otherwise video picking is enabled again.
				up_video.setClickable(!keepAudio);
				return false;
			}
		});

		// 输入框限制字数
		revelationText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the remaining count out of 250, e.g. 10 characters gives 240. An empty box
				// shows the default hint, and 250 or more characters blank the counter; the length
				// itself is not limited here.
				if (s.toString().length() > 0 && s.toString().length() < 250) {
					text_num.setText("您还可以输入" + (250 - s.toString().length()) + "个字");
				} else if (s.toString().length() == 0) {
					text_num.setText("您可以输入250字");
				} else {
					text_num.setText("");
				}
			}
		});
	}

	// 设置爆料栏目 的监听事件
	private void initRadioGroup(ArrayList<FactSortsEntity> sortList) {
		// The service fills radioGroup from sortList; afterwards each check updates the static
		// sortId and revelationName.
		revelationService.initRadioGroup(radioGroup, Fact_Revelation.this, sortList);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
				// The view id becomes the category id, so the submitted classid depends on the ids
				// the service gives the buttons.
				sortId = radioButton.getId();
				revelationName = String.valueOf(radioButton.getText());
			}
		});
	}

	public void prepareParams() {
		reveisback = false;
		Intent intent = getIntent();
		sortList = (ArrayList<FactSortsEntity>) intent.getSerializableExtra("sortList");
		ArrayList<File> list = (ArrayList<File>) intent.getSerializableExtra("fileList");

		// fileList is replaced only when the caller passed a "fileList" extra.
		if (list != null) {
			fileList.clear();
			fileList.addAll(list);
		}
		upType = intent.getStringExtra("upType");

		// Each upType value sets up the initial layout: "image" shows only the top picture button,
		// and "audio" shows the picture preview decoded from the first listed file.
		if ("image".equals(upType)) {
			img_up.setVisibility(View.VISIBLE);
			video_up.setVisibility(View.INVISIBLE);
		}
		if ("audio".equals(upType)) {
			img_up.setVisibility(View.INVISIBLE);
			video_up.setVisibility(View.VISIBLE);
			upfile.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			File file = fileList.get(0);
			// The bounds options from Fact_BitmapUtil are used to decode the preview for the first
			// file.
			BitmapFactory.Options bfOptions = Fact_BitmapUtil.getBitmapBounds(file.getPath());
			bitmap = BitmapFactory.decodeFile(file.getPath(), bfOptions);
			img.setImageBitmap(bitmap);
		}
		// "audiopic" shows the audio icon and blocks video; "videopic" shows the video icon and
		// blocks audio.
		if ("audiopic".equals(upType)) {
			up_video.setClickable(false);
			upfile.setVisibility(View.VISIBLE);
			yinpin.setVisibility(View.VISIBLE);
			yinpin.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_left);
		}
		if ("videopic".equals(upType)) {
			up_audio.setClickable(false);
			upfile.setVisibility(View.VISIBLE);
			video.setVisibility(View.VISIBLE);
			video.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_off);
		}
		// The first category is the default until the user checks another; a classid such as "12"
		// becomes 12, and a non-numeric classid makes parseInt throw NumberFormatException.
		if (sortList.size() > 0) {
			sortId = Integer.parseInt(sortList.get(0).getClassid());
			revelationName = sortList.get(0).getClassname();
			if (this != null) {
				initRadioGroup(sortList);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// The same ids also exist in the activity layout and are handled by later branches of this
		// method; here they are looked up in the dialog window after setting its content, so they
		// get their own listeners.
		if (v.getId() == R.id.revelation_up_img) { // 弹出图片选择：拍照或相册
			upType = "audio";
			dlg.show();
			window.setContentView(R.layout.pic_popview);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = window.getAttributes();
			// Widening the dialog window to the display width makes the bottom picker span the
			// screen.
			lp.width = display.getWidth();
			window.setAttributes(lp);
			window.findViewById(R.id.pic_open_system).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
					Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(takephoto, Fact_BottomPopwindow.CAPTURE_CODE);

				}
			});
			window.findViewById(R.id.pic_open_location).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
					Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(album, Fact_BottomPopwindow.IMAGE_CODE);
				}
			});
		} else if (v.getId() == R.id.revelation_up_video) {
			upType = "videopic";
			dlg.show();
			window.setContentView(R.layout.video_popview);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = display.getWidth();
			window.setAttributes(lp);
			window.findViewById(R.id.video_open_system).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
					Intent intent = new Intent(Fact_Revelation.this, FFmpegRecorderActivity.class);
					startActivityForResult(intent, Fact_BottomPopwindow.TAKE_VIDEO_CODE);
				}
			});
			window.findViewById(R.id.video_open_location).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.dismiss();
					Intent taketv = new Intent(Intent.ACTION_GET_CONTENT);
					taketv.setType("video/*");
					Intent wrapperIntent = Intent.createChooser(taketv, null);
					startActivityForResult(wrapperIntent, Fact_BottomPopwindow.VIDEO_CODE);
				}
			});
		} else if (v.getId() == R.id.revelation_up_audio) {
			//使用dialog方式
			AudioRecoderDialog dialog = new AudioRecoderDialog(this, new AudioRecoderDialog.RecorderCallback() {

				@Override
				//获取录音文件地址 回调
				public void getAudioUrl(String url) {
					File file = new File(url);
					if (file.exists()) {
						upfile.setVisibility(View.VISIBLE);
						yinpin.setVisibility(View.VISIBLE);
						fileList.add(file);
						audioFile = file;
						LogUtil.idata("回调地址->" + url);
					}

				}
			});
			dialog.show();

		} else if (v.getId() == R.id.audio_open_system) {
			// Requests any content of type audio/amr; the result arrives as TAKE_AUDIO_CODE in
			// onActivityResult.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("audio/amr");
			startActivityForResult(intent, Fact_BottomPopwindow.TAKE_AUDIO_CODE);
		} else if (v.getId() == R.id.pic_open_system) {
			Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(takephoto, Fact_BottomPopwindow.CAPTURE_CODE);
		} else if (v.getId() == R.id.pic_open_location) {
			Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(album, Fact_BottomPopwindow.IMAGE_CODE);
		} else if (v.getId() == R.id.video_open_system) {
			Intent intent = new Intent(this, FFmpegRecorderActivity.class);
			startActivityForResult(intent, Fact_BottomPopwindow.TAKE_VIDEO_CODE);
		} else if (v.getId() == R.id.video_open_location) {
			Intent taketv = new Intent(Intent.ACTION_GET_CONTENT);
			taketv.setType("video/*");
			Intent wrapperIntent = Intent.createChooser(taketv, null);
			startActivityForResult(wrapperIntent, Fact_BottomPopwindow.VIDEO_CODE);
		} else if (v.getId() == R.id.top_back_btn) {
			OtherUtil.closeSoftInput(this);
			finish();
		} else if (v.getId() == R.id.location_img) {
			// Each tap flips the flag; the location text is cleared either way.
			if (!isLocationClick) {
				locationName.setText("");
				isLocationClick = true;
			} else {
				locationName.setText("");
				isLocationClick = false;
			}
		} else if (v.getId() == R.id.img_up) {
			// The first tap builds and shows the popup; a second tap shows it again and drops the
			// reference, so the next tap builds a new one.
			if (popupWindow == null) {
				popupWindow = new Fact_RevelationPopwindow(this, "three");
				popupWindow.getPopWin();
				popupWindow.showPopWin();
			} else {
				popupWindow.showPopWin();
				popupWindow = null;
			}
		} else if (v.getId() == R.id.video_up) {
			if (popupWindow == null) {
				popupWindow = new Fact_RevelationPopwindow(this, "two");
				popupWindow.getPopWin();
				popupWindow.showPopWin();
			} else {
				popupWindow.showPopWin();
				popupWindow = null;
			}
		} else if (v.getId() == R.id.top_submit_btn) {  //点击提交
			// The content is trimmed, so whitespace alone counts as empty; empty text is rejected
			// only when nothing is attached.
			String content = revelationText.getText().toString().trim();
			String phonenum = lxfs.getText().toString();
			if (content == null || ("".equals(content) && fileList.size() == 0)) {
				Toast.makeText(this, "没有任何报料内容", Toast.LENGTH_SHORT).show();
			} else if (!"".equals(phonenum) && phonenum.length() > 30) {
				Toast.makeText(this, "联系方式过长请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				// Only non-empty text is filtered; if filtering leaves nothing, the text was only
				// unsupported characters and submission stops before any dialog appears.
				if (!TextUtils.isEmpty(content.trim())) {
					//有效字符过滤
					content = CommentListFragment.filterEmoji(content);
					if (TextUtils.isEmpty(content)) {
						MyToast.getInstance().showToast("对不起，暂不支持表情输入。", Fact_Revelation.this);
						return;
					}
				}

				// The dialog is created before the request starts because the handler dismisses it
				// for every result code.
				progressdialog = new ProgressDialog(this);
				progressdialog.setMessage("正在上传");
				progressdialog.show();

				// Because sortId is static, it carries the last value set in the process when this
				// screen had no categories.
				classid = String.valueOf(sortId);
				LogUtil.idata("fileList.size()->" + fileList.size());
				// All listed files are copied into filed. An empty list sends no files.
				if (fileList.size() > 0) {
					filed = fileList.toArray(new File[fileList.size()]);
				} else {
					filed = null;
				}
				// The upload result comes back through the handler passed to FactService in
				// initView.
				revelationService.new SubmitRevelation(lgname, content, filed, classid, ispublic, phonenum).execute();
			}
		}
	}

	// 处理拍照、相册、视频、录音的回调数据
	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Every branch requires RESULT_OK, and only a file that was found is listed and shown. Any
			// exception below is caught.
			if (resultCode == RESULT_OK) {
				// A gallery pick is converted to a File; if that fails the method returns and
				// nothing is attached. A picture blocks further video picking.
				if (requestCode == Fact_BottomPopwindow.IMAGE_CODE) {
					Uri originalUri = data.getData();
					if (originalUri != null) {
						LogUtil.ispecial("相册回调" + originalUri);
						file = FileUtil.changeTheUri2File(this, originalUri);
						LogUtil.ispecial("相册回调file路径" + (file == null));
						if (file == null) {
							return;
						}
						upfile.setVisibility(View.VISIBLE);
						img.setVisibility(View.VISIBLE);

						fileList.add(file);
						img_up.setVisibility(View.VISIBLE);
						BitmapFactory.Options bfOptions = Fact_BitmapUtil.getBitmapBounds(file.getPath());
						bitmap = BitmapFactory.decodeFile(file.getPath(), bfOptions);
						img.setImageBitmap(bitmap);
						up_video.setClickable(false);
					}
				} else if (requestCode == Fact_BottomPopwindow.CAPTURE_CODE && resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// With no output location in the capture intent, the camera returns a
						// bitmap in the "data" extra, which is written here as a JPEG at quality
						// 100.
						bitmap = (Bitmap) bundle.get("data");
						FileOutputStream fos = null;
						file = new File("/mnt/sdcard/Camera/");
						if (!file.exists()) {
							file.mkdirs();
						}
						// Each capture gets its own name, so earlier photos are kept.
						String fileName = "/mnt/sdcard/Camera/" + "pic" + System.currentTimeMillis() + ".jpg";
						try {
							fos = new FileOutputStream(fileName);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						} catch (FileNotFoundException e) {
							// If the file cannot be opened, the stream is still closed in finally,
							// and returning leaves the photo unlisted.
							e.printStackTrace();
							return;
						} finally {
							try {
								if (fos != null) {
									fos.flush();
									fos.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						upfile.setVisibility(View.VISIBLE);
						img.setVisibility(View.VISIBLE);
						img.setImageBitmap(bitmap);
						fileList.add(new File(fileName));
						up_video.setClickable(false);
					}
				} else if (requestCode == Fact_BottomPopwindow.VIDEO_CODE && resultCode == RESULT_OK) {
					Uri originalUri = data.getData();
					// A missing URI is treated like an unresolvable one, so nothing is attached.
					file = originalUri == null ? null : FileUtil.changeTheUri2File(this, originalUri);
					if (file != null) {
						upfile.setVisibility(View.VISIBLE);
						video.setVisibility(View.VISIBLE);
						fileList.add(file);
						video_up.setVisibility(View.VISIBLE);

						// A picked video is shown with a fixed icon rather than a frame, and it
						// blocks picture and audio attachments.
						video.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_off);
						up_img.setClickable(false);
						up_audio.setClickable(false);
					}
				} else if (requestCode == Fact_BottomPopwindow.TAKE_VIDEO_CODE && resultCode == RESULT_OK) {
					// The recorder activity's returned URI is resolved the same way as a picked
					// video.
					Uri originalUri = data.getData();
					file = FileUtil.changeTheUri2File(this, originalUri);
					if (file != null) {
						upfile.setVisibility(View.VISIBLE);
						video.setVisibility(View.VISIBLE);
						video.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_off);// 换图标显示
						fileList.add(file);
						up_img.setClickable(false);
						up_audio.setClickable(false);
					}
				} else if (requestCode == Fact_BottomPopwindow.TAKE_AUDIO_CODE && resultCode == RESULT_OK) {
					Uri originalUri = data.getData();
					String url = originalUri.toString();
					// For file: URIs the decoded path of the URI is used as the file.
					if (url.startsWith("file")) {
						file = new File(originalUri.getPath());
					} else {
						file = FileUtil.changeTheUri2File(this, originalUri);
					}
					// changeTheUri2File may yield null, so only a real file is listed and shown.
					if (file != null) {
						upfile.setVisibility(View.VISIBLE);
						yinpin.setVisibility(View.VISIBLE);
						fileList.add(file);
						audioFile = file;
					}
					// Video picking is blocked after any audio result, whether or not a file was
					// attached.
					up_video.setClickable(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity dismisses any open popup and forgets it, so the next
		// top-button tap builds a new one.
		if (popupWindow != null) {
			popupWindow.changPopupWindow();
			popupWindow = null;
		}
		return super.onTouchEvent(event);
	}
}
