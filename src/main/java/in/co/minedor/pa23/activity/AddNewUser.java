/*
 * Collects a new user's registration form, checks it, and sends it to the server through the base
 * form activity. onCreate sets the layout and wires the views in initializeUIValues, and button
 * clicks go to onClick. Submit is handed to the base class's validateAndProcessSubmit; this class
 * supplies customValidateData for the checks and processSubmit for the request. The login-id check
 * button sends a separate request carrying only the id. Server replies reach
 * onNetworkSuccessResponse, which opens Login after a registration reply and otherwise shows the
 * reply's message. The chosen constituency is kept in a field shared by the dialog callback, the
 * validation and the request.
 */
package in.co.minedor.pa23.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.UserConstituencyCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.PoliticalAppCustomizations;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;
import in.co.minedor.pa23.fragment.AppDatePickerDialog;
import in.co.minedor.pa23.fragment.SelectConstituencyDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * <p>
 * This class is used to enter the details for new user and user data will be
 * added after this submission.
 * 
 */
public class AddNewUser extends AbstractFormActivity implements
		View.OnClickListener {

	/**
	 * Passed to createCustomTAG in onCreate.
	 */
	private static final String TAG = AddNewUser.class.getSimpleName();
	private EditText loginId, password, confirmPassword, firstName, lastName,
			mobile1, email1, pincode;
	private Spinner profession;
	private TextView dobTV, selectedConstituencyTV;
	private CheckBox tnc;
	private SwitchCompat languageCode, gender, maritalStatus;
	/**
	 * Set only by the constituency dialog callback and null until then; while null, processSubmit
	 * leaves out the OBJECT parameter.
	 */
	private UserConstituencyCO selectedUserConstituencyCO;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.co.minedor.pa23.activity.AbstractFormActivity#isRefresheable()
	 */
	@Override
	protected boolean isRefresheable() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.co.minedor.pa23.activity.AbstractFormActivity#initializeUIValues()
	 */
	@Override
	protected void initializeUIValues() {
		loginId = (EditText) findViewById(R.id.edittext_anu_login_id);
		password = (EditText) findViewById(R.id.edittext_anu_password);
		confirmPassword = (EditText) findViewById(R.id.edittext_anu_confirm_password);
		firstName = (EditText) findViewById(R.id.edittext_anu_first_name);
		lastName = (EditText) findViewById(R.id.edittext_anu_last_name);
		dobTV = (TextView) findViewById(R.id.textview_anu_dob);
		// The date of birth is entered only through the picker, which writes it as text with
		// Utilities.getDateString; customValidateData later runs runValidation on that same text
		// view and expects a Date back when it accepts the value.
		findViewById(R.id.button_anu_dob).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDatePickerDialog(v,
								new AppDatePickerDialog.OnAppDatePickerDialogListener() {

									@Override
									public void onDateSelected(
											Date selectedDate) {
										dobTV.setText(Utilities
												.getDateString(selectedDate));
									}
								});
					}
				});
		mobile1 = (EditText) findViewById(R.id.edittext_anu_mobile1);
		email1 = (EditText) findViewById(R.id.edittext_anu_email1);
		pincode = (EditText) findViewById(R.id.edittext_anu_pincode);

		gender = (SwitchCompat) findViewById(R.id.switch_anu_gender);
		maritalStatus = (SwitchCompat) findViewById(R.id.switch_anu_marital_status);
		languageCode = (SwitchCompat) findViewById(R.id.switch_anu_language);

		tnc = (CheckBox) findViewById(R.id.checkBox_anu_tnc);

		selectedConstituencyTV = (TextView) findViewById(R.id.anu_tv_selected_constituency);

		findViewById(R.id.button_anu_submit).setOnClickListener(this);
		findViewById(R.id.button_anu_reset).setOnClickListener(this);

		findViewById(R.id.button_anu_check_login_id).setOnClickListener(this);
		findViewById(R.id.button_anu_select_constituency).setOnClickListener(
				this);

		profession = (Spinner) findViewById(R.id.spinner_anu_profession);
		ArrayAdapter<CharSequence> professionAdapter = ArrayAdapter
				.createFromResource(this, R.array.profession_array,
						android.R.layout.simple_spinner_item);
		professionAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		profession.setAdapter(professionAdapter);

		// Both switches start checked, and processSubmit sends values derived from their checked
		// state rather than the raw booleans.
		languageCode.setChecked(true);
		maritalStatus.setChecked(true);

		// The date text view is included here, but the selected-constituency text view is not.
		setAllEditableViews(loginId, password, confirmPassword, firstName,
				lastName, profession, dobTV, mobile1, email1, pincode, tnc,
				gender, maritalStatus, languageCode);
		// Runs after the views are looked up, because it also finds its container through the
		// inflated layout.
		hideDomainSpecificFields();
	}

	/**
	 * This method is used to hide the domain specific fields that need to
	 * handled and hide in a specific domain.
	 */
	private void hideDomainSpecificFields() {
		// app domain id compared against the domain that uses constituencies
		if (!"5".equals("6")) {
			// GONE rather than INVISIBLE, so the hidden container also takes no space in the
			// layout.
			findViewById(R.id.anu_ll_constituency_container).setVisibility(
					View.GONE);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initializeUIValues, because findViewById returns null
		// until the activity has a content view.
		setContentView(R.layout.a_add_new_user);
		setToolbarBgColor();
		createCustomTAG(TAG);
		initializeUIValues();
		loadAd(R.id.adview_anu);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled, with no action taken.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.co.minedor.pa23.activity.AbstractFormActivity#customValidateData()
	 */
	@Override
	protected void customValidateData() throws UserException {

		// TNC is not selected
		if (!tnc.isChecked()) {
			// No early return: the checks below still run, so every bad field can show its own
			// error in one pass through the shared isValidData flag.
			setError(tnc, R.string.tnc_not_selected_error_message);
			isValidData = false;
		}
		runValidation(R.string.login_id_string, loginId, true, true, MIN_FIELD_SIZE_NA, 15,
				7);
		runValidation(R.string.password_string, password, true, true, MIN_FIELD_SIZE_NA, 20,
				17);
		runValidation(R.string.confirm_password_string, confirmPassword, true,
				true, MIN_FIELD_SIZE_NA, 20, 17);
		runValidation(R.string.first_name_string, firstName, true, true, MIN_FIELD_SIZE_NA, 20,
				18);
		runValidation(R.string.last_name_string, lastName, true, false, MIN_FIELD_SIZE_NA, 20,
				18);
		runValidation(R.string.mobile_number_string, mobile1, true, true, MIN_FIELD_SIZE_NA,
				10, 5);
		runValidation(R.string.email_id_string, email1, true, false, 6, 50,
				6);

		Object dateValidationResult = runValidation(R.string.dob_string,
				dobTV, true, true, MIN_FIELD_SIZE_NA, 11, 2);
		// runValidation returns a Date for the date-of-birth field only when it accepted the text;
		// any other result falls through to the select_dob message.
		if (dateValidationResult instanceof Date) {
			Date dobDate = (Date) dateValidationResult;
			// Only the year is compared. For example, a year of 1919 is below 1920 and gives
			// dob_too_late with 1920 as its argument, a year of 2012 gives dob_too_early with
			// 2011, and the years 1920 and 2011 themselves pass.
			Calendar cal = Calendar.getInstance();
			cal.setTime(dobDate);
			// Valid DOB verification
			if (cal.get(Calendar.YEAR) < 1920) {
				isValidData = false;
				Object arguments[] = { 1920 };
				showUserMessage(AppUtilities.getMessage(R.string.dob_too_late,
						arguments));
			} else if (cal.get(Calendar.YEAR) > 2011) {
				isValidData = false;
				Object arguments[] = { 2011 };
				showUserMessage(AppUtilities.getMessage(R.string.dob_too_early,
						arguments));
			}
		} else {
			showUserMessage(R.string.select_dob);
		}
		// password and confirm password is not equal
		if (!password.getText().toString()
				.equals(confirmPassword.getText().toString())) {
			// The comparison is exact and case-sensitive, so "abc" and "ABC" do not match; the
			// error is attached to the confirmation field.
			isValidData = false;
			setError(confirmPassword,
					R.string.password_and_confirm_password_does_not_match);
		}
		runValidation(R.string.pincode_string, pincode, false, true, 6, 6,
				18);

		// Runs last, so the pincode has already been through its generic check before it is
		// compared against the allowed list.
		validateDomainSpecificFields();

	}

	/**
	 * This method is used to validate the domain specific fields
	 * 
	 * @throws UserException
	 */
	private void validateDomainSpecificFields() throws UserException {
		// In this branch an empty allowedPinCodeArray means any pincode is accepted; otherwise the
		// typed text must equal one entry exactly. A constituency must also have been chosen.
		if ("5".equals("6")) {
			if (PoliticalAppCustomizations.allowedPinCodeArray.length > 0) {
				if (!Arrays.asList(
						PoliticalAppCustomizations.allowedPinCodeArray)
						.contains(pincode.getText().toString())) {
					isValidData = false;
					String errMsg = getResources().getString(
							R.string.allowed_pincodes_error_msg_prefix)
							+ Arrays.asList(
									PoliticalAppCustomizations.allowedPinCodeArray)
									.toString();
					// The same message is set on the field and shown to the user, with the allowed
					// list printed by List.toString, for example "[a, b]".
					setError(pincode, errMsg);
					showUserMessage(errMsg);
				}
			}
			if (selectedUserConstituencyCO == null) {
				isValidData = false;
				showUserMessage(R.string.select_constituency);
			}
		} else if ("5".equals("4")) {
			// Here the email is validated again only when it is blank, with the fourth argument
			// set to true.
			if (AppValidate.isEmpty(email1)) {
				runValidation(R.string.email_id_string, email1, true, true, 6,
						50, 6);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.co.minedor.pa23.activity.AbstractFormActivity#onNetworkSuccessResponse
	 * (in.co.minedor.pa23.co.NetworkResult)
	 */
	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
		// Only a reply whose action equals addNewUser's mobRole counts as a finished registration;
		// every other reply, such as the login-id check, goes to the else branch.
		if (response.getAction().equals(
				NetworkInteractionActivities.addNewUser.mobRole)) {
			Intent loginView = new Intent(AddNewUser.this, Login.class);
			loginView.putExtra("IS_NEW_USER", true);
			// Login receives the typed id and password under these keys, next to the IS_NEW_USER
			// flag.
			loginView.putExtra("loginId", loginId.getText().toString());
			loginView.putExtra("PASSWORD", password.getText().toString());
			startActivity(loginView);
			// finish only schedules the activity to close, so checkAndRegisterForGCM below still
			// runs, and the form is not left on the back stack.
			finish();
			checkAndRegisterForGCM();
		} else {
			// Gson turns a JSON object into a LinkedTreeMap when no target type is given, so the
			// message is read from that map under SUCCESS_MSG.
			showUserMessage((String) ((LinkedTreeMap<?, ?>) response
					.getResponseData()).get("SUCCESS_MSG"));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see in.co.minedor.pa23.activity.AbstractFormActivity#processSubmit()
	 */
	@Override
	protected void processSubmit() {
		ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
				NetworkInteractionActivities.addNewUser);
		// Sent as "N" on both requests this screen makes.
		connectPrivateCloudBasic
				.addReqParams("IS_LOGIN_REQUIRED", "N");
		connectPrivateCloudBasic.addReqParams("loginId",
				Utilities.getNotNullValue(loginId.getText()));
		connectPrivateCloudBasic.addReqParams(
				"PASSWORD",
				Utilities.getNotNullValue(password.getText()));
		connectPrivateCloudBasic.addReqParams(
				"confirmPassword",
				Utilities.getNotNullValue(confirmPassword.getText()));
		connectPrivateCloudBasic.addReqParams("firstName",
				Utilities.getNotNullValue(firstName.getText()));
		connectPrivateCloudBasic.addReqParams("lastName",
				Utilities.getNotNullValue(lastName.getText()));
		connectPrivateCloudBasic.addReqParams("dob",
				Utilities.getNotNullValue(dobTV.getText()));
		// The profession is sent as the text of the selected spinner entry from profession_array.
		connectPrivateCloudBasic
				.addReqParams("profession",
						(String) profession.getSelectedItem());
		connectPrivateCloudBasic.addReqParams("gender",
				Utilities.getGender(gender.isChecked()));
		connectPrivateCloudBasic.addReqParams("maritalStatus",
				Utilities.getMaritalStatus(maritalStatus.isChecked()));
		connectPrivateCloudBasic.addReqParams("mobile1",
				Utilities.getNotNullValue(mobile1.getText()));
		connectPrivateCloudBasic.addReqParams("email1",
				Utilities.getNotNullValue(email1.getText()));
		connectPrivateCloudBasic.addReqParams("pincode",
				Utilities.getNotNullValue(pincode.getText()));
		connectPrivateCloudBasic.addReqParams("languageCode",
				Utilities.getLangCodeByBoolean(languageCode.isChecked()));

		// The chosen constituency travels as one JSON string built by the shared
		// AppController.gson.
		if (selectedUserConstituencyCO != null) {
			connectPrivateCloudBasic.addReqParams(
					"OBJECT",
					AppController.gson.toJson(selectedUserConstituencyCO));
		}
		processCloudInteraction(connectPrivateCloudBasic);
	}

	/**
	 * This method is used to check whether the entered login id is unique or
	 * not
	 */
	private void checkUniqueLoginId() {
		// The flag is reset first because only the flag is read below to decide whether to send,
		// and a false value left by an earlier submit would otherwise block this check.
		isValidData = true;
		try {
			// A thrown UserException is swallowed, so the outcome depends only on isValidData.
			runValidation(R.string.login_id_string, loginId, true, true, MIN_FIELD_SIZE_NA, 15,
					7);
		} catch (UserException e) {
		}
		if (isValidData) {
			ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
					NetworkInteractionActivities.checkUniqueLoginId);
			connectPrivateCloudBasic.addReqParams(
					"IS_LOGIN_REQUIRED", "N");
			connectPrivateCloudBasic.addReqParams(
					"loginId",
					Utilities.getNotNullValue(loginId.getText()));
			processCloudInteraction(connectPrivateCloudBasic, false, true);
		} else {
			// When the login id fails, the invalid views are animated and no request is sent.
			animateInvalidDataViews();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.co.minedor.pa23.activity.AbstractFormActivity#populateUIValues()
	 */
	@Override
	protected void populateUIValues() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Clears errors left by an earlier action before any button's work starts.
		removeViewValidationErrors();
		switch (v.getId()) {
		case R.id.button_anu_check_login_id:
			checkUniqueLoginId();
			break;
		case R.id.button_anu_select_constituency:
			showSelectConstituencyDialog();
			break;
		case R.id.button_anu_reset:
			resetLayout();
			break;
		case R.id.button_anu_submit:
			validateAndProcessSubmit();
			break;
		}
	}

	/**
	 * This method is used to show the select constituency dialog
	 */
	protected void showSelectConstituencyDialog() {
		Bundle args = new Bundle();
		// The value 0 comes back to the listener as clickedFor, which the listener does not use.
		args.putInt("CLICKED_FOR", 0);
		FragmentManager fm = getSupportFragmentManager();

		SelectConstituencyDialog dialog = new SelectConstituencyDialog();
		dialog.setArguments(args);
		dialog.setOnDialogClickListener(new SelectConstituencyDialog.OnDialogFragmentListener() {

			@Override
			public void onConstituencySelection(
					UserConstituencyCO userConstituencyCO, int clickedFor) {
				// The stored selection is what validateDomainSpecificFields checks and what
				// processSubmit serializes.
				selectedUserConstituencyCO = userConstituencyCO;
				selectedConstituencyTV.setText(userConstituencyCO
						.getRepresentText());
			}
		});
		dialog.show(fm, "LOCAL_DIALOG");
	}

}
