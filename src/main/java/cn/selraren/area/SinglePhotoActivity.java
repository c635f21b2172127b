/*
 * Shows a set of image files one at a time in a flipper, starting at the position passed in the
 * launching intent, and lets the user swipe between them or pinch to resize the one on screen.
 * onCreate reads the paths and start index from the "data" bundle, rotates the list so the chosen
 * image comes first, and adds one FJImageView per path to the flipper. Touches reach onTouchEvent,
 * which sends two-finger events to the current view's scaleWithFinger and one-finger events to the
 * GestureDetector, whose onFling flips the view. The inner view class shares the activity's
 * distance and coordinate fields for its drag and pinch tracking.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.selraren.R;
import cn.selraren.global.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部菜单页面图片浏览功能
 */
public class SinglePhotoActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {

	private ViewFlipper vf_pic;// 图片切换器

	TextView texttitledangetupian;
	// 手势
	private GestureDetector mGestureDetector;// 手势重载
	/**
	 * Index into images of the picture to show first; after rotation it becomes child 0 of the
	 * flipper.
	 */
	private int currentImagePostion;// 当前图片位置

	private ArrayList<String> images;
	/**
	 * The rotated copy of images, e.g. [a,b,c,d] with position 2 gives [c,d,a,b].
	 */
	private List<String> sortimages; // 从当前到后面的集合
	public ImageView image;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	// 三种状态（初始化状态，拖动，缩放）
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	// 定义一个变量用来记录当前状态（初始化退出拖动的状态）
	int mode = NONE;
	// 定义第一个按下的点，两只接触点时两点的中间点的模式
	PointF start = new PointF();// 存储直接点击图片的坐标
	PointF mid = new PointF();// 存储两个触电缩放是中心点的坐标
	// 换个图片时记录当前坐标
	private float beforeLenght; // 两触点距离
	private float afterLenght; // 两触点距离
	/**
	 * Last finger position seen by moveWithFinger, so each move shifts the frame by the step since
	 * the previous event.
	 */
	private float beforeX;
	private float afterX;
	private float beforeY;
	private float afterY;
	float oldDist = 1f;

	FJImageView imageView;

	public void fanhui(View v){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sphoto);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("data");
		images = bundle.getStringArrayList("imagesData");
		currentImagePostion = bundle.getInt("currentImagePostion");
		
		texttitledangetupian=(TextView) findViewById(R.id.texttitledangetupian);
		texttitledangetupian.setText(Config.SCENICNAME);

		// With no images the flipper and gesture detector are never set up.
		if (images.size() == 0) {
			return;
		}

		sortimages = new ArrayList<String>();
		// Copies from the start position to the end, then the loop below appends the head, which
		// preserves the order with wrap-around.
		for (int i = currentImagePostion; i < images.size(); i++) {
			sortimages.add(images.get(i));
		}
		for (int i = 0; i < currentImagePostion; i++) {
			sortimages.add(images.get(i));
		}

		mGestureDetector = new GestureDetector(this);
		vf_pic = (ViewFlipper) findViewById(R.id.vf_pic);
		for (String url : sortimages) {
			FJImageView image_pic = new FJImageView(this);

			// Each entry is treated as a local file path and decoded in full on the UI thread.
			Bitmap pc_bm = BitmapFactory.decodeFile(url);
			image_pic.setImageBitmap(pc_bm);
			image_pic.setScaleType(ImageView.ScaleType.FIT_XY);// 充满
			image_pic.setMinimumWidth(vf_pic.getWidth());
			image_pic.setPadding(0, 100, 0, 100);
			vf_pic.addView(image_pic);
			// onTouch returns false, so this listener consumes nothing.
			image_pic.setOnTouchListener(this);
		}
	}

	class FJImageView extends ImageView {
		/**
		 * Fraction of width and height added or removed on each side per pinch step; a 1000 px
		 * wide frame grows to 1060 px in one step.
		 */
		private float scale = 0.03f;

		public FJImageView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		}

		/**
		 * Shifts all four edges by the same offsets, moving the view without resizing it.
		 */
		private void setLocation(int L, int T) {
			this.setFrame(getLeft() + L, getTop() + T, getRight() + L,
					getBottom() + T);
		}

		/**
		 * Flag 0 enlarges the frame around its centre; any other flag shrinks it by the same
		 * amount.
		 */
		private void setScale(float temp, int flag) {
			if (flag == 0) {
				this.setFrame(getLeft() - (int) (getWidth() * temp), getTop()
						- (int) (getHeight() * temp), getRight()
						+ (int) (getWidth() * temp), getBottom()
						+ (int) (getHeight() * temp));
			} else {
				// Shrinking stops once the view is narrower than the flipper minus 20 px, e.g.
				// below 700 px in a 720 px flipper.
				if (getWidth() >= vf_pic.getWidth() - 20) {
					int l = getLeft() + (int) (getWidth() * temp);
					int t = getTop() + (int) (getHeight() * temp);
					int r = getRight() - (int) (getWidth() * temp);
					int b = getBottom() - (int) (getHeight() * temp);

					// The shrunk frame is applied only when its left or right edge stays positive.
					if (l > 0 || r > 0) {
						this.setFrame(l, t, r, b);
					}
				}
			}
		}

		public void moveWithFinger(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				beforeX = event.getX();
				beforeY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				afterX = event.getX();
				afterY = event.getY();
				setLocation((int) (afterX - beforeX), (int) (afterY - beforeY));
				beforeX = afterX;
				beforeY = afterY;
				break;
			default:
				break;
			}
		}

		/**
		 * Reads pointers 0 and 1, so it needs an event with two touch points; onTouchEvent only
		 * calls it for exactly two.
		 */
		public void scaleWithFinger(MotionEvent event) {
			float moveX = event.getX(1) - event.getX(0);
			float moveY = event.getY(1) - event.getY(0);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				beforeLenght = (float) Math
						.sqrt(moveX * moveX + moveY * moveY);
				break;
			case MotionEvent.ACTION_MOVE:
				afterLenght = (float) Math
						.sqrt(moveX * moveX + moveY * moveY);
				// Fingers moving apart enlarge by one step, moving together shrink by one step,
				// and no change does nothing.
				float gapLenght = afterLenght - beforeLenght;
				if (gapLenght == 0) {
					break;
				} else if (gapLenght > 0) {
					this.setScale(scale, 0);
				} else {
					this.setScale(scale, 1);
				}

				// Moves the baseline forward so the next event compares against this one.
				beforeLenght = afterLenght;
				break;
			default:
				break;
			}
		}
	}

	// 单击图片切换效果
	public void showPreviousView() {
		vf_pic.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		vf_pic.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		vf_pic.showNext();
	}

	/**
	 * Steps the flipper back one child with the push-right animations; onFling calls it for a
	 * rightward swipe.
	 */
	public void showNextView() {
		vf_pic.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		vf_pic.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		vf_pic.showPrevious();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Only single-pointer flings flip images, and only past 100 px of horizontal travel; down
		// at x=300 and up at x=450 gives 150, so showNextView runs.
		if (e1.getPointerCount() < 2) {
			// e1 按下时的事件
			// e2 当前触点的事件
			if (e2.getX() - e1.getX() > 100) {
				this.showNextView();
			} else if (e1.getX() - e2.getX() > 100) {
				// 显示上一张图片
				this.showPreviousView();
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	// 重写OnTouchEvent方法实现双指放大缩小，单指交给手势识别切换图片
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		imageView = (FJImageView) vf_pic.getCurrentView();
		// Only events inside the current image's frame are handled; the rest are swallowed by the
		// return below.
		if (event.getY() > imageView.getTop()
				&& event.getY() < imageView.getBottom()
				&& event.getX() > imageView.getLeft()
				&& event.getX() < imageView.getRight()) {
			if (event.getPointerCount() == 2) {
				// 双指操作
				imageView.scaleWithFinger(event);
			} else if (event.getPointerCount() == 1) {
				// 单指操作
				mGestureDetector.onTouchEvent(event);

			}

		}

		return true;

	}

}
