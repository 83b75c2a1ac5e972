/*
 * Edits the user's personal profile as a form. initializeUIValues binds the text fields, two
 * switches, a profession spinner and a date picker on the birth-date field. populateUIValues fills
 * these from values read through AppUtilities under keys such as "firstName" and "gender". On
 * submit, customValidateData checks each field and bounds the birth year, and processSubmit sends
 * the same keys to the editPersonalDetails call. onNetworkSuccessResponse then stores the returned
 * PERSONAL_DETAILS map and confirms to the user.
 */
package in.co.minedor.pa23.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.util.Calendar;
import java.util.Date;

public class EditPersonalDetails extends AbstractFormFragment {

	/**
	 * Passed to the inherited onCreateExtra as this fragment's tag.
	 */
	private String TAG = EditPersonalDetails.class.getSimpleName();
	/**
	 * Each instance of this fragment holds its own field. The date picker callback below
	 * writes into it.
	 */
	private EditText dob;
	private EditText firstName, middleName, lastName, orgName;
	private SwitchCompat gender, maritalStatus;
	private Spinner profession;
	/**
	 * Built from the profession_array resource; populateUIValues also uses it to turn a stored
	 * profession string back into a spinner position.
	 */
	private ArrayAdapter<CharSequence> professionAdapter;

	@Override
	protected int getViewResource() {
		return R.layout.f_edit_personal_details;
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

		Button buttonSubmit = (Button) view
				.findViewById(R.id.button_epd_submit);
		// Submission goes through the inherited validateAndProcessSubmit, not straight to
		// processSubmit.
		buttonSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateAndProcessSubmit();
			}
		});

		firstName = (EditText) view
				.findViewById(R.id.edittext_epd_first_name);
		middleName = (EditText) view
				.findViewById(R.id.edittext_epd_middle_name);
		lastName = (EditText) view.findViewById(R.id.edittext_epd_last_name);
		orgName = (EditText) view.findViewById(R.id.edittext_epd_org_name);
		dob = (EditText) view.findViewById(R.id.edittext_epd_dob);
		dob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the field opens the inherited date picker, and the chosen Date is
				// written back as text via Utilities.getDateString; customValidateData later
				// checks that text as a date.
				showDatePickerDialog(v, new AppDatePickerDialog.OnAppDatePickerDialogListener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        dob.setText(Utilities.getDateString(selectedDate));
                    }
                });
			}
		});

		gender = (SwitchCompat) view
				.findViewById(R.id.switch_epd_gender);
		maritalStatus = (SwitchCompat) view
				.findViewById(R.id.switch_epd_marital_status);

		profession = (Spinner) view
				.findViewById(R.id.spinner_epd_profession);
		professionAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.profession_array, android.R.layout.simple_spinner_item);
		professionAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		profession.setAdapter(professionAdapter);
		
		// Hands every input widget, including both switches and the spinner, to the inherited
		// setAllEditableViews.
		setAllEditableViews(firstName,middleName,lastName,dob,profession,orgName, gender, maritalStatus);
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {
		// The response data is a Gson LinkedTreeMap, Gson's map for a parsed JSON object, and only
		// its nested PERSONAL_DETAILS map is kept. Either cast throws ClassCastException if the
		// response has another shape.
		LinkedTreeMap userPersonalDtlMap = (LinkedTreeMap)((LinkedTreeMap)result.getResponseData()).get("PERSONAL_DETAILS");
		AppUtilities.saveUserPersonalDtlToSharedPreferences(userPersonalDtlMap);
		showUserMessage(R.string.edit_personal_dtl_success_message);
	}

	@Override
	protected void onViewClick(View view) {

	}

	@Override
	protected void populateUIValues() {

		firstName.setText(AppUtilities
				.readFromPref("firstName"));
		middleName.setText(AppUtilities
				.readFromPref("middleName"));
		lastName
				.setText(AppUtilities.readFromPref("lastName"));
		orgName.setText(AppUtilities.readFromPref("orgName"));
		dob.setText(AppUtilities.readFromPref("dob"));

		// A checked gender switch stands for a stored "Female", and any other stored value leaves
		// it unchecked; in the same way, a checked marital-status switch stands for "Single".
		if (AppUtilities.readFromPref("gender").equals(
				"Female")) {
			gender.setChecked(true);
		} else {
			gender.setChecked(false);
		}

		if (AppUtilities.readFromPref("maritalStatus")
				.equals("Single")) {
			maritalStatus.setChecked(true);
		} else {
			maritalStatus.setChecked(false);
		}

		// ArrayAdapter.getPosition returns -1 when the stored profession is not one of the array's
		// entries.
		profession
				.setSelection(professionAdapter.getPosition(AppUtilities
						.readFromPref("profession")));

	}

	@Override
	protected void customValidateData() throws UserException {
		// Each call checks one field and labels it with the given string resource. The numeric
		// arguments differ per field, e.g. a limit of 30 for the organisation name against 20 for
		// the names.
		runValidation(R.string.first_name_string, firstName, true, true, 0, 20, 18);
		runValidation(R.string.middle_name_string, middleName, true, false, 0, 20, 18);
		runValidation(R.string.last_name_string, lastName, true, false, 0, 20, 18);
		runValidation(R.string.work_org_name_string, orgName, true, false, 0, 30, 18);
		
		// Unlike the name checks, this result is used: the year range below is tested only when it
		// is a Date.
		Object result = runValidation(R.string.dob_string, dob, true, true, 0, 11, 2);
		if (result instanceof Date) {
			Date selectedDate = (Date) result;
			Calendar cal = Calendar.getInstance();
			cal.setTime(selectedDate);
			// Years 1920 through 2011 pass. A date in 1919 fails this test and one in 2012 fails
			// the next; each failure clears isValidData and shows a message naming the bound.
			// Because of the else-if, at most one of the two messages appears.
			if (cal.get(Calendar.YEAR) < 1920) {
				isValidData = false;
				showUserMessage(AppUtilities.getMessage(R.string.dob_too_late, new Object[]{1920}));
			} else if (cal.get(Calendar.YEAR) > 2011) {
				isValidData = false;
				showUserMessage(AppUtilities.getMessage(R.string.dob_too_early, new Object[]{2011}));
			}
		}
	}

	@Override
	protected void processSubmit() {
		ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
				NetworkInteractionActivities.editPersonalDetails);
		// The request keys match the keys populateUIValues reads, so each value keeps one name on
		// both paths; getNotNullValue wraps each EditText's text.
		connectPrivateCloudBasic.addReqParams(
				"firstName",
				Utilities.getNotNullValue(firstName.getText()));
		connectPrivateCloudBasic.addReqParams(
				"middleName",
				Utilities.getNotNullValue(middleName.getText()));
		connectPrivateCloudBasic.addReqParams(
				"lastName",
				Utilities.getNotNullValue(lastName.getText()));
		connectPrivateCloudBasic.addReqParams(
				"dob",
				Utilities.getNotNullValue(dob.getText()));
		// The spinner's selected item is cast to String and sent as is.
		connectPrivateCloudBasic.addReqParams(
				"profession",
				(String)profession.getSelectedItem());
		connectPrivateCloudBasic.addReqParams(
				"orgName",
				Utilities.getNotNullValue(orgName.getText()));
		// The switch states are turned into values by Utilities.getGender and getMaritalStatus
		// rather than sent as booleans.
		connectPrivateCloudBasic.addReqParams(
				"gender",
				Utilities.getGender(gender.isChecked()));
		connectPrivateCloudBasic.addReqParams(
				"maritalStatus",
				Utilities.getMaritalStatus(maritalStatus.isChecked()));
		processCloudInteraction(connectPrivateCloudBasic);
	}
}
