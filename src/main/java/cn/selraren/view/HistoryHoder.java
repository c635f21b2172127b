package cn.selraren.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of a comment row: face, nick name, time and text.
 */
public class HistoryHoder {
	/**
	 * These are public fields only; whoever inflates the row assigns them.
	 */
	public ImageView imageUserFace;
	public TextView textNickNmae;
	public TextView textSignTime;
	public TextView textSignPlace;

}
