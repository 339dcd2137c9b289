/*
 * Collects a feedback text and an optional contact, checks the text, and posts both with the
 * current user id to the feedback URL. initView binds the widgets and shows the 100-character
 * limit. initData then wires the title back button, the tap-to-hide-keyboard area, a live counter
 * on the content field and the submit button, so it must run after initView, whose fields it uses.
 * Submitting calls getQuestionData, which shows a loading dialog. On success it hands off to
 * commitSuccess, whose dialog finishes the activity when confirmed; on failure the loading dialog
 * is dismissed after a one-second delay and an error toast appears.
 */
package com.lorlenor.xzb.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.utils.StringTool;
import com.lidroid.xutils.exception.HttpException;

public class QuestionActivity extends BaseAct {

	private static final String TAG = "QuestionActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// cannot move below it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_questionfeed);
		initView();
		initData();
	}

	private TitleBarHelper titleBarHelper; // 标题栏辅助类

	private Button mCommonInfo; // 提交反馈信息

	private EditText mFeedbackContent; // 反馈内容

	private EditText mFeedbackContact; // 联系方式

	private LinearLayout mRelative; // 点击空白消失软件区

	private TextView mTvNum; // 剩余字数数量

	/**
	 * Character limit for the feedback content, shared by the initial hint, the remaining-count
	 * label and the truncation check in the text watcher.
	 */
	private int num = 100;

	private void initView() {
		mCommonInfo = (Button) findViewById(R.id.bt_commonInfo);
		mFeedbackContent = (EditText) findViewById(R.id.questionfeedback_et_content);
		mFeedbackContact = (EditText) findViewById(R.id.questionfeedback_et_contact);
		mRelative = (LinearLayout) findViewById(R.id.traceroute_rootview);
		mTvNum = (TextView) findViewById(R.id.tv_num);
		// This hint shows only until the first edit; afterTextChanged then replaces it with the
		// remaining count.
		mTvNum.setText("限" + num + "字以内");

	}

	private View.OnClickListener returnListener;

	private void initData() {
		titleBarHelper = new TitleBarHelper(this, R.string.questionfeedback_title);// 初始化标题内容
		titleBarHelper.setLeftIv(R.drawable.titlebar_back_arr_img);
		returnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		titleBarHelper.setOnTitleClickListener(returnListener);
		mRelative.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) QuestionActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The tapped container's window token is the activity's window, so this closes the
				// keyboard whichever field opened it.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		mRelative.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Making the container focusable and giving it focus on every touch takes focus
				// away from the edit texts.
				mRelative.setFocusable(true);
				mRelative.setFocusableInTouchMode(true);
				mRelative.requestFocus();
				// Returning false leaves the event unconsumed, so the click listener above still
				// runs and hides the keyboard.
				return false;
			}
		});

		// 实现计数效果
		mFeedbackContent.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的文本
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: with 30 characters entered the label reads 剩余70个字.
				int number = num - s.length();
				mTvNum.setText("剩余" + number + "个字");
				// The cursor position is read after the edit, so it sits just past the character
				// that was typed.
				selectionStart = mFeedbackContent.getSelectionStart();
				selectionEnd = mFeedbackContent.getSelectionEnd();
				// When the text held in temp is longer than num, one character before the cursor
				// is removed; with the cursor at 101 the range deleted is 100 to 101. The text is
				// then set again and the cursor is moved back to the saved end position.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					mFeedbackContent.setText(s);
					mFeedbackContent.setSelection(tempSelection);
				}
			}
		});

		// 提交反馈信息
		mCommonInfo.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Both values are trimmed; only the content is checked, so an empty contact is
				// sent as an empty string.
				String mContent = mFeedbackContent.getText().toString().trim();
				String mContact = mFeedbackContact.getText().toString().trim();

				// The checks run in order: empty, restricted characters, then emoji. The first
				// that fails shows its toast and nothing is sent.
				if (mContent.isEmpty()) {
					showToastMsg("内容不能为空");
				} else if (StringTool.StringUserSubmit(mContent)) {
					showToastMsg("您输入的内容里有限制字符内容");
				} else if (StringTool.containsEmoji(mContent)) {
					showToastMsg("不支持输入表情符号！");
				} else {
					try {
						// A user who is not logged in submits with an empty createUser. An
						// exception thrown here is only printed, so the user sees no toast for it.
						if (GlobalApp.getInstance().getLoginInfo() != null) {
							String userId = GlobalApp.getInstance().getLoginInfo().getUserId();
							getQuestionData(mContent, mContact, userId);
						} else {
							String userId = "";
							getQuestionData(mContent, mContact, userId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void getQuestionData(String mContent, String mContact, String userId) {
		// The loading dialog stays up until one of the callbacks below dismisses it.
		showLoadingDialog("正在提交");
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("createUser", userId);
		params.putStringTypeParams("problemContent", mContent);
		params.putStringTypeParams("problemPhone", mContact);
		// The TypeToken passes the full generic type RequestResult<JsonObject>, which Java's type
		// erasure would otherwise lose, so the response can be parsed into that shape.
		new HttpSend<RequestResult<JsonObject>>(UrlConstants.GET_QUESTION_DATA, params,
				new RequestCallBackListener<RequestResult<JsonObject>>() {
					@Override
					public void onRequestSuccess(RequestResult<JsonObject> result) {
						dismissLoadingDialog();
						// The confirmation dialog is shown for every successful response, whatever
						// result.flag holds.
						commitSuccess(QuestionActivity.this);
						if (result.flag.equals("1")) {

						}
					}
				}, new RequestErrorCallBackListener() {

					@Override
					public void onRequestFailure(HttpException error, String msg) {
						// The one-second wait runs on a new thread so that the UI thread is not
						// blocked while it sleeps.
						new Thread() {
							public void run() {
								// 让导入框挂1秒，免得页面变化太快
								SystemClock.sleep(1000);
								dismissLoadingDialog();
								// This code runs on the worker thread, so the toast is posted back
								// to the UI thread.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										showToastMsg(R.string.loading_get_error);
									}
								});
							}
						}.start();
						return;
					}

					@Override
					public void onRequestFailureByException(String msg) {
						// Does the same delayed dismissal and error toast as onRequestFailure, for
						// the exception-based failure callback.
						new Thread() {
							public void run() {
								// 让导入框挂1秒，免得页面变化太快
								SystemClock.sleep(1000);
								dismissLoadingDialog();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										showToastMsg(R.string.loading_get_error);
									}
								});
							}
						}.start();
					}
				}, new TypeToken<RequestResult<JsonObject>>() {
				}.getType());
	}

	/**
	 * Views of the confirmation dialog; commitSuccess fills them again each time it runs.
	 */
	private TextView mCommitTitle;
	private TextView mCommitHint;
	private Button dialogOK;

	/**
	 * commit successfully
	 * 
	 * @param act
	 *            current Activity
	 */
	private void commitSuccess(Activity act) {
		// Inflates commit_dialog, fills its title and message from string resources, and builds an
		// AlertDialog around it.
		View layout = View.inflate(act, R.layout.commit_dialog, null);
		mCommitTitle = (TextView) layout.findViewById(R.id.commit_title);
		mCommitHint = (TextView) layout.findViewById(R.id.commit_hint);
		mCommitTitle.setText(R.string.hint_title);
		mCommitHint.setText(R.string.hint_msg);
		dialogOK = (Button) layout.findViewById(R.id.dialog_update_ok);
		final AlertDialog.Builder builder = new AlertDialog.Builder(act);
		final AlertDialog create = builder.setView(layout).create();
		// Taps outside the dialog do not close it; its OK button dismisses the dialog and then
		// finishes the activity.
		create.setCanceledOnTouchOutside(false);
		dialogOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				create.dismiss();
				finish();
			}
		});
		create.show();
	}
}
