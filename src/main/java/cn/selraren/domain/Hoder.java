/*
 * Groups four public TextView fields and one public ImageView field, with no constructor or
 * methods.
 */
package cn.selraren.domain;

import android.widget.ImageView;
import android.widget.TextView;

public class Hoder {
	public TextView name;
	public TextView id;
	public TextView info;
	public TextView grade;
	public ImageView image;
}
