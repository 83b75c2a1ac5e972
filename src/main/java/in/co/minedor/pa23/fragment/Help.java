/*
 * Displays a static help layout with no input handling and no network handling.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;

public class Help extends AbstractFragment {

    private String TAG = Help.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_help;
    }

    @Override
    protected void onCreateExtra() {
        // Besides the log tag, it passes the id of the ad view in the help layout to the base
        // class.
        super.onCreateExtra(TAG, R.id.adview_help);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {

    }

    @Override
    protected void onViewClick(View v) {

    }
}
