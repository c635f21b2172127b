/*
 * Reports usage events by building GET URLs from the stored login data and passing them to
 * TravelGetRequest. Each call starts a new background thread and returns at once; errors are
 * printed and dropped.
 */
package cn.selraren.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import cn.selraren.global.Config;

import java.net.URLEncoder;

/**
 * 统计的信息上传
 */
public class SharedTools {
	
	//登录状态
	public static void LoginStatus(final Context context) throws Exception{
		new Thread(new Runnable() {
			@Override
			public void run() {
				String username = Config.preferencesLogin.read("username");
				String userid = Config.preferencesLogin.read("userid");
				String statusid = Config.preferencesLogin.read("StatusId");
				// An empty, null or literal "null" username marks a logged-out user, who is
				// reported with an empty name and with 0 for both the uid and the status.
				if("".equals(username) || username == null||"null".equals(username)){
					username="";
					userid="0";
					statusid="0";
				}
				try{
					// The versionName of the installed cn.selraren package is sent as
					// LastClassNum. If that lookup throws, no report is made.
					PackageInfo info = context.getPackageManager().getPackageInfo("cn.selraren",0);
					String LastClassNum = ""+info.versionName;//获取当前版本信息
					String path="Http://android.tourguide.example/log/ClientLogin.aspx?StatusId="+statusid+"&ClientTypeId=1&LastClassNum="+LastClassNum+"&uid="+userid+"&UserName="+username;
					TravelGetRequest.LoginStatus(path);
				}catch(Exception e){
					e.printStackTrace();
				}catch(Throwable e){
					e.printStackTrace();
				}
				
			}
		}).start();
	}
//景区游览
	public static void VistScenic(final Activity context, final String sId, final String sName , final String vmodule) throws Exception{
		new Thread(new Runnable() {
			@Override
			public void run() {
				String username = Config.preferencesLogin.read("username");
				String uid = Config.preferencesLogin.read("userid");
				String mmac  = Config.preferencesLogin.read("ClientMac");
				// The same logged-out rule gives uid 0, and a missing MAC value is sent as an
				// empty string.
				if("".equals(username) || username == null||"null".equals(username)){
					username="";
					uid="0";
				}
				if("".equals(mmac) || mmac == null||"null".equals(mmac)){
					mmac ="";
				}
			// Nothing is sent without a scenic name. Only sName is URL-encoded; the other values
			// are joined into the URL raw.
			if(!"".equals(sName)&&sName!=null)	{
				
				String path="http://android.tourguide.example/log/VistScenic.aspx?sid="+sId+
						"&sName="+URLEncoder.encode(sName)+
						"&uid="+uid+
						"&uName="+username+
						"&mmes="+mmac+
						"&vmodule="+vmodule+	"&cTypeId=1";
				try{
					TravelGetRequest.VistScenic(path);
				}catch(Throwable e){
					e.printStackTrace();
				}
			}
				
				
			}
		}).start();
	}

	
}
