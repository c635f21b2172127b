/*
 * Renders each Spot as a title row with hidden-data fields and a voice icon. The icon shows
 * whether the spot's listen text marks it as playable. Rows are inflated fresh on every call, and
 * the row number is the zero-based list position.
 */
package cn.selraren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.domain.Spot;

import java.util.List;

public class SpotAdapter extends BaseAdapter {
	private Context context;
	private List<Spot> list;

	public SpotAdapter(Context context, List<Spot> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		v = LayoutInflater.from(context).inflate(R.layout.spottitle, parent,
				false);
		Spot spot = list.get(position);
		String listeng = spot.getListenText();
		// Always empty, so the title shows the spot name alone.
		String listenflag = "";
		TextView textView = (TextView) v.findViewById(R.id.spotTitle);
		TextView textViewImage = (TextView) v.findViewById(R.id.spotTitleImage);
		TextView textViewAudio = (TextView) v.findViewById(R.id.spotTitleAudio);
		TextView textViewNum = (TextView) v.findViewById(R.id.spotTitleNum);
		ImageView voiceImage = (ImageView) v.findViewById(R.id.voicepalyflag);
		textView.setText(spot.getSpotName() + listenflag);
		// The image path and listen text go into TextViews as plain strings.
		textViewImage.setText(spot.getSpotImage());
		textViewAudio.setText(listeng);
		// Shows the zero-based position, so the first row reads 0.
		textViewNum.setText(String.valueOf(position));
		// Listen text "试听" or "收听" shows the yes icon; any other value, null included, shows the
		// no icon.
		if ("试听".equals(listeng) || "收听".equals(listeng)) {
			voiceImage.setImageDrawable(context.getResources().getDrawable(
					R.drawable.yes));
		} else {
			voiceImage.setImageDrawable(context.getResources().getDrawable(
					R.drawable.no));
		}
		return v;
	}

}
