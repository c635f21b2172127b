/*
 * Shows fixed Chinese toast messages: a prompt to turn on networking, and messages picked by login
 * and version-check codes.
 */
package cn.selraren.util;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

	public static void getToastMessage(Context context)
	{
		Toast.makeText(context, "请打开网络连接", Toast.LENGTH_LONG).show();
	}
	public static void getLoginMessge(Context context,int loginMessge)
	{
		// Only codes 3, 4 and 5 show a toast; any other value shows nothing.
		switch (loginMessge) {
		case 3:
			Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(context, "用户名密码错误", Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	public static void getCodeName(Context context,int codeName)
	{
		switch (codeName) {
		// Code 1 announces an update and code 2 says the app is current; other codes are ignored.
		case 1:
			Toast.makeText(context, "软件版本更新", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(context, "已是最新版本", Toast.LENGTH_LONG).show();
			
			break;
		default:
			break;
		}
	}
}
