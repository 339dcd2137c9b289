/*
 * Builds and shows a full-width dialog for moving an amount of coins, checking the typed amount
 * against remainNum before anything reaches the caller. The amount field, the confirm button and
 * the SMS-code view each parse the trimmed amount as a double and compare it with remainNum. Only
 * amounts not above it reach successReturnData or sendSmsInfo on the CallBackDialog. The dialog is
 * never dismissed here, so the callback must close it, and one TimeCount built on the SMS-code
 * view is shared by both callbacks.
 */
package com.lorlenor.xzb.views;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenor.xzb.R;

public class CustomDialog {


	/**
	 * Overwritten by each show call; the listeners read it at click time, so they hand over the
	 * most recently shown dialog.
	 */
	private static Dialog mShowDialog;

	/**
	 * 显示dialog
	 */
	public static void showTransferToQBDialog(final Activity activity, final CallBackDialog callBackDialog,final int remainNum) {
	
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_management_isdelete_dialog, null);

		final TextView tvRemain = (TextView) view.findViewById(R.id.dialog_mycoin_remain);
		final EditText etTransfer = (EditText) view.findViewById(R.id.dialog_mycoin_transfer);
		final EditText etSmsCode = (EditText) view.findViewById(R.id.dialog_mycoin_smscode_et);
		final TextView tvSmsCode = (TextView) view.findViewById(R.id.dialog_mycoin_smscode_tv);
		
		Button btnFail = (Button) view.findViewById(R.id.dialog_mycoin_fail);
		Button btnSuccess = (Button) view.findViewById(R.id.dialog_mycoin_success);
		// The same instance goes to sendSmsInfo and successReturnData, so both callbacks act on
		// one object tied to the SMS-code view.
		final TimeCount time = new TimeCount(tvSmsCode);
		etTransfer.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String transferNum=etTransfer.getText().toString().trim();
				if(!TextUtils.isEmpty(transferNum)){
					double num=Double.valueOf(etTransfer.getText().toString());
					// The check is strictly less-than: with remainNum 100, typing 150 warns and
					// 100 does not; it only warns and leaves the field as typed.
					if(remainNum<num){
						ToastCustom.ShowToastString(activity, "提取播币数量大于可提现播币数量，请重新输入");
					}
				}
				
			}
		});
		mShowDialog = new Dialog(activity, R.style.IsDelDialog);
		mShowDialog.setCancelable(true);
		mShowDialog.setCanceledOnTouchOutside(false);
		mShowDialog.setContentView(view);
		
		Window dialogWindow = mShowDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Set after setContentView so the dialog window spans the full screen width.
		lp.width = screenWidth;
		dialogWindow.setAttributes(lp);


		tvRemain.setText("目前剩余"+remainNum+"播币可转入");
		btnSuccess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String transferNum=etTransfer.getText().toString().trim();
				if(!TextUtils.isEmpty(transferNum)){
					double num=Double.valueOf(transferNum);
					// Over-limit amounts return silently here; the warning already appeared while
					// typing.
					if(remainNum<num){
						return;
					}else{
						String smsCode=etSmsCode.getText().toString().trim();
						// The amount goes out as the trimmed text, not the parsed number.
						callBackDialog.successReturnData(mShowDialog,transferNum,smsCode,time);
					}
				}else{
					ToastCustom.ShowToastString(activity, "请输入转入播币数");
                    return;
				}
			}
		});
        btnFail.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v){
                // Cancel only notifies; dismissing is left to the callback.
                callBackDialog.fail(mShowDialog);
             }
        });
		tvSmsCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String transferNum=etTransfer.getText().toString().trim();
				if(!TextUtils.isEmpty(transferNum)){
					double num=Double.valueOf(transferNum);
					if(remainNum<num){
						ToastCustom.ShowToastString(activity, "提取播币数量大于可提现播币数量，请重新输入");
					}else{
						callBackDialog.sendSmsInfo(time);
					}
				}else{
					ToastCustom.ShowToastString(activity, "请输入转入播币数");

				}

			}
		});
		mShowDialog.show();
	}

    /**
     * 弹窗提示框点击响应
     */
    public interface CallBackDialog {
        /**
         * 取消
         */
        void fail(final Dialog dialog);

        /**
         * 确定
         */
        void successReturnData(final Dialog dialog, final String coin, final String smscode,final TimeCount time);
        /**
         * 发送短信
         */
        void sendSmsInfo(final TimeCount time);
    }
}
