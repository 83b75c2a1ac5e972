/*
 * Lists one organization's scheduled orders and opens the detail screen for a tapped row. After
 * the view is set up, the list is read from the local database. If it is empty and the
 * organization's scheduled-order refresh flag is unset, the cloud is asked once, and the response
 * is parsed, saved, shown, and the flag set. Rows are shown through a SimpleListItemRVAdapter that
 * initializeList creates empty and refresh refills, so initializeList has to run before the fetch,
 * since both fetch paths use the adapter.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OrgDataRefreshCO;
import in.co.minedor.pa23.co.ScheduledOrderCO;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;
import in.co.minedor.pa23.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;

public class ScheduledOrderList extends AbstractFragment {

    private String TAG = ScheduledOrderList.class.getSimpleName();

    private String orgId;
    private SimpleListItemRVAdapter scheduledOrderItemListRVAdapter;
    private ArrayList<SimpleListItem> scheduledOrderList;


    @Override
    protected int getViewResource() {
        return R.layout.f_scheduled_order_list;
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

        orgId = getArguments().getString("ORG_ID");

        initializeList(view);

        fetchAllScheduledOrderList();
    }


    private void fetchAllScheduledOrderList() {
        scheduledOrderList = AppDbUtilities.getScheduledOrderList(orgId);
        if (AppValidate.isEmpty(scheduledOrderList)) {

            OrgDataRefreshCO orgDataRefreshCO =
                    OrgDataRefreshCO.findByOrgId(orgId);

            // A set flag means the server already answered once for this organization, so an empty
            // database list is shown as nothing rather than fetched again.
            if (orgDataRefreshCO.refreshedScheduledOrders) {
                showUserMessage(R.string.nothing_to_show);
            } else {

                ConnectPrivateCloudBasic connectPrivateCloudBasic =
                        new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchUserScheduledOrderList);
                connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
                processCloudInteraction(connectPrivateCloudBasic);
            }
        } else {
            // Only a non-empty stored list is pushed to the adapter; on the other paths the list
            // stays empty until a response arrives.
            scheduledOrderItemListRVAdapter.refresh(scheduledOrderList);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

        // The LIST entry holds the orders as Gson tree maps; each is turned back into JSON and
        // parsed as ScheduledOrderCO, then saved before its row form is added.
        ArrayList<LinkedTreeMap> scheduledListFromServer =
                (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");

        scheduledOrderList = new ArrayList<>();

        for (LinkedTreeMap scheduledOrderLinkedTreeMap : scheduledListFromServer) {
            String jsonString = AppController.gson.toJson(scheduledOrderLinkedTreeMap);
            ScheduledOrderCO scheduledOrderCO = AppController.gson.fromJson(jsonString, ScheduledOrderCO.class);
            scheduledOrderCO.saveInDB();
            scheduledOrderList.add(scheduledOrderCO.getSimpleListItem());
        }

        AppUtilities.refreshAppBusinessRules();

        scheduledOrderItemListRVAdapter.refresh(scheduledOrderList);

        // The flag is set after all orders are saved, so the next visit reads them from the
        // database instead of the network.
        OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
        orgDataRefreshCO.refreshedScheduledOrders = Boolean.TRUE;
        orgDataRefreshCO.saveInDB();
    }

    private void initializeList(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.sol_rv_list);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        scheduledOrderItemListRVAdapter =
                new SimpleListItemRVAdapter(new ArrayList<SimpleListItem>(),
                        R.layout.c_recycler_view_item_7_li, true);

        recyclerView.setAdapter(scheduledOrderItemListRVAdapter);

        scheduledOrderItemListRVAdapter.setOnItemClickListener(new SimpleListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, SimpleListItem simpleListItem) {

                Bundle bundle = new Bundle();
                // The row's id is passed under CODE, which is the key ViewScheduleOrder receives
                // it by.
                bundle.putString("CODE", simpleListItem.id);
                loadFragment(new ViewScheduleOrder(), ViewScheduleOrder.class.getName(), bundle);
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        // No view clicks are handled here; rows are handled by the adapter listener instead.
        switch (view.getId()) {

        }
    }

}
