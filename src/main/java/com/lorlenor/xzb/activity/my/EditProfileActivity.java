/*
 * An Android screen that loads the logged-in user's profile, shows it in rows, and lets each field
 * be edited and sent to the server on its own. onResume fetches the profile through
 * getDataUserInfo, and ShowUserInfo fills the rows. Tapping a row goes through onClick to one of
 * five editors: a sex dialog, a date picker, a wheel dialog, the name editor activity or the
 * avatar popup. Each confirmed change calls getUpdateUserInfo with a single key and value. The
 * avatar goes through the camera or gallery crop flow in onActivityResult, is Base64-encoded, and
 * is posted on a background thread by updateUserPic.
 */
package com.lorlenor.xzb.activity.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.my.bean.EditProfileBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.fragment.MyFragment;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpClientForImage;
import com.lorlenor.xzb.support.http.HttpQuestTestUtil;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.ButtomPopup;
import com.lorlenor.xzb.utils.DatePickerDialog;
import com.lorlenor.xzb.utils.GetZodiacAndConstellation;
import com.lorlenor.xzb.utils.ImageTools;
import com.lorlenor.xzb.utils.MyPicker;
import com.lorlenor.xzb.utils.ReadImgToBinary2;
import com.lorlenor.xzb.utils.WheelDialogUtil;
import com.lorlenor.xzb.views.ActionPopupItem;
import com.lorlenor.xzb.views.CircleArcs;
import com.lorlenor.xzb.wheel.widget.StrericWheelAdapter;
import com.lorlenor.xzb.wheel.widget.WheelView;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.Calendar;

/**
 * 编辑个人资料
 * 
 */
public class EditProfileActivity extends BaseAct implements View.OnClickListener,
		ButtomPopup.OnPopupItemOnClickListener {
	private static final String TAG = "EditProfileActivity";

	/**
	 * Root layout, used as the anchor view when showPicSelectPop shows the bottom popup.
	 */
	private LinearLayout linearLayout;

	private LinearLayout editPicLin;
	private CircleArcs imgPic_CircleArcs;
	/**
	 * Target file for the camera picture or the cropped picture. takePhoto and selectPhoto set it,
	 * onActivityResult reads it, and it is set back to null after an upload starts.
	 */
	private File picFile;

	private String picNativePath;
	private LinearLayout editNameLin;
	private TextView editNameText;

	private LinearLayout editSexLin;
	private TextView editSexText;
	private LinearLayout editBirthdayLin;
	private TextView editBirthdayText;
	private LinearLayout editSxLin;
	private TextView editSxText;
	private LinearLayout editSignLin;
	private TextView editSignText;
	private LinearLayout editIntroduceLin;
	private TextView editIntroduceText;

	// ----获取相册相机
	private ButtomPopup buttomPopup; // 底部窗口

	/**
	 * Entry 0 is added with item value 0, which onPopupItemClick ignores. Entries 1 and 2 carry
	 * values 1 and 2, which start the camera and the gallery.
	 */
	private String[] buttomSpiners = { "选择图像", "拍照", "从手机相册中选择" };

	public static final int ACTIVITY_RESULT_DEFAULT_WITH_DATA = 0; // 普通不带返回参数
	/**
	 * A camera result is not uploaded directly; onActivityResult starts a crop with it under
	 * request code 2.
	 */
	public static final int ACTIVITY_RESULT_CROPCAMARA_WITH_DATA = 1; // 摄像

	/**
	 * Shared by the gallery crop and the crop that follows the camera, so both flows end in the
	 * same upload branch.
	 */
	public static final int ACTIVITY_RESULT_CROPIMAGE_WITH_DATA = 2; // 选择图片

	/**
	 * Static so the upload thread in updateUserPic can read the URL and the JSON body that were
	 * set just before it started.
	 */
	private static String headImageUrl = null;

	// 待转json数据
	private static String headImageJson = null;

	/**
	 * Set only in onResume when login info exists, and sent as the userId of every request.
	 */
	private String userIdString = null;

	// 信息
	private String editPicStr;
	/**
	 * The "未知" default is what getTime, ShowWheelDialog and the wheel confirm check to decide
	 * whether a birthday is known.
	 */
	private String editNameStr = "未知";
	private String editSexStr = "未知";
	private String editBirthdayStr = "未知";
	private String editSxStr = "未知";

	// -----生肖
	private String[] sxContent = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊",
			"猴", "鸡", "狗", "猪" };
	private String editSignStr = "未知";

	// ---星座
	private String[] signContent = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座", "魔蝎座", "水瓶座", "双鱼座" };
	private String editIntroduceStr = "未知";

	private Dialog popDialog = null;
	private Dialog sexDialog = null;
	private TextView boyText;
	private TextView grilText;
	/**
	 * 1 for 男, 2 for 女, -1 otherwise, as computed by SexShift.
	 */
	private int editSexInt;

	private DatePickerDialog myDatePickerDialog;
	private String mConstellation; // 星座
	private String mZodiac; // 生肖
	/**
	 * ShowUserInfo and getTime store mMonth zero-based (the parsed value minus one). onDataSet
	 * stores the picker's month exactly as the picker gives it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Today's date, taken in getTime. mCurrentMonth is one-based (Calendar.MONTH + 1), and
	 * onDataSet compares the picked date against these three fields.
	 */
	private int mCurrentYear;
	private int mCurrentMonth;
	private int mCurrentDay;

	/**
	 * This code and SELECT_PIC_KITKAT are the request codes selectPhoto2 chooses between.
	 */
	private static final int IMAGE_REQUEST_CODE = 4;

	private static final int SELECT_PIC_KITKAT = 3;
	/**
	 * JSON keys sent to the user-info and update endpoints.
	 */
	private static final String EDIT_USERID = "userId";
	private static final String EDIT_BIRTHDAY = "birthday";

	private static final String EDIT_GENDER = "gender";
	private static final String EDIT_NICK = "nick";

	private static final String EDIT_CONSTELLACTION = "constellaction";

	private static final String EDIT_USERSIGN = "userSign";
	private static final String EDIT_ZODIAC = "zodiac";

	/**
	 * Set when an activity returns RESULT_OK. The next onResume then skips one refetch, so the
	 * value just edited and uploaded is not replaced by a reload.
	 */
	private boolean isOnActivityResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		linearLayout = (LinearLayout) findViewById(R.id.activity_edit_profile);
		new TitleBarHelper(this, -1, R.string.edit_profile_accountnumber);

		// initWidget must run first, because initListener attaches listeners to the views it looks
		// up.
		initWidget();

		initListener();

	}

	private void initWidget() {
		editPicLin = (LinearLayout) findViewById(R.id.lin_edit_pic);
		imgPic_CircleArcs = (CircleArcs) findViewById(R.id.imageView_edit_pic);
		editNameLin = (LinearLayout) findViewById(R.id.lin_edit_name);
		editNameText = (TextView) findViewById(R.id.text_edit_name);
		editSexLin = (LinearLayout) findViewById(R.id.lin_edit_sex);
		editSexText = (TextView) findViewById(R.id.text_edit_sex);
		editBirthdayLin = (LinearLayout) findViewById(R.id.lin_edit_birthday);
		editBirthdayText = (TextView) findViewById(R.id.text_edit_birthday);
		editSxLin = (LinearLayout) findViewById(R.id.lin_edit_sx);
		editSxText = (TextView) findViewById(R.id.text_edit_sx);
		editSignLin = (LinearLayout) findViewById(R.id.lin_edit_sign);
		editSignText = (TextView) findViewById(R.id.text_edit_sign);
		editIntroduceLin = (LinearLayout) findViewById(R.id.lin_edit_introduce);
		editIntroduceText = (TextView) findViewById(R.id.text_edit_introduce);
	}

	private void initListener() {
		editPicLin.setOnClickListener(this);
		editNameLin.setOnClickListener(this);
		editSexLin.setOnClickListener(this);
		editBirthdayLin.setOnClickListener(this);
		editSxLin.setOnClickListener(this);
		editSignLin.setOnClickListener(this);
		editIntroduceLin.setOnClickListener(this);

	}

	// ---选择头像的弹窗
	private void showPicSelectPop() {
		// The popup is built once and reused. On later shows, cleanAction empties it so the three
		// addAction calls below do not add the entries a second time.
		if (buttomPopup == null) {
			buttomPopup = new ButtomPopup(this, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, this);
		} else {
			buttomPopup.cleanAction();
		}

		buttomPopup.addAction(new ActionPopupItem(buttomSpiners[0], true, 0, false));
		buttomPopup.addAction(new ActionPopupItem(buttomSpiners[1], false, 1, false));
		buttomPopup.addAction(new ActionPopupItem(buttomSpiners[2], false, 2, false));
		buttomPopup.show(linearLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the refresh once and clears the flag, so the resume after that reloads as usual.
		if (isOnActivityResult) {
			isOnActivityResult = false;
		} else {
			// Without login info nothing is fetched, and the rows keep their layout text.
			if (GlobalApp.getInstance().getLoginInfo() != null) {
				userIdString = GlobalApp.getInstance().getLoginInfo().getUserId();

				// 获取个人信息
				getDataUserInfo();
			}
		}
	}

	// --获取个人信息
	private void getDataUserInfo() {
		// Posts the userId to USERINFO. Only a response flag of "1" updates the screen; both
		// failure callbacks leave it as it is.
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams(EDIT_USERID, userIdString);
		new HttpSend<>(UrlConstants.USERINFO, params,
				new RequestCallBackListener<RequestResult<EditProfileBean>>() {
					public void onRequestSuccess(RequestResult<EditProfileBean> res) {
						if (res.flag.equals("1")) {
							EditProfileBean eProfileBean = res.getRs();
							ShowUserInfo(eProfileBean);
						}
					}
				}, new RequestErrorCallBackListener() {
					public void onRequestFailureByException(String msg) {

					}

					public void onRequestFailure(HttpException e, String msg) {

					}

				}, new TypeToken<RequestResult<EditProfileBean>>() {
				}.getType());

	}

	// 显示个人信息详情
	private void ShowUserInfo(EditProfileBean eProfileBean) {
		// A null bean changes nothing.
		if (eProfileBean != null) {
			editPicStr = eProfileBean.getPic();
			editNameStr = eProfileBean.getNick();
			editSexStr = eProfileBean.getSex();
			editBirthdayStr = eProfileBean.getBirthday();

			// The birthday is parsed as year-month-day split on "-". For example, "1990-5-21"
			// gives mYear 1990, mMonth 4 and mDay 21, and the constellation lookup gets month 5
			// (mMonth + 1).
			if (!"".equals(editBirthdayStr) && !"未知".equals(editBirthdayStr)) {
				mYear = Integer.parseInt(editBirthdayStr.split("-")[0]);
				mMonth = Integer.parseInt(editBirthdayStr.split("-")[1]) - 1;
				mDay = Integer.parseInt(editBirthdayStr.split("-")[2]);
				mConstellation = GetZodiacAndConstellation.getConstellation(mMonth + 1, mDay);
				mZodiac = GetZodiacAndConstellation.getChineseZodiac(mYear);
			}

			editSxStr = eProfileBean.getZodiac();
			editSignStr = eProfileBean.getConstellaction();
			editIntroduceStr = eProfileBean.getUserSign();

			// Loads the picture URL into the round view, or shows the default drawable when there
			// is no URL.
			if (editPicStr != null && !TextUtils.isEmpty(editPicStr)) {
				BitmapHelp.getBitmapUtils(context).display(imgPic_CircleArcs, editPicStr);
			} else {
				imgPic_CircleArcs.setImageDrawable(context.getResources().getDrawable(
						R.drawable.course_details_pic));
			}
			// -----写缓存
			HttpClientForImage.writeToLocalFromNet(context, editPicStr, MyFragment.headImage);

			editNameText.setText(editNameStr);
			editSexText.setText(editSexStr);
			editBirthdayText.setText(editBirthdayStr);
			// The zodiac and sign rows show mZodiac and mConstellation, derived from the birthday,
			// not the bean's zodiac and constellation values held in editSxStr and editSignStr.
			editSxText.setText(mZodiac);
			editSignText.setText(mConstellation);
			editIntroduceText.setText(editIntroduceStr);
		}
	}

	/**
	 * Maps 女 to 2, 男 to 1 and anything else, including the "未知" default, to -1. sexStr must not be
	 * null, since equals is called on it.
	 */
	private int SexShift(String sexStr) {
		if (sexStr.equals("女")) {
			return 2;
		} else {
			if (sexStr.equals("男")) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Handles both the profile rows and the sex dialog's buttons and options, because
		// ShowSexDialog registers this activity as their listener.
		switch (v.getId()) {
		case R.id.lin_edit_name:
			// 修改昵称
			IntentEditNameAct(1, EditNameActivity.USERNAME, editNameText.getText().toString(),
					EditNameActivity.USERNAMEINT);
			break;
		case R.id.lin_edit_pic:
			// --选图
			showPicSelectPop();
			break;
		case R.id.lin_edit_sex:
			// 弹出窗口，性别选择
			ShowSexDialog();
			break;
		case R.id.lin_edit_birthday:
			// 生日
			ShowBirthdayDialog();
			break;
		case R.id.lin_edit_sx:
			// 生肖的滚轮
			ShowWheelDialog("选择生肖", sxContent);
			break;
		case R.id.lin_edit_sign:
			// 星座的滚轮
			ShowWheelDialog("选择星座", signContent);
			break;
		case R.id.lin_edit_introduce:
			// 个性签名
			IntentEditNameAct(2, EditNameActivity.USEREDITINTRODUCES, editIntroduceText.getText()
					.toString(), EditNameActivity.LIN_EDIT_INTRODUCE);
			break;
		case R.id.dialog_edit_btn_cancel:
			// 取消
			sexDialog.dismiss();
			break;
		case R.id.dialog_edit_btn_confirm:
			// 确定
			editSexInt = SexShift(editSexStr);
			if (editSexInt == -1) {
				showToastMsg("请选择性别");
			} else {
				editSexText.setText(editSexStr);
				sexDialog.dismiss();

				// ---传数值
				getUpdateUserInfo(EDIT_GENDER, null, editSexInt);
			}
			break;
		case R.id.dialog_edit_boy_text:
			boyText.setTextColor(context.getResources().getColor(R.color.common_orange_color));
			grilText.setTextColor(context.getResources().getColor(R.color.color_333333));
			// The tapped option's own text becomes the pending value, which the confirm button
			// then maps through SexShift.
			editSexStr = boyText.getText().toString();
			break;
		case R.id.dialog_edit_gril_text:
			boyText.setTextColor(context.getResources().getColor(R.color.color_333333));
			grilText.setTextColor(context.getResources().getColor(R.color.common_orange_color));
			editSexStr = grilText.getText().toString();
			break;
		default:
			break;
		}
	}

	// ---修改信息
	private void getUpdateUserInfo(String name, String valueStr, int valueInt) {
		// The mode is chosen by valueInt. 0 sends valueStr as a string (for example "nick" with
		// the new name), and any other value sends an integer (for example "gender" with 2). Every
		// request also carries userId.
		showLoadingDialog("正在加载");
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams(EDIT_USERID, userIdString);

		if (valueInt == 0) {
			params.putStringTypeParams(name, valueStr);
		} else {
			params.putIntegerTypeParams(name, valueInt);
		}

		new HttpSend<>(UrlConstants.UPDATEUSERINFO, params,
				new RequestCallBackListener<RequestResult<JsonObject>>() {
					public void onRequestSuccess(RequestResult<JsonObject> res) {
						if (res.flag.equals("1")) {
							dismissLoadingDialog();
							showToastMsg("修改成功");
						}
					}
				}, new RequestErrorCallBackListener() {
					public void onRequestFailureByException(String msg) {
						dismissLoadingDialog();
						showToastMsg(msg);
					}

					public void onRequestFailure(HttpException e, String msg) {
						dismissLoadingDialog();
						showToastMsg(R.string.loading_get_error);
					}

				}, new TypeToken<RequestResult<JsonObject>>() {
				}.getType());

	}

	// 修改头像
	public void updateUserPic(String value) {
		// The JSON is built by string concatenation from userId, the Base64 image data and type
		// "1".
		headImageUrl = UrlConstants.UPDATEUSERIMAGEHEAD;
		headImageJson = "{\"userId\":\"" + userIdString + "\",\"imageData\":\"" + value
				+ "\",\"type\":\"1\"}";
		new Thread(new Runnable() {
			public void run() {
				// Sent synchronously on this worker thread. Then the profile is fetched again so
				// the new picture URL is shown. The loading dialog is dismissed only when a
				// response came back.
				String msgJson = HttpQuestTestUtil.send(headImageUrl, headImageJson);
				// -----刷新个人信息
				getDataUserInfo();
				if (msgJson != null) {
					dismissLoadingDialog();
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Cancelled results also skip the super call at the
		// end.
		if (resultCode == RESULT_OK) {
			// Set before dispatching, so the onResume that follows does not refetch.
			isOnActivityResult = true;

			switch (requestCode) {
			// 相机
			case ACTIVITY_RESULT_CROPCAMARA_WITH_DATA:
				// 摄像头返回数据,发送指定intent
				Intent intent = ImageTools.cropPhotoOfCompressIntent(Uri.fromFile(picFile));
				startActivityForResult(intent, ACTIVITY_RESULT_CROPIMAGE_WITH_DATA);
				break;
			// 选择图片后
			case ACTIVITY_RESULT_CROPIMAGE_WITH_DATA:
				// With no data the method returns before the upload and before the super call.
				// picFile must still be set and exist on disk.
				if (data != null) {
					if (picFile == null) {
						showToastMsg("选择头像失败");
						return;
					} else {
						if (TextUtils.isEmpty(picFile.toString()) || !picFile.exists()) {
							showToastMsg("没有选择到图片");
							return;
						}
					}
					// ----进行图片处理
					picNativePath = picFile.toString();
					System.out.println("picNativePath的路径：" + picNativePath);

					// 压缩图片
					String bitmapString = ReadImgToBinary2.imgToBase64(picNativePath, null, null);

					// 修改用户头像
					showLoadingDialog("头像修改");
					updateUserPic(bitmapString);

					// Cleared so a later result cannot upload the same file again.
					if (picFile != null) {
						picFile = null;
					}
					break;
				}
				return;
			case EditNameActivity.USERNAMEINT:
				// ---修改昵称
				editNameStr = data.getStringExtra(EditNameActivity.USERNAME);

				editNameText.setText(editNameStr);

				// ---传昵称
				getUpdateUserInfo(EDIT_NICK, editNameStr, 0);
				break;
			case EditNameActivity.LIN_EDIT_INTRODUCE:
				// ---修改个性签名
				editIntroduceStr = data.getStringExtra(EditNameActivity.USEREDITINTRODUCES);
				editIntroduceText.setText(editIntroduceStr);

				// ---传数值
				getUpdateUserInfo(EDIT_USERSIGN, editIntroduceStr, 0);
				break;

			}
			// Reached only through break; the branches that return skip it.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// ---------------------------------------------------------
	private void IntentEditNameAct(int typeint, String extraKey, String editText, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, EditNameActivity.class);
		intent.putExtra(EditNameActivity.USERNAMETYPE, typeint);
		intent.putExtra(extraKey, editText);
		startActivityForResult(intent, requestCode);

	}

	// 性别选择弹窗
	public void ShowSexDialog() {
		// A new dialog is built on each call, and boyText and grilText are replaced by its views.
		sexDialog = new Dialog(this, R.style.processDialog);
		sexDialog.setContentView(R.layout.dialog_edit_sex_layout);
		sexDialog.findViewById(R.id.dialog_edit_btn_confirm).setOnClickListener(this);
		sexDialog.findViewById(R.id.dialog_edit_btn_cancel).setOnClickListener(this);
		boyText = (TextView) sexDialog.findViewById(R.id.dialog_edit_boy_text);
		grilText = (TextView) sexDialog.findViewById(R.id.dialog_edit_gril_text);
		boyText.setOnClickListener(this);
		grilText.setOnClickListener(this);
		sexDialog.show();
	}

	// 显示日期的对话框
	public void ShowBirthdayDialog() {
		// 得到需要显示的时间
		getTime();
		// The picker is created only on the first call, with the start date getTime gave then.
		// Later calls reuse it.
		if (myDatePickerDialog == null) {
			myDatePickerDialog = new DatePickerDialog(context, new MyPicker.OnConfirmListner() {
				@Override
				public void onDataSet(String year, String month, String day) {
					mYear = Integer.parseInt(year);
					mMonth = Integer.parseInt(month);
					mDay = Integer.parseInt(day);

					// Rejects a date later than today: the year is checked first, then the month
					// within the same year, then the day within the same month. For example, if
					// today is the 10th of month 6, the 11th of month 6 in the same year is
					// rejected.
					if (mYear > mCurrentYear) {
						showToastMsg("生日不可以比当前日期更晚");
					} else {
						if ((mYear == mCurrentYear) && (mMonth > mCurrentMonth)) {
							showToastMsg("生日不可以比当前日期更晚");
						} else if ((mYear == mCurrentYear) && (mMonth == mCurrentMonth)
								&& Integer.parseInt(day) > mCurrentDay) {
							showToastMsg("生日不可以比当前日期更晚");
						} else {
							// Built without zero padding; year 1990, month 5, day 21 gives
							// "1990-5-21", the same form ShowUserInfo and getTime split.
							editBirthdayStr = new StringBuilder(String.valueOf(mYear)).append("-")
									.append(mMonth).append("-").append(mDay).toString();
							editBirthdayText.setText(editBirthdayStr);
							// The row texts and the stored birthday are updated locally before the
							// update request is sent.
							mConstellation = GetZodiacAndConstellation.getConstellation(mMonth, mDay);
							mZodiac = GetZodiacAndConstellation.getChineseZodiac(mYear);
							editSxText.setText(mZodiac);
							editSignText.setText(mConstellation);

							// ---传日期
							getUpdateUserInfo(EDIT_BIRTHDAY, editBirthdayStr, 0);
						}
					}
				}
			}, mYear, mMonth, mDay);
		}
		if (!myDatePickerDialog.isShowing()) {
			myDatePickerDialog.show();
		}

	}

	// 获取时间
	private void getTime() {
		// Defaults to today's date. A stored birthday then replaces it as the picker's start date.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// --获取当前时间
		mCurrentYear = c.get(Calendar.YEAR);
		mCurrentMonth = c.get(Calendar.MONTH) + 1;
		mCurrentDay = c.get(Calendar.DAY_OF_MONTH);

		if (!editBirthdayStr.equals("未知") && !editBirthdayStr.equals("")) {

			mYear = Integer.parseInt(editBirthdayStr.split("-")[0]);
			mMonth = Integer.parseInt(editBirthdayStr.split("-")[1]) - 1;
			mDay = Integer.parseInt(editBirthdayStr.split("-")[2]);
		}
	}

	/**
	 * 生肖和星座的滚轮选择弹窗
	 * 
	 * @param NameTitle
	 *            弹窗标题
	 * @param content
	 *            滚轮内容
	 */
	@SuppressLint("InflateParams")
	public void ShowWheelDialog(String NameTitle, String[] content) {
		// Index the wheel opens on. When a birthday is known, the loop scans for the derived
		// constellation or zodiac. Otherwise currentName is empty, matches no entry, and the wheel
		// opens at entry 0.
		int currentItem = 0;
		String currentName = "";
		if (NameTitle.equals("选择星座")) {
			// --星座
			// ---默认星座
			if (!"".equals(editBirthdayStr) && !"未知".equals(editBirthdayStr)) {
				for (int i = 0; i < signContent.length; i++) {
					if (signContent[i] == mConstellation) {
						currentItem = i;
					}

				}
				currentName = editSignStr;
			} else {
				for (int i = 0; i < content.length; i++) {
					if (currentName.equals(content[i])) {
						currentItem = i;
						break;
					}
				}
			}
		} else {

			// ---生肖
			// ---默认生肖
			if (!"".equals(editBirthdayStr) && !"未知".equals(editBirthdayStr)) {
				for (int i = 0; i < signContent.length; i++) {
					if (sxContent[i] == mZodiac) {
						currentItem = i;
					}

				}
				currentName = editSxStr;
			} else {

				for (int i = 0; i < content.length; i++) {
					if (currentName.equals(content[i])) {
						currentItem = i;
						break;
					}
				}
			}
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.wheel_layout, null);
		final WheelView wheelView = new WheelView(this);
		wheelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// The wheel lists the passed array and wraps around, since setCyclic is true.
		wheelView.setAdapter(new StrericWheelAdapter(content));
		wheelView.setCurrentItem(currentItem);
		wheelView.setCyclic(true);
		wheelView.setInterpolator(new AnticipateOvershootInterpolator());

		// 设置监听
		popDialog = WheelDialogUtil.createWheelDialog(wheelView, EditProfileActivity.this, true,
				NameTitle, false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When a birthday is known, the choice must equal the value derived from
						// it. Otherwise a toast names the expected value and the return keeps the
						// dialog open. Without a birthday, any choice is accepted and sent.
						if (NameTitle.equals("选择星座")) {
							// ---星座
							editSignStr = wheelView.getCurrentItemValue();

							if (!"".equals(editBirthdayStr) && !"未知".equals(editBirthdayStr)) {
								if (editSignStr != mConstellation) {
									showToastMsg("所选星座与生日所对应的星座不符,请选择:" + mConstellation);
									return;
								} else {
									editSignText.setText(editSignStr);

									getUpdateUserInfo(EDIT_CONSTELLACTION, mConstellation, 0);
								}
							} else {
								editSignText.setText(editSignStr);

								getUpdateUserInfo(EDIT_CONSTELLACTION, editSignStr, 0);
							}
						} else {
							// ---生肖
							editSxStr = wheelView.getCurrentItemValue();

							if (!"".equals(editBirthdayStr) && !"未知".equals(editBirthdayStr)) {
								if (editSxStr != mZodiac) {
									showToastMsg("所选生肖与生日所对应的生肖不符,请选择:" + mZodiac);
									return;
								} else {
									editSxText.setText(editSxStr);

									getUpdateUserInfo(EDIT_ZODIAC, mZodiac, 0);
								}
							} else {

								editSxText.setText(editSxStr);

								getUpdateUserInfo(EDIT_ZODIAC, editSxStr, 0);
							}
						}

						// Reached only after a choice was accepted and sent.
						popDialog.dismiss();
					}
				});
		popDialog.show();

	}

	// ----------------------------------------------------------------------------------
	// ----选照片
	// 拍照
	private void takePhoto() {
		// The camera starts only if a target file could be obtained; otherwise the tap does
		// nothing.
		picFile = ImageTools.getSDPathForImage(context);
		if (picFile != null) {
			Intent cameraIntent = ImageTools.getTakeCameraIntent(Uri.fromFile(picFile));
			startActivityForResult(cameraIntent, ACTIVITY_RESULT_CROPCAMARA_WITH_DATA);
		}
	}

	// 选择照片
	private void selectPhoto() {
		// The gallery crop writes into a temp file, and its result comes back under code 2, the
		// same as the camera's crop.
		picFile = ImageTools.initTempFile();
		Intent photoIntent = ImageTools.cropPhotoOfCompressFromGalleryIntent2(Uri
				.fromFile(picFile));
		startActivityForResult(photoIntent, ACTIVITY_RESULT_CROPIMAGE_WITH_DATA);

	}

	@Override
	public void onPopupItemClick(ActionPopupItem item, int selectPos) {
		// item 表示当前item选择值 selectPos 表示当前item选择的位置
		switch (item.mItemValue) {
		case 1:
			takePhoto();
			break;
		case 2:
			selectPhoto();
			break;
		default:
			break;
		}
	}

	private void selectPhoto2() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// API level 19 and up uses request code SELECT_PIC_KITKAT; lower levels use
		// IMAGE_REQUEST_CODE.
		if (Build.VERSION.SDK_INT >= 19) {
			startActivityForResult(intent, SELECT_PIC_KITKAT);
		} else {
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
		}
	}

}
