/*
 * Shows one scheduled order, found by the "CODE" argument, with its status and repeat frequency.
 * When a linked order exists, it also shows the order id, total, address and one row per product.
 * The skipped-on button opens ManageScheduledOrderSkippedOnList with the same code. The stop
 * button asks for confirmation and then sends stopScheduledOrder. On success, the order is marked
 * "C", saved, and the organisation's dashboard is reloaded.
 */
package in.co.minedor.pa23.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Order;
import in.co.minedor.pa23.co.OrderProduct;
import in.co.minedor.pa23.co.ScheduledOrderCO;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class ViewScheduleOrder extends AbstractFragment {
	private String TAG = ViewScheduleOrder.class.getSimpleName();
	private LinearLayout orderProductDetailLL;
	private ScheduledOrderCO scheduledOrderCO;

	@Override
	protected int getViewResource() {
		return R.layout.f_view_schedule_order;
	}

	@Override
	protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}

	@Override
	protected boolean isRefresheable() {
		return false;
	}

	@Override
	protected void initializeUIValues(View view) {
		String scheduledOrderCode = getArguments().getString("CODE");
		// The lookup must return an order, because its status and frequency are read right away
		// with no null check.
		scheduledOrderCO = ScheduledOrderCO.getScheduledOrderCO(scheduledOrderCode);

		orderProductDetailLL = (LinearLayout) view.findViewById(R.id.vso_ll_order_product_list);

		TextView statusTV = (TextView) view.findViewById(R.id.vso_tv_status);
		statusTV.setText(AppUtilities.getStatusName(scheduledOrderCO.status));

		TextView freqText = (TextView) view.findViewById(R.id.vso_tv_freq_description);
		freqText.setText(scheduledOrderCO.getFrequencyCO().getFrequencyRepresentation());

		view.findViewById(R.id.vso_button_skipped_on).setOnClickListener(this);
		view.findViewById(R.id.vso_button_stop).setOnClickListener(this);

		// Status "C" is the same value set after a successful stop, so a stopped order never
		// offers the stop button again.
		if (scheduledOrderCO.status.equals("C")) {
			view.findViewById(R.id.vso_button_stop).setVisibility(View.GONE);
		}

		// The order id, total, address and product list are filled only when a linked order
		// exists; otherwise those views keep their layout defaults.
		if (scheduledOrderCO.getOrder() != null) {
			TextView orderIdTV = (TextView) view.findViewById(R.id.vso_tv_order_id);
			orderIdTV.setText(scheduledOrderCO.getOrder().orderId);

			TextView totalTV = (TextView) view.findViewById(R.id.vso_tv_total);
			totalTV.setText(scheduledOrderCO.getOrder().total);

			TextView addressTV = (TextView) view.findViewById(R.id.vso_tv_address);
			addressTV.setText(scheduledOrderCO.getOrder().address);

			showOrderProductDetailsUI();
		}
	}

	private void showOrderProductDetailsUI() {
		Order order = scheduledOrderCO.getOrder();
		// Must be called before orderProductList is read, because it fills that list.
		order.populateOrderDetailList();
		if (AppValidate.isEmpty(order.orderProductList)) {
			orderProductDetailLL.setVisibility(View.GONE);
		} else {
			orderProductDetailLL.setVisibility(View.VISIBLE);

			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			for (final OrderProduct orderProduct : order.orderProductList) {
				View inflatedLayout = mInflater.inflate(R.layout.c_order_product_detail, null, false);
				addOrderDetailUI(inflatedLayout, orderProduct);
				orderProductDetailLL.addView(inflatedLayout);
			}
		}
	}

	private void addOrderDetailUI(View inflatedLayout, OrderProduct orderProduct) {
		TextView nameTV = (TextView) inflatedLayout.findViewById(R.id.pi_tv_name);
		nameTV.setText(orderProduct.product.name);

		TextView descriptionTV = (TextView) inflatedLayout.findViewById(R.id.pi_tv_desc);
		descriptionTV.setText(orderProduct.product.description);

		TextView qtyTV = (TextView) inflatedLayout.findViewById(R.id.pi_tv_quantity);
		qtyTV.setText(orderProduct.quantity);

		TextView price = (TextView) inflatedLayout.findViewById(R.id.pi_tv_price);
		// Prefixes the currency label to the raw price; for example, price "250" shows "Rs 250".
		price.setText("Rs " + orderProduct.price);

		// Product Image to be shown
		final ImageView productImageIV = (ImageView) inflatedLayout.findViewById(R.id.pi_iv_icon);

		// The product's default image is used both while loading and when the thumbnail fails to
		// load.
		AppUtilities.loadImageUsingVolley(productImageIV, Utilities.getThumbNailImageFilePath(orderProduct.product.image),
				orderProduct.product.getProductDefaultImageResId(), orderProduct.product.getProductDefaultImageResId());
	}

	/**
	 * Gives the base fragment the organisation code of this scheduled order.
	 */
	@Override
	protected String getOrgId() {
		return scheduledOrderCO.orgCode;
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {
		// The response body is not read. Stop is the only request this fragment sends, so any
		// success is treated as a completed stop.
		scheduledOrderCO.status = "C";
		scheduledOrderCO.saveInDB();
		clearAndLoadOrgDashboardOnSuccess(scheduledOrderCO.orgCode);
	}

	@Override
	protected void onViewClick(View view) {
		// A bundle is created only for the skipped-on navigation.
		Bundle bundle = null;
		switch (view.getId()) {
		case R.id.vso_button_skipped_on:
			bundle = new Bundle();
			bundle.putString("CODE", scheduledOrderCO.code);
			loadFragment(new ManageScheduledOrderSkippedOnList(), ManageScheduledOrderSkippedOnList.class.getName(), bundle);
			break;

		case R.id.vso_button_stop:
			// The stop request is sent only from the confirm dialog's click callback, after the
			// user confirms.
			showConfirmDialog(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.stopScheduledOrder);
					connectPrivateCloudBasic.addReqParams("ORG_ID", scheduledOrderCO.orgCode);
					connectPrivateCloudBasic.addReqParams("CODE", scheduledOrderCO.code);
					processCloudInteraction(connectPrivateCloudBasic);
				}
			});

			break;
		}
	}
}
