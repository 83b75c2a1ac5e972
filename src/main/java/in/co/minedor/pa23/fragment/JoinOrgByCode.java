/*
 * Lets a user join an organization by typing its code. A click on the join button clears old field
 * errors and starts the base form's validate-and-submit flow. customValidateData normalises the
 * code in place and rejects codes that are malformed or already stored locally. processSubmit
 * sends the normalised code to the joinOrg cloud action. On success the returned organization and
 * user preferences are saved locally, the business rules are refreshed, and the field is cleared.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;
import android.widget.EditText;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.co.UserOrganization;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class JoinOrgByCode extends AbstractFormFragment {

    private String TAG = JoinOrgByCode.class.getSimpleName();

    private EditText editTextOrgCode;

    @Override
    protected int getViewResource() {
        return R.layout.f_join_organization_by_code;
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
        editTextOrgCode = (EditText) view.findViewById(R.id.edittext_joinorg_org_code);
        view.findViewById(R.id.button_joinorg_join).setOnClickListener(this);
    }

    @Override
    protected void populateUIValues() {
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {
        // The response data is a Gson LinkedTreeMap; each nested map is serialised back to JSON
        // and parsed again so that it becomes a typed Organization or UserOrganization.
        String jsonString = AppController.gson.toJson((LinkedTreeMap) ((LinkedTreeMap) result.getResponseData()).get("ORGANIZATION_DETAILS"));
        Organization organization = AppController.gson.fromJson(jsonString, Organization.class);
        organization.saveInDB();

        String userOrgPreferencesJsonString = AppController.gson.toJson((LinkedTreeMap) ((LinkedTreeMap) result.getResponseData()).get("USER_ORG_PREFERENCES"));
        UserOrganization userOrganization = AppController.gson.fromJson(userOrgPreferencesJsonString, UserOrganization.class);
        userOrganization.saveInDB();

        // Runs after both records are saved, so the refreshed rules can include the newly joined
        // organization.
        AppUtilities.refreshAppBusinessRules();

        Object[] arguments = {organization.orgName};
        showUserMessage(AppUtilities.getMessage(R.string.org_successfully_added, arguments));

        editTextOrgCode.setText("");
    }

    @Override
    protected void onViewClick(View v) {
        removeViewValidationErrors();
        switch (v.getId()) {
            case R.id.button_joinorg_join:
                validateAndProcessSubmit();
                break;
        }
    }

    @Override
    protected void customValidateData() throws UserException {
        // Applies the base form's generic checks to the field before the code-specific checks
        // below.
        runValidation(R.string.org_code_string, editTextOrgCode, false, true,
                6, 20, 7);

        String orgCode = editTextOrgCode.getText().toString();
        orgCode = Utilities.trimAllInternalSpaces(orgCode).toUpperCase();

        // substring(0, 3) throws StringIndexOutOfBoundsException if the normalised code is shorter
        // than three characters.
        String orgCodeAlbhabeticPart = orgCode.substring(0, 3);
        // Look-alike characters are swapped toward the type each part expects, e.g. "AB0L2O" gives
        // "ABO" and "L2O", and the numeric part becomes "120".
        orgCodeAlbhabeticPart = orgCodeAlbhabeticPart.replace("0", "O");

        String orgCodeNumericPart = orgCode.substring(3);
        orgCodeNumericPart = orgCodeNumericPart.replace("O", "0");
        orgCodeNumericPart = orgCodeNumericPart.replace("L", "1");
        orgCodeNumericPart = orgCodeNumericPart.replace("I", "1");

        // Because of else-if, only one format message is shown; the numeric part is reported only
        // when the alphabetic part passes.
        if (!AppValidate.isAlphabetic(orgCodeAlbhabeticPart)) {
            isValidData = false;
            Object[] arguments = {orgCodeAlbhabeticPart};
            showUserMessage(AppUtilities.getMessage(R.string.org_code_first_part_validation_error, arguments));
        } else if (!AppValidate.isNumericOnly(orgCodeNumericPart)) {
            isValidData = false;
            Object[] arguments = {orgCodeNumericPart};
            showUserMessage(AppUtilities.getMessage(R.string.org_code_last_part_validation_error, arguments));
        }

        // The field is rewritten with the normalised code even when the checks above failed, so
        // the user sees the corrected value.
        editTextOrgCode.setText(orgCodeAlbhabeticPart + orgCodeNumericPart);

        // Looks up the normalised code, not the raw input, so codes that differ only by spacing,
        // case or look-alike characters still count as duplicates.
        Organization organization = AppDbUtilities.getOrganizationByCode(editTextOrgCode.getText().toString());
        if (organization != null) {
            isValidData = false;
            Object[] arguments = {organization.orgName};
            showUserMessage(AppUtilities.getMessage(R.string.org_already_added, arguments));
        }
    }

    @Override
    protected void processSubmit() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.joinOrg);
        // Reads the field after customValidateData has rewritten it, so the server receives the
        // normalised code.
        connectPrivateCloudBasic.addReqParams("CODE", editTextOrgCode.getText().toString());
        processCloudInteraction(connectPrivateCloudBasic);
    }
}
