/*
 * Shows the f_adhoc_fee_detail layout and calls showDummyImplementationMessage when its views are
 * set up; it is not refreshable, does nothing on clicks and ignores network results.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;

public class AdhocFeesDetail extends AbstractFragment {
    private String TAG = AdhocFeesDetail.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_adhoc_fee_detail;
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
    protected void initializeUIValues(View v) {
        showDummyImplementationMessage();
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void onViewClick(View view) {

    }
}
