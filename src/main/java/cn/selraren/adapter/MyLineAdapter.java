/*
 * Lists the spots of a route as rows with a name and a picture. A single AsyncImageLoader serves
 * all rows. A drawable it returns right away is shown as is. Otherwise the row shows
 * R.drawable.icon until the callback delivers an image, which is rounded before it is displayed.
 */
package cn.selraren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.domain.Spot;
import cn.selraren.util.AsyncImageLoader;
import cn.selraren.util.BitmapRound;
import cn.selraren.view.ImageCallback;

import java.util.List;

public class MyLineAdapter extends BaseAdapter {
	private Context context;
	private List<Spot> scenicLine;
	/**
	 * One loader for the whole adapter, shared by all rows.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	public MyLineAdapter(Context context, List<Spot> scenicLine) {
		this.context = context;
		this.scenicLine = scenicLine;
	}

	@Override
	public int getCount() {
		return scenicLine.size();
	}

	@Override
	public Object getItem(int position) {
		return scenicLine.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row and holder on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.sceniclist,
				parent, false);
		MyHoder hoder = new MyHoder();
		hoder.scenicImage = (ImageView) view.findViewById(R.id.sceniclistimage);
		hoder.nametext = (TextView) view.findViewById(R.id.scenicnametext);
		hoder.nametext.setText(scenicLine.get(position).getSpotName());
		Drawable cachedImage = asyncImageLoader.loadDrawable(scenicLine.get(
				position).getSpotImage(), hoder.scenicImage, new ImageCallback() {
			public void loadDrawable(Drawable imageDrawable, ImageView imageView,
					String imageUrl) {
				// A delivered image is converted to a bitmap and given rounded corners with radius
				// 40 before it is set.
				Bitmap bmap = BitmapRound.drawableToBitamp(imageDrawable);
				imageView.setImageBitmap(BitmapRound.toRoundCorner(bmap, 40));
			}
		});
		// With no image returned right away, R.drawable.icon is the placeholder; a returned
		// drawable is set directly, without the rounding that the callback applies.
		if (cachedImage == null) {
			hoder.scenicImage.setImageResource(R.drawable.icon);
		} else {
			hoder.scenicImage.setImageDrawable(cachedImage);
		}
		return view;
	}

	public class MyHoder {

		public ImageView scenicImage;
		public TextView nametext;
	}
}
