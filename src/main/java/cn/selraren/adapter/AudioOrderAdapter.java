/*
 * Binds a list of audio orders to list rows and turns a click on a row's icon into navigation that
 * depends on the order's state. getView inflates a row, fills it from the MyorderInfo at that
 * position and picks the row image from the state text. The click listener then reads the state
 * back from the row and starts either bank selection or audio playback. The fields myorderInfo,
 * statu and intent are shared by all rows, and each getView call or click overwrites them.
 */
package cn.selraren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.area.ChooseBankActivity;
import cn.selraren.area.OrderAudioPlayActivity;
import cn.selraren.domain.MyorderInfo;
import cn.selraren.view.ClickIcon;

import java.util.List;

public class AudioOrderAdapter extends BaseAdapter {
	private Context context;
	private List<MyorderInfo> myorderInfos;
	/**
	 * Shared across all rows: getView overwrites it for every row it builds, so the click listener
	 * re-reads the order for its own position instead of relying on this value.
	 */
	private MyorderInfo myorderInfo;
	private String statu;
	Intent intent;

	public AudioOrderAdapter(List<MyorderInfo> myorderInfos, Context context) {
		this.myorderInfos = myorderInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return myorderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MyorderInfo, so getItemAtPosition yields an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row and holder are built on every call; convertView is not reused, so no state
		// from an earlier row carries over.
		View view = LayoutInflater.from(context).inflate(
				R.layout.myaudiooderlistitem, parent, false);
		final orderHoder hoder = new orderHoder();
		hoder.audioorderName = (TextView) view
				.findViewById(R.id.audioordername);
		hoder.audioorderstatu = (TextView) view
				.findViewById(R.id.audioorderstate);
		hoder.audioorderTime = (TextView) view
				.findViewById(R.id.audioordertime);
		hoder.ProductId = (TextView) view.findViewById(R.id.audioproductid);
		hoder.audioCode = (TextView) view.findViewById(R.id.audioordercode);
		hoder.scenicIds = (TextView) view.findViewById(R.id.audioscenicids);
		hoder.scenicNames = (TextView) view.findViewById(R.id.audioscenicnames);
		hoder.clickImage = (ClickIcon) view.findViewById(R.id.audioorderclicks);
		hoder.orderImage = (ImageView) view.findViewById(R.id.audioorderimage);
		hoder.priceText = (TextView) view.findViewById(R.id.audioprice);
		myorderInfo = myorderInfos.get(position);
		hoder.audioorderName.setText(myorderInfo.getProductName());
		hoder.audioorderstatu.setText(myorderInfo.getOrderState());
		// Keeps only the first ten characters of the end time; an end time shorter than ten
		// characters throws StringIndexOutOfBoundsException.
		hoder.audioorderTime.setText(myorderInfo.getEndTime().substring(0, 10));
		hoder.ProductId.setText(myorderInfo.getProductId());
		// Joins code, id and product id with "&", e.g. code C1, id 7 and product P2 give
		// "C1&7&P2".
		hoder.audioCode.setText(myorderInfo.getOrdersCode() + "&"
				+ myorderInfo.getOrdersId() + "&" + myorderInfo.getProductId());
		hoder.scenicIds.setText(myorderInfo.getScenicIds());
		hoder.scenicNames.setText(myorderInfo.getScenicNames());
		hoder.priceText.setText(myorderInfo.getPrice());
		statu = myorderInfo.getOrderState();
		// The image is hidden but still keeps its space in the row.
		if ("撤单".equals(statu)) {
			hoder.orderImage.setVisibility(View.INVISIBLE);
		}
		// Only these three states change the image; any other state keeps the layout's default
		// image.
		if ("预定".equals(statu)) {
			hoder.orderImage.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.buy));
		}
		if ("成功".equals(statu)) {
			hoder.orderImage.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.play));

		}
		hoder.clickImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the state from this row's own TextView, because the shared statu field
				// holds whichever row getView built last.
				String state = hoder.audioorderstatu.getText().toString();
				myorderInfo = myorderInfos.get(position);
				// A "预定" order goes to bank selection with its code, id, price and name, tagged
				// with comeflag "audio"; a "成功" order opens playback with its scenic ids and
				// names; any other state does nothing.
				if ("预定".equals(state)) {
					intent = new Intent(context, ChooseBankActivity.class);
					intent.putExtra("OrderCode", myorderInfo.getOrdersCode());
					intent.putExtra("OrderID", myorderInfo.getOrdersId());
					intent.putExtra("PayMoney", myorderInfo.getPrice());
					intent.putExtra("ProductName", myorderInfo.getProductName());
					intent.putExtra("comeflag", "audio");
					context.startActivity(intent);
				}
				if ("成功".equals(state)) {
					intent = new Intent(context, OrderAudioPlayActivity.class);
					intent.putExtra("scenicIds", myorderInfo.getScenicIds());
					intent.putExtra("scenicNames", myorderInfo.getScenicNames());
					context.startActivity(intent);
				}

			}
		});
		return view;
	}

	/**
	 * Per-row view references, captured by the click listener so that it reads this row's status
	 * text.
	 */
	public class orderHoder {
		public TextView audioorderName;
		public TextView audioorderstatu;
		public TextView audioorderTime;
		public TextView ProductId;
		public TextView priceText;
		public TextView audioCode;
		public TextView scenicIds;
		public TextView scenicNames;
		public ClickIcon clickImage;
		public ImageView orderImage;
	}
}
