/*
 * Fills comment rows with the author name, time, content and an avatar that a shared
 * AsyncImageLoader may load asynchronously. Recycled rows are reused. One HistoryHoder is rebound
 * to the current row's views on each getView call, so it only refers to the row being built. The
 * avatar is shown at once when the loader returns a drawable, and otherwise through the callback.
 */
package cn.selraren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.domain.CommentInfo;
import cn.selraren.util.AsyncImageLoader;
import cn.selraren.view.HistoryHoder;
import cn.selraren.view.ImageCallback;

import java.util.List;

public class CommetAdapter extends BaseAdapter implements ListAdapter {

	private Context context;
	private List<CommentInfo> commentInfos;
	/**
	 * One holder for every row; getView reassigns all of its view fields before using them, so the
	 * holder never keeps references from an earlier row.
	 */
	private HistoryHoder hHoder;
	private AsyncImageLoader asyncImageLoader;

	public CommetAdapter(List<CommentInfo> commentInfos, Context context) {
		this.commentInfos = commentInfos;
		this.context = context;
		asyncImageLoader = new AsyncImageLoader();
		hHoder = new HistoryHoder();
	}

	@Override
	public int getCount() {
		return commentInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return commentInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses a recycled row when the list offers one and inflates a new row only when none is
		// given.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.commentlistitem, parent, false);
		}
		hHoder.imageUserFace = (ImageView) view
				.findViewById(R.id.commentuserface);
		hHoder.textNickNmae = (TextView) view.findViewById(R.id.commentname);
		hHoder.textSignTime = (TextView) view.findViewById(R.id.commenttime);
		hHoder.textSignPlace = (TextView) view.findViewById(R.id.commentc);

		CommentInfo commentInfo = commentInfos.get(position);

		String name = commentInfo.getName();
		String userface = commentInfo.getUserface();
		String content = commentInfo.getContent();

		hHoder.textNickNmae.setText(name);
		hHoder.textSignTime.setText(commentInfo.getTime());
		hHoder.textSignPlace.setText(content);

		// A recycled row drops its previous avatar first; no load is attempted for an empty avatar
		// URL. A null URL does not match "" and is passed to the loader.
		hHoder.imageUserFace.setImageDrawable(null);
		if (!"".equals(userface)) {
			Drawable cachedImage = asyncImageLoader.loadDrawable(userface,
					hHoder.imageUserFace, new ImageCallback() {
						public void loadDrawable(Drawable imageDrawable,
								ImageView imageView, String imageUrl) {
							imageView.setImageDrawable(imageDrawable);
						}
					});
			// A non-null return from the loader is shown at once; otherwise the avatar stays
			// cleared unless the callback later sets one.
			if (cachedImage != null) {
				hHoder.imageUserFace.setImageDrawable(cachedImage);
			}
		}
		return view;
	}

}
