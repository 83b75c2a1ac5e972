/*
 * Shows one stored order, chosen by the "CODE" argument, with its header fields, product lines and
 * status history, and lets the customer cancel it, reschedule it or browse the shop's products.
 * initializeUIValues fills the header and then calls refreshButtonStatus,
 * showOrderProductDetailsUI and showOrderDetailsUI, all of which read the shared order field set
 * at its start. A cancel runs from onViewClick through a text dialog and processCancel into a
 * cloud request. onNetworkSuccessResponse then marks the order "F", saves the detail entry
 * returned by the server, and redraws the status and history.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Order;
import in.co.minedor.pa23.co.OrderDetail;
import in.co.minedor.pa23.co.OrderProduct;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.ShopAppCustomizations;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class ViewOrderDetail extends AbstractFragment {

    private String TAG = ViewOrderDetail.class.getSimpleName();

    private Order order;
    private Button cancelButton;

    private LinearLayout orderProductDetailLL;
    private LinearLayout orderDetailLL;
    private TextView orderStatusTV;
    private boolean isOrderPlaced;

    @Override
    protected int getViewResource() {
        return R.layout.f_order_detail;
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
        // Order.getOrderCO must return an order for this code, because every later step in this
        // method reads its fields without a null check.
        String orderCode = getArguments().getString("CODE");
        order = Order.getOrderCO(orderCode);
        // When "CODE2" is true the expected delivery time is shown; when false the products button
        // and the delivery time row are hidden instead.
        isOrderPlaced = getArguments().getBoolean("CODE2");

        orderProductDetailLL = (LinearLayout) view.findViewById(R.id.od_ll_order_product_details);
        orderDetailLL = (LinearLayout) view.findViewById(R.id.od_ll_order_details);
        cancelButton = (Button) view.findViewById(R.id.od_button_cancel_order);
        view.findViewById(R.id.od_button_schedule_order).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.od_tv_order_id)).setText(order.orderId);
        ((TextView) view.findViewById(R.id.od_tv_order_on)).setText(Utilities.getTimeString(Long.valueOf(order.orderedOn)));
        ((TextView) view.findViewById(R.id.od_tv_total)).setText(order.total);
        ((TextView) view.findViewById(R.id.od_tv_address)).setText(order.address);
        ((TextView) view.findViewById(R.id.od_tv_pay_type)).setText(AppUtilities.getPaymentType(order.payType));
        orderStatusTV = (TextView) view.findViewById(R.id.od_tv_status);

        // Pay type "C" hides the whole payment status row; any other pay type shows the status
        // name.
        if ("C".equals(order.payType)) {
            view.findViewById(R.id.od_ll_pay_status).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.od_tv_pay_status)).setText(AppUtilities.getStatusName(order.payStatus));
        }

        view.findViewById(R.id.od_button_products).setOnClickListener(this);

        cancelButton.setOnClickListener(this);

        if (isOrderPlaced) {
            String expectedDelTimeString = Utilities.getExpectedDeliveryTime(ShopAppCustomizations.DELIVERY_AFTER_DAYS, ShopAppCustomizations.DELIVERY_TIME_FRAME);
            ((TextView) view.findViewById(R.id.od_tv_expected_del_time)).setText(expectedDelTimeString);
        } else {
            view.findViewById(R.id.od_button_products).setVisibility(View.GONE);
            view.findViewById(R.id.od_ll_expected_del_time).setVisibility(View.GONE);
        }

        // Must run after orderStatusTV and cancelButton are assigned above, since
        // refreshButtonStatus writes to both.
        refreshButtonStatus();
        showOrderProductDetailsUI();
        showOrderDetailsUI();
    }

    /**
     * The cancel button stays visible only when status is "S" and pay type is not "P": status "S"
     * with pay "C" keeps it, status "S" with pay "P" hides it, status "F" hides it. Nothing here
     * sets it visible again, so once hidden it stays hidden for this view.
     */
    private void refreshButtonStatus() {
        orderStatusTV.setText(AppUtilities.getStatusNameForOrder(order.status));
        if (order.status.equals("S")) {
            if (order.payType.equals("P")) {
                cancelButton.setVisibility(View.GONE);
            }
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once at setup and again after a successful cancel, so it repopulates the list and
     * clears the container first; without removeAllViews the history rows would appear twice.
     */
    private void showOrderDetailsUI() {
        order.populateOrderDetailList();
        if (AppValidate.isEmpty(order.orderDetailList)) {
            orderDetailLL.setVisibility(View.GONE);
        } else {
            orderDetailLL.setVisibility(View.VISIBLE);
            orderDetailLL.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            for (OrderDetail orderDetail : order.orderDetailList) {
                View inflatedLayout = inflater.inflate(R.layout.c_view_comment, null, false);
                addOrderDetailUI(inflatedLayout, orderDetail);
                orderDetailLL.addView(inflatedLayout);
            }
        }
    }

    /**
     * createdOn must be a numeric string, since Long.valueOf throws NumberFormatException
     * otherwise; the author column always shows the app name.
     */
    private void addOrderDetailUI(View view, OrderDetail orderDetail) {
        ((TextView) view.findViewById(R.id.vc_tv_created_on)).setText(Utilities.getTimeString(Long.valueOf(orderDetail.createdOn)));
        ((TextView) view.findViewById(R.id.vc_tv_comment)).setText(orderDetail.orderDetail);
        ((TextView) view.findViewById(R.id.vc_tv_comment_by)).setText(R.string.app_name);
    }

    /**
     * Only called from initializeUIValues, so unlike the history list it adds rows without
     * clearing the container first.
     */
    private void showOrderProductDetailsUI() {
        if (AppValidate.isEmpty(order.orderProductList)) {
            orderProductDetailLL.setVisibility(View.GONE);
        } else {
            orderProductDetailLL.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            for (OrderProduct orderProduct : order.orderProductList) {
                View inflatedLayout = inflater.inflate(R.layout.c_order_product_detail, null, false);
                addOrderDetailUI(inflatedLayout, orderProduct);
                orderProductDetailLL.addView(inflatedLayout);
            }
        }
    }

    /**
     * Fills one product row; the price is prefixed with "Rs ", and the product's default image is
     * passed for both fallback arguments of the image loader.
     */
    private void addOrderDetailUI(View view, OrderProduct orderProduct) {
        ((TextView) view.findViewById(R.id.pi_tv_name)).setText(orderProduct.product.name);
        ((TextView) view.findViewById(R.id.pi_tv_desc)).setText(orderProduct.product.description);
        ((TextView) view.findViewById(R.id.pi_tv_quantity)).setText(orderProduct.quantity);
        ((TextView) view.findViewById(R.id.pi_tv_price)).setText("Rs " + orderProduct.price);

        AppUtilities.loadImageUsingVolley((ImageView) view.findViewById(R.id.pi_iv_icon),
                Utilities.getThumbNailImageFilePath(orderProduct.product.image),
                orderProduct.product.getProductDefaultImageResId(), orderProduct.product.getProductDefaultImageResId());
    }

    /**
     * The only request this screen sends is the cancel, so any success here means the cancel went
     * through; the status is set to "F" and saved before refreshButtonStatus so the button gets
     * hidden.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        order.status = "F";
        order.saveInDB();

        // The response data is a generic map; its "OBJECT" entry is written back to JSON and
        // parsed again to turn it into a typed OrderDetail.
        LinkedTreeMap orderDetailMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
        String jsonString = AppController.gson.toJson(orderDetailMap);
        OrderDetail orderDetailCOFromServer = AppController.gson.fromJson(jsonString, OrderDetail.class);
        // Saved before showOrderDetailsUI repopulates the list, so the new cancel entry can appear
        // in the redrawn history.
        orderDetailCOFromServer.saveInDB();

        refreshButtonStatus();
        showOrderDetailsUI();
        showUserMessage(R.string.order_cancelled_successfully);
    }

    /**
     * Used both for the product list bundle and as the ORG_ID of the cancel request.
     */
    @Override
    protected String getOrgId() {
        return order.orgId;
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.od_button_schedule_order:
                // Scheduling needs the logged-in flag from preferences; otherwise only a message
                // is shown.
                if (AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CODE", order.code);
                    loadFragment(new CreateScheduleOrder(), CreateScheduleOrder.class.getName(), bundle);

                } else {
                    showUserMessage(R.string.feature_available_after_login);
                }
                break;
            case R.id.od_button_products:
                Bundle bundle = new Bundle();
                bundle.putString("ORG_ID", getOrgId());
                loadFragment(new ProductList(), ProductList.class.getName(), bundle);
                break;
            case R.id.od_button_cancel_order:
                // Cancel is only offered for status "S"; the dialog passes the entered text back
                // as data.
                if (order.status.equals("S")) {
                    showSelectTextDialog(new InteractionListener() {
                        @Override
                        public void onInteraction(Object data, int clickedFor) {
                            processCancel(data.toString());
                        }
                    });
                } else {
                    showUserMessage(R.string.cancel_not_allowed);
                }
                break;
        }
    }

    /**
     * Checks login first and then that the comment is not empty, so no request is sent for a
     * logged-out user or a blank comment. The reply arrives in onNetworkSuccessResponse.
     */
    private void processCancel(String comment) {
        if (!AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
            showUserMessage(R.string.feature_available_after_login);
            return;
        } else if (AppValidate.isEmpty(comment)) {
            showUserMessage(R.string.comment_mandatory);
            return;
        }

        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.custCancelOrder);
        connectPrivateCloudBasic.addReqParams("ORG_ID", getOrgId());
        connectPrivateCloudBasic.addReqParams("CODE", order.code);
        connectPrivateCloudBasic.addReqParams("COMMENT", comment);
        processCloudInteraction(connectPrivateCloudBasic);
    }
}
