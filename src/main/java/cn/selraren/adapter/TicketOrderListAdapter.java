/*
 * Fills a list of ticket orders, inflating a fresh row on every call and copying the order's
 * fields into its text views. Rows whose state name is one of two unpaid states get a buy icon.
 * Clicking it starts ChooseBankActivity with the order code, id, total and product name, plus
 * flags telling that screen the request came from the ticket order list. All other rows hide both
 * the icon and its click area.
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
import cn.selraren.domain.TicketOrderInfo;
import cn.selraren.view.ClickIcon;

import java.util.List;

/**
 * List adapter for ticket orders; each row shows one TicketOrderInfo, and an unpaid order gets an
 * action icon that opens payment.
 */
public class TicketOrderListAdapter extends BaseAdapter {
	private Context context;
	private List<TicketOrderInfo> ticketOrderInfos;

	public TicketOrderListAdapter(Context context,
			List<TicketOrderInfo> ticketOrderInfos) {
		this.context = context;
		this.ticketOrderInfos = ticketOrderInfos;
	}

	@Override
	public int getCount() {
		return ticketOrderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return ticketOrderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so each row gets its own holder and listener.
		View view = LayoutInflater.from(context).inflate(
				R.layout.mypiaowuoderlistitem, parent, false);
		orderHoder hoder = new orderHoder();
		hoder.orderName = (TextView) view.findViewById(R.id.ticketordername);
		hoder.orderState = (TextView) view.findViewById(R.id.ticketorderstate);
		hoder.orderCount = (TextView) view.findViewById(R.id.ticketordercount);
		hoder.productId = (TextView) view.findViewById(R.id.ticketproductid);
		hoder.orderId = (TextView) view.findViewById(R.id.ticketitemorderid);
		hoder.price = (TextView) view.findViewById(R.id.ticketproductprice);
		hoder.paymentId = (TextView) view.findViewById(R.id.ticketpaymentid);
		hoder.clickImage = (ClickIcon) view.findViewById(R.id.ticketorderclicks);
		hoder.orderImage = (ImageView) view.findViewById(R.id.ticketorderimage);
		// Final so the click listener below can capture it; each listener keeps the order of its
		// own row.
		final TicketOrderInfo ticketOrderInfo = ticketOrderInfos.get(position);
		// MyAudioOrderActivity reads these views back from the clicked row.
		hoder.orderName.setText(ticketOrderInfo.getPrdouctName());
		hoder.orderState.setText(ticketOrderInfo.getOrderSateName());
		hoder.orderCount.setText(ticketOrderInfo.getProductNum());
		hoder.productId.setText(ticketOrderInfo.getProductID());
		hoder.orderId.setText(ticketOrderInfo.getOrderID());
		hoder.price.setText(ticketOrderInfo.getPrice());
		hoder.paymentId.setText(ticketOrderInfo.getPaymentID());
		String state = ticketOrderInfo.getOrderSateName();
		// 未支付的订单可以去支付，其他状态不显示操作图标
		if ("未支付".equals(state) || "预订".equals(state)) {
			hoder.orderImage.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.buy));
			hoder.clickImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChooseBankActivity.class);
					intent.putExtra("OrderCode", ticketOrderInfo.getOrderCode());
					intent.putExtra("OrderID", ticketOrderInfo.getOrderID());
					// The amount sent is the order total, not the price shown in the row.
					intent.putExtra("PayMoney", ticketOrderInfo.getTotal());
					intent.putExtra("ProductName",
							ticketOrderInfo.getPrdouctName());
					// comeflag "ticket" marks which kind of order the bank screen is paying for.
					intent.putExtra("comeflag", "ticket");
					// "to" makes the bank screen's back button return to the ticket order tab.
					intent.putExtra("ticketorder", "to");
					context.startActivity(intent);
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the icons' space, so every row keeps the same
			// layout.
			hoder.orderImage.setVisibility(View.INVISIBLE);
			hoder.clickImage.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * Plain holder for one row's views, built anew in each getView call.
	 */
	public class orderHoder {
		public TextView orderName;
		public TextView orderState;
		public TextView orderCount;
		public TextView productId;
		public TextView orderId;
		public TextView price;
		public TextView paymentId;
		public ClickIcon clickImage;
		public ImageView orderImage;
	}
}
