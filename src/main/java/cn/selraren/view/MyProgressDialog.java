/*
 * Builds spinner progress dialogs and shows them at once; the one-argument form passes a default
 * loading message to the two-argument form.
 */
package cn.selraren.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 显示圆形加载进度框，调用者负责dismiss
 */
public class MyProgressDialog {

	/**
	 * 显示"数据加载中......"进度框
	 */
	public static ProgressDialog GetDialog(Context context) {
		return GetDialog(context, "数据加载中......");
	}

	/**
	 * 显示带指定提示文字的进度框
	 */
	public static ProgressDialog GetDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.show();
		return dialog;
	}
}
