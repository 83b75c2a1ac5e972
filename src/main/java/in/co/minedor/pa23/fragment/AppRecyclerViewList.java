/*
 * Generic RecyclerView list screen configured through its arguments. initializeUIValues reads the
 * list, the CLICKED_FOR code and the layout options, and lets customProcessing pick an item click
 * handler. It then builds the adapter, and finally checkList asks the cloud for data when no list
 * was passed. onNetworkSuccessResponse turns the reply for either of two actions into
 * SimpleListItems, stores the records locally and refreshes the same adapter, so the adapter must
 * exist before any request is made.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.ScheduleCO;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;
import in.co.minedor.pa23.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;

public class AppRecyclerViewList extends AbstractFragment {
    private String TAG = AppRecyclerViewList.class.getSimpleName();
    /**
     * Created in initializeUIValues and reused by onNetworkSuccessResponse through refresh.
     */
    SimpleListItemRVAdapter simpleListItemRVAdapter;
    /**
     * False until initializeUIValues reads "IS_REFRESHEABLE", which defaults to false when absent.
     */
    private boolean isRefresheable;
    private ArrayList<SimpleListItem> displayList;
    private int clickedFor;
    /**
     * Set either by a caller through setItemClickListener or by customProcessing, and handed to
     * the adapter once, in initializeUIValues.
     */
    private SimpleListItemRVAdapter.OnItemClickListener itemClickListener;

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
        return isRefresheable;
    }

    @Override
    protected void processRefreshSpecific() {

    }

    @Override
    protected void initializeUIValues(View v) {
        this.isRefresheable = getArguments().getBoolean("IS_REFRESHEABLE", false);
        this.displayList = getArguments().getParcelableArrayList("DISPLAY_LIST_ITEMS");
        this.clickedFor = getArguments().getInt("CLICKED_FOR");
        // Bundle.getInt returns 0 for a missing key, which selects the default item layout.
        int listItemLayoutResId = getArguments().getInt("LIST_ITEM_LAYOUT");
        // if not set set to default layout
        if (listItemLayoutResId == 0)
            listItemLayoutResId = R.layout.c_recycler_view_item_1;

        // Must run before the adapter gets its click listener below, because it only stores the
        // handler in itemClickListener.
        customProcessing();

        RecyclerView recList = (RecyclerView) v.findViewById(R.id.app_recycler_view_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recList.setLayoutManager(llm);
        simpleListItemRVAdapter = new SimpleListItemRVAdapter(displayList, listItemLayoutResId);
        recList.setAdapter(simpleListItemRVAdapter);
        recList.setItemAnimator(new DefaultItemAnimator());
        // Fixed size is opt-in through "HAS_FIXED_SIZE".
        recList.setHasFixedSize(getArguments().getBoolean("HAS_FIXED_SIZE", false));

        simpleListItemRVAdapter.setOnItemClickListener(itemClickListener);
        if (getArguments().getBoolean("IS_DUMMY_IMPLEMENTATION"))
            showDummyImplementationMessage();
        // Last step, so the adapter that onNetworkSuccessResponse refreshes already exists when a
        // request is started.
        checkList();
    }

    private void customProcessing() {
        // Only CLICKED_FOR_EXAM_LIST gets a handler here; for other codes itemClickListener keeps
        // whatever setItemClickListener set, or null.
        switch (clickedFor) {
            case IConstants.CLICKED_FOR_EXAM_LIST:
                setItemClickListener(new SimpleListItemRVAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, SimpleListItem simpleListItem) {
                        // Opens StuExamPerformance for the clicked exam, forwarding this
                        // fragment's "STU_JSON_STRING" argument and the item's id as "_ID".
                        Bundle bundle = new Bundle();
                        bundle.putString("STU_JSON_STRING", getArguments().getString("STU_JSON_STRING"));
                        bundle.putString("_ID", simpleListItem.id);
                        loadFragment(new StuExamPerformance(), StuExamPerformance.class.getName(), bundle);
                    }
                });
                break;
        }
    }

    private void checkList() {
        // Only a missing or empty list triggers a fetch. Codes other than CLICKED_FOR_EXAM_LIST
        // and CLICKED_FOR_COMPLETE_SCHEDULE_LIST leave the list empty.
        if (AppValidate.isEmpty(displayList)) {
            // Fetch the list from the cloud when none was passed in
            switch (clickedFor) {
                case IConstants.CLICKED_FOR_EXAM_LIST:

                    // The same "CODE" argument is sent as "stuCode" here but as "CODE" in the
                    // schedule request.
                    ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchExamResults);
                    connectPrivateCloudBasic.addReqParams("stuCode", getArguments().getString("CODE"));
                    connectPrivateCloudBasic.addReqParams("ORG_ID", getArguments().getString("ORG_ID"));
                    processCloudInteraction(connectPrivateCloudBasic);
                    break;
                case IConstants.CLICKED_FOR_COMPLETE_SCHEDULE_LIST:
                    ConnectPrivateCloudBasic scheduleListCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchCompleteScheduleList);
                    scheduleListCloudBasic.addReqParams("ORG_ID", getArguments().getString("ORG_ID"));
                    scheduleListCloudBasic.addReqParams("CODE", getArguments().getString("CODE"));
                    processCloudInteraction(scheduleListCloudBasic);
                    break;
            }
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // Responses are matched by comparing the action name with each request's mobRole; other
        // actions are ignored.
        if (NetworkInteractionActivities.fetchCompleteScheduleList.mobRole.equals(networkResult.getAction())) {
            // The reply body is Gson's untyped map, and "LIST" holds one map per schedule.
            ArrayList<LinkedTreeMap> myScheduleList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) networkResult.getResponseData()).get("LIST");
            displayList = new ArrayList<>();
            for (LinkedTreeMap scheduleTreeMap : myScheduleList) {
                // Each map is serialised back to JSON and parsed as ScheduleCO, turning the
                // untyped map into the typed object, which is then saved locally and converted to
                // a list item; the new list replaces the old one in the adapter.
                String jsonString = AppController.gson.toJson(scheduleTreeMap);
                ScheduleCO scheduleCO = AppController.gson.fromJson(jsonString, ScheduleCO.class);
                AppDbUtilities.saveSchedule(scheduleCO);
                displayList.add(scheduleCO.getSimpleListItem());
            }
            simpleListItemRVAdapter.refresh(displayList);
        } else if (NetworkInteractionActivities.fetchExamResults.mobRole.equals(networkResult.getAction())) {
            ArrayList<LinkedTreeMap> stuFinalResultList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) networkResult.getResponseData()).get("STUDENT_FINAL_RESULT_LIST");
            displayList = new ArrayList<>();
            // An empty result list only shows a message, and nothing is saved.
            if (AppValidate.isEmpty(stuFinalResultList)) {
                showUserMessage(R.string.empty_stu_final_result_list_message);
            } else {
                for (LinkedTreeMap stuFinalResultMap : stuFinalResultList) {
                    AppDbUtilities.saveStuFinalResultMap(stuFinalResultMap);
                }
            }
            // In both cases the list shown comes from the local query by the "CODE" argument, not
            // from the reply itself.
            displayList = AppDbUtilities.getStuExamItemListByStuId(getArguments().getString("CODE"));
            simpleListItemRVAdapter.refresh(displayList);
        }
    }

    /**
     * Takes effect only if called before initializeUIValues hands the listener to the adapter, and
     * for CLICKED_FOR_EXAM_LIST customProcessing replaces it.
     */
    public void setItemClickListener(SimpleListItemRVAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onViewClick(View view) {

    }

}
