/*
 * Shows a profile menu in which each button opens one editing screen, with an ad banner loaded
 * into the layout. initializeUIValues registers the fragment itself as click listener on the
 * buttons. onViewClick maps the clicked view's id to a new fragment and loads it with its class
 * name as the tag.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;

import com.google.android.gms.ads.AdView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppUtilities;

public class EditProfile extends AbstractFragment {

	private String TAG = EditProfile.class.getSimpleName();

	@Override
	protected int getViewResource() {
		return R.layout.f_edit_profile;
	}

	@Override
	protected void onCreateExtra() {
        // Besides the tag, the ad view's id is passed to the inherited setup.
        super.onCreateExtra(TAG, R.id.adview_edit_profile);
	}

	@Override
	protected boolean isRefresheable() {
		return false;
	}

	@Override
	protected void initializeUIValues(View view) {
		view.findViewById(R.id.button_editImageDetails).setOnClickListener(this);
		view.findViewById(R.id.button_editPersonalDetails).setOnClickListener(this);
		view.findViewById(R.id.button_editContactDetails).setOnClickListener(this);
		view.findViewById(R.id.button_editImageDetails).setOnClickListener(this);
		view.findViewById(R.id.button_editSettings).setOnClickListener(this);
		view.findViewById(R.id.button_changePassword).setOnClickListener(this);
        // The same AdView is looked up here and its ad loaded through AppUtilities.
        AdView adView = (AdView) view.findViewById(R.id.adview_edit_profile);
        AppUtilities.loadAd(adView);
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {
		
	}

	@Override
	protected void onViewClick(View v) {
		// A view id not listed in the switch does nothing.
		switch (v.getId()) {
		case R.id.button_editPersonalDetails:
			loadFragment(new EditPersonalDetails(), EditPersonalDetails.class.getName());
			break;
		case R.id.button_editContactDetails:
			loadFragment(new EditContactDetails(), EditContactDetails.class.getName());
			break;
		case R.id.button_editImageDetails:
			loadFragment(new SelectProfileImage(), SelectProfileImage.class.getName());
			break;
		case R.id.button_editSettings:
			loadFragment(new EditSettings(), EditSettings.class.getName());
			break;
		case R.id.button_changePassword:
			loadFragment(new ChangePassword(), ChangePassword.class.getName());
			break;
		}
	}
}
