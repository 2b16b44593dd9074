/*
 * Shows a social insurance record received in the intent extra "shebaoEntity". Identity fields
 * appear as plain text. Five insurance lines appear as "<month>月份缴纳<amount>元", with the amount
 * drawn in orange. onCreate calls findViewById before initView: the first creates and shows the
 * progress dialog, and the second fills the views and dismisses it. Calling them in the other
 * order would leave the dialog open, or fail on a null dialog.
 */
package com.eldero.android.base.shebaoInfo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shebaoInfo.model.SheBaoEntity;
import com.eldero.android.zhhs.R;

public class SheBaoSearchResult extends BaseActivity {

	private TextView from;// 获取来源

	private TextView name;// 姓名

	private TextView cardId;// 卡号

	private TextView identifyId;// 身份证号

	private TextView unit;// 单位

	private TextView state;// 状态

	private TextView endowment;// 养老保险

	private TextView medical;// 医疗保险

	private TextView unemployment;// 失业保险

	private TextView injury;// 工伤保险

	private TextView birth;// 生育保险

	protected Button back;

	protected RelativeLayout top_layout;

	protected TextView top_text;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shebao_result);
		findViewById();
		modifyTopLayout();
		initView();
	}

	public void modifyTopLayout() {

	}

	public void findViewById() {
		from = (TextView) findViewById(R.id.source);
		name = (TextView) findViewById(R.id.name);
		cardId = (TextView) findViewById(R.id.card);
		identifyId = (TextView) findViewById(R.id.sfz);
		unit = (TextView) findViewById(R.id.dw);
		state = (TextView) findViewById(R.id.state);
		endowment = (TextView) findViewById(R.id.yl);
		medical = (TextView) findViewById(R.id.medic);
		unemployment = (TextView) findViewById(R.id.sy);
		injury = (TextView) findViewById(R.id.gs);
		birth = (TextView) findViewById(R.id.bear);
		back = (Button) findViewById(R.id.back);
		top_layout = (RelativeLayout) findViewById(R.id.top);
		top_text = (TextView) findViewById(R.id.top_text);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SheBaoSearchResult.this.finish();
			}
		});
		// Shown here and dismissed at the end of initView, which runs right after this within the
		// same onCreate call.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在查询");
		progressDialog.show();
	}

	public void initView() {
		Intent intent = getIntent();
		// The extras must exist and hold a SheBaoEntity, since both are used without null checks.
		SheBaoEntity shebaoentity = (SheBaoEntity) intent.getExtras().getSerializable("shebaoEntity");
		// The source is appended to the view's existing label text after a colon. A null source is
		// not equal to "", so it is appended as the text "null".
		if (!"".equals(shebaoentity.getFrom())) {
			setDataIntoText(from, from.getText().toString() + ":" + shebaoentity.getFrom());
		}
		setDataIntoText(name, shebaoentity.getName());
		setDataIntoText(cardId, shebaoentity.getCardId());
		setDataIntoText(identifyId, shebaoentity.getIdentifyId());
		setDataIntoText(unit, shebaoentity.getUnit());
		setDataIntoText(state, shebaoentity.getState());
		// Every line uses the same month. For example, month "12" and amount "350" give
		// "12月份缴纳350元", with the orange span on "350".
		endowment.setText(chageTextColor(shebaoentity.getMonth() + "月份缴纳" + shebaoentity.getEndowment() + "元"));
		medical.setText(chageTextColor(shebaoentity.getMonth() + "月份缴纳" + shebaoentity.getMedical() + "元"));
		unemployment.setText(chageTextColor(shebaoentity.getMonth() + "月份缴纳" + shebaoentity.getUnemployment() + "元"));
		injury.setText(chageTextColor(shebaoentity.getMonth() + "月份缴纳" + shebaoentity.getInjury() + "元"));
		birth.setText(chageTextColor(shebaoentity.getMonth() + "月份缴纳" + shebaoentity.getBirth() + "元"));
		progressDialog.dismiss();
	}

	private void setDataIntoText(TextView tv, String data) {
		tv.setText(data);
	}

	/**
	 * Every caller builds ostr with "月份缴纳" in it, so indexOf finds the marker. The colored span
	 * always ends one character before the string's end, which leaves the trailing "元" uncolored.
	 */
	private SpannableStringBuilder chageTextColor(String ostr) {
		SpannableStringBuilder style = new SpannableStringBuilder(ostr);
		// The span runs from just after "月份缴纳" to just before the last character. For "12月份缴纳350元" that
		// covers "350", since "12月份缴纳" is 6 characters. 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9933")), ostr.indexOf("月份缴纳") + 4, ostr.length() - 1, 33);
		return style;
	}

}
