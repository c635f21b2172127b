/*
 * Started service that downloads voice audio and pictures for the spots in Config.LOADSPOTS and
 * shows the progress and the outcome in a notification. onStartCommand takes typeid from the
 * intent and builds the folder key SCENICID_typeid, then calls addDownLoad. That method reads the
 * login credentials, posts a "downloading" notification, and starts a thread that saves each
 * spot's audio and image through FileService. The thread then replaces the notification with a
 * success or failure message and stops the service.
 */
package cn.selraren.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.area.ScenicdeTailedActivity;
import cn.selraren.domain.TypeSpot;
import cn.selraren.global.Config;
import cn.selraren.util.FileService;
import cn.selraren.util.SharedPreferencesUtil;

import java.io.File;
import java.util.List;

public class MusicService extends Service {
	private FileService service;
	private File Audios_DIR = null;
	private File Pictures_DIR = null;
	private SharedPreferencesUtil preferencesUtil;
	public String token;
	private String mobile;
	List<TypeSpot> loadSpots;
	NotificationManager manager;
	Notification notification1;
	PendingIntent contentIntent1;
	RemoteViews contentView;
	Bundle bundle;
	String typeid;
	String typename;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent must carry extras with typeid, or the bundle lookups throw.
		Bundle bundle = intent.getExtras();
		typeid = bundle.getString("typeid");
		typename = bundle.getString("typename");
		loadSpots = Config.LOADSPOTS;
		// With SCENICID "12" and typeid "3", this passes "12_3"; addDownLoad later takes
		// split("_")[1] to get "3", which requires that SCENICID has no underscore.
		addDownLoad(loadSpots, MusicService.this, Config.SCENICID, Config.SCENICID + "_" + typeid);
		// 下载列表只在内存中，进程被杀后无法继续，不让系统以空intent重启本服务
		return START_NOT_STICKY;
	}

	public void addDownLoad(List<TypeSpot> loadspots, Context context, String scenicId, String typeid) {
		preferencesUtil = new SharedPreferencesUtil(context, "myproperties");
		mobile = Config.preferencesLogin.read("username");
		token = Config.preferencesLogin.read("usertoken");
		// An empty, null or literal "null" username counts as anonymous: both credentials become
		// empty, so the URL sends empty mobile and token values.
		if ("".equals(mobile) || null == mobile || "null".equals(mobile)) {
			mobile = "";
			token = "";
		}
		// An empty list only shows a toast; no notification is posted and no thread is started.
		if (loadspots.size() > 0) {
			manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Intent notificationIntent1 = new Intent(MusicService.this, ScenicdeTailedActivity.class);
			notificationIntent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			contentIntent1 = PendingIntent.getActivity(MusicService.this, 0, notificationIntent1, 0);
			notification1 = new Notification(R.drawable.stat_sys_download, "正在下载......", System.currentTimeMillis());
			contentView = new RemoteViews(getPackageName(), R.layout.notification_view_sample);
			contentView.setTextViewText(R.id.notificationTitle, "下载进行中>>>");
			contentView.setTextViewText(R.id.notificationPercent, "语音正在下载中，请您耐心等待");
			notification1.contentView = contentView;
			notification1.contentIntent = contentIntent1;
			// Uses id 0, so the final notification posted from the thread replaces this one.
			manager.notify(0, notification1);
			new Thread(new Runnable() {
				public void run() {
					// Set by any spot's exception; the loop still moves on to the next spot, so
					// one failure does not stop the rest.
					boolean failed = false;
					for (int i = 0; i < loadspots.size(); i++) {
						String path = "http://android.tourguide.example/am/download.aspx?scenicId=" + scenicId + "&spotId="
								+ loadspots.get(i).getSpotId() + "&voiceTypeId=1" + "&mobile=" + mobile + "&token="
								+ token;
						try {
							// The directories are created only when the SD card was mounted at
							// class load, e.g. SDPATH/QJQ/Audio/12/12_3.
							if (Config.SDFLAG) {
								// 创建音频和图片的保存目录
								Audios_DIR = new File(Config.SDPATH + "/QJQ/Audio/" + scenicId + "/" + typeid);
								Audios_DIR.mkdirs();
								Pictures_DIR = new File(Config.SDPATH + "/QJQ/PICTURE");
								Pictures_DIR.mkdirs();
							}
							service = new FileService(context);
							// Maps the key spotId_typeid to spotName_index, e.g. spot "101" at
							// index 0 gives key "101_3" and a value ending in "_0". The entry is
							// written before the download, so it exists even when the download
							// fails.
							preferencesUtil.save(loadspots.get(i).getSpotId() + "_" + typeid.split("_")[1],
									loadspots.get(i).getSpotName() + "_" + i);
							// The audio file is saved under the same key that was just stored in
							// the preferences.
							service.AudiosSave(Audios_DIR, path, loadspots.get(i).getSpotId() + "_" + typeid.split("_")[1]);
							service.PicSave(Pictures_DIR, loadspots.get(i).getSpotImage(), loadspots.get(i).getSpotName());
						} catch (Throwable e) {
							e.printStackTrace();
							failed = true;
						}
					}
					Intent notificationIntent1 = new Intent(MusicService.this, ScenicdeTailedActivity.class);
					notificationIntent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					contentIntent1 = PendingIntent.getActivity(MusicService.this, 0, notificationIntent1, 0);
					// The icon and text are chosen by the failed flag, so a single failed spot
					// reports failure for the whole batch.
					notification1 = new Notification(R.drawable.stat_sys_download_anim0, failed ? "下载失败" : "下载完成",
							System.currentTimeMillis());
					contentView = new RemoteViews(getPackageName(), R.layout.notification_view_sample);
					contentView.setTextViewText(R.id.notificationTitle, failed ? "下载失败" : "下载已完成");
					contentView.setTextViewText(R.id.notificationPercent, failed ? "部分语音下载失败，请重新下载"
							: "语音下载完成,您可以尽情使用啦");
					notification1.contentView = contentView;
					notification1.contentIntent = contentIntent1;
					manager.notify(0, notification1);
					Intent intent = new Intent(MusicService.this, MusicService.class);
					// Runs only after every spot has been tried, so the service stops once the
					// whole batch is done.
					stopService(intent);
				}
			}).start();
		} else {
			Toast.makeText(MusicService.this, "没有可以下载的内容", Toast.LENGTH_SHORT).show();
		}
	}
}
