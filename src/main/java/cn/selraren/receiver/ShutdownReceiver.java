/*
 * On the system shutdown broadcast, reports the app's usage time to the server. A background
 * thread converts the stored oldtime into minutes through TimeService, reads StatusId, and sends
 * both in a GET query string.
 */
package cn.selraren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.selraren.global.Config;
import cn.selraren.util.TimeService;
import cn.selraren.util.TravelGetRequest;

public class ShutdownReceiver extends BroadcastReceiver {
	private String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(ACTION_SHUTDOWN)){
			new Thread(new Runnable() {
				public void run() {
					String usetime=TimeService.getMinute(Config.preferencesLogin.read("oldtime"));
					String statusid =Config.preferencesLogin.read("StatusId");
					String path = "http://android.tourguide.example/log/ClientExit.aspx?UseTime="+usetime+"&StatusId="+statusid;
					try {
						TravelGetRequest.sendClientExit(path);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

}
