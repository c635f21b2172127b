/*
 * Static factory methods that build, show and return dialogs filled from fixed layouts, wiring
 * their buttons either to a dismiss handler or to listeners passed in by the caller. Each method
 * calls show() before setContentView, because an AlertDialog builds its own content when first
 * shown and would replace a layout set earlier. The findViewById lookups that follow depend on
 * that layout already being in place. Several methods also zero the window's x and y offsets
 * before showing. One method writes the chosen cancel reason into Config.preferencesLogin instead
 * of returning it.
 */
package cn.selraren.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.global.Config;

public class MyAlertDialog {

	/**
	 * Shows the mydialog layout and wires nothing, so any buttons in it have no listeners unless
	 * the caller looks them up on the returned dialog.
	 */
	public static AlertDialog createAlertDialog(Context context) {

		AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();
		myDialog.setContentView(R.layout.mydialog);
		return myDialog;
	}

	public static AlertDialog createMyAlertDialog(Context context) {

		AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();
		myDialog.setContentView(R.layout.scenicdetailedlistview);
		return myDialog;
	}

	// 使景点详细，票务规范窗口总是弹在屏幕左上角
	public static AlertDialog popUpDialog(Context context) {

		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		Window window = myDialog.getWindow();
		// The attributes are read before show(), so the zeroed x and y offsets are pushed back
		// with onWindowAttributesChanged ahead of display.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		myDialog.onWindowAttributesChanged(lp);
		myDialog.show();
		myDialog.setContentView(R.layout.gpxuzhi);

		// The lookup runs after setContentView; the xuzhibtnok id must exist in gpxuzhi, or btnYes
		// is null and the next call throws.
		Button btnYes = (Button) myDialog.findViewById(R.id.xuzhibtnok);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		return myDialog;

	}

	// 实现取消原因 选择
	public static AlertDialog popCancelDialog(Context context,
			View.OnClickListener onBtnClicked) {

		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		Window window = myDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		myDialog.onWindowAttributesChanged(lp);
		myDialog.show();
		myDialog.setContentView(R.layout.cancledialog);

		Button btnYes = (Button) myDialog.findViewById(R.id.cancelbtnok);
		Button btnNo = (Button) myDialog.findViewById(R.id.cancelbtnno);
		// Only the confirm button is the caller's; the cancel button just dismisses, so the
		// caller's listener is not told about a cancel.
		btnYes.setOnClickListener(onBtnClicked);
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

		RadioGroup group = (RadioGroup) myDialog
				.findViewById(R.id.ticketcancelgroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (group.getId()) {
				case R.id.ticketcancelgroup:
					// Each of the seven radio ids stores its position as a string digit, e.g.
					// ticketradiobutton3 stores "3" under groupID; an id outside the seven leaves
					// the stored value unchanged.
					if (checkedId == R.id.ticketradiobutton1) {
						Config.preferencesLogin.save("groupID", "1");
					}
					if (checkedId == R.id.ticketradiobutton2) {
						Config.preferencesLogin.save("groupID", "2");
					}
					if (checkedId == R.id.ticketradiobutton3) {
						Config.preferencesLogin.save("groupID", "3");
					}
					if (checkedId == R.id.ticketradiobutton4) {
						Config.preferencesLogin.save("groupID", "4");
					}
					if (checkedId == R.id.ticketradiobutton5) {
						Config.preferencesLogin.save("groupID", "5");
					}
					if (checkedId == R.id.ticketradiobutton6) {
						Config.preferencesLogin.save("groupID", "6");
					}
					if (checkedId == R.id.ticketradiobutton7) {
						Config.preferencesLogin.save("groupID", "7");
					}

					break;
				default:
					break;
				}
			}
		});

		return myDialog;

	}

	/**
	 * Shows the cancleok layout with one button bound to the caller's listener; no button here
	 * dismisses the dialog, so closing it is left to that listener or the caller.
	 */
	public static AlertDialog popCancelOK(Context context,
			View.OnClickListener onBtnClicked) {
		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		Window window = myDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		myDialog.onWindowAttributesChanged(lp);
		myDialog.show();
		myDialog.setContentView(R.layout.cancleok);

		Button btnYes = (Button) myDialog.findViewById(R.id.cancelorderok);
		btnYes.setOnClickListener(onBtnClicked);
		return myDialog;
	}

	/**
	 * 从中间弹出一个登陆对话框<BR>
	 * 立即登陆<BR>
	 * 
	 */
	public static Dialog getLoginDialog(Context context,
			View.OnClickListener backBtnClicked, View.OnClickListener LonginBtnClicked,
			View.OnClickListener RegistBtnClicked) {
		// 实例化Dialog对象并拿到Window对象，通过设置它的Attributes属性的方法来定制窗口位置
		final Dialog myDialog = new Dialog(context,R.style.MyDialog);
		// A plain Dialog with the MyDialog style rather than an AlertDialog, which is why this
		// method returns Dialog.
		Window window = myDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = -50;
		myDialog.show();
		myDialog.setContentView(R.layout.login_dialog);

		// 在Dialog出来之后，我们就要根据布局中的内容来设置Dialog中控件的属性了
		ImageView login_back = (ImageView) myDialog
				.findViewById(R.id.login_back);
		Button login_button = (Button) myDialog
				.findViewById(R.id.login_button);
		Button register_button = (Button) myDialog
				.findViewById(R.id.register_button);

		// 设置监听
		login_back.setOnClickListener(backBtnClicked);
		// All three controls are driven only by the caller's listeners; none of them closes the
		// dialog by itself.
		login_button.setOnClickListener(LonginBtnClicked);
		register_button.setOnClickListener(RegistBtnClicked);
		return myDialog;
	}

	// 弹出说明窗口
	public static AlertDialog popUpShowDialog(Context context) {

		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		Window window = myDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		myDialog.onWindowAttributesChanged(lp);
		myDialog.show();
		myDialog.setContentView(R.layout.shuoming);

		Button btnYes = (Button) myDialog.findViewById(R.id.shuomingok);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		// Both the confirm and back buttons only dismiss, so this dialog returns no choice to the
		// caller.
		Button btnBack = (Button) myDialog.findViewById(R.id.shuomingback);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		return myDialog;

	}

	// 自定义的确认、取消对话框
	public static AlertDialog createCancleAlertDialog(Context context,
			String info, String btn1name, String btn2name,
			View.OnClickListener onLeftBtnClicked, View.OnClickListener onRightBtnClicked) {

		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();
		myDialog.setContentView(R.layout.layout_alertdialog);

		// 加载布局中的控件
		TextView alert = (TextView) myDialog.findViewById(R.id.text);
		Button btnYes = (Button) myDialog.findViewById(R.id.button_yes);
		Button btnCancel = (Button) myDialog.findViewById(R.id.button_no);
		// 设置控件的文字
		btnYes.setText(btn1name);
		btnCancel.setText(btn2name);
		alert.setText(info);
		btnYes.setText(btn1name);
		btnCancel.setText(btn2name);
		// The left button runs the caller's listener without closing the dialog, while the right
		// button always dismisses.
		btnYes.setOnClickListener(onLeftBtnClicked);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		return myDialog;
	}

}
