/*
 * Turns an existing order, identified by the "CODE" argument, into a scheduled order once a repeat
 * frequency has been picked. initializeUIValues builds a ScheduledOrderCO around that order code,
 * shows the order's id, total and address, and inflates one row per ordered product. The frequency
 * comes back from SelectFrequencyDialog into frequencyCO. Validation requires a frequency, and
 * processSubmit attaches it and posts the scheduled order. On success the returned object is saved
 * and the organisation dashboard is reloaded.
 */
package in.co.minedor.pa23.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.FrequencyCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Order;
import in.co.minedor.pa23.co.OrderProduct;
import in.co.minedor.pa23.co.ScheduledOrderCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class CreateScheduleOrder extends AbstractFormFragment {

    private ScheduledOrderCO scheduledOrderCO;

    /**
     * Stays null until the dialog reports a choice; resetLayout sets it back to null.
     */
    private FrequencyCO frequencyCO;

    private TextView frequencyDescriptionTV;

    private LinearLayout orderProductDetailLL;

    private String TAG = CreateScheduleOrder.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_create_schedule_order;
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
        String orderCode = getArguments().getString("CODE");
        scheduledOrderCO = new ScheduledOrderCO();
        scheduledOrderCO.orderCode = orderCode;
        // The org code is copied from the order because processSubmit sends it as "ORG_ID".
        scheduledOrderCO.orgCode = scheduledOrderCO.getOrder().orgId;
        orderProductDetailLL = (LinearLayout) view.findViewById(R.id.cso_ll_my_cart_product_list);
        frequencyDescriptionTV = (TextView) view.findViewById(R.id.cso_tv_frequency_description);

        ((TextView) view.findViewById(R.id.cso_tv_order_id)).setText(scheduledOrderCO.getOrder().orderId);
        ((TextView) view.findViewById(R.id.cso_tv_total)).setText(scheduledOrderCO.getOrder().total);
        ((TextView) view.findViewById(R.id.cso_tv_address)).setText(scheduledOrderCO.getOrder().address);

        view.findViewById(R.id.cso_button_reset).setOnClickListener(this);
        view.findViewById(R.id.cso_button_submit).setOnClickListener(this);
        view.findViewById(R.id.cso_button_select_frequency).setOnClickListener(this);

        showOrderProductDetailsUI();
        setAllEditableViews();
        // resetLayout leaves no frequency selected and sets the description to the "nothing
        // selected" text.
        resetLayout();
    }

    private void showOrderProductDetailsUI() {
        Order order = scheduledOrderCO.getOrder();
        // The product list is filled here before orderProductList is read.
        order.populateOrderDetailList();
        // An empty product list hides the container instead of showing an empty section.
        if (AppValidate.isEmpty(order.orderProductList)) {
            orderProductDetailLL.setVisibility(View.GONE);
        } else {
            orderProductDetailLL.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View orderDetailView;
            for (OrderProduct orderProduct : order.orderProductList) {
                // The row is inflated with a null root and no attachment, and addView then places
                // it in the list.
                orderDetailView = inflater.inflate(R.layout.c_order_product_detail, null, false);
                addOrderDetailUI(orderDetailView, orderProduct);
                orderProductDetailLL.addView(orderDetailView);
            }
        }
    }

    private void addOrderDetailUI(View orderDetailView, OrderProduct orderProduct) {
        ((TextView) orderDetailView.findViewById(R.id.pi_tv_name)).setText(orderProduct.product.name);
        ((TextView) orderDetailView.findViewById(R.id.pi_tv_desc)).setText(orderProduct.product.description);
        ((TextView) orderDetailView.findViewById(R.id.pi_tv_quantity)).setText(orderProduct.quantity);
        ((TextView) orderDetailView.findViewById(R.id.pi_tv_price)).setText("Rs " + orderProduct.price);

        // The thumbnail is loaded through Volley, with the product's default image passed for both
        // fallback arguments.
        AppUtilities.loadImageUsingVolley((ImageView) orderDetailView.findViewById(R.id.pi_iv_icon),
                    Utilities.getThumbNailImageFilePath(orderProduct.product.image), orderProduct.product.getProductDefaultImageResId(), orderProduct.product.getProductDefaultImageResId());
    }

    /**
     * Nothing is loaded into the form from saved data, so a reset only clears the frequency.
     */
    @Override
    protected void populateUIValues() {
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // The "OBJECT" map in the response is converted to JSON and back so gson can build a typed
        // ScheduledOrderCO.
        LinkedTreeMap scheduledOrderObjectMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("OBJECT");
        String responseMapString = AppController.gson.toJson(scheduledOrderObjectMap);
        ScheduledOrderCO scheduledOrderCO = AppController.gson.fromJson(responseMapString, ScheduledOrderCO.class);
        scheduledOrderCO.saveInDB();
        // The dashboard is reloaded for the org code in the server's copy, not the one built
        // locally.
        clearAndLoadOrgDashboardOnSuccess(scheduledOrderCO.orgCode);
    }

    @Override
    protected void customValidateData() throws UserException {
        // Picking a frequency is the only condition checked before submit.
        if (frequencyCO == null) {
            isValidData = false;
            showUserMessage(R.string.frequency_mandatory_msg);
        }
    }

    @Override
    protected void processSubmit() {
        // The frequency is attached only at submit, so the most recent choice from the dialog is
        // the one sent.
        scheduledOrderCO.setFrequencyCO(frequencyCO);

        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.createScheduledOrder);
        connectPrivateCloudBasic.addReqParams("ORG_ID", scheduledOrderCO.orgCode);
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(scheduledOrderCO));

        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void resetLayout() {
        super.resetLayout();
        frequencyCO = null;
        frequencyDescriptionTV.setText(R.string.nothing_selected);
    }

    @Override
    protected void onViewClick(View v) {

        removeViewValidationErrors();

        switch (v.getId()) {

            case R.id.cso_button_select_frequency:
                // The dialog is added through a fragment transaction under the tag "Select Data",
                // not shown by a direct call.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                SelectFrequencyDialog selectFrequencyDialog = new SelectFrequencyDialog();
                selectFrequencyDialog.setOnDialogClickListener(new SelectFrequencyDialog.OnDialogFragmentListener() {
                    @Override
                    public void onInteraction(FrequencyCO passedFrequencyCO) {
                        // The choice is stored for validation and submit, and its text form is
                        // shown in the description view.
                        frequencyCO = passedFrequencyCO;
                        frequencyDescriptionTV.setText(frequencyCO.getFrequencyRepresentation());
                    }
                });
                fragmentTransaction.add(selectFrequencyDialog, "Select Data");
                fragmentTransaction.commit();
                break;

            case R.id.cso_button_reset:
                resetLayout();
                break;

            case R.id.cso_button_submit:
                validateAndProcessSubmit();
                break;

        }
    }

}
