/*
 * Displays ticket products as rows of name, prices, bonus, id, payment, pickup address and
 * exchange name. It reads straight from the list handed to the constructor. Each getView call
 * inflates a new row and points the shared product field at the item it is binding.
 */
package cn.selraren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.domain.TicketProduct;

import java.util.ArrayList;
import java.util.List;

public class SpotListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Set by each getView call to the product of the row being built, so it holds only the last
	 * one bound.
	 */
	private TicketProduct product;
	private List<TicketProduct> products;

	public SpotListAdapter(Context context, List<TicketProduct> list) {
		this.context = context;
		products = new ArrayList<TicketProduct>();
		// Replaces the ArrayList created on the line before, so the adapter holds the caller's
		// list and shows its later changes after notifyDataSetChanged.
		products = list;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the TicketProduct.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		product = products.get(position);
		// A new row is inflated on every call; the view passed in is not reused.
		v = LayoutInflater.from(context).inflate(R.layout.ticketsoptlistitem,
				parent, false);

		TextView nameText = (TextView) v.findViewById(R.id.ticketspotlistname);
		TextView outpriceText = (TextView) v
				.findViewById(R.id.ticketspotlistoutprice);
		TextView salepriceText = (TextView) v
				.findViewById(R.id.ticketspotlistsaleprice);
		TextView idText = (TextView) v
				.findViewById(R.id.ticketspotlistproductid);
		TextView jiangjinText = (TextView) v
				.findViewById(R.id.ticketspotlistdpjiangjin);
		TextView paymentText = (TextView) v
				.findViewById(R.id.ticketspotlistpayment);
		TextView addressText = (TextView) v
				.findViewById(R.id.ticketspotlistaddress);
		TextView exnameText = (TextView) v
				.findViewById(R.id.ticketspotlistexchangename);

		nameText.setText(product.getName());
		// Prices and bonus get a "￥" prefix through string concatenation, so a null value shows as
		// "￥null".
		outpriceText.setText("￥" + product.getOutPrice());
		salepriceText.setText("￥" + product.getSalePrice());
		idText.setText(product.getProductID());
		jiangjinText.setText("￥" + product.getBonus());
		paymentText.setText(product.getPayMent());
		addressText.setText(product.getTakeTicketAddress());
		exnameText.setText(product.getExChangeName());

		return v;
	}

}
