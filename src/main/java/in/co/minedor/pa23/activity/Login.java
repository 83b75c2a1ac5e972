/*
 * Runs the login screen and the whole sign-in sequence. onCreate sends an already logged-in user
 * straight to the home class; otherwise the form's submit validates the fields and posts loginId,
 * PASSWORD and gcmRegId. A successful login response stores the user, the preferences, the
 * organization and the user-organization data, then asks the server to refresh organization "23".
 * That second response starts NetworkAdditionalTask, which downloads the org images off the UI
 * thread and only then marks the user as logged in and opens home. The response handler shares
 * primaryOrganization, isOrgLogo and isOrgBG with the later steps, so the two responses must
 * arrive in this order.
 */
package in.co.minedor.pa23.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.co.UserOrganization;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppException;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.io.File;

public class Login extends AbstractFormActivity implements View.OnClickListener {

	private static final String TAG = Login.class.getSimpleName();

	private EditText textUserName;
	private EditText textPassword;

	private Organization primaryOrganization;

	/**
	 * Set to true by populateUIValues when the intent carries a new user's credentials. When it is
	 * already true at the check in onCreate, the logged-in redirect and GCM registration are
	 * skipped.
	 */
	boolean isLoginProcessed = false;

	/**
	 * Both flags are set on each login response from the org's appLogo and mobBg addresses. While
	 * one is false, fetchAndStoreOrgImages picks the default logo or background.
	 */
	private boolean isOrgLogo = false;
	private boolean isOrgBG = false;

	@Override
	protected boolean isRefresheable() {
		// Not needed in Login
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isAppToolbarPresent = false;
		onCreateExtra(R.layout.a_login, TAG, R.id.adview_login);
		
		boolean isProcessed = false;

		if (isLoginProcessed) {
			isProcessed = true;
			
		} else if (getIntent() != null) {
			if (getIntent().getBooleanExtra("PERFORM_LOGIN", false)) {
				
			}
		}
		
		// With no login under way, a stored IS_USER_LOGGED_IN of true skips the form. finish()
		// removes this screen, so pressing back from home does not return to it.
		if(!isProcessed) {
			if (AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
				startActivity(new Intent(this, Utilities.getHomeClass()));
				finish();
				
			} else {
				// Starts registration early so a registration id is likely to exist by submit
				// time, because customValidateData rejects a submit without one.
				checkAndRegisterForGCM();
			}			
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
		if (response.getAction().equals(NetworkInteractionActivities.login.mobRole)) {
			// Called before anything from this response is written, so any clearing it does cannot
			// wipe the new user's data saved below.
			AppUtilities.clearOldDataIfNewLogin((String)((LinkedTreeMap<?, ?>) response.getResponseData()).get("USER_ID"));

			LinkedTreeMap<?, ?> userObjectMap = (LinkedTreeMap<?, ?>) ((LinkedTreeMap<?, ?>) response.getResponseData()).get("USER_OBJECT");
			AppUtilities.saveUserObjectToSharedPreferences(userObjectMap);

			this.saveDomainSpecificData(response);

			LinkedTreeMap<?, ?> primaryOrgPrefMap = (LinkedTreeMap<?, ?>) ((LinkedTreeMap<?, ?>) response.getResponseData()).get("PRIMARY_ORG_APP_PREFERENCES");
			AppUtilities.saveOrgUserPrefToSharedPreferences(primaryOrgPrefMap);

			// These checks come after the preference maps are saved, so they see the values this
			// response just stored. They are read later by fetchAndStoreOrgImages in the
			// background task.
			isOrgLogo = !AppValidate.isEmpty(AppUtilities.readFromPref("appLogo"));
			isOrgBG = !AppValidate.isEmpty(AppUtilities.readFromPref("mobBg"));

			// The response data arrives as untyped Gson maps. Turning the map back into JSON and
			// parsing it again yields a typed Organization that can save itself.
			String jsonString = AppController.gson.toJson((LinkedTreeMap<?, ?>) ((LinkedTreeMap<?, ?>) response.getResponseData()).get("ORGANIZATION_DETAILS"));
			Organization organization = AppController.gson.fromJson(jsonString, Organization.class);
			organization.saveInDB();

			jsonString = AppController.gson.toJson((LinkedTreeMap<?, ?>) ((LinkedTreeMap<?, ?>) response.getResponseData()).get("USER_ORG_PREFERENCES"));
			UserOrganization userOrganization = AppController.gson.fromJson(jsonString, UserOrganization.class);
			userOrganization.saveInDB();

			AppUtilities.refreshAppBusinessRules();
			// The login is not finished here. refreshOrg sends a second request, and only its
			// response, handled below, moves on to processLast.
			this.refreshOrg();
			
		} else if(response.getAction().equals(NetworkInteractionActivities.refreshOrg.mobRole)) {
			// This relies on primaryOrganization having been set by refreshOrg, which happens
			// before the refreshOrg request is sent.
			AppUtilities.processRefreshOrgResponse(response, this.primaryOrganization);
			this.processLast();
		}
	}

	/**
	 * Copies only constituencyRepresentText from USER_OBJECT into preferences. A missing key
	 * passes null to writeToPref.
	 */
	private void saveDomainSpecificData(NetworkResult response) {
		AppUtilities.writeToPref("constituencyRepresentText",
				(String) ((LinkedTreeMap<?, ?>) ((LinkedTreeMap<?, ?>) response.getResponseData()).get("USER_OBJECT")).get("constituencyRepresentText"));
	}

	/**
	 * Refreshes the business rules with the refreshed org data, then hands the image download and
	 * the final login flag to the background task.
	 */
	private void processLast() {
		AppUtilities.refreshAppBusinessRules();
		new NetworkAdditionalTask().execute();
	}

	@Override
	public void onClick(View v) {
		// Clears earlier field errors on every click, including navigation buttons, so stale
		// messages do not stay on screen.
		removeViewValidationErrors();

		switch (v.getId()) {
		case R.id.button_login_reset:
			resetLayout();
			break;

		case R.id.button_login_submit:
			// Registration is retried on each submit. If the id is still empty when validation
			// runs, the submit is rejected with gcm_not_registered.
			checkAndRegisterForGCM();

			validateAndProcessSubmit();
			break;
			
		case R.id.button_login_forgotPassword:
			startActivity(new Intent(this, ForgotPassword.class));
			break;

		case R.id.button_login_new_user:
			startActivity(new Intent(this, AddNewUser.class));
			break;

		case R.id.button_login_contact_us:
			startActivity(AppUtilities.getIntentForShowPage(this, R.layout.f_org_contact_us));
			break;

		default:
			break;
		}
	}

	/**
	 * Runs inside doInBackground, because both downloads block until the image arrives. The old
	 * paths are removed first, so no path from an earlier organization survives. If primaryOrgId
	 * is empty, both paths stay removed and neither showDefault flag is changed.
	 */
	private void fetchAndStoreOrgImages() {
		AppUtilities.removeFromPref("APP_LOGO_PATH");
		AppUtilities.removeFromPref("APP_BG_PATH");

		if (!AppValidate.isEmpty(AppUtilities.readFromPref("primaryOrgId"))) {

			if (isOrgLogo) {
				try {
					String pathName = AppUtilities.saveToInternalStorage(
							ConnectPrivateCloudBasic.getRemoteImageSynchronously(AppUtilities.readFromPref("appLogo")),
							"primaryOrgLogo.png");

					// The stored path is the directory returned by saveToInternalStorage plus the
					// file name, for example dir + "/" + "primaryOrgLogo.png".
					AppUtilities.writeToPref("APP_LOGO_PATH", pathName + File.separator + "primaryOrgLogo.png");

					AppController.getInstance().getAppBusinessRules().showDefaultLogo = false;

				} catch (AppException e) {
					// On a failed download or save, APP_LOGO_PATH stays removed and the default
					// logo is used instead.
					e.printStackTrace();
					AppController.getInstance().getAppBusinessRules().showDefaultLogo = true;
				}

			} else {
				AppController.getInstance().getAppBusinessRules().showDefaultLogo = true;
			}

			if (isOrgBG) {
				try {
					String pathName = AppUtilities.saveToInternalStorage(
							ConnectPrivateCloudBasic.getRemoteImageSynchronously(AppUtilities.readFromPref("mobBg")),
							"primaryOrgBG.jpg");

					AppUtilities.writeToPref("APP_BG_PATH", pathName + File.separator + "primaryOrgBG.jpg");

					AppController.getInstance().getAppBusinessRules().showDefaultPageBG = false;

				} catch (AppException e) {
					// The background image follows the same rule as the logo: a failure leaves
					// APP_BG_PATH removed and selects the default page background.
					e.printStackTrace();
					AppController.getInstance().getAppBusinessRules().showDefaultPageBG = true;
				}

			} else {
				AppController.getInstance().getAppBusinessRules().showDefaultPageBG = true;
			}
		}
	}

	/**
	 * Downloads the image addressed by the profileImg preference and stores it through
	 * saveUserProfileImage. A failure is only printed, so the previous profile image handling is
	 * left unchanged.
	 */
	private void fetchAndStoreUserProfileImage() {
		try {
			Bitmap bm = ConnectPrivateCloudBasic.getRemoteImageSynchronously(AppUtilities.readFromPref("profileImg"));
			AppUtilities.saveUserProfileImage(bm);

		} catch (AppException e) {// TODO Handle exception
			e.printStackTrace();
		}
	}

	@Override
	protected void customValidateData() throws UserException {
		String regId = AppUtilities.getRegistrationId();
		// A missing registration id marks the form invalid but does not return. The field checks
		// below still run, so all errors are reported together.
		if (AppValidate.isEmpty(regId)) {
			this.isValidData = false;
			this.showUserMessage(R.string.gcm_not_registered);
			this.checkAndRegisterForGCM();
		}

		this.runValidation(R.string.login_id_string, this.textUserName, true, true, MIN_FIELD_SIZE_NA, 20, 7);
		this.runValidation(R.string.password_string, this.textPassword, true, true, MIN_FIELD_SIZE_NA, 20, 17);
	}

	@Override
	protected void processSubmit() {
		// The request goes through processCloudInteraction. Its success returns to
		// onNetworkSuccessResponse with the login action.
		ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.login);

		connectPrivateCloudBasic.addReqParams("loginId", this.textUserName.getText().toString());
		connectPrivateCloudBasic.addReqParams("PASSWORD", this.textPassword.getText().toString());
		connectPrivateCloudBasic.addReqParams("gcmRegId", AppUtilities.getRegistrationId());

		this.processCloudInteraction(connectPrivateCloudBasic);
	}

	@Override
	protected void initializeUIValues() {
		this.textUserName = (EditText) this.findViewById(R.id.editText_userName);
		this.textPassword = (EditText) this.findViewById(R.id.editText_Password);

		this.findViewById(R.id.button_login_reset).setOnClickListener(this);
		this.findViewById(R.id.button_login_submit).setOnClickListener(this);
		this.findViewById(R.id.button_login_new_user).setOnClickListener(this);
		this.findViewById(R.id.button_login_contact_us).setOnClickListener(this);
		this.findViewById(R.id.button_login_forgotPassword).setOnClickListener(this);

		this.setAllEditableViews(this.textUserName, this.textPassword);
	}

	@Override
	protected void populateUIValues() {
		// A new user arriving from registration gets the fields filled and submitted at once, with
		// no button press.
		if( this.getIntent()!=null ) {
			if( this.getIntent().getBooleanExtra("IS_NEW_USER", false) ) {
				this.textUserName.setText(this.getIntent().getStringExtra("loginId"));
				this.textPassword.setText(this.getIntent().getStringExtra("PASSWORD"));
				// Set before the submit so this screen records that a login is already in
				// progress.
				this.isLoginProcessed = true;
				this.validateAndProcessSubmit();
			}
		}
	}

	private void refreshOrg() {
		// Reads organization "23" from the local database, where the login response has just saved
		// the organization details. Its orgId and type become the refresh request's parameters.
		this.primaryOrganization = AppDbUtilities.getOrganizationById("23");
		Object[] arguments = { this.primaryOrganization.orgName };
		this.showUserMessage(AppUtilities.getMessage(R.string.refreshing_org_details_msg, arguments));
		ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.refreshOrg);
		
		connectPrivateCloudBasic.addReqParams("ORG_ID", this.primaryOrganization.orgId);
		connectPrivateCloudBasic.addReqParams("type", this.primaryOrganization.type);
		this.processCloudInteraction(connectPrivateCloudBasic);
	}

	@Override
	public void onBackPressed() {
		// The message is shown before super.onBackPressed() closes the activity.
		this.showQuickUserMessage(R.string.app_closing_message);

		super.onBackPressed();
	}

	/**
	 * onPreExecute shows a non-cancelable dialog at progress 5 on the UI thread. doInBackground
	 * publishes 10 and 90 around the image download and refreshes the rules after the showDefault
	 * flags are set. onPostExecute then completes the login.
	 */
	private class NetworkAdditionalTask extends AsyncTask<Void, Integer, String> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Login.this);
			progressDialog.setMessage(getResources().getString(R.string.loading_org_settings_msg));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setIcon(R.drawable.ic_light_action_settings);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);

			progressDialog.setProgress(5);

			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			publishProgress(10);
			fetchAndStoreOrgImages();
			publishProgress(90);

			AppUtilities.refreshAppBusinessRules();

			return Login.this.getResources().getString(R.string.additional_settings_done_msg);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();

			Login.this.showQuickUserMessage(result);

			// IS_USER_LOGGED_IN is written only here, after every step. A login that stops earlier
			// leaves the user logged out, and onCreate will show the form again.
			AppUtilities.writeBooleanToPref("IS_USER_LOGGED_IN", true);
			Login.this.startActivity(new Intent(Login.this, Utilities.getHomeClass()));
			Login.this.finish();
		}
	}
}
