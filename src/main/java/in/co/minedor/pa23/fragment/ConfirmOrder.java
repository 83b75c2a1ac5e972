/*
 * Shows the checkout screen for an order passed in the fragment arguments: it totals the item
 * count, lists saved delivery addresses from the local database, and lets the user pick one or add
 * a new one. Placing the order runs in a fixed sequence. placeOrder checks that an address is
 * selected and that a registration id exists, a single-choice dialog sets the payment type, and
 * onClick then calls processPayment, which builds a registered or unregistered request and sends
 * it. The server reply arrives in onNetworkSuccessResponse, which rebuilds the order from the
 * response map, stores it, clears its products from the cart, and opens either the online payment
 * web view or the order detail screen. The selectedAddress field ties these steps together,
 * because the request and the payment data both read from it.
 */
package in.co.minedor.pa23.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.Address;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Order;
import in.co.minedor.pa23.co.OrderProduct;
import in.co.minedor.pa23.co.PayUMoneyCO;
import in.co.minedor.pa23.co.PaymentGatewayCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.ShopAppCustomizations;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;
import in.co.minedor.pa23.impl.AddressRVAdapter;

import java.util.ArrayList;

/**
 * Acts as its own dialog click listener, so the payment choice from the options dialog comes back
 * through onClick(DialogInterface, int).
 */
public class ConfirmOrder extends AbstractFragment implements DialogInterface.OnClickListener {

    private String TAG = ConfirmOrder.class.getSimpleName();
    private Button placeOrderButton, addNewAddressButton;
    /**
     * Parsed from the arguments at start, then replaced by the server's copy after a successful
     * placement; getOrgId reads from whichever copy is current.
     */
    private Order order;
    private ArrayList<Address> addressList;
    private LinearLayout selectedAddressLL;
    private View selectedAddressLayout;
    private TextView addressMsgTV, nameTV, phoneTV, emailTV, firstLineTV, secondLineTV, pincodeTV, cityTV;
    /**
     * Null until the user taps an address or adds one. placeOrder refuses to go on while it is
     * null, and processPayment and the payment data read its phone, name and email.
     */
    private Address selectedAddress;
    private AddressRVAdapter addressRVAdapter;
    /**
     * Kept so that onClick can dismiss the same dialog that reported the choice.
     */
    private AlertDialog paymentMethodDialog;

    @Override
    protected int getViewResource() {
        return R.layout.f_confirm_order;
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
        // Expects a Parcelable Order under the "OBJECT" argument key.
        order = getArguments().getParcelable("OBJECT");
        // As we have to provide the payment option
        order.payType = null;

        // Initiate the Button
        placeOrderButton = (Button) view.findViewById(R.id.co_button_place_order);
        addNewAddressButton = (Button) view.findViewById(R.id.co_button_add_new_address);

        // Expected Delivery Time
        String expectedDelTimeString =  Utilities.getExpectedDeliveryTime(ShopAppCustomizations.DELIVERY_AFTER_DAYS, ShopAppCustomizations.DELIVERY_TIME_FRAME);
        ((TextView) view.findViewById(R.id.co_tv_expected_del_time)).setText(expectedDelTimeString);
        addressMsgTV = (TextView) view.findViewById(R.id.co_tv_address_msg);

        // Setup selected address
        selectedAddressLayout = view.findViewById(R.id.co_layout_selected_address);
        // These views sit inside the selected-address panel. Hiding their button container leaves
        // the panel display-only, and the tint sets it apart from the list below.
        selectedAddressLL = (LinearLayout) view.findViewById(R.id.ai_ll_rect);
        view.findViewById(R.id.ai_rl_button_container).setVisibility(View.GONE);
        selectedAddressLL.setBackgroundColor(getActivity().getResources().getColor(R.color.light_alpha_positive_color));

        // Initialing the TextViews to show the selected address
        nameTV = (TextView) view.findViewById(R.id.ai_tv_name);
        phoneTV = (TextView) view.findViewById(R.id.ai_tv_phone);
        emailTV = (TextView) view.findViewById(R.id.ai_tv_email);
        firstLineTV = (TextView) view.findViewById(R.id.ai_tv_first_line);
        secondLineTV = (TextView) view.findViewById(R.id.ai_tv_second_line);
        pincodeTV = (TextView) view.findViewById(R.id.ai_tv_pincode);
        cityTV = (TextView) view.findViewById(R.id.ai_tv_city);

        // Product quantity
		double orderQuantity = 0;
		// Products that allow a quantity add their parsed quantity, and every other product counts
		// as one. For example, quantities "2" and "0.5" plus one fixed item give 2.0 + 0.5 + 1 =
		// 3.5. A non-numeric quantity string makes Double.valueOf throw NumberFormatException.
		for (OrderProduct orderProduct : order.orderProductList) {
            if (orderProduct.product.isQuantityAllowed) {
                orderQuantity += Double.valueOf(orderProduct.quantity);
            } else {
                orderQuantity += 1;
            }
		}
		// Double.toString always keeps a decimal part, so two whole items are shown as "2.0" and
		// 3.5 items as "3.5".
		order.quantity = Double.toString(orderQuantity);
		((TextView) view.findViewById(R.id.co_tv_product_count)).setText(order.quantity);

        ((TextView) view.findViewById(R.id.co_tv_sub_total)).setText(order.subTotal);
        ((TextView) view.findViewById(R.id.co_tv_tax)).setText(order.tax);
        ((TextView) view.findViewById(R.id.co_tv_delivery)).setText(order.delivery);
        ((TextView) view.findViewById(R.id.co_tv_total)).setText(order.total);

        // The list must be built first, because it wires the buttons that the next call shows or
        // leaves hidden. With nothing selected yet, the next call hides the panel and shows the
        // prompt.
        populateAddressList(view);
        manipulateBySelectedAddress();
    }

    /**
     * Loads saved addresses, binds them to the RecyclerView, and sends a row tap to
     * populateSelectedAddress. Edit and delete taps do nothing on this screen.
     */
    private void populateAddressList(View view) {
        // -------------------------- Populating Address List ------------------------
        // Getting the Address List from local db
        addressList = AppDbUtilities.getAddressList();

        // Get a reference to the RecyclerView and attached a LinearLayoutManager to it
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.co_recycler_view);
        // Creating the layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // Setting the LayoutManager
        recyclerView.setLayoutManager(llm);
        // Creating Adapter
        addressRVAdapter = new AddressRVAdapter(addressList, true);
        // Setting the Adapter
        recyclerView.setAdapter(addressRVAdapter);

        // Once the Adapter has passed to the RecyclerView this will set for click implementation.
        addressRVAdapter.setOnItemClickListener(new AddressRVAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(View view, int position) {
                // position indexes addressList. addNewAddress replaces that list and passes it to
                // the adapter in the same step, so the two stay aligned.
                populateSelectedAddress(addressList.get(position));
            }
            @Override
            public void onEditClick(View view, int position) { }
            @Override
            public void onDeleteClick(View view, int position) { }
        });

        // Both buttons use this fragment as their click listener, and onViewClick switches on
        // their view ids.
        addNewAddressButton.setOnClickListener(this);
        placeOrderButton.setOnClickListener(this);

        // With no saved address the order cannot be placed, so the button stays hidden until
        // manipulateBySelectedAddress shows it after a selection.
        if (AppValidate.isEmpty(addressList)) {
            placeOrderButton.setVisibility(View.GONE);
        }
        // ------------------------ Address List Populated -----------------------------
    }

    /**
     * Keeps the panel in step with selectedAddress. When it is null only the prompt shows;
     * otherwise the prompt becomes a positive-coloured heading and both the panel and the
     * place-order button appear. This method only ever shows the button, never hides it.
     */
    private void manipulateBySelectedAddress() {
        if (selectedAddress == null) {
            selectedAddressLayout.setVisibility(View.GONE);
            addressMsgTV.setVisibility(View.VISIBLE);
        } else {
            addressMsgTV.setText(R.string.selected_delivery_address);
            addressMsgTV.setTextColor(getResources().getColor(R.color.positive_color));
            selectedAddressLayout.setVisibility(View.VISIBLE);
            placeOrderButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null input is ignored, which covers addNewAddress passing a latest address that is not
     * found. The views are filled before the field is set, and then panel visibility is refreshed.
     */
    private void populateSelectedAddress(Address address) {
        if (address != null) {
            setSelectedAddressUI(address);

            selectedAddress = address;
            showUserMessage(R.string.place_order_hint_msg);

            manipulateBySelectedAddress();
        }
    }

    /**
     * Phone is always set; each other field is hidden when empty so no blank line remains. Email
     * and city get a leading ", " so they read as a continuation, e.g. a city "X" shows as ", X".
     */
    private void setSelectedAddressUI(Address address) {
        phoneTV.setText(address.phone);
        if (AppValidate.isEmpty(address.name)) {
            nameTV.setVisibility(View.GONE);
        } else {
            nameTV.setText(address.name);
            nameTV.setVisibility(View.VISIBLE);
        }
        if (AppValidate.isEmpty(address.pincode)) {
            pincodeTV.setVisibility(View.GONE);
        } else {
            pincodeTV.setText(address.pincode);
            pincodeTV.setVisibility(View.VISIBLE);
        }
        if (AppValidate.isEmpty(address.secondLine)) {
            secondLineTV.setVisibility(View.GONE);
        } else {
            secondLineTV.setText(address.secondLine);
            secondLineTV.setVisibility(View.VISIBLE);
        }
        if (AppValidate.isEmpty(address.firstLine)) {
            firstLineTV.setVisibility(View.GONE);
        } else {
            firstLineTV.setText(address.firstLine);
            firstLineTV.setVisibility(View.VISIBLE);
        }
        if (AppValidate.isEmpty(address.emailID)) {
            emailTV.setVisibility(View.GONE);
        } else {
            emailTV.setText(", " + address.emailID);
            emailTV.setVisibility(View.VISIBLE);
        }
        if (AppValidate.isEmpty(address.city)) {
            cityTV.setVisibility(View.GONE);
        } else {
            cityTV.setText(", " + address.city);
            cityTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects the response data to be a map whose "OBJECT" entry holds the saved order. Gson
     * parsed the untyped reply into LinkedTreeMap nodes, so that entry is written back to JSON and
     * read again as an Order.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // Saving the device GCM id returned for an unregistered user placing an order.
        if (NetworkInteractionActivities.placeOrderUnregistered.mobRole.equals(response.getAction())) {
            // Only the unregistered-order reply is checked for "CODE2". Storing it makes later
            // guest orders send DEVICE_GCM_REG_ID instead of the raw registration id.
            String deviceGcmRegId = (String) ((LinkedTreeMap)response.getResponseData()).get("CODE2");
            if (AppValidate.isNotEmpty(deviceGcmRegId)) {
                AppUtilities.writeToPref("DEVICE_GCM_REG_ID", deviceGcmRegId);
            }
        }

        LinkedTreeMap orderMap = (LinkedTreeMap) (((LinkedTreeMap) response.getResponseData()).get("OBJECT"));
        String jsonString = AppController.gson.toJson(orderMap);
        order = AppController.gson.fromJson(jsonString, Order.class);

        // Save the order in DB
        order.saveInDB();
        // Remove the products of this order from My Cart.
        AppDbUtilities.removePurchasedProductsFromMyCart(order.orderProductList);

        // payType is read from the server's copy of the order, so the reply has to echo the "P"
        // set in onClick. Online orders carry gateway settings in a second map under "OBJECT2".
        if (order.payType.equals("P")) {
            LinkedTreeMap pgMap = (LinkedTreeMap) (((LinkedTreeMap) response.getResponseData()).get("OBJECT2"));
            String pgString = AppController.gson.toJson(pgMap);
            PaymentGatewayCO paymentGatewayCO = AppController.gson.fromJson(pgString, PaymentGatewayCO.class);
            PayUMoneyCO payUMoneyCO = new PayUMoneyCO();

            // The order id doubles as the gateway transaction id and the total as the amount.
            // Name, email and phone come from selectedAddress, so it must still be set when the
            // reply arrives.
            payUMoneyCO.txnId = order.orderId;
            payUMoneyCO.amount = order.total;
            payUMoneyCO.firstName = selectedAddress.name;
            payUMoneyCO.email = selectedAddress.emailID;
            payUMoneyCO.phone = selectedAddress.phone;
            payUMoneyCO.productInfo = "product1";
            payUMoneyCO.payType = "SHOPPING_ORDER";
            payUMoneyCO.payObjectCode = order.code;

            Bundle bundle = new Bundle();
            bundle.putParcelable("OBJECT", payUMoneyCO);
            bundle.putParcelable("OBJECT2", paymentGatewayCO);

            // The payment fragment reads the payment data under "OBJECT" and the gateway settings
            // under "OBJECT2".
            loadFragment(new PayUMoneyPGWebView(), PayUMoneyPGWebView.class.getName(), bundle);
        } else {
            // Cash-on-delivery orders skip payment and go straight to the order detail screen with
            // a success message.
            loadOrderDetail(getResources().getString(R.string.order_placed_successfully));
        }
    }

    @Override
    protected String getOrgId() {
        // Sent as ORG_ID by processPayment. After a successful reply it comes from the server's
        // order.
        return order.orgId;
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.co_button_add_new_address:
                addNewAddress();
                break;
            case R.id.co_button_place_order:
                placeOrder();
                break;
        }
    }

    /**
     * The checks run in order: first an address must be chosen, then a device registration id must
     * exist. Only then is the address copied into the order and the payment dialog shown. The
     * network call waits for the dialog choice.
     */
    private void placeOrder() {
        if (selectedAddress == null) {
            showUserMessage(R.string.select_address);
        } else if (AppValidate.isEmpty(AppUtilities.getRegistrationId())) {
            showUserMessage(R.string.gcm_not_registered);
        } else {
            // Stores the address as its toString text, so the request carries whatever text
            // Address produces.
            order.address = selectedAddress.toString();
            // Select the payment option
            showPaymentOptionDialog();
        }
    }

    /**
     * Builds one request for either a logged-in user or a guest, adds the organisation id and the
     * order as JSON, and sends it. The reply returns through onNetworkSuccessResponse.
     */
    private void processPayment() {
        // SECTION: Authenticating the Place Order Action
        boolean proceedForRegisteredUserOrder = false;
        ConnectPrivateCloudBasic connectPrivateCloudBasic;
        // The login flag defaults to false, so a missing preference leads to the guest path.
        if (AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
            proceedForRegisteredUserOrder = true;
        }
        if (proceedForRegisteredUserOrder) {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.placeOrderRegistered);
            order.userIdType = "USER_ID";
            order.userIdTypeId = AppUtilities.readFromPref("USER_ID");
        } else {
            // Guests are identified by type "MN" with the selected address's phone number as the
            // id.
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.placeOrderUnregistered);
            order.userIdType = "MN";
            order.userIdTypeId = selectedAddress.phone;

            // Do not authenticate this request by the user credentials
            connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
            // Send the device GCM id saved from the server if present, otherwise the raw registration id.
            String deviceGcmRegId = AppUtilities.readFromPref("DEVICE_GCM_REG_ID");
            // A server-issued id saved from an earlier reply takes priority over the raw
            // registration id. The two are sent under different parameter names.
            if (AppValidate.isEmpty(deviceGcmRegId)) {
                connectPrivateCloudBasic.addReqParams("gcmRegId", AppUtilities.getRegistrationId());
            } else {
                connectPrivateCloudBasic.addReqParams("DEVICE_GCM_REG_ID", deviceGcmRegId);
            }
        }
        // SECTION END: Authenticating the Place Order Action

        connectPrivateCloudBasic.addReqParams("ORG_ID", getOrgId());
        // Serialized last, so the user id fields, payType, payStatus and address set earlier all
        // travel in the request.
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(order));
        processCloudInteraction(connectPrivateCloudBasic);
    }

    /**
     * Opens the detail screen for the saved order's code, with "CODE2" set to true and the message
     * to show. It uses clearAndLoadFragment, whereas the payment path uses loadFragment.
     */
    private void loadOrderDetail(String successMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("CODE", order.code);
        bundle.putBoolean("CODE2", Boolean.TRUE);
        bundle.putString("USER_MESSAGE", successMessage);

        clearAndLoadFragment(new ViewOrderDetail(), ViewOrderDetail.class.getName(), bundle);
    }

    /**
     * Opens the add-address dialog in "ADD" mode. When it reports a new address, the list is
     * reloaded from the database, pushed to the adapter, and the most recently stored address
     * becomes the selection.
     */
    private void addNewAddress() {
        //Create a Bundle object
        Bundle bundle = new Bundle();
        //Add a key-value to the Bundle object
        bundle.putString("CODE", "ADD");
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        AddNewAddressDialog addNewAddressDialog = new AddNewAddressDialog();
        //Set the bundle
        addNewAddressDialog.setArguments(bundle);
        addNewAddressDialog.setOnDialogClickListener(new AddNewAddressDialog.OnDialogFragmentListener() {
            @Override
            public void onAddressAddedInteraction() {
                addressList = AppDbUtilities.getAddressList();
                addressRVAdapter.refresh(addressList);
                populateSelectedAddress(AppDbUtilities.getLatestAddress());
            }
        });
        addNewAddressDialog.show(fragmentManager, "Dialog");
    }

    private void showPaymentOptionDialog() {
        String[] paymentOptions = getResources().getStringArray(R.array.payment_options);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_payment_option_title);
        // No item is preselected (-1), and tapping an item calls onClick at once; there is no
        // confirm button.
        builder.setSingleChoiceItems(paymentOptions, -1, this);
        paymentMethodDialog = builder.create();
        paymentMethodDialog.show();
    }

    /**
     * Maps the tapped index to a payment type through IConstants. Online payment sets type "P"
     * with status "I"; cash on delivery sets "C". The dialog is then dismissed and the order
     * request sent straight away.
     */
    @Override
    public void onClick(DialogInterface dialog, int item) {
        switch (item) {
            case IConstants.PAY_NOW_PAYMENT_OPTION:
                // Online Payment
                order.payType = "P";
                order.payStatus = "I";
                break;
            case IConstants.COD_PAYMENT_OPTION:
                // Cash on Delivery
                order.payType = "C";
                break;
        }

        paymentMethodDialog.dismiss();
        processPayment();
    }
}
