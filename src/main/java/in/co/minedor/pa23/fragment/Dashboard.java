/*
 * Shows the dashboard with a contact-us button and an ad placement, and asks for storage, then
 * camera, permission when its view is set up. A flag records that a permission request is
 * outstanding, and the result callback clears it. Each request is made only when the permission
 * has not yet been granted.
 */
package in.co.minedor.pa23.fragment;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.constants.IConstants;

import java.util.ArrayList;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Dashboard extends AbstractFragment{

    private String TAG = Dashboard.class.getSimpleName();
    private Animation animation;
    /**
     * Set true when a permission request is sent and cleared on any permission result, whatever
     * its outcome.
     */
    private boolean requestPermissionProcessing = false;


    public Dashboard() {
    }

    @Override
    protected int getViewResource() {
        return R.layout.f_dashboard;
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
        view.findViewById(R.id.dashboard_button_contact_us).setOnClickListener(this);
        showHotInTown(view);
        // The ad container is the view's RelativeLayout with the dashboard_ad_container id, keyed
        // as "DASHBOARD".
        setAdView("DASHBOARD", (RelativeLayout) view.findViewById(R.id.dashboard_ad_container));
        getAllPermissions(); // request the permissions the application uses up front
    }

    private void showHotInTown(View view) {
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
    }

    private ArrayList<SimpleListItem> getSampleOrganizations() {
        ArrayList<SimpleListItem> orgList = new ArrayList<>();
        for(int i=0;i<10;i++){
            orgList.add(i, new SimpleListItem("1" , "Organization "+ (i+1) , "Sample Organization Description", Integer.toString(R.drawable.ic_custom_organization_2),"" ));
        }
        return orgList;
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            // Opens the ContactUs screen through the shared loadFragment call.
            case R.id.dashboard_button_contact_us :
                loadFragment(new ContactUs(), ContactUs.class.getName());
                break;
            default:
                break;
        }
    }

    private void getAllPermissions() {
        getPermission(WRITE_EXTERNAL_STORAGE, IConstants.WRITE_EXTERNAL_STORAGE_PERMISSION_CODE);
        // The camera is asked for only when the storage step sent no request; the result handler
        // does not ask again, so the camera request waits until this method next runs.
        if(!requestPermissionProcessing)
            getPermission(CAMERA, IConstants.CAMERA_PERMISSION_CODE);
    }

    private void getPermission(String osPermissionName, int responseCode) {
        // Requests only permissions not yet granted. The request codes
        // WRITE_EXTERNAL_STORAGE_PERMISSION_CODE and CAMERA_PERMISSION_CODE tell the storage
        // request from the camera request.
        if(ContextCompat.checkSelfPermission(getActivity(),osPermissionName) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{osPermissionName},responseCode);
            requestPermissionProcessing = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Clears the flag for any request code and does not read the grant results.
        requestPermissionProcessing = false;
    }
}
