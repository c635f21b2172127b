/*
 * Baidu map overlay backed by a list: addOverlay appends an item and repopulates, the map reads
 * items back through size and createItem, and tapping a marker toasts that item's title.
 */
package cn.selraren.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;

/**
 * Map overlay that draws one marker per added item and shows the item's title when its marker
 * is tapped.
 */
public class HelloItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Context mContext;

	public HelloItemizedOverlay(Drawable defaultMarker, Context context) {
		// boundCenterBottom anchors the marker image so that its bottom centre sits on the item's
		// point.
		super(boundCenterBottom(defaultMarker));
		mContext = context;
	}

	public void addOverlay(OverlayItem item) {
		mOverlays.add(item);
		// populate makes the overlay read size and createItem again, so it has to follow every
		// add.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		Toast.makeText(mContext, mOverlays.get(index).getTitle(),
				Toast.LENGTH_SHORT).show();
		return true;
	}
}
