// Stand-in for the old Baidu map SDK class MapView, written for this project.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that draws its overlays at positions from its Projection. There are no map tiles,
 * zoom controls or panning: the centre and zoom change only through the MapController.
 */
public class MapView extends ViewGroup {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/**
	 * The live list of overlays; the map draws what is in it when it next draws.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * Does nothing: the stand-in has no zoom controls.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	/**
	 * Does nothing: overlays are always drawn.
	 */
	public void setDrawOverlayWhenZooming(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Has no child views.
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
	}

	/**
	 * Offers a tap (where the finger is lifted) to the overlays, topmost first, until one
	 * handles it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(event.getX(), event.getY(), this)) {
					break;
				}
			}
		}
		return true;
	}
}
