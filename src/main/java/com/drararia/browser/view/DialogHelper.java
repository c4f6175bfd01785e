/*
 * Builds the two dialogs of the browser view from layout resources: a loading dialog with a
 * spinning image and a message, and a prompt with a message and cancel and OK buttons. Both use
 * the loading_dialog style, fill the window and are not cancelable with the back key. Callers show
 * and dismiss the returned Dialog themselves.
 */
package com.drararia.browser.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararia.browser.R;

/**
 * 功能：Dialog(加载、提示等)
 *
 */
public class DialogHelper {
 
	/**
	 * 得到自定义的progressDialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated without a parent, so its size comes from the LayoutParams given
		// to setContentView below.
		View v = inflater.inflate(R.layout.loading_dialog, null);
		// 加载布局
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		// 提示文字
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView); 
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		// The animation starts at creation, before the dialog is shown.
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息
		// 创建自定义样式dialog
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog); 
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		// The dialog content is the view found by R.id.dialog_view, not the inflated root v.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
		
	}

	/**
	 * 自定义Dialog
	 */
	public static Dialog createCustomDialog(Context context,
											String message,String cancel,String ok,View.OnClickListener listener){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.custom_dialog, null);

		TextView cust_text = (TextView) v.findViewById(R.id.tipTextView);
		cust_text.setText(message);

		Dialog customDialog= new Dialog(context, R.style.loading_dialog);
		Button bt_cancel = v.findViewById(R.id.bt_cancel);
		// A null or empty cancel label hides the cancel button, leaving only OK.
		if (!TextUtils.isEmpty(cancel)){
			bt_cancel.setText(cancel);
		}else{
			bt_cancel.setVisibility(View.GONE);
		}

		// Both buttons share one listener, so it must tell them apart by view id (R.id.bt_cancel
		// or R.id.bt_ok). Nothing in this method dismisses the dialog, so the listener has to.
		bt_cancel.setOnClickListener(listener);

		Button bt_ok = v.findViewById(R.id.bt_ok);
		// The OK label is parsed as HTML, so markup in it is rendered as styled text.
		bt_ok.setText(Html.fromHtml(ok));

		bt_ok.setOnClickListener(listener);

		customDialog.setCancelable(false);// 不可以用“返回键”取消
		customDialog.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		return customDialog;
	}
}
