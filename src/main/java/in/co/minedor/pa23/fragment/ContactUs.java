/*
 * Shows the organisation's contact page from a layout and only wires a tap on the profile image to
 * the listener from getViewImageListener. It makes no network calls and handles no other clicks.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;

public class ContactUs extends AbstractFragment {

    private String TAG = ContactUs.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_org_contact_us;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected void initializeUIValues(View view) {
        view.findViewById(R.id.imageView_vp_profile_image).setOnClickListener(getViewImageListener());
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void onViewClick(View view) {
    }
}
