/*
 * Lists the dates on which one scheduled order is skipped, and lets the user add or remove such
 * dates. The scheduled order is looked up from the CODE argument, and its skip dates are read from
 * the local database before the list is built. Adding and removing are sent to the server, and
 * each successful reply updates the local database, after which the list is read again from the
 * database. Both actions accept only dates from tomorrow onward, and new dates must also fall no
 * later than ten days ahead.
 */
package in.co.minedor.pa23.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.ScheduledOrderCO;
import in.co.minedor.pa23.co.ScheduledOrderSkipOnCO;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;
import in.co.minedor.pa23.impl.ManageSimpleListItemRVAdapter;

import java.util.ArrayList;
import java.util.Date;

public class ManageScheduledOrderSkippedOnList extends AbstractFragment {

    private String TAG = ManageScheduledOrderSkippedOnList.class.getSimpleName();

    private ManageSimpleListItemRVAdapter sosoItemListRVAdapter;

    private ArrayList<SimpleListItem> sosoList;

    private ScheduledOrderCO scheduledOrderCO;

    @Override
    protected int getViewResource() {
        return R.layout.f_manage_items;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() { return false; }

    @Override
    protected void initializeUIValues(View view) {
        // Requires a CODE string in the fragment arguments; every later step uses this scheduled
        // order.
        scheduledOrderCO = ScheduledOrderCO.getScheduledOrderCO(getArguments().getString("CODE"));
        sosoList = AppDbUtilities.getScheduledOrderSkipOnListByScheduledOrderCode(scheduledOrderCO.code);
        // sosoList is loaded first because initializeList hands it straight to the adapter.
        initializeList(view);
        view.findViewById(R.id.mi_button_add_new).setOnClickListener(this);
        // The add button stays visible only when the order's status is R; removal from the list is
        // not gated by status.
        if( !scheduledOrderCO.status.equals("R") ) view.findViewById(R.id.mi_button_add_new).setVisibility(View.GONE);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // A created skip date comes back under OBJECT and is parsed through a JSON round trip
        // before being saved locally.
        if( NetworkInteractionActivities.createScheduledOrderSkipOn.mobRole.equals(response.getAction()) ) {
            LinkedTreeMap scheduleOrderSkipOnMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
            String jsonString = AppController.gson.toJson(scheduleOrderSkipOnMap);
            ScheduledOrderSkipOnCO scheduledOrderSkipOnCO = AppController.gson.fromJson(jsonString, ScheduledOrderSkipOnCO.class);
            scheduledOrderSkipOnCO.saveInDB();
        } else if( NetworkInteractionActivities.removeScheduledOrderSkipOn.mobRole.equals(response.getAction()) ) {
            // For removal only the CODE is returned, so the local record is looked up by it and
            // then deleted.
            String code = (String) ((LinkedTreeMap) response.getResponseData()).get("CODE");
            ScheduledOrderSkipOnCO scheduledOrderSkipOnCO = ScheduledOrderSkipOnCO.getScheduledOrderSkipOnCO(code);
            scheduledOrderSkipOnCO.removeFromDB();
        }
        // The list is reread after any reply, so the screen mirrors the database rather than
        // patching items in place.
        sosoList = AppDbUtilities.getScheduledOrderSkipOnListByScheduledOrderCode(scheduledOrderCO.code);
        sosoItemListRVAdapter.refresh(sosoList);
    }

    private void initializeList(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mi_rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // The adapter starts with the already loaded sosoList and a third flag set to true.
        sosoItemListRVAdapter = new ManageSimpleListItemRVAdapter(sosoList, R.layout.c_manage_list_item_1_li, true);
        recyclerView.setAdapter(sosoItemListRVAdapter);
        sosoItemListRVAdapter.setOnItemClickListener(new ManageSimpleListItemRVAdapter.OnItemClickListener() {

            @Override
            public void onViewClick(View view, int position, SimpleListItem item) {

            }

            @Override
            public void onRemoveClick(View view, int position, SimpleListItem item) {
                ScheduledOrderSkipOnCO scheduledOrderSkipOnCO = ScheduledOrderSkipOnCO.getScheduledOrderSkipOnCO(item.id);
                // skipOn holds milliseconds as a decimal string; comparing it with tomorrow by day
                // means a skip dated today or earlier gets a positive result and cannot be
                // removed.
                int result = Utilities.compareTillDay(Utilities.addDays(new Date(), 1), new Date(Long.valueOf(scheduledOrderSkipOnCO.skipOn)));
                if( result > 0 ) {
                    AppUtilities.showUserMessage(R.string.date_lesser_than_tomorrow_msg);
                } else {
                    ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.removeScheduledOrderSkipOn);
                    connectPrivateCloudBasic.addReqParams("ORG_ID", scheduledOrderCO.orgCode);
                    // The whole skip record is sent as JSON together with the order's organization
                    // id.
                    connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(scheduledOrderSkipOnCO));
                    processCloudInteraction(connectPrivateCloudBasic);
                }
            }

            @Override
            public void onEditClick(View view, int position, SimpleListItem item) {
                showUserMessage(R.string.feature_not_available);
            }
        });
    }

    /**
     * Reports the scheduled order's organization code to the base fragment as this screen's
     * organization.
     */
    @Override
    protected String getOrgId() { return scheduledOrderCO.orgCode; }

    @Override
    protected void onViewClick(View view) {
        switch( view.getId() ) {

            case R.id.mi_button_add_new:
                showDatePickerDialog(null, new AppDatePickerDialog.OnAppDatePickerDialogListener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        if( isValidSkipOnDate(selectedDate) ) {
                            ScheduledOrderSkipOnCO scheduledOrderSkipOnCO = new ScheduledOrderSkipOnCO();
                            // Only the order code, organization code and chosen date are set here;
                            // the record saved locally is taken from the server reply, not from
                            // this object.
                            scheduledOrderSkipOnCO.scheduledOrderCode = scheduledOrderCO.code;
                            scheduledOrderSkipOnCO.orgCode = scheduledOrderCO.orgCode;
                            scheduledOrderSkipOnCO.skipOn = Long.toString(selectedDate.getTime());
                            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.createScheduledOrderSkipOn);
                            connectPrivateCloudBasic.addReqParams("ORG_ID", scheduledOrderCO.orgCode);
                            connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(scheduledOrderSkipOnCO));
                            processCloudInteraction(connectPrivateCloudBasic);
                        }
                    }
                });
                break;

        }
    }

    private boolean isValidSkipOnDate(Date selectedDate) {
        boolean isValid = true;
        // Accepts a date only if it lies between tomorrow and ten days from now, comparing by day;
        // for example, with today as the 1st, the 2nd through the 11th pass, the 1st is rejected
        // as too early and the 12th as too late, with the message naming the 11th.
        int result = Utilities.compareTillDay(Utilities.addDays(new Date(), 1), selectedDate);
        if( result > 0 ) {
            isValid = false;
            AppUtilities.showUserMessage(R.string.date_lesser_than_tomorrow_msg);
        } else {
            if( Utilities.compareTillDay(Utilities.addDays(new Date(), 10), selectedDate) < 0 ) {
                isValid = false;
                AppUtilities.showUserMessage(R.string.start_date_very_late_msg, new Object[]{Utilities.getDateString(Utilities.addDays(new Date(), 10))});
            }
        }
        return isValid;
    }
}
