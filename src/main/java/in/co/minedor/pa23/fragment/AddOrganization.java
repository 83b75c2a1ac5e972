/*
 * Screen with three buttons for organizations: one opens JoinOrgByCode, one only shows a
 * feature-not-available message, and one lists the stored organizations in an AppListDialog.
 * initializeUIValues makes the fragment the click listener for all three buttons, and onViewClick
 * switches on their ids. The screen is refreshable and ignores network results.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.constants.IConstants;

public class AddOrganization extends AbstractFragment {
    private String TAG = AddOrganization.class.getSimpleName();


    @Override
    protected int getViewResource() {
        return R.layout.f_add_organization;
    }

    @Override
    protected void onCreateExtra() {
        // Uses the base overload that also takes R.id.adview_add_organization alongside the tag.
        super.onCreateExtra(TAG, R.id.adview_add_organization);
    }

    @Override
    protected boolean isRefresheable() {
        return true;
    }

    @Override
    protected void initializeUIValues(View v) {
        v.findViewById(R.id.button_addorg_join_organization).setOnClickListener(this);
        v.findViewById(R.id.button_addorg_search_org).setOnClickListener(this);
        v.findViewById(R.id.button_addorg_added).setOnClickListener(this);

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.button_addorg_join_organization:
                // The class name doubles as the fragment tag.
                loadFragment(new JoinOrgByCode(), JoinOrgByCode.class.getName());
                break;
            case R.id.button_addorg_search_org:
                showUserMessage(R.string.feature_not_available);
                break;
            case R.id.button_addorg_added:
                // Create a Dialog to display the list
                Bundle bundle = new Bundle();
                // getAllOrgList is read at click time, so the dialog shows the list as it stands
                // then; the CLICKED_FOR code, title and empty-list text travel in the same bundle.
                bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", AppDbUtilities.getAllOrgList());
                bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_ALL_ORG_LIST);
                bundle.putString("DIALOG_TITLE", "Added Organization's List");
                bundle.putString("LIST_EMPTY_TEXT", "No Organization added with [Acme Portal] by you. " +
                        "Join an organization first.");
                FragmentManager fm = getActivity().getSupportFragmentManager();
                AppListDialog orgListDialog = new AppListDialog();
                orgListDialog.setArguments(bundle);
                // Shown through the activity's support FragmentManager under the tag "ORG_LIST";
                // ids other than the three buttons fall through the switch and are ignored.
                orgListDialog.show(fm, "ORG_LIST");
                break;
        }
    }
}
