/*
 * Lets a user ask for a password reset by giving any of login id, user code, mobile number or
 * email. onCreate sets the layout and calls initializeUIValues, which wires the two buttons and
 * the four fields. onClick clears old errors, then either resets the form or hands Submit to the
 * base class's validateAndProcessSubmit, which this class feeds through customValidateData and
 * processSubmit. The request always carries all four fields, whether filled or not.
 */
package in.co.minedor.pa23.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import in.co.minedor.pa23.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

/**
 * <p>
 * This Activity lets the user submit a forgot password request.
 */
public class ForgotPassword extends AbstractFormActivity implements
		View.OnClickListener {

	private static final String TAG = ForgotPassword.class.getSimpleName();
	private EditText loginId, userCode, email1, mobile1;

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
		findViewById(R.id.button_fp_reset).setOnClickListener(this);
		findViewById(R.id.button_fp_submit).setOnClickListener(this);
		loginId = (EditText) findViewById(R.id.edittext_fp_login_id);
		userCode = (EditText) findViewById(R.id.edittext_fp_user_code);
		email1 = (EditText) findViewById(R.id.edittext_fp_email1);
		mobile1 = (EditText) findViewById(R.id.edittext_fp_mobile1);
		// These four fields are the ones the form works on; the two buttons are not included.
		setAllEditableViews(loginId, userCode, mobile1, email1);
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
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initializeUIValues can find the views.
		setContentView(R.layout.a_forgot_password);
		setToolbarBgColor();
		createCustomTAG(TAG);
		initializeUIValues();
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
	 * @see
	 * in.co.minedor.pa23.activity.AbstractFormActivity#customValidateData()
	 */
	@Override
	protected void customValidateData() throws UserException {
		// Each field that was typed is checked on its own here; the rule that at least one must be
		// given is enforced below.
		runValidation(R.string.login_id_string, loginId, true, false, 3, 15,
				7);
		runValidation(R.string.user_code_string, userCode, true, false, MIN_FIELD_SIZE_NA, 12,
				21);
		runValidation(R.string.mobile_number_string, mobile1, true, false, 10,
				10, 5);
		runValidation(R.string.email_id_string, email1, true, false, 6, 50,
				6);
		// None of the mandatory field is entered
		if (AppValidate.isEmpty(loginId) && AppValidate.isEmpty(mobile1)
				&& AppValidate.isEmpty(email1) && AppValidate.isEmpty(userCode)) {
			// For example, if all four fields are blank the form is marked invalid and the error
			// is shown on the login id field. If only the mobile number is typed, this check
			// passes.
			isValidData = false;
			setError(loginId,
					R.string.forgot_password_atleast_one_field_required);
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
				NetworkInteractionActivities.forgotPassword);
		// The request is flagged with IS_LOGIN_REQUIRED set to "N".
		connectPrivateCloudBasic
				.addReqParams("IS_LOGIN_REQUIRED", "N");
		connectPrivateCloudBasic.addReqParams("loginId",
				Utilities.getNotNullValue(loginId.getText()));
		connectPrivateCloudBasic.addReqParams("userCode",
				Utilities.getNotNullValue(userCode.getText()));
		connectPrivateCloudBasic.addReqParams("mobile1",
				Utilities.getNotNullValue(mobile1.getText()));
		connectPrivateCloudBasic.addReqParams("email1",
				Utilities.getNotNullValue(email1.getText()));

		processCloudInteraction(connectPrivateCloudBasic);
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

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Clears old field errors before either reset or submit runs.
		removeViewValidationErrors();
		switch (v.getId()) {
		case R.id.button_fp_reset:
			resetLayout();
			break;
		case R.id.button_fp_submit:
			validateAndProcessSubmit();
			break;
		}
	}
}
