/*
 * Presents a menu of contact actions as five buttons, with this fragment as the click listener for
 * all of them. Only the add button leads anywhere: it loads the SelectProfileImage fragment
 * through the base class. The remove, requests, added and groups buttons only show a short
 * "feature not available" message.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;

public class ManageContacts extends AbstractFragment {

    private String TAG = ManageContacts.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_manage_contacts;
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
        view.findViewById(R.id.mc_button_add).setOnClickListener(this);
        view.findViewById(R.id.mc_button_remove).setOnClickListener(this);
        view.findViewById(R.id.mc_button_requests).setOnClickListener(this);
        view.findViewById(R.id.mc_button_added).setOnClickListener(this);
        view.findViewById(R.id.mc_button_groups).setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.mc_button_add:
                // The class name is passed as the second argument to loadFragment along with the
                // new instance.
                loadFragment(new SelectProfileImage(), SelectProfileImage.class.getName());
                break;
            case R.id.mc_button_remove:
                showQuickUserMessage(R.string.feature_not_available);
                break;
            case R.id.mc_button_requests:
                showQuickUserMessage(R.string.feature_not_available);
                break;
            case R.id.mc_button_added:
                showQuickUserMessage(R.string.feature_not_available);
                break;
            case R.id.mc_button_groups:
                showQuickUserMessage(R.string.feature_not_available);
                break;
        }
    }
}
