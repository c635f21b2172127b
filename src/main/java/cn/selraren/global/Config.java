/*
 * Holds app-wide mutable state as public static fields that other classes read and write directly:
 * the current scenic area and spot, map coordinates, storage paths, login preferences and the
 * spots queued for voice download. MusicService reads LOADSPOTS, SCENICID, SDFLAG, SDPATH and
 * preferencesLogin, and ShutdownReceiver reads preferencesLogin, so those fields must be assigned
 * before either of them runs.
 */
package cn.selraren.global;

import android.app.Activity;
import android.os.Environment;
import android.widget.PopupWindow;

import cn.selraren.domain.TypeSpot;
import cn.selraren.util.SharedPreferencesUtil;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

import java.util.ArrayList;
import java.util.List;

public class Config {

	public static int COUNTFLAG = 1;// 计算使用时长的标志
	public static int XIAZAIFLAG = 1;// 计算下载次数变量
	public static int DENGLUFLAG = 1;// 计算登陆次数的变量

	public static int TYPEFACE;
	public static int GPSTIMELIMIT = 1000;// 进行gps判断的时间界限
	public static String SCENICID;// 当前景区id
	public static String SCENICNAME;// 当前景区名称
	public static String SPOTIMAGEURL;// 当前景点or美食or住宿 图片地址
	public static String SPOTID;// 当前景点id
	public static String SPOTNAME;// 当前景点名称
	public static String FLAG;// 表明界面所属的模块
	public static String XCOORD = "0";
	public static String YCOORD = "0";
	public static MapView mMapView = null;
	/**
	 * Evaluated once at class load; prefixing with an empty string turns the returned File into
	 * its path text.
	 */
	public static String SDPATH = "" + Environment.getExternalStorageDirectory();
	public static String SDAPPPATH = "" + Environment.getExternalStorageDirectory() + "/QJQ/";
	public static PopupWindow popupWindow;
	public static boolean NETCONNECTION;// 网络连接情况
	/**
	 * Also fixed at class load, so a card mounted or removed later does not change this value.
	 */
	public static boolean SDFLAG = Environment.getExternalStorageState()
			.equals(android.os.Environment.MEDIA_MOUNTED);// SD卡是否存在
	public static ArrayList<Activity> ACTS1 = new ArrayList<Activity>();
	public static ArrayList<Activity> ACTS2 = new ArrayList<Activity>();
	public static int YEYCLASS;// 0表示景区,1表示景点,2表示美食,3住宿，4,订单
	public static SharedPreferencesUtil preferencesLogin;// 登陆属性
	public static GeoPoint mypoint;// 我的目前位置坐标
	public static String GPSSPOT;// gps判断的条件
	/**
	 * MusicService.onStartCommand reads this list, so it must be filled before that service is
	 * started.
	 */
	public static List<TypeSpot> LOADSPOTS;// 语音下载的景点list
}
