/*
 * Builds the result rows of a scenic search, each with an id, a name, a letter grade, a short info
 * text and a picture. The grade code is expanded into letters, the info is stripped of blanks and
 * cut down, and the picture comes through an AsyncImageLoader created for each row. The callback
 * gives the picture rounded corners.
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
import cn.selraren.domain.Hoder;
import cn.selraren.domain.ScenicItem;
import cn.selraren.util.AsyncImageLoader;
import cn.selraren.util.BitmapRound;
import cn.selraren.util.StrUtil;
import cn.selraren.view.ImageCallback;

import java.util.List;

/**
 * 搜索按景点搜索显示适配器
 */
public class ScenicAdapter extends BaseAdapter {

	List<ScenicItem> lists;
	Context context;

	public ScenicAdapter(Context context, List<ScenicItem> lists) {
		super();
		this.context = context;
		this.lists = lists;
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated with a null root, so the layout params of the row's root element in XML are not
		// applied; no recycled view is reused.
		View view = LayoutInflater.from(context).inflate(
				R.layout.searchbycityitem, null);
		Hoder hoder = new Hoder();
		ScenicItem si = lists.get(position);
		hoder.image = (ImageView) view.findViewById(R.id.searchbycity_iv);
		hoder.name = (TextView) view.findViewById(R.id.searchbycity_tv_sname);
		hoder.grade = (TextView) view.findViewById(R.id.searchbycity_tv_sgrade);
		hoder.info = (TextView) view.findViewById(R.id.searchbycity_tv_sinfo);
		hoder.id = (TextView) view.findViewById(R.id.searchbycity_tv_id);
		// 显示景点id
		hoder.id.setText(si.getId().trim());
		// Id, name and picture path are trimmed, so each must be non-null or a
		// NullPointerException is thrown.
		hoder.name.setText(si.getName().trim());
		// Maps the codes "5A" down to "1A" to that many letters A, e.g. "3A" becomes "AAA"; any
		// other grade keeps the layout's default text.
		if ("5A".equals(si.getGrade())) {
			hoder.grade.setText("AAAAA");
		} else if ("4A".equals(si.getGrade())) {
			hoder.grade.setText("AAAA");
		} else if ("3A".equals(si.getGrade())) {
			hoder.grade.setText("AAA");
		} else if ("2A".equals(si.getGrade())) {
			hoder.grade.setText("AA");
		} else if ("1A".equals(si.getGrade())) {
			hoder.grade.setText("A");
		}
		// Blanks are removed first; text longer than 12 characters is cut to 12 plus "...", so 20
		// characters become 15, and 12 or fewer are shown whole.
		hoder.info
				.setText((StrUtil.replaceBlank(si.getInfo()).length() > 12 ? (StrUtil
						.replaceBlank(si.getInfo()).substring(0, 12) + "...")
						: StrUtil.replaceBlank(si.getInfo())));
		// 从网络获取的网同图片显示
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// The return value is not used, so the picture is set only in the callback, which ignores
		// a null drawable and rounds the corners with radius 40.
		asyncImageLoader.loadDrawable(si.getPicPath()
				.trim(), hoder.image, new ImageCallback() {
			public void loadDrawable(Drawable imageDrawable,
					ImageView imageView, String imageUrl) {
				if (imageDrawable != null) {
					Bitmap bmap = BitmapRound.drawableToBitamp(imageDrawable);
					imageView.setImageBitmap(BitmapRound.toRoundCorner(bmap, 40));
				}
			}
		});

		return view;
	}

}
