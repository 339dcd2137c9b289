/*
 * Shows one toast at a time: each call cancels the toast held from before, then builds either a
 * centered short toast from the toast_question layout or, when isDefine is false, a plain system
 * toast. The one-argument overloads use the application context and the default isDefine of true.
 */
package com.lorlenor.xzb.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.control.GlobalApp;

public class ToastQuestion {
	/**
	 * Holds only the custom toast; the plain toast is never stored here, so closeToastMsg cannot
	 * cancel it.
	 */
	private static Toast toast = null;
	private static Boolean isDefine = true;
	
	/**弹出一个toast框*/ 
	public static void showToastMsg(String msg) {
		
		ToastQuestion.showToastMsg(GlobalApp.getContext(), msg ,ToastQuestion.isDefine); // 定制的弹出toast的方法

    }
	/** 弹出一个提示值的toast */
	public static void showToastMsg(int strId) {
         
		ToastQuestion.showToastMsg(GlobalApp.getContext(), GlobalApp.getContext().getResources().getString(strId) , ToastQuestion.isDefine); // 定制的弹出toast的方法

    }
	
	public static void showToastMsg(Context ctx, String msg ,Boolean isDefine) {
        if(toast != null){
        	closeToastMsg();
        }
        
		/** 定制的弹出toast的方法（自己根据自己的需求来定制）  */
        if(isDefine){
            toast = new Toast(ctx);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            
            // 1、将一个xml的view布局引入进来
        	View toastRoot = LayoutInflater.from(ctx).inflate(R.layout.toast_question, null);  
        	
        	// 2、查找view后设置其值
        	((TextView) toastRoot.findViewById(R.id.toast_text)).setText(msg);
        	
        	// 3、toast setview，并弹出toast提示框
            toast.setView(toastRoot);
            toast.show();  
        }
        else
        {
          	/** 最简单的弹出toast的方法  */
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
		
    }
	
	/**关闭toast框*/ 
	public static void closeToastMsg() {
        // Needs a held toast; showToastMsg checks for null before it calls this.
        toast.cancel();
        toast = null;
    }
}
