/*
 * Collects a title, name, email and text for one solicitation, checks them on the submit tap, and
 * hands them with the solicitation id from the launching Intent to IdeaLevyService.commitIdea. The
 * service answers through the Handler made in initView, which shows the string in msg.obj as a
 * toast when what equals COMMIT_IDEA and ignores other messages.
 */
package com.eldero.android.base.ideaLevy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.ideaLevy.model.IdeaLevyService;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.zhhs.R;
import com.eldero.util.OtherUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class IdeaLevyCommit extends BaseActivity implements View.OnClickListener{

	private Button back_btn;
	private Button commit_btn;
	private TextView titleTxt;
	private EditText commit_title;
	private EditText commit_name;
	private EditText commit_email;
	private EditText commit_content;
	
	private IdeaLevyService ideaLevyService;
	private Handler handler;
	private String solicitationID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idealevy_commit);
		findViewById();
		// Must run before any tap, since commitIdea hands the handler created here to the service.
		initView();
	}

	private void findViewById(){
		back_btn = (Button) findViewById(R.id.top_back_btn);
		commit_btn = (Button) findViewById(R.id.top_submit_btn);
		titleTxt = (TextView) findViewById(R.id.top_title_txt);
		commit_title = (EditText) findViewById(R.id.commit_title);
		commit_name = (EditText) findViewById(R.id.commit_name);
		commit_email = (EditText) findViewById(R.id.commit_email);
		commit_content = (EditText) findViewById(R.id.commit_content);
		
		titleTxt.setText("提交意见");
		commit_btn.setVisibility(View.VISIBLE);
		
		back_btn.setOnClickListener(this);
		commit_btn.setOnClickListener(this);
		
	}
	
	private void initView(){
		// Read once; if the launching Intent has no "solicitationId" extra the value is null and
		// is still passed on at submit.
		solicitationID = getIntent().getStringExtra("solicitationId");
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == IdeaLevyService.COMMIT_IDEA){
					String parserResult = (String) msg.obj;
					Toast.makeText(IdeaLevyCommit.this, parserResult, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
	
	/**
	 * 提交
	 */
	private void commitIdea(){
		// A new service bound to the handler is made on every submit tap, even one that then fails
		// validation.
		ideaLevyService = new IdeaLevyService(IdeaLevyCommit.this, handler);
		String title = String.valueOf(commit_title.getText());
		String name = String.valueOf(commit_name.getText());
		String email = String.valueOf(commit_email.getText());
		String content = String.valueOf(commit_content.getText());
		
		// Checks run in this order and only the first failure is shown: title, email present,
		// email format, name, content.
		if(TextUtils.isEmpty(title)){
			Toast.makeText(IdeaLevyCommit.this, "请输入标题", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(email)){
			Toast.makeText(IdeaLevyCommit.this, "请输入邮箱", Toast.LENGTH_SHORT).show();
		}else if(!isEmail(email)){
			Toast.makeText(IdeaLevyCommit.this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(name)){
			Toast.makeText(IdeaLevyCommit.this, "请输入姓名", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(content)){
			Toast.makeText(IdeaLevyCommit.this, "请输入内容", Toast.LENGTH_SHORT).show();
		}else{
			ideaLevyService.commitIdea(solicitationID, title, name, email, content);
		}
		
	}
	
	public boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		// Compiled again on every call.
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			new OtherUtil();
			OtherUtil.closeSoftInput(IdeaLevyCommit.this);
			finish();
			break;
			
		case R.id.top_submit_btn:
			commitIdea();
			break;

		default:
			break;
		}
	}
}
