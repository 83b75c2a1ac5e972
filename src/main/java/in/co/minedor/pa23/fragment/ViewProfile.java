/*
 * Shows the signed-in user's stored profile as a read-only screen. It loads the profile picture
 * through the shared Volley ImageLoader, using a URL kept in preferences. It then builds three
 * groups of rows (personal details, contact details and settings), where each row pairs a label
 * string with a value read from preferences and a fixed description, and passes them to an
 * expandable list adapter. The screen makes no network request and registers no click handlers, so
 * both of those callbacks are left empty.
 */
package in.co.minedor.pa23.fragment;

import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.Group;
import in.co.minedor.pa23.co.GroupChild;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.impl.AppExpandableListAdapter;

public class ViewProfile extends AbstractFragment {
	/**
	 * Passed to the base class in onCreateExtra.
	 */
	private String TAG = ViewProfile.class.getSimpleName();

	@Override
	protected int getViewResource() {
		return R.layout.f_view_profile;
	}

	@Override
	protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}

	@Override
	protected boolean isRefresheable() {
		// Returning false tells the base fragment that this screen is not refreshable.
		return false;
	}

	@Override
	protected void initializeUIValues(View view) {

		ImageView profileImageIV = (ImageView) view.findViewById(R.id.imageView_vp_profile_image);
		// The URL is whatever was last saved under the "profileImg" preference.
		String imageURL = AppUtilities.readFromPref("profileImg");

		// The same drawable is given as the default and the error image, so the placeholder stays
		// visible while loading and also when the URL fails to load.
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		// If you are using normal ImageView
		imageLoader.get(imageURL, ImageLoader.getImageListener(profileImageIV, R.drawable.ic_custom_profile_1, R.drawable.ic_custom_profile_1));

		// Must run before the adapter is built, because the adapter receives the groups array that
		// this call fills.
		createData();
		ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.expandableListView);
		AppExpandableListAdapter adapter = new AppExpandableListAdapter(getActivity(), groups);
		listView.setAdapter(adapter);
	}

	/**
	 * Keys 0 to 2 set the display order of the groups. Calling createData again replaces the same
	 * keys rather than adding duplicates, because SparseArray.append falls back to put when a key
	 * is not larger than every existing key.
	 */
	SparseArray<Group> groups = new SparseArray<Group>();

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {
	}

	/**
	 * The order is personal, then contact, then settings, matching keys 0, 1 and 2.
	 */
	private void createData() {
		groups.append(0, getPersonalDetailsGroup());
		groups.append(1, getContactDetailsGroup());
		groups.append(2, getSettingsGroup());
	}

	/**
	 * Builds four rows. The three notification flags default to false when unset, so a missing
	 * preference is shown the same way as a disabled one. The language row turns the stored
	 * "languageCode" into a display name through Utilities.
	 */
	private Group getSettingsGroup() {
		Group settingsGroup = new Group(getResources().getString(R.string.settings_string), "ic_light_action_settings");

		settingsGroup.children.add(new GroupChild(getResources().getString(R.string.sms_on_string), Utilities.getBooleanStringRepresentation(AppUtilities.readBooleanFromPref("smsNotif", false)),
				"Receive SMS notification for the user.", ""));
		settingsGroup.children.add(new GroupChild(getResources().getString(R.string.email_on_string), Utilities.getBooleanStringRepresentation(AppUtilities.readBooleanFromPref("emailNotif", false)),
				"Receive Email notification for the user.", ""));
		settingsGroup.children.add(new GroupChild(getResources().getString(R.string.receive_app_notifs_string), Utilities.getBooleanStringRepresentation(AppUtilities.readBooleanFromPref("mobileNotif", false)),
				"Receive App notification for the user.", ""));
		settingsGroup.children.add(new GroupChild(getResources().getString(R.string.language_string), Utilities.getLanguageStringByCode(AppUtilities.readFromPref("languageCode")),
				"Preferred language for the user.", ""));

		return settingsGroup;
	}

	/**
	 * Builds ten fixed rows, one per contact preference, plus an optional constituency row.
	 */
	private Group getContactDetailsGroup() {
		Group contactDetailGroup = new Group(getResources().getString(R.string.contact_details_string), "ic_light_action_phone");
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.email_id_string), AppUtilities.readFromPref("email1"), "Email Id of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.alternate_email_id_string), AppUtilities.readFromPref("email2"), "Alternative Email Id of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.mobile_number_string), AppUtilities.readFromPref("mobile1"), "Primary mobile number of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.alternate_mobile_no_string), AppUtilities.readFromPref("mobile2"), "Alternative mobile number of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.land_line_string), AppUtilities.readFromPref("landline"), "Land line number of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.address_1st_line_string), AppUtilities.readFromPref("address1stLine"), "First address line of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.address_2nd_line_string), AppUtilities.readFromPref("address2ndLine"), "Second address line of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.facebook_id_string), AppUtilities.readFromPref("facebookId"), "Facebook Id of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.tweeter_id_string), AppUtilities.readFromPref("tweeterId"), "Tweeter Id of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.pincode_string), AppUtilities.readFromPref("pincode"), "Pincode of the address.", ""));
		
		// The constituency row is added only when its preference is non-empty, so users without
		// one see ten rows instead of eleven.
		if (AppValidate.isNotEmpty(AppUtilities.readFromPref("constituencyRepresentText"))) {
			contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.constituency_string), AppUtilities.readFromPref("constituencyRepresentText"), "Your constituency.",
					""));
		}
		
		return contactDetailGroup;
	}

	/**
	 * Builds twelve rows, each taking its value directly from preferences with no formatting.
	 * "age" is read as stored and is not computed from "dob".
	 */
	private Group getPersonalDetailsGroup() {
		Group personalDetailGroup = new Group(getResources().getString(R.string.personal_details_string), "ic_light_action_person");

		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.user_code_string), AppUtilities.readFromPref("userCode"), "Unique code of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.first_name_string), AppUtilities.readFromPref("firstName"), "First name of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.middle_name_string), AppUtilities.readFromPref("middleName"), "Middle name of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.last_name_string), AppUtilities.readFromPref("lastName"), "Last name of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.gender_label), AppUtilities.readFromPref("gender"), "Gender of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.dob_string), AppUtilities.readFromPref("dob"), "[Date of Birth] of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.age_string), AppUtilities.readFromPref("age"), "Age as per [Date of Birth] of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.marital_status_label), AppUtilities.readFromPref("maritalStatus"), "Marital Status of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.profession_string), AppUtilities.readFromPref("profession"), "Profession of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.work_org_name_string), AppUtilities.readFromPref("orgName"), "Organization name of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.religion_string), AppUtilities.readFromPref("religion"), "Religion of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.login_id_string), AppUtilities.readFromPref("loginId"), "LoginId of the user.", ""));

		return personalDetailGroup;
	}

	/**
	 * Left empty because this fragment never registers itself as a click listener.
	 */
	@Override
	protected void onViewClick(View view) {

	}
}
