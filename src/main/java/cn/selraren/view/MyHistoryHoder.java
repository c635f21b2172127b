/*
 * Plain holder object exposing a single public ImageView reference.
 */
package cn.selraren.view;

import android.widget.ImageView;

public class MyHistoryHoder {
	public ImageView imageUserFace;

}
