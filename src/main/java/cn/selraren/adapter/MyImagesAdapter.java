/*
 * Shows a list of image file paths as grid cells of one fixed height, which is 100 dp turned into
 * pixels once in the constructor. getView decodes each file twice. The first pass reads only the
 * image's size so it can pick a power-of-two sample size. The second pass decodes the pixels at
 * that size.
 */
package cn.selraren.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.selraren.util.DensityUtil;

import java.util.List;

/**
 * GridView adapter for downloaded pictures given by file path; each picture is decoded
 * subsampled to about the cell size.
 */
public class MyImagesAdapter extends BaseAdapter {
	private Context context;
	private List<String> images;
	// 每格图片的高度(像素)
	private int size;

	public MyImagesAdapter(Context context, List<String> images) {
		this.context = context;
		this.images = images;
		size = DensityUtil.dip2px(context, 100);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Recycled cells keep their layout params and scale type, so only newly built cells set
		// them.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new GridView.LayoutParams(
					GridView.LayoutParams.MATCH_PARENT, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		String path = images.get(position);
		// 先读取图片尺寸，再按2的倍数缩小到不小于格子大小
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Doubles the sample while halving once more still leaves both sides at least size. For
		// example, with size 300 and a 2000x1500 file, 1000x750 passes and sample becomes 2,
		// 500x375 passes and sample becomes 4, 250x187 fails, so the bitmap decodes at 500x375.
		int sample = 1;
		while (options.outWidth / (sample * 2) >= size
				&& options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		// Must be switched back, or the second decode would again return only sizes and no bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
		return imageView;
	}
}
