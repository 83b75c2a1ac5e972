/*
 * Shows a single ad received in the fragment arguments under the key "OBJECT" and loads its image
 * from the ad's image path. The screen does not refresh, and its network-result and click
 * callbacks do nothing.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.AppAdCO;
import in.co.minedor.pa23.co.NetworkResult;

public class AdDetail extends AbstractFragment {

    private AppAdCO appAdCO;
    private String TAG = AdDetail.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_ad_detail;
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
        // Without arguments or a parcelable ad, appAdCO stays null and the image falls back to the
        // default ad drawable below.
        if (getArguments() != null
                && getArguments().getParcelable("OBJECT") != null) {
            appAdCO = getArguments().getParcelable("OBJECT");
        }
        setAdView(appAdCO,
                (RelativeLayout) view.findViewById(R.id.ad_ad_container));
        // Drops whatever click listener the container holds at this point, so a tap on the ad area
        // runs no handler; image taps go to getViewImageListener.
        view.findViewById(R.id.ad_ad_container).setOnClickListener(null);

        NetworkImageView adImageNIV = (NetworkImageView) view
                .findViewById(R.id.ad_niv_image);
        adImageNIV.setOnClickListener(getViewImageListener());
        // The same drawable serves as both the default and the error image when there is no ad.
        if (appAdCO == null) {
            adImageNIV.setDefaultImageResId(R.drawable.default_ad_detail);
            adImageNIV.setErrorImageResId(R.drawable.default_ad_detail);
        } else {
            setVolleyImageUrl(adImageNIV, appAdCO.imagePath);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
    }

    @Override
    protected void onViewClick(View view) {
    }
}
