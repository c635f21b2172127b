/*
 * Shared state for a zoomable drawing canvas with point markers and a popup audio player, kept as
 * public static fields. It covers canvas bounds and size, device pixel size, zoom factors,
 * background and marker bitmaps, the point lists for automatic and DIY modes, and the player
 * widgets and timer tasks. ConfigT declares a parallel set of fields under many of the same names,
 * but the two classes hold separate values, so writing one does not update the other.
 */
package cn.selraren.global;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import cn.selraren.domain.Point;

import java.util.List;
import java.util.TimerTask;

public class ConfigM {
	public static float vw;// 画布的宽度
	public static float vh;// 画布的高度
	public static float vl;// 画布左上角的横坐标
	public static float vt;// 画布左上角的纵坐标
	public static float vr;// 画布右下角的横坐标
	public static float vb;// 画布右下角的纵坐标
	public static int deviceWidth;// 设备物理宽度的像素值
	public static int deviceHeight;// 设备物理高度的像素值
	public static int[] deviceWidthHeight = new int[2];// 用于存储设备物理尺寸的数组
	public static float m;// 当前画布的缩放因子
	public static float scale;// 通过两只手指的距离比值来控制的当前屏幕缩放因子
	public static Bitmap pos, pos1;
	public static Bitmap bitmap;// 发光点所需要的图片
	public static Bitmap gameBK;// 游戏整个背景图片
	public static int gbw, gbh;// 背景的高度，宽度
	public static int i;// 绘制位置的横坐标
	public static int j;// 绘制位置的纵坐标
	/**
	 * Starts true, so any reader that runs before the first assignment sees DIY mode.
	 */
	public static boolean isDIY = true; // 是DIY还是自动
	public static boolean isGPS; // 是否是GPS模式
	public static List<Point> lists;// 自动drawpoints
	public static List<Point> listss;// DIYdraw points
	public static List<Point> listsss;// 选择景点后的DIYdraw points
	public static int n;// 点的数量
	public static String trueurl;
	public static Handler handler;// 用于显示popuwindow的拖动条
	/**
	 * Not final, so other code can change this limit at run time.
	 */
	public static float MAX = 2.0F;// 窗体最大倍数
	public static boolean isPause;
	public static boolean isPauseDIY;// 是否是暂停，用于判断自动和DM系统的蓝点位置
	public static PopupWindow popupWindow;// 用于手动播放点击播放按钮弹出的窗体
	public static MediaPlayer player;
	public static int ph;// 播放条高度
	public static int pw;// 播放条宽度
	public static SeekBar seekBar;
	public static ImageButton ppButton;
	public static LinearLayout playbar;
	public static Point p;// 用于记录当前蓝色点的数据
	public static TimerTask tt;// 控制定时任务的预计时长和当前时长
	public static TimerTask mTimerTask;// 控制定时任务的开启和关闭
}
