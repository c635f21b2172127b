/*
 * Shows one row per scenic map, giving its name and id, and a click on a row's icon opens the
 * scenic detail page for that row. The selection is not passed in the intent; it is written to the
 * static Config fields just before the activity starts.
 */
package cn.selraren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.area.ScenicdeTailedActivity;
import cn.selraren.global.Config;
import cn.selraren.view.ClickIcon;

import java.util.List;
import java.util.Map;

public class AudioPlayAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;

	public AudioPlayAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// Inflates a new row on every call; the view passed in is not reused.
		v = LayoutInflater.from(context).inflate(R.layout.audioplayitem,
				parent, false);
		TextView textView = (TextView) v.findViewById(R.id.audioitemscenicname);
		// Each map is read by the keys "ScenicName" and "ScenicId"; a missing key yields null.
		textView.setText(list.get(position).get("ScenicName"));
		TextView textViewId = (TextView) v
				.findViewById(R.id.audioitemscenid);
		textViewId.setText(list.get(position).get("ScenicId"));
		ClickIcon clickImage = (ClickIcon) v
				.findViewById(R.id.audioorderplayclicks);
		clickImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ScenicdeTailedActivity.class);
				// 景区页读取Config中的当前景区
				Config.SCENICNAME = list.get(position).get(
						"ScenicName");
				// The intent carries no extras, so both assignments must come before
				// startActivity, and they stay set after that page closes.
				Config.SCENICID = list.get(position).get("ScenicId");
				context.startActivity(intent);
			}
		});
		return v;
	}

}
