/*
 * Records a visit when the app starts. On a background thread it sends this device's IP, MAC and
 * app version name to the visit-log endpoint. It then stores the visit time and the returned
 * status ID in Config.preferencesLogin.
 */
package cn.selraren.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.selraren.global.Config;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

/*
 * 启动APP，记录用户信息
 */
public class LoginLog {
	/**
	 * Kept static so getLocalMacAddress, which takes no arguments, can reach the WifiManager. It
	 * is overwritten on each VisitClient call.
	 */
	static Context thiscontext;
	
	public static void VisitClient(final Context context) {
		thiscontext = context;
		
		// The network request runs on its own thread, so VisitClient returns immediately.
		new Thread(new Runnable()
    	{
			public void run()
			{
				String ClientIp = getLocalIpAddress();
				String ClientMac = getLocalMacAddress();
				// The MAC is saved before the request, so it is stored even if the request below
				// throws.
				Config.preferencesLogin.save("ClientMac", ClientMac);		//存储用户本机的mac地址

				try {
					String LastClassNum = context.getPackageManager().getPackageInfo("cn.selraren", 0).versionName+"";
					String visitPath = "http://android.scenic.example/log/VisitClient.aspx?LastClassNum=" + LastClassNum + 
							"&ClientIp=" + ClientIp + "&ClientMac=" + ClientMac + "&ClientTypeId=1";
					String StatusId = TravelGetRequest.getVisitClient(visitPath);

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// The time and StatusId are saved only after getVisitClient returns; any
					// Throwable skips both and is just printed.
					Config.preferencesLogin.save("oldtime", sdf.format(new Date()));
					Config.preferencesLogin.save("StatusId", StatusId);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
    	}).start();
	}
	
	private static String getLocalIpAddress(){
		String ip=null;
			try{
				for(Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();en.hasMoreElements();){
					NetworkInterface intf=en.nextElement();
					for(Enumeration<InetAddress> enumIpAddr=intf.getInetAddresses();enumIpAddr.hasMoreElements();){
						InetAddress inetAddress=enumIpAddr.nextElement();
					
						// Returns the first non-loopback address of any interface, which may be
						// IPv4 or IPv6. It returns null when there is none or when listing the
						// interfaces fails.
						if(!inetAddress.isLoopbackAddress()){
							return inetAddress.getHostAddress().toString();
							}
					}
				}
			}catch (SocketException ex){
			}
		return ip;
	}
	
	/**
	 * 获取本机的mac地址
	 * @return
	 */
	private static String getLocalMacAddress(){
	WifiManager wifi=(WifiManager)thiscontext.getSystemService(Context.WIFI_SERVICE);
	WifiInfo info=wifi.getConnectionInfo();
	return info.getMacAddress();
	}
 
}
