/*
 * Lets the user edit either a nickname or a personal signature on one screen, picked by the int
 * extra stored under USERNAMETYPE: 1 for the name, 2 for the signature, and any other value sets
 * up neither field. initWidget shows the matching section, preloads the text passed in and
 * attaches mTextWatcher, which keeps a "characters left" counter current against a limit of 20 or
 * 30. The title bar's right button calls breakSave, which validates the text. Only when the text
 * differs from what was passed in does it return the text with RESULT_OK, under the same extra key
 * the caller used to send it; valid text then closes the screen.
 */
package com.lorlenor.xzb.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.utils.StringTool;

/**
 * 修改昵称 / 个人签名
 */
@SuppressLint("NewApi")
public class EditNameActivity extends BaseAct implements View.OnClickListener {

	private TitleBarHelper titleBarHelper;
	public static String USERNAMETYPE = "usernametype";
	public static String USERNAME = "username";
	public static String USEREDITINTRODUCES = "usereditintroduces";
	public static final int USERNAMEINT = 1000;
	public static final int LIN_EDIT_INTRODUCE = 2000;
	public static final int ACTIVITY_RESULT_CROPCAMARA_WITH_DATA = 1;
	public static final int ACTIVITY_RESULT_CROPIMAGE_WITH_DATA = 2;
	/**
	 * Stays -1 when the caller sends no type extra; then no section is set up and saving does
	 * nothing.
	 */
	public int type = -1;
	private TextView text_eidt_num, text_introduces_num;
	/**
	 * The values passed in are kept so breakSave can tell whether the user changed anything.
	 */
	private String userNameStr;
	private String userEditINtroducesStr;
	private EditText eidt_name;
	private EditText eidt_introduces;
	private RelativeLayout lin_edit_introduces;
	private RelativeLayout lin_edit_name;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);

		titleBarHelper = new TitleBarHelper(this, R.string.common_success, R.string.common_success);
		initWidget();
	}

	private void initWidget() {
		titleBarHelper.setOnRightClickListener(this);
		type = getIntent().getIntExtra(USERNAMETYPE, -1);

		lin_edit_introduces = (RelativeLayout) findViewById(R.id.lin_edit_introduces);
		eidt_introduces = (EditText) findViewById(R.id.edit_introduces);
		text_introduces_num = (TextView) findViewById(R.id.text_introduces_num);

		lin_edit_name = (RelativeLayout) findViewById(R.id.lin_edit_name);
		eidt_name = (EditText) findViewById(R.id.edit_name);
		text_eidt_num = (TextView) findViewById(R.id.text_edit_name_num);

		switch (type) {
			case 1:
				lin_edit_name.setVisibility(View.VISIBLE);
				userNameStr = getIntent().getStringExtra(USERNAME);
				eidt_name.setText(userNameStr);
				titleBarHelper.setTitleMsg(R.string.edit_update_name_title);

				eidt_name.addTextChangedListener(mTextWatcher);
				// The counter starts from the preloaded text, e.g. a 6-character name shows 14
				// remaining of 20.
				text_eidt_num.setText("还能输入" + (20 - eidt_name.getText().toString().length()) + "个字");
				break;
			case 2:
				lin_edit_introduces.setVisibility(View.VISIBLE);
				userEditINtroducesStr = getIntent().getStringExtra(USEREDITINTRODUCES);
				eidt_introduces.setText(userEditINtroducesStr);
				titleBarHelper.setTitleMsg(R.string.edit_introduces_title);

				eidt_introduces.addTextChangedListener(mTextWatcher);
				text_introduces_num.setText("还能输入" + (30 - eidt_introduces.getText().toString().length()) + "个字");
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
				onBackPressed();
				break;
			case R.id.right:
				breakSave();
				break;
		}
	}

	/**
	 * One watcher serves both fields, but only one field is set up per screen, so switching on
	 * type picks the counter for the visible field and recomputes it on every change, deletions
	 * included.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			switch (type) {
				case 1:
					text_eidt_num.setText("还能输入" + (20 - eidt_name.getText().toString().length()) + "个字");
					break;
				case 2:
					text_introduces_num.setText("还能输入" + (30 - eidt_introduces.getText().toString().length()) + "个字");
					break;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Checks run in order: empty text, leading space or newline, emoji, then change detection;
	 * only the last branch closes the screen.
	 */
	private void breakSave() {
		switch (type) {
			case 1:
				if (eidt_name.getText().toString().equals("")) {
					showToastMsg("昵称不能等于空");
				} else {
					// Text beginning with a space or newline falls through with no message, so the
					// screen stays open.
					if (!eidt_name.getText().toString().startsWith(" ") && !eidt_name.getText().toString().startsWith("\n")) {
						if (StringTool.containsEmoji(eidt_name.getText().toString())) {
							showToastMsg("不支持输入表情符号！");
						} else {
							// Unchanged text finishes without setResult, so the caller sees no
							// RESULT_OK; if no original was passed, any non-empty text counts as
							// changed.
							if (!eidt_name.getText().toString().equals(userNameStr)) {
								Intent intent = new Intent();
								intent.putExtra(USERNAME, eidt_name.getText().toString());
								setResult(Activity.RESULT_OK, intent);
							}
							finish();
						}
					}
				}
				break;
			case 2:
				if (eidt_introduces.getText().toString().equals("")) {
					showToastMsg("个人签名不能等于空");
				} else {
					if (!eidt_introduces.getText().toString().startsWith(" ") && !eidt_introduces.getText().toString().startsWith("\n")) {
						if (StringTool.containsEmoji(eidt_introduces.getText().toString())) {
							showToastMsg("不支持输入表情符号！");
						} else {
							if (!eidt_introduces.getText().toString().equals(userEditINtroducesStr)) {
								Intent intentintroduces = new Intent();
								intentintroduces.putExtra(USEREDITINTRODUCES, eidt_introduces.getText().toString());
								setResult(Activity.RESULT_OK, intentintroduces);
							}
							finish();
						}
					}
				}
				break;
		}
	}
}
