/*
 * Presents a change-password form with old, new and confirm fields and with reset and submit
 * buttons, built on the form base class. Every tap first clears earlier errors. A reset tap calls
 * resetLayout. A submit tap calls validateAndProcessSubmit. customValidateData supplies this
 * form's checks, and processSubmit sends the three values as a changePassword request through
 * processCloudInteraction. A successful response shows a confirmation message.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;
import android.widget.EditText;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class ChangePassword extends AbstractFormFragment {

    private String TAG = ChangePassword.class.getSimpleName();
    private EditText oldPassword, newPassword, confirmPassword;

    @Override
    protected int getViewResource() {
        return R.layout.f_change_password;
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

        view.findViewById(R.id.button_cp_reset).setOnClickListener(this);
        view.findViewById(R.id.button_cp_submit).setOnClickListener(this);

        oldPassword = (EditText) view.findViewById(R.id.edittext_cp_old_password);
        newPassword = (EditText) view.findViewById(R.id.edittext_cp_new_password);
        confirmPassword = (EditText) view.findViewById(R.id.edittext_cp_confirm_password);
        setAllEditableViews(oldPassword, newPassword, confirmPassword);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

        showUserMessage(R.string.change_password_success_msg);
    }

    @Override
    protected void populateUIValues() {

    }

    @Override
    protected void customValidateData() throws UserException {

        // All three fields are checked with the same settings through the base class's
        // runValidation, each labelled by its own string resource.
        runValidation(R.string.old_password_string, oldPassword, false, true, 0, 20, 17);
        runValidation(R.string.new_password_string, newPassword, false, true, 0, 20, 17);
        runValidation(R.string.confirm_password_string, confirmPassword, false, true, 0, 20, 17);

        // The comparison is exact and case-sensitive, so "Secret1" against "secret1" fails. A
        // mismatch clears isValidData and puts the error on the confirm field.
        if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {

            isValidData = false;
            setError(confirmPassword, R.string.password_and_confirm_password_does_not_match);
        }
    }

    @Override
    protected void processSubmit() {

        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.changePassword);
        // Each field's text goes through getNotNullValue before it is added. The keys oldPassword,
        // newPassword and confirmPassword are the parameter names carried by the request.
        connectPrivateCloudBasic.addReqParams("oldPassword", Utilities.getNotNullValue(oldPassword.getText()));
        connectPrivateCloudBasic.addReqParams("newPassword", Utilities.getNotNullValue(newPassword.getText()));
        connectPrivateCloudBasic.addReqParams("confirmPassword", Utilities.getNotNullValue(confirmPassword.getText()));
        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onViewClick(View v) {

        // Runs before the switch, so errors from an earlier attempt are removed for both reset and
        // a fresh submit.
        removeViewValidationErrors();
        switch (v.getId()) {

            case R.id.button_cp_reset:

                resetLayout();
                break;

            case R.id.button_cp_submit:

                validateAndProcessSubmit();
                break;
        }
    }
}
