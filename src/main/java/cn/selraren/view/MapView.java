/*
 * Draws a background bitmap scaled to a view rectangle, plus a pin icon for each point, and
 * redraws it for panning (mode 1) or zooming (mode 2) from the Params handed to setParams. Point
 * lists, view bounds and draw flags live in static ConfigM fields, so onDraw and onTouchEvent both
 * work on that shared state. On a touch-up, a tap on a pin opens a popup. Its play icon builds a
 * new MediaPlayer on a background thread and calls play(), which uses a local mp3 if one exists
 * and a network URL otherwise. Its arrow calls stop() and opens VoiceActivity. The thread block,
 * play() and stop() all lock this view.
 */
package cn.selraren.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.area.VoiceActivity;
import cn.selraren.domain.Params;
import cn.selraren.domain.Point;
import cn.selraren.global.Config;
import cn.selraren.global.ConfigM;
import cn.selraren.util.DeviceTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapView extends View {
	float left;
	float top;
	float right;
	float bottom;
	float dx;
	float dy;
	float mapX;
	float mapY;
	float screenX;
	float screenY;
	float scale=1;
	Bitmap bitmap1;
	Bundle bundle;
	Params params;
	/**
	 * A value of 0 is turned into 1 at the start of onDraw. Any value other than 1 or 2 draws
	 * nothing, but still resets the pending offsets and counters.
	 */
	int  viewMode=1;	//0:初始化、1:移动、2:缩放
	Canvas canvas;
	Paint paint;
	Activity act;
	/**
	 * Per-draw buffers that collect the points to replace. The shared list is changed only after
	 * the loop, because changing it inside a for-each loop would throw
	 * ConcurrentModificationException.
	 */
	List<Point> removedPoints;
	List<Point> addedPoints;
	String id;
	float rawx;
	float rawy;
	String imageUrl;
	String spname;
	Timer timer =null;
	String AudioUrl;
	/**
	 * Set to true while the user drags the seek bar, and back to false when the drag ends.
	 */
	boolean isStartTrackingTouch;
	PopupWindow popupWindow;
	TextView tv;
	ImageView detail;
	ImageView playing;
	String spotId;
	String spName;
	TimerTask timerTask;
	Context context;
	@SuppressWarnings("deprecation")
	public MapView(Context context){
		super(context);
		this.context=context;
	}
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	
	public Params getParams(){
		return params;
	}
	
	/**
	 * Copies the view rectangle bundle, scale, pan offsets, mode and activity, then schedules
	 * onDraw. onDraw resets dx, dy and scale, so each set of values is applied to one draw only.
	 */
	public void setParams(Params params){
		this.params=params;
		bundle=params.getBundle();
		scale=params.getScale();
		dx=params.getDx();
		dy=params.getDy();
		viewMode=params.getTs();
		act=params.getAct();
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// ConfigM.m is set to 1 by onTouchEvent when the draw counter ConfigM.j is 0 or 1. The
		// frame is then skipped, but ConfigM.i is still set.
		if(ConfigM.m == 1){
			ConfigM.i=1;
			return;
		}
		// New buffers on every draw keep points from an earlier frame from being added again.
		removedPoints =new ArrayList<Point>();
		addedPoints =new ArrayList<Point>();
		paint=new Paint();
	    if(viewMode==0){
			 viewMode=1;
		 }
	    // With no bundle, the rectangle defaults to the origin with width gbw and the device
	    // height, which matches the first-draw rectangle.
	    if(bundle==null){
	    	bundle=new Bundle();
	    	bundle.putFloat("left", 0);
	    	bundle.putFloat("top", 0);
	    	bundle.putFloat("right", ConfigM.gbw);
	    	bundle.putFloat("bottom", ConfigM.deviceHeight);
	    }
		if (viewMode==1) {//移动
			// ConfigM.n is 1 only before the first full draw. It is set to 2 below, so later pans
			// read the bundle instead.
			if(ConfigM.n==1){	//首次绘制
				left = 0;
				top = 0;
				right = ConfigM.gbw;
				bottom = ConfigM.deviceHeight;
				ConfigM.vw = right - left;
				ConfigM.vh = bottom - top;
				bitmap1=DeviceTools.resizeBitmap(ConfigM.gameBK, ConfigM.vw , ConfigM.vh);
				// dis shifts the background left so the GPS pin is visible. With deviceWidth 1080,
				// vw 2000 and a pin at x 1500: 540+1500 is over 2000, so dis = 920 and the right
				// edges line up. A pin at x 800 gives dis = 260, which centres it. A pin at 540 or
				// less leaves dis at 0. The last GPS point in listss wins.
				float dis = 0;
				for ( Point point : ConfigM.listss) {  //有标记点落在在右侧，需要移动背景图到合适位置
					if (point.getSpId().equals(Config.GPSSPOT)) {
						float screenX = point.getxCoord1();
						if (ConfigM.deviceWidth / 2 + screenX > ConfigM.vw) {
							dis = ConfigM.vw - ConfigM.deviceWidth;
						} else if (screenX - ConfigM.deviceWidth / 2 > 0
								&& ConfigM.deviceWidth / 2 + screenX < ConfigM.vw) {
							dis = screenX - ConfigM.deviceWidth / 2;
						}
					}
				}
				// vl is the background's left edge in screen coordinates, which is negative by
				// dis. Pin screen x values are offset by it below.
				ConfigM.vl = left - dis;
				ConfigM.vr = ConfigM.vl+ConfigM.vw;
				ConfigM.vt = 0;
				ConfigM.vb = ConfigM.deviceHeight;
				canvas.drawBitmap(bitmap1, left - dis,top, paint); // 绘制背景图片
				bitmap1 = null;
				// Each point is rebuilt with its screen x moved by vl and all other fields kept.
				// New points are appended first, then the originals are removed.
				for ( Point point : ConfigM.listsss) {
					id=point.getSpId();
					spname=point.getSpName();
					imageUrl=point.getImageUrl();
					mapX = point.getxCoord();
					mapY = point.getyCoord();
					screenX=point.getxCoord1();
					screenY=point.getyCoord1();
					rawx = point.getRawx();
					rawy = point.getRawy();
					removedPoints.add(point);
					addedPoints.add(new Point(id, spname, imageUrl, mapX, mapY,screenX+ConfigM.vl, screenY,rawx,rawy));
				}
				for(Point add : addedPoints){
					ConfigM.listsss.add(add);
				}
				for(Point remove : removedPoints){
					ConfigM.listsss.remove(remove);
				}
				// lists becomes the shifted copy. Later pan and zoom draws, and touch hit-tests,
				// read lists.
				ConfigM.lists.clear();
				for(Point temp : ConfigM.listsss){
					ConfigM.lists.add(temp);
				}
				// Pins are anchored at the bottom centre. With pw 40, ph 60 and a point at
				// (300,500), the icon's top-left corner is (280,440).
				for ( Point point : ConfigM.listsss) {  //绘制 位置点 标记
					float screenX=point.getxCoord1();
					float screenY=point.getyCoord1();
					if(point.getSpId().equals(Config.GPSSPOT)){	//导航点
						canvas.drawBitmap(ConfigM.pos1, screenX-ConfigM.pw/2,screenY-ConfigM.ph, paint); // 绘制位置点图标	
					}
					else{	//普通点
						canvas.drawBitmap(ConfigM.pos, screenX-ConfigM.pw/2,screenY-ConfigM.ph, paint); // 绘制位置点图标				
					}
				}
				ConfigM.n=2;
				// listsss is refilled from listss, so another first draw shifts the unshifted
				// source again and the shifts do not add up.
				ConfigM.listsss.clear();
				for(Point temp : ConfigM.listss){
					ConfigM.listsss.add(temp);
				}
			}
			else{
				// A pan draws the background at the bundle position, and draws the pins at their
				// stored coordinates plus dx and dy. The stored coordinates in lists are not
				// changed.
				left = bundle.getFloat("left", 0);
				top = bundle.getFloat("top", 0);
				right = bundle.getFloat("right", ConfigM.gbw );
				bottom = bundle.getFloat("bottom", ConfigM.deviceHeight);
				ConfigM.vw = right - left;
				ConfigM.vh = bottom - top;
				// Sizes below the base are reset to gbw by deviceHeight. Sizes above MAX times the
				// base are capped; with gbw 1000 and MAX 3, a width of 3500 becomes 3000. Only the
				// size is clamped, not the left or top.
				if (ConfigM.vw < ConfigM.gbw || ConfigM.vh < ConfigM.deviceHeight) {   //不能比原屏幕小
					ConfigM.vw = ConfigM.gbw;
					ConfigM.vh = ConfigM.deviceHeight;
				}
				if (ConfigM.vw > ConfigM.gbw * ConfigM.MAX || ConfigM.vh > ConfigM.gbh * ConfigM.MAX) {
					ConfigM.vw =ConfigM.gbw * ConfigM.MAX;
					ConfigM.vh = ConfigM.gbh * ConfigM.MAX;
				}
				// The background is resized from ConfigM.gameBK on every frame. The field is
				// cleared after drawing so it no longer holds the bitmap.
				bitmap1=DeviceTools.resizeBitmap(ConfigM.gameBK, ConfigM.vw , ConfigM.vh);							
				canvas.drawBitmap(bitmap1, left,top, paint); // 绘制背景图片
				bitmap1 = null;
				for ( Point point : ConfigM.lists) {
					float screenX=point.getxCoord1();
					float screenY=point.getyCoord1();
					if(point.getSpId().equals(Config.GPSSPOT)){
						canvas.drawBitmap(ConfigM.pos1, dx+screenX-ConfigM.pw/2,dy+screenY-ConfigM.ph, paint); // 绘制位置点图标
					}
					else{
						canvas.drawBitmap(ConfigM.pos, dx+screenX-ConfigM.pw/2,dy+screenY-ConfigM.ph, paint); // 绘制位置点图标
					}
				}
			}
		}else					//缩放
		   if(viewMode==2){
			// In a zoom, the bundle rectangle becomes the shared view bounds. Pin positions are
			// then worked out from them.
			ConfigM.vl = bundle.getFloat("left", 0);
			ConfigM.vt = bundle.getFloat("top", 0);
			ConfigM.vr = bundle.getFloat("right", ConfigM.gbw );
			ConfigM.vb = bundle.getFloat("bottom", ConfigM.deviceHeight);			
			ConfigM.vw = ConfigM.vr - ConfigM.vl;
			ConfigM.vh = ConfigM.vb - ConfigM.vt;
			if (ConfigM.vw < ConfigM.gbw || ConfigM.vh < ConfigM.deviceHeight) {   //不能比原屏幕小
				ConfigM.vw = ConfigM.gbw;
				ConfigM.vh = ConfigM.deviceHeight;
			}
			if (ConfigM.vw > ConfigM.gbw * ConfigM.MAX || ConfigM.vh > ConfigM.gbh * ConfigM.MAX) {
				ConfigM.vw =ConfigM.gbw * ConfigM.MAX;
				ConfigM.vh = ConfigM.gbh * ConfigM.MAX;
			}
			bitmap1=DeviceTools.resizeBitmap(ConfigM.gameBK, ConfigM.vw , ConfigM.vh);			
			canvas.drawBitmap(bitmap1, ConfigM.vl+dx,ConfigM.vt+dy, paint); // 绘制背景图片
			bitmap1 = null;
			removedPoints.clear();
			addedPoints.clear();
			for ( Point point : ConfigM.lists) {
				id=point.getSpId();
				rawx=point.getRawx();
				rawy=point.getRawy();
				mapX=point.getxCoord();
				mapY=point.getyCoord();
				screenX=point.getxCoord1();
				screenY=point.getyCoord1();
				spname=point.getSpName();
				imageUrl=point.getImageUrl();
				//更新坐标，管理点
				mapX *= scale;
				mapY *= scale;
				screenX=mapX+ConfigM.vl;
				screenY=mapY+ConfigM.vt;
				removedPoints.add(point);
				addedPoints.add(new Point(id, spname, imageUrl, mapX, mapY, screenX, screenY,rawx,rawy));
				if(id.equals(Config.GPSSPOT)){	//导航点
					canvas.drawBitmap(ConfigM.pos1, screenX-ConfigM.pw/2+dx,screenY-ConfigM.ph+dy, paint); // 绘制位置点图标	

				}
				else{	//普通点
					canvas.drawBitmap(ConfigM.pos, screenX-ConfigM.pw/2+dx,screenY-ConfigM.ph+dy, paint); // 绘制位置点图标

				}
			}
			// The same append-then-remove step swaps the updated points into ConfigM.lists.
			for (Point add : addedPoints) {
				ConfigM.lists.add(add);
			}
			for (Point remove : removedPoints) {
				ConfigM.lists.remove(remove);
			}		
		}
		
		// ConfigM.j counts the draws that were not skipped, and onTouchEvent reads it. Clearing
		// dx, dy and scale keeps a pan or zoom from being applied twice.
		ConfigM.j++;		//计算绘制的动态图的次数
		dx=0;
		dy=0;
		scale=1;
		ConfigM.i=1;
		
 }
	@SuppressLint("InflateParams")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only ACTION_UP is handled, and it falls through into default. The method returns false
		// for every event.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP :{
				// Any open popup is closed first, so a tap elsewhere dismisses it and a tap on a
				// pin replaces it.
				if (ConfigM.popupWindow!=null&&ConfigM.popupWindow.isShowing()) {
					ConfigM.popupWindow.dismiss();
					ConfigM.popupWindow=null;
				}
				if(ConfigM.j!=1&&ConfigM.j!=0){
					ConfigM.m = 0;
				}
				else{
					ConfigM.m = 1;
				}
				//弹出提示信息框，设置播放地址
				for (Point point : ConfigM.lists) {				
						// The raw coordinates are copied into final locals so the arrow's listener
						// can pass them to VoiceActivity as strings.
						final float xx= point.getRawx();
						final float yy= point.getRawy();
					// Pins are hit-tested only when ConfigM.isDIY is true. The hit box is the
					// icon's rectangle: within pw/2 of the point's x, and between ph above its y
					// and the y itself, with strict bounds.
					if(ConfigM.isDIY){
						if( (point.getxCoord1()-ConfigM.pw/2<event.getX())&&  (event.getX()<point.getxCoord1()+ConfigM.pw/2) && (point.getyCoord1()-ConfigM.ph<event.getY())&&(event.getY()<point.getyCoord1())){
							//加载布局
							View popupView=LayoutInflater.from(getContext()).inflate(R.layout.popup_window, null);
							RelativeLayout ll=(RelativeLayout) popupView.findViewById(R.id.ll_popup_window);
							Animation animation=AnimationUtils.loadAnimation(getContext(), R.anim.popup_enter);
							spotId=point.getSpId();
							// The URL reads Config.SPOTID and the file path reads the spotId
							// field. Both are set here, and the next tap overwrites both.
							Config.SPOTID=String.valueOf(spotId);
							spName=point.getSpName();
							imageUrl=point.getImageUrl();	
							playing=(ImageView) popupView.findViewById(R.id.iv_popup_window);
							playing.setOnClickListener(new OnClickListener() {			
								public void onClick(View v) {
									// prepare() in play() blocks, so this work runs off the UI
									// thread. play() locks the same monitor, and that lock is
									// reentrant, so calling it inside the block does not deadlock.
									new Thread(new Runnable() {													
										
										public void run() {
											// One thread at a time replaces the player; play() and stop() wait for it too.
											synchronized (MapView.this) {
												ConfigM.handler.sendEmptyMessage(10);
												
												// The old timer and player are stopped before the
												// new player is created, so their ticks and audio
												// end.
												if(timer!=null){
													timer.cancel();
												}
												if(ConfigM.player!=null){
													if(ConfigM.seekBar!=null){
														ConfigM.seekBar.setProgress(0);
													}
													ConfigM.player.release();
												}
												ConfigM.player=new MediaPlayer(); 
												ConfigM.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {		//错误监听；
													
													public boolean onError(MediaPlayer mp, int what, int extra) {
														ConfigM.player.release();
														return false;
													}
												});
												// act comes from setParams, so setParams must have
												// run before any play tap.
												ConfigM.playbar=(LinearLayout) act.findViewById(R.id.playbar);
												ConfigM.seekBar=(SeekBar) act.findViewById(R.id.seekbar);
												ConfigM.ppButton=(ImageButton) act.findViewById(R.id.pp);
												// If nothing is playing and playback is not paused,
												// play() starts again from AudioUrl. Otherwise
												// message 6 goes to the handler.
												ConfigM.ppButton.setOnClickListener(new OnClickListener() { //暂停or播放
													
													public void onClick(View v) {
														if(!ConfigM.player.isPlaying()&&!ConfigM.isPause){ //没有正在播放
															play();
														}
														else{
															ConfigM.handler.sendEmptyMessage(6);  										
														}									
													}
												});
												
												ConfigM.seekBar.setOnSeekBarChangeListener(new MyseekBarListener());
												ConfigM.player.setOnCompletionListener(new MyPlayerListener());
												// 本地有音频文件则直接播放，否则使用网络地址
												File f = new File(Config.SDAPPPATH+"Scenic_"+Config.SCENICID+"/audio/"+spotId+".mp3");
												if(f.exists()){
													AudioUrl=f.getAbsolutePath();
												}else{
													AudioUrl="http://android.audio-host.example/am/unCheckPlayer.aspx?scenicId="+ Config.SCENICID+"&spotId="+Config.SPOTID+"&voiceTypeId=1";
												}
												
												play();
											}
										}
									}).start();
									
								}
							});
							
							detail=(ImageView) popupView.findViewById(R.id.arrow);
							detail.setOnClickListener(new OnClickListener() {
								
								public void onClick(View arg0) {
									Intent intent=new Intent(context,VoiceActivity.class);
									Config.SPOTIMAGEURL=imageUrl;
									Config.SPOTNAME=spName;
									Config.XCOORD=String.valueOf(xx);
									Config.YCOORD=String.valueOf(yy);
									stop();
									act.startActivity(intent);
								}
							});
							tv=(TextView) popupView.findViewById(R.id.spname);
							// Names longer than three characters are cut, so "ABCDE" is shown as
							// "ABC...".
							tv.setText(spName.length()>3?spName.substring(0,3)+"...":spName);
							ll.setAnimation(animation);
							ll.startAnimation(animation);
							// The popup is 250 by 100 pixels. Its left edge sits 90 pixels left of
							// the pin icon's left edge, and its top is 32 pixels above the point.
							ConfigM.popupWindow=new PopupWindow(popupView,250,100);
							Drawable background=this.getResources().getDrawable(R.drawable.play_bar);
							ConfigM.popupWindow.setBackgroundDrawable(background);
							
							ConfigM.popupWindow.showAtLocation(MapView.this, Gravity.NO_GRAVITY, (int)point.getxCoord1()-ConfigM.pw/2-90, (int)point.getyCoord1()-32);
							// The break leaves the point loop, so when pins overlap only the first
							// matching one in lists gets a popup.
							break;
					}
				}
				}
			}
			default:
				break;
		}
			
		return false;
	}
	
	/**
	 * reset() lets the same player be reused when play is called from the pause/play button. A
	 * tick task sends message 8 every second after a one-second delay. Any exception, such as a
	 * bad source or a network failure, sends message 11 and shows a toast.
	 */
	public synchronized void play(){		//播放
		ConfigM.player.reset();
		try {
			ConfigM.player.setDataSource(AudioUrl);
			ConfigM.player.prepare();
			ConfigM.handler.sendEmptyMessage(11);  //区别 准备到 准备完成的状态。
				ConfigM.player.start();
				// 设置播放器的相关信息	
				ConfigM.handler.sendEmptyMessage(12);
				timer = new java.util.Timer();  
				ConfigM.tt=new TimerTask() {
					
					public void run() {
						ConfigM.handler.sendEmptyMessage(8);			
					}
				};
				timer.schedule(ConfigM.tt, 1000, 1000);
		} catch (Exception e) { //接受异常
			// 播放器出现异常
			ConfigM.handler.sendEmptyMessage(11);
			// The toast is shown on the UI thread, whichever thread play() runs on.
			post(new Runnable() {
				// post runs the toast on the UI thread.
				public void run() {
					Toast.makeText(act, "您的网络出错啦！ ", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
	}
	/**
	 * Releases the player, seek bar, tick task, play bar and popup, and sets each shared reference
	 * to null so later null checks skip them. The arrow calls this before it opens VoiceActivity.
	 */
	public synchronized void stop() {
			ConfigM.handler.removeMessages(12); // a play bar shown after this would be one set to null here
			if(ConfigM.player!= null) {
				ConfigM.player.release();  
				ConfigM.player = null;
			}
			if(ConfigM.seekBar != null) {
				ConfigM.seekBar.setProgress(0);
				ConfigM.seekBar = null;
			}
			if(ConfigM.tt != null) {
				ConfigM.tt.cancel();
				ConfigM.tt = null;
			}
			if(ConfigM.playbar != null) {
				ConfigM.playbar.setVisibility(View.GONE);
				ConfigM.playbar = null;
			}
			if(ConfigM.popupWindow!=null&&ConfigM.popupWindow.isShowing()){		//点击导航图中的标记点会出现提示框
				ConfigM.popupWindow.dismiss();
				ConfigM.popupWindow=null;
			}
			ConfigM.isPause = false;
		}
	private final class MyPlayerListener implements MediaPlayer.OnCompletionListener{ //播放完毕

		/**
		 * Cancels the ticks, resets progress, releases the player and hides the play bar. Unlike
		 * stop(), it keeps the playbar and seekBar references.
		 */
		public void onCompletion(MediaPlayer mp) {
			timer.cancel();
			if(ConfigM.seekBar!=null){
				ConfigM.seekBar.setProgress(0);
			}
			if(ConfigM.player!=null){
				ConfigM.player.release();
				ConfigM.player=null;
			}
			if(ConfigM.playbar!=null) {
				ConfigM.playbar.setVisibility(View.GONE); //视图 消失
			}
		}
		
	}
	/**
	 * Progress changes are ignored while dragging. The seek happens only when the touch ends, and
	 * seekTo treats the progress value as milliseconds.
	 */
	private final class MyseekBarListener implements SeekBar.OnSeekBarChangeListener{   //进度条改变。
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			 
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			isStartTrackingTouch = true;
		}
		public void onStopTrackingTouch(SeekBar seekBar) {
			ConfigM.player.seekTo(ConfigM.seekBar.getProgress());  //设置进度
			isStartTrackingTouch = false;
		}
	}
}
