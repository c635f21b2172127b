package cn.selraren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * List row icon that dims while pressed. It is never focusable, so the ListView row that holds
 * it still receives item clicks.
 */
public class ClickIcon extends ImageView {

	public ClickIcon(Context context) {
		super(context);
		setFocusable(false);
	}

	public ClickIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// Dims to half opacity for as long as the view is pressed and returns to full opacity on
		// release.
		setAlpha(pressed ? 0.5f : 1.0f);
	}
}
