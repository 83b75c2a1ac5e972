/*
 * Form for the user's contact details. initializeUIValues binds ten EditTexts, registers them
 * through setAllEditableViews and wires the submit button to the inherited
 * validateAndProcessSubmit. populateUIValues fills each field from a stored preference.
 * processSubmit sends the same ten values under the same key names. On success, the
 * CONTACT_DETAILS map from the response is saved back to shared preferences, so later fills show
 * what the server returned.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;
import android.widget.EditText;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class EditContactDetails extends AbstractFormFragment {

    private String TAG = EditContactDetails.class.getSimpleName();

    private EditText mobile1;
    private EditText mobile2;
    private EditText email1;
    private EditText email2;
    private EditText landLine;
    private EditText addressLine1;
    private EditText addressLine2;
    private EditText pincode;
    private EditText facebookId;
    private EditText tweeterId;

    @Override
    protected int getViewResource() {
        return R.layout.f_edit_contact_details;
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

        // The listener only reads the fields when it is clicked, so assigning them after this line
        // in the same method is fine.
        view.findViewById(R.id.button_ecd_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                validateAndProcessSubmit();
            }
        });

        mobile1 = (EditText) view.findViewById(R.id.edittext_ecd_mobile1);
        mobile2 = (EditText) view.findViewById(R.id.edittext_ecd_mobile2);
        landLine = (EditText) view.findViewById(R.id.edittext_ecd_land_line);
        email1 = (EditText) view.findViewById(R.id.edittext_ecd_email1);
        email2 = (EditText) view.findViewById(R.id.edittext_ecd_email2);
        addressLine1 = (EditText) view.findViewById(R.id.edittext_ecd_address_line_1);
        addressLine2 = (EditText) view.findViewById(R.id.edittext_ecd_address_line_2);
        pincode = (EditText) view.findViewById(R.id.edittext_ecd_pincode);
        facebookId = (EditText) view.findViewById(R.id.edittext_ecd_facebook_id);
        tweeterId = (EditText) view.findViewById(R.id.edittext_ecd_tweeter_id);

        // anniversary-style pickers are absent here; all ten inputs are plain EditTexts and all
        // are registered.
        setAllEditableViews(mobile1, mobile2, email1, email2, landLine, addressLine1, addressLine2,
                pincode, facebookId, tweeterId);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

        // The response data is Gson's generic map form, so the nested CONTACT_DETAILS object is
        // read by key; a missing key yields null for the save call below.
        LinkedTreeMap userContactDtlMap = (LinkedTreeMap)
                ((LinkedTreeMap) response.getResponseData()).get("CONTACT_DETAILS");

        // Saving here is what makes populateUIValues show the updated values next time, since it
        // reads the same preference store.
        AppUtilities.saveUserContactDtlToSharedPreferences(userContactDtlMap);
        showUserMessage(R.string.edit_contact_dtl_success_message);
    }

    @Override
    protected void populateUIValues() {

        // These preference keys match the request keys in processSubmit, for example
        // "address1stLine" in both places.
        mobile1.setText(AppUtilities.readFromPref("mobile1"));
        mobile2.setText(AppUtilities.readFromPref("mobile2"));
        email1.setText(AppUtilities.readFromPref("email1"));
        email2.setText(AppUtilities.readFromPref("email2"));
        landLine.setText(AppUtilities.readFromPref("landline"));
        addressLine1.setText(AppUtilities.readFromPref("address1stLine"));
        addressLine2.setText(AppUtilities.readFromPref("address2ndLine"));
        pincode.setText(AppUtilities.readFromPref("pincode"));
        facebookId.setText(AppUtilities.readFromPref("facebookId"));
        tweeterId.setText(AppUtilities.readFromPref("tweeterId"));
    }

    @Override
    protected void customValidateData() throws UserException {

        // customValidateData holds only runValidation calls, so a UserException from one stops the
        // rest, and fields are checked in this order starting with mobile1.
        runValidation(R.string.mobile_number_string, mobile1, true, true, 10, 10, 5);
        runValidation(R.string.alternate_mobile_no_string, mobile2, true, false, 10, 10, 5);
        runValidation(R.string.email_id_string, email1, true, false, 6, 50, 6);
        runValidation(R.string.alternate_email_id_string, email2, true, false, 6, 50, 6);
        runValidation(R.string.facebook_id_string, facebookId, true, false, 0, 50, 6);
        runValidation(R.string.tweeter_id_string, tweeterId, true, false, 0, 50, 6);
        runValidation(R.string.land_line_string, landLine, true, false, 0, 10, 4);
        runValidation(R.string.address_1st_line_string, addressLine1, true, false, 0, 50,
                18);
        runValidation(R.string.address_2nd_line_string, addressLine2, true, false, 0, 50,
                18);
        runValidation(R.string.pincode_string, pincode, true, true, 6, 6,
                18);
    }

    @Override
    protected void processSubmit() {

        // One request carries all ten fields, even those left unchanged.
        ConnectPrivateCloudBasic connectPrivateCloudBasic =
                new ConnectPrivateCloudBasic(NetworkInteractionActivities.editContactDetails);
        // Each value passes through Utilities.getNotNullValue before being sent.
        connectPrivateCloudBasic.addReqParams("email1", Utilities.getNotNullValue(email1.getText()));
        connectPrivateCloudBasic.addReqParams("email2", Utilities.getNotNullValue(email2.getText()));
        connectPrivateCloudBasic.addReqParams("mobile1", Utilities.getNotNullValue(mobile1.getText()));
        connectPrivateCloudBasic.addReqParams("mobile2", Utilities.getNotNullValue(mobile2.getText()));
        connectPrivateCloudBasic.addReqParams("landline", Utilities.getNotNullValue(landLine.getText()));
        connectPrivateCloudBasic.addReqParams("address1stLine",
                Utilities.getNotNullValue(addressLine1.getText()));
        connectPrivateCloudBasic.addReqParams("address2ndLine",
                Utilities.getNotNullValue(addressLine2.getText()));
        connectPrivateCloudBasic.addReqParams("pincode", Utilities.getNotNullValue(pincode.getText()));
        connectPrivateCloudBasic.addReqParams("facebookId",
                Utilities.getNotNullValue(facebookId.getText()));
        connectPrivateCloudBasic.addReqParams("tweeterId", Utilities.getNotNullValue(tweeterId.getText()));

        // The response comes back through onNetworkSuccessResponse above.
        processCloudInteraction(connectPrivateCloudBasic);
    }

    /**
     * Nothing is handled here; the submit button has its own anonymous listener.
     */
    @Override
    protected void onViewClick(View view) {

    }
}
