/*
 * Lists one organisation's orders from the local database in a RecyclerView. When that list is
 * empty, it asks the server only if the organisation's refresh record shows orders were never
 * fetched; otherwise it shows a "nothing to show" message. Server entries are converted to Order
 * objects, saved, and shown, and the refresh flag is then set, so a later visit with no orders
 * shows the message instead of fetching again. Tapping a row opens ViewOrderDetail with that
 * order's code. The fragment field and the adapter each hold a list reference, and the server
 * response replaces both with the same new list.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Order;
import in.co.minedor.pa23.co.OrgDataRefreshCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.List;

public class OrderList extends AbstractFragment {

    private String TAG = OrderList.class.getSimpleName();

    private String orgId;
    private ArrayList<Order> orderList;
    private OrderRVAdapter orderRVAdapter;

    @Override
    protected int getViewResource() {
        return R.layout.f_recycler_view_list;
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

        // ORG_ID feeds the database query, the refresh record lookup, the request parameter and
        // getOrgId.
        orgId = getArguments().getString("ORG_ID");
        orderList = AppDbUtilities.getOrderList(orgId);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.app_recycler_view_list);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // The adapter starts with the same list instance as the field, so row positions match
        // orderList.get(position) in the click listener.
        orderRVAdapter = new OrderRVAdapter(orderList);
        recyclerView.setAdapter(orderRVAdapter);

        // The listener reads the fragment's orderList field. Because onNetworkSuccessResponse
        // hands the same new list to the adapter, positions still line up after a server load.
        orderRVAdapter.setOnItemClickListener(new OrderRVAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(View view, int position) {

                Bundle bundle = new Bundle();
                bundle.putString("CODE", orderList.get(position).code);

                loadFragment(new ViewOrderDetail(), ViewOrderDetail.class.getName(), bundle);
            }
        });

        if(AppValidate.isEmpty(orderList)) {

            // findByOrgId must return a record for this org, since its refreshedOrders flag is
            // read without a null check.
            OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);

            // Check if the orders list is already been refreshed from server.
            if (orgDataRefreshCO.refreshedOrders) {
                // Reached when the local list is empty and orders were already fetched once, so an
                // empty list means the organisation has no orders.
                showUserMessage(R.string.nothing_to_show);
            } else {

                // The fetchUserOrderList request carries ORG_ID. Its success response arrives in
                // onNetworkSuccessResponse.
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchUserOrderList);
                connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);

                processCloudInteraction(connectPrivateCloudBasic);
            }
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult data) {

        // Expects the response data to be a map whose "LIST" key holds a list of maps. Any other
        // shape fails these casts.
        ArrayList<LinkedTreeMap> orderListFromServer = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) data.getResponseData()).get("LIST");

        // The server list replaces the field rather than merging with it; this path only runs when
        // the local list was empty.
        orderList = new ArrayList<>();
        Order order;

        for (LinkedTreeMap orderLinkedTreeMap : orderListFromServer) {
            // Each untyped map is serialised back to JSON and parsed as an Order, so Gson's field
            // mapping turns generic keys into typed fields.
            String jsonString = AppController.gson.toJson(orderLinkedTreeMap);
            order = AppController.gson.fromJson(jsonString, Order.class);

            // Every order is saved locally before it is shown. A later visit then reads it from
            // AppDbUtilities.getOrderList instead of the server.
            order.saveInDB();

            orderList.add(order);
        }

        // Call method to refresh business rules.
        AppUtilities.refreshAppBusinessRules();

        // The adapter takes the same list instance as the field, keeping click positions
        // consistent.
        orderRVAdapter.refresh(orderList);

        // Update the org refresh object for orders, if list is successfully returned from server.
        OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
        // The flag is set only after every order has been converted and saved. If an earlier step
        // throws, the flag stays unset and the next visit with an empty list fetches again.
        orgDataRefreshCO.refreshedOrders = Boolean.TRUE;
        orgDataRefreshCO.saveInDB();
    }

    @Override
    protected String getOrgId() {
        // Gives the base class this fragment's organisation id.
        return orgId;
    }

    @Override
    protected void onViewClick(View view) {

        switch (view.getId()) {

            default:
                break;
        }
    }

    static class OrderRVAdapter extends RecyclerView.Adapter<OrderRVAdapter.OrderViewHolder> {

        public interface OnItemClickListener {
            void onViewClick(View view, int position);
        }

        OnItemClickListener mItemClickListener;

        List<Order> orderList;

        /**
         * Replaces the adapter's list reference and redraws every row.
         */
        public void refresh(List<Order> orderList) {
            this.orderList = orderList;
            notifyDataSetChanged();
        }

        public OrderRVAdapter(List<Order> orderList) {
            this.orderList = orderList;
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_order_item, viewGroup, false);

            OrderViewHolder orderViewHolder = new OrderViewHolder(v);
            return orderViewHolder;
        }

        @Override
        public void onBindViewHolder(OrderViewHolder orderViewHolder, int i) {

            orderViewHolder.orderIdTV.setText(orderList.get(i).orderId);
            // orderedOn must be a numeric string, because Long.valueOf throws
            // NumberFormatException otherwise.
            orderViewHolder.orderOnTV.setText(Utilities.getDateString(Long.valueOf(orderList.get(i).orderedOn)));
            // The total is shown with a fixed "Rs " prefix and no formatting of the number.
            orderViewHolder.totalTV.setText("Rs " + orderList.get(i).total);
            orderViewHolder.orderStatusTV.setText(AppUtilities.getStatusNameForOrder(orderList.get(i).status));
            orderViewHolder.paymentTypeTV.setText(AppUtilities.getPaymentType(orderList.get(i).payType));
            orderViewHolder.paymentStatusTV.setText(AppUtilities.getStatusName(orderList.get(i).payStatus));

            orderViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(orderList.get(i).status));
            // The icon shows the upper-cased first character of status, so status must be
            // non-empty. For example, "pending" shows "P".
            orderViewHolder.iconTV.setText(orderList.get(i).status.substring(0, 1).toUpperCase());

            // Pay type "C" hides the payment status. Visibility is set in both branches because
            // view holders are reused, and a row hidden for one order would otherwise stay hidden
            // for a later order.
            if("C".equals(orderList.get(i).payType)){
                orderViewHolder.paymentStatusTV.setVisibility(View.GONE);
            } else {
                orderViewHolder.paymentStatusTV.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows whichever list the constructor or refresh last set.
            return orderList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView iconTV;
            TextView orderIdTV;
            TextView orderOnTV;
            TextView totalTV;
            TextView orderStatusTV;
            TextView paymentTypeTV;
            TextView paymentStatusTV;

            OrderViewHolder(View itemView) {
                super(itemView);

                iconTV = (TextView) itemView.findViewById(R.id.oi_tv_icon);
                orderIdTV = (TextView) itemView.findViewById(R.id.oi_tv_order_id);
                orderOnTV = (TextView) itemView.findViewById(R.id.oi_tv_ordered_on);
                totalTV = (TextView) itemView.findViewById(R.id.oi_tv_total);
                orderStatusTV = (TextView) itemView.findViewById(R.id.oi_tv_status);
                paymentTypeTV = (TextView) itemView.findViewById(R.id.oi_tv_pay_type);
                paymentStatusTV = (TextView) itemView.findViewById(R.id.oi_tv_pay_status);

                // Only the container is clickable, and it is the one id handled in onClick.
                itemView.findViewById(R.id.oi_ll_container).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Clicks are ignored with no listener, or while the adapter position is
                // NO_POSITION, which happens after a data change and before the next layout.
                if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    switch (view.getId()) {

                        case R.id.oi_ll_container:
                            mItemClickListener.onViewClick(view, getAdapterPosition());
                            break;

                        default:
                            break;
                    }
                }
            }
        }

        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }
    }
}
