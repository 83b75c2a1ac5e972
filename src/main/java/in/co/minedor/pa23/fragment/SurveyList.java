/*
 * Lists the surveys of one organisation, taken from the local database. The server is asked only
 * when the database has none and the organisation's survey-refresh flag is not yet set. On a
 * server reply, each survey is saved to the database and the list is reloaded from it into the
 * adapter. The flag is then set, so a later empty list shows a message instead of fetching again.
 * Tapping a survey opens a voting form or a read-only view, depending on whether it can still be
 * voted in. The filter button opens a sort dialog in which every choice only reports that the
 * feature is unavailable.
 */
package in.co.minedor.pa23.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OrgDataRefreshCO;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.co.SurveyCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;
import in.co.minedor.pa23.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;

public class SurveyList extends AbstractFragment implements SimpleListItemRVAdapter.OnItemClickListener, DialogInterface.OnClickListener {

    private String TAG = SurveyList.class.getSimpleName();
    private String orgID;
    /**
     * Kept parallel to surveyList: the adapter position of a tapped row indexes this list, so both
     * must have the same length and order.
     */
    private ArrayList<SurveyCO> surveyCOList;
    private ArrayList<SimpleListItem> surveyList;
    private SimpleListItemRVAdapter simpleListItemRVAdapter;
    private AlertDialog sortDialog;

    @Override
    protected int getViewResource() {

        return R.layout.f_survey_list;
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

        orgID = getArguments().getString("ORG_ID");

        // Runs before the adapter is built, because the adapter is constructed with the surveyList
        // this call fills. The network reply later calls refresh on simpleListItemRVAdapter, so
        // the adapter must exist by then.
        fetchSurveyList();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.survey_recycler_view_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        simpleListItemRVAdapter = new SimpleListItemRVAdapter(surveyList, R.layout.c_recycler_view_item_10);
        recyclerView.setAdapter(simpleListItemRVAdapter);
        simpleListItemRVAdapter.setOnItemClickListener(this);

        view.findViewById(R.id.survey_fab_filter).setOnClickListener(this);
    }

    private void fetchSurveyList() {

        surveyCOList = AppDbUtilities.getSurveyCOList(orgID);
        surveyList = SurveyCO.convertToSimpleItemList(surveyCOList);

        // When the list is empty, a survey refresh already done means there is nothing more to
        // fetch, so only a message is shown. Otherwise one fetch of today's activated surveys is
        // sent for this organisation.
        if (AppValidate.isEmpty(surveyList)) {
            OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgID);
            if (orgDataRefreshCO.refreshedSurvey) {
                showUserMessage(R.string.nothing_to_show);
            } else {
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchTodayActivatedSurveyList);
                connectPrivateCloudBasic.addReqParams("ORG_ID", orgID);
                processCloudInteraction(connectPrivateCloudBasic);
            }
        }

        // Runs whichever branch was taken, so opening the screen marks the organisation's surveys
        // as read even before any fetch completes.
        AppDbUtilities.updateSurveyReadByOrgId(orgID);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

        // The reply is expected to be a map whose "LIST" entry is a list of maps. Each map is
        // serialised back to JSON and parsed by gson, turning the generic tree map into a
        // SurveyCO.
        ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
        surveyCOList = new ArrayList<>();

        for (LinkedTreeMap linkedTreeMap : arrayList) {
            String jsonString = AppController.gson.toJson(linkedTreeMap);
            SurveyCO surveyCO = AppController.gson.fromJson(jsonString, SurveyCO.class);
            surveyCO.saveInDB();
        }

        // The list is reloaded from the database instead of using the parsed objects, so it holds
        // what getSurveyCOList returns for this organisation.
        surveyCOList = AppDbUtilities.getSurveyCOList(orgID);
        surveyList = SurveyCO.convertToSimpleItemList(surveyCOList);
        simpleListItemRVAdapter.refresh(surveyList);

        if (AppValidate.isEmpty(surveyList)) {
            showUserMessage(R.string.nothing_to_show);
        }

        // The flag is set even when the reply held no surveys, so the next empty visit shows
        // nothing_to_show rather than asking again.
        OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgID);
        orgDataRefreshCO.refreshedSurvey = true;
        orgDataRefreshCO.saveInDB();
        AppDbUtilities.updateSurveyReadByOrgId(orgID);
    }

    @Override
    public void onItemClick(View v, int position, SimpleListItem item) {

        // The adapter position is used directly as an index into surveyCOList. This is why that
        // list and surveyList must stay aligned.
        SurveyCO surveyCO = surveyCOList.get(position);

        if (surveyCO.canVoteInSurvey()) {
            Bundle surveyBundle = new Bundle();
            surveyBundle.putParcelable("OBJECT", surveyCO);
            loadFragment(new SurveyVote(), SurveyVote.class.getName(), surveyBundle);
        } else {
            Bundle surveyBundle = new Bundle();
            surveyBundle.putParcelable("OBJECT", surveyCO);
            loadFragment(new ViewSurvey(), ViewSurvey.class.getName(), surveyBundle);
        }

    }


    @Override
    protected void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.survey_fab_filter:
                showSortDialog();
                break;
        }
    }

    private void showSortDialog() {

        String[] sortOptions = getResources().getStringArray(R.array.survey_sort_options);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A checked index of -1 pre-selects no option. Tapping an option calls onClick with its
        // index.
        builder.setSingleChoiceItems(sortOptions, -1, this);
        // Kept in a field so that onClick can dismiss it.
        sortDialog = builder.create();
        sortDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {

        // The switch has only a default case, so every index dismisses the dialog and shows the
        // not-available message.
        switch (item) {
            default:
                sortDialog.dismiss();
                showUserMessage(R.string.feature_not_available);
                break;
        }
    }
}
