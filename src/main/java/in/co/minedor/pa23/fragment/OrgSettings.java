/*
 * Shows and edits one organization's notification preferences as toggle switches, then sends them
 * to the server. initializeUIValues loads the stored UserOrganization for the ORG_ID argument and
 * binds the toggles, and populateUIValues copies that record's flags onto them. The update and
 * restore buttons both end in processSubmit. The server's reply then replaces the local record,
 * the business rules are reloaded, and restoringDefaults chooses which confirmation message
 * appears. initializeUIValues has to run before the other methods, since it assigns userOrgConfig
 * and every toggle they read.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;
import android.widget.ToggleButton;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.UserOrganization;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.constants.ISysCodes;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class OrgSettings extends AbstractFormFragment {

	private String TAG = OrgSettings.class.getSimpleName();

	private ToggleButton primaryOrg;
	private ToggleButton sms;
	private ToggleButton email;
	private ToggleButton birthWishes;
	private ToggleButton festWishes;
	private ToggleButton appNotifs;
	private ToggleButton queries;
	private ToggleButton surveys;
	private ToggleButton news;
	private ToggleButton offers;
	private ToggleButton dailyActivityNotif;
	/**
	 * Loaded from the local database at start, then replaced by the server's copy after each
	 * successful save.
	 */
	private UserOrganization userOrgConfig;
	/**
	 * Set before each submit so onNetworkSuccessResponse can tell a restore from a plain update;
	 * only the restore path sets it to true.
	 */
	private boolean restoringDefaults;

	public OrgSettings() {
	}

	@Override
	protected int getViewResource() {
		return R.layout.f_org_settings;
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
		// Requires an ORG_ID string argument; manipulateByOrgType and populateUIValues use the
		// looked-up record without a null check.
		String orgId = getArguments().getString("ORG_ID");
		userOrgConfig = AppDbUtilities.getUserOrganizationById(orgId);
		primaryOrg = (ToggleButton) view.findViewById(R.id.togglebutton_eos_primary_org);
		sms = (ToggleButton) view.findViewById(R.id.togglebutton_eos_sms);
		email = (ToggleButton) view.findViewById(R.id.togglebutton_eos_email);
		birthWishes = (ToggleButton) view.findViewById(R.id.togglebutton_eos_birth_wishes);
		festWishes = (ToggleButton) view.findViewById(R.id.togglebutton_eos_festival_wishes);
		appNotifs = (ToggleButton) view.findViewById(R.id.togglebutton_eos_app_notifs);
		queries = (ToggleButton) view.findViewById(R.id.togglebutton_eos_queries);
		surveys = (ToggleButton) view.findViewById(R.id.togglebutton_eos_surveys);
		news = (ToggleButton) view.findViewById(R.id.togglebutton_eos_news);
		offers = (ToggleButton) view.findViewById(R.id.togglebutton_eos_offers);
		dailyActivityNotif = (ToggleButton) view.findViewById(R.id.togglebutton_eos_daily_activity_notif);
		// Both buttons route through this fragment's listener to onViewClick.
		view.findViewById(R.id.button_eos_restore_settings).setOnClickListener(this);
		view.findViewById(R.id.button_eos_update).setOnClickListener(this);
		// Runs after userOrgConfig is loaded, because it looks up the organization by that
		// record's orgId.
		manipulateByOrgType();
		// The primary-organization and offers toggles are hidden here, yet populateUIValues and
		// resetToDefaultSettings still set their checked state.
		primaryOrg.setVisibility(View.GONE);
		offers.setVisibility(View.GONE);
	}

	private void manipulateByOrgType() {
		String orgType = AppDbUtilities.getOrganizationById(userOrgConfig.orgId).type;
		// Daily activity notifications only apply to organizations of type
		// EDUCATION_ORGANIZATION_TYPE
		if (!ISysCodes.EDUCATION_ORGANIZATION_TYPE.equals(orgType)) {
			dailyActivityNotif.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult data) {
		// Pulls the USER_ORG_PREFERENCES entry out of the Gson-parsed response map and round-trips
		// it through JSON to get a typed UserOrganization.
		String jsonString = AppController.gson.toJson((LinkedTreeMap) ((LinkedTreeMap) data.getResponseData()).get(
				"USER_ORG_PREFERENCES"));
		userOrgConfig = AppController.gson.fromJson(jsonString, UserOrganization.class);
		// The server's copy replaces the local record, and refreshAppBusinessRules is called only
		// after it has been saved.
		userOrgConfig.saveInDB();
		AppUtilities.refreshAppBusinessRules();
		showUserMessage(restoringDefaults ? R.string.default_restore_setting_message
				: R.string.edit_user_org_setting_success_message);
	}

	@Override
	protected void populateUIValues() {
		sms.setChecked(userOrgConfig.sms);
		email.setChecked(userOrgConfig.emails);
		birthWishes.setChecked(userOrgConfig.birthNotifs);
		festWishes.setChecked(userOrgConfig.festNotifs);
		appNotifs.setChecked(userOrgConfig.appNotifs);
		queries.setChecked(userOrgConfig.queries);
		surveys.setChecked(userOrgConfig.surveys);
		offers.setChecked(userOrgConfig.offers);
		news.setChecked(userOrgConfig.news);
		dailyActivityNotif.setChecked(userOrgConfig.dailyActivityNotif);
		// Checked only when this organization's id equals the stored primaryOrgId preference; a
		// missing preference (null) leaves it unchecked, since String.equals(null) is false.
		primaryOrg.setChecked(userOrgConfig.orgId.equals(AppUtilities.readFromPref("primaryOrgId")));
	}

	@Override
	protected void customValidateData() throws UserException {
	}

	@Override
	protected void processSubmit() {
		ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
				NetworkInteractionActivities.editOrgSettings);
		connectPrivateCloudBasic.addReqParams("ORG_ID", userOrgConfig.orgId);
		// Each flag is sent as the text "true" or "false". The request carries ORG_ID plus these
		// eight flags, so the offers, daily-activity and primary toggles are not part of it.
		connectPrivateCloudBasic.addReqParams("emails", Boolean.toString(email.isChecked()));
		connectPrivateCloudBasic.addReqParams("sms", Boolean.toString(sms.isChecked()));
		connectPrivateCloudBasic.addReqParams("appNotifs", Boolean.toString(appNotifs.isChecked()));
		connectPrivateCloudBasic.addReqParams("birthNotifs", Boolean.toString(birthWishes.isChecked()));
		connectPrivateCloudBasic.addReqParams("festNotifs", Boolean.toString(festWishes.isChecked()));
		connectPrivateCloudBasic.addReqParams("queries", Boolean.toString(queries.isChecked()));
		connectPrivateCloudBasic.addReqParams("surveys", Boolean.toString(surveys.isChecked()));
		connectPrivateCloudBasic.addReqParams("news", Boolean.toString(news.isChecked()));
		processCloudInteraction(connectPrivateCloudBasic);
	}

	@Override
	protected void onViewClick(View view) {
		// Clears any earlier validation errors before either action.
		removeViewValidationErrors();
		switch (view.getId()) {
		case R.id.button_eos_update:
			// Reset here so that a previous restore does not make this update show the restore
			// message.
			restoringDefaults = false;
			processSubmit();
			break;
		case R.id.button_eos_restore_settings:
			resetToDefaultSettings();
			break;
		default:
			break;
		}
	}

	/**
	 * Turns every toggle on, including the hidden ones, and submits at once; the server's reply,
	 * not these toggles, decides what is saved locally.
	 */
	private void resetToDefaultSettings() {
		sms.setChecked(true);
		email.setChecked(true);
		appNotifs.setChecked(true);
		birthWishes.setChecked(true);
		festWishes.setChecked(true);
		queries.setChecked(true);
		surveys.setChecked(true);
		offers.setChecked(true);
		news.setChecked(true);
		dailyActivityNotif.setChecked(true);
		restoringDefaults = true;
		processSubmit();
	}
}
