/*
 * Shows the organizations the user belongs to and lets the user open, remove or add one. On setup
 * the list comes from the local database, and the full list is fetched from the server, saved
 * locally and shown only when that local list is empty. Removal is sent to the server first; the
 * local organization and user-organization rows are deleted when the reply arrives, and the list
 * is then reloaded the same way. The adapter is created before any loading, because both load
 * paths end by calling its refresh.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.co.UserOrganization;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;
import in.co.minedor.pa23.impl.ManageSimpleListItemRVAdapter;

import java.util.ArrayList;
import java.util.Map;

public class ManageOrgList extends AbstractFragment {

    private String TAG = ManageOrgList.class.getSimpleName();

    private ManageSimpleListItemRVAdapter orgItemListRVAdapter;

    private ArrayList<SimpleListItem> orgList;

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
        // The adapter must exist before fetchAllOrgList runs, since both of its branches end in
        // orgItemListRVAdapter.refresh.
        initializeList(view);
        view.findViewById(R.id.mi_button_add_new).setOnClickListener(this);
        fetchAllOrgList();
    }

    private void fetchAllOrgList() {
        // A non-empty local list is shown as is; a null or empty one triggers the server fetch,
        // whose reply is handled in onNetworkSuccessResponse.
        orgList = AppDbUtilities.getAllOrgList();
        if( AppValidate.isEmpty(orgList) ) {
            fetchAllOrgListFromServer();
        } else {
            orgItemListRVAdapter.refresh(orgList);
        }
    }

    private void fetchAllOrgListFromServer() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchAllUserOrgList);
        super.processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        if( response.getAction().equals(NetworkInteractionActivities.fetchAllUserOrgList.mobRole) ) {
            // The reply data is a map whose LIST entry holds organizations and whose LIST2 entry
            // holds the user's organization links; each row is turned back into JSON and parsed
            // into the typed class.
            ArrayList<LinkedTreeMap> orgListFromServer = (ArrayList) ((LinkedTreeMap) response.getResponseData()).get("LIST");
            ArrayList<LinkedTreeMap> userOrgListFromServer = (ArrayList) ((LinkedTreeMap) response.getResponseData()).get("LIST2");
            // The shown list is rebuilt only from LIST, replacing whatever was there; LIST2 rows
            // are saved but add no items.
            orgList = new ArrayList<>();
            for(LinkedTreeMap orgLinkedTreeMap : orgListFromServer) {
                String jsonString = AppController.gson.toJson(orgLinkedTreeMap);
                Organization organization = AppController.gson.fromJson(jsonString, Organization.class);
                organization.saveInDB();
                orgList.add(organization.getSimpleListItem());
            }
            for(LinkedTreeMap orgLinkedTreeMap : userOrgListFromServer) {
                String jsonString = AppController.gson.toJson(orgLinkedTreeMap);
                UserOrganization userOrganization = AppController.gson.fromJson(jsonString, UserOrganization.class);
                userOrganization.saveInDB();
            }
            AppUtilities.refreshAppBusinessRules();
            orgItemListRVAdapter.refresh(orgList);
        } else if( response.getAction().equals(NetworkInteractionActivities.removeOrg.mobRole) ) {
            // The server returns the removed organization's id under CODE, the same key sent in
            // the request; local rows are deleted only if that id is still found.
            Organization organization = AppDbUtilities.getOrganizationById((String) ((LinkedTreeMap) response.getResponseData()).get("CODE"));
            if( organization != null ) {
                AppDbUtilities.deleteOrganizationByOrgId(organization.orgId);
                AppDbUtilities.deleteUserOrganizationByOrgId(organization.orgId);
            }
            AppUtilities.refreshAppBusinessRules();
            // Reloads from the database; if the removed organization was the last one, the empty
            // result makes fetchAllOrgList ask the server again.
            fetchAllOrgList();
        }
    }

    private void initializeList(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mi_rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // Starts with an empty list; items arrive only through refresh.
        orgItemListRVAdapter = new ManageSimpleListItemRVAdapter(new ArrayList<SimpleListItem>(), R.layout.c_manage_list_item_1);
        recyclerView.setAdapter(orgItemListRVAdapter);
        orgItemListRVAdapter.setOnItemClickListener(new ManageSimpleListItemRVAdapter.OnItemClickListener() {

            @Override
            public void onViewClick(View view, int position, SimpleListItem item) {
                // The item id is used as the organization id to load both the organization and the
                // user's link to it, and OrgDashboard receives both in its arguments.
                Map completeOrgMap = AppDbUtilities.getCompleteUserOrgById(item.id);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ORGANIZATION", (Organization) completeOrgMap.get("ORGANIZATION"));
                bundle.putParcelable("USER_ORGANIZATION", (UserOrganization) completeOrgMap.get("USER_ORGANIZATION"));
                loadFragment(new OrgDashboard(), OrgDashboard.class.getName(), bundle);
            }

            @Override
            public void onRemoveClick(View view, int position, SimpleListItem item) {
                // The organization stored as primaryOrgId in preferences is never sent for
                // removal; a message is shown instead.
                String primaryOrgId = AppUtilities.readFromPref("primaryOrgId");
                if( item.id.equals(primaryOrgId) ) {
                    showUserMessage(R.string.primary_org_cannot_remove);
                } else {
                    ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.removeOrg);
                    connectPrivateCloudBasic.addReqParams("CODE", item.id);
                    processCloudInteraction(connectPrivateCloudBasic);
                }
            }

            @Override
            public void onEditClick(View view, int position, SimpleListItem item) {
                showUserMessage(R.string.feature_not_available);
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        switch( view.getId() ) {

            case R.id.mi_button_add_new:
                // Adding goes through the join-by-code screen.
                loadFragment(new JoinOrgByCode(), JoinOrgByCode.class.getName());
                break;

        }
    }
}
