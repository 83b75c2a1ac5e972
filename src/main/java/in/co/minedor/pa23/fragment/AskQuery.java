/*
 * Shows a form for raising a query to one organization, whose id arrives in the "ORG_ID" argument
 * and is resolved through the local database. Fields are pre-filled from optional arguments, with
 * a fallback for the intended recipient. On send, the form is copied into the shared queryCO and
 * posted as JSON together with the organization id, using a multipart request when an image was
 * picked. A successful response is converted back into a QueryCO, saved locally, and followed by a
 * return to the organization's dashboard.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.co.QueryCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.constants.ISysCodes;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class AskQuery extends AbstractFormFragment {

    /**
     * Handed to super.onCreateExtra in onCreateExtra.
     */
    private String TAG = AskQuery.class.getSimpleName();
    
    /**
     * Kept as a field so the subType and subTypeId set in populateDefaultData carry into
     * getQueryCO, which overwrites the other fields but never these two.
     */
    private QueryCO queryCO;
    private Organization organization;

    // UI Views.
    private EditText intendedForET;
    private EditText subjectET;
    private EditText queryET;
    private Spinner prioritySpinner;
    private Spinner typeSpinner;
    private CheckBox keepContactDetailsPrivateCB;
    private ImageView selectedImageIV;
    /**
     * A null value means nothing is attached, and processSubmit picks the plain or the multipart
     * request on this.
     */
    private Bitmap selectedImage;

    @Override
    protected int getViewResource() {
        return R.layout.f_ask_query;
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
        // getArguments() is used here without a null check; the organization it yields is read
        // later by getDefaultIntendedFor, processSubmit and getQueryCO.
        String orgId = getArguments().getString("ORG_ID");
        organization = AppDbUtilities.getOrganizationById(orgId);
        // Reusing an existing instance keeps any subtype already stored on it.
        if (queryCO == null) {
            queryCO = new QueryCO();
        }
        ((TextView) view.findViewById(R.id.aq_tv_org_name)).setText(organization.orgName);

        intendedForET = view.findViewById(R.id.aq_et_for);
        subjectET = view.findViewById(R.id.aq_et_subject);
        queryET = view.findViewById(R.id.aq_et_query);
        keepContactDetailsPrivateCB = view.findViewById(R.id.aq_cb_keep_contact_details_private);
        selectedImageIV = view.findViewById(R.id.aq_iv_select_image);

        prioritySpinner = view.findViewById(R.id.aq_spinner_priority);
        ArrayAdapter<CharSequence> importanceAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.importance_array, android.R.layout.simple_spinner_item);
        importanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prioritySpinner.setAdapter(importanceAdapter);

        typeSpinner = view.findViewById(R.id.aq_spinner_type);
        ArrayAdapter<CharSequence> queryTypesAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.query_types_array, android.R.layout.simple_spinner_item);
        queryTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(queryTypesAdapter);

        view.findViewById(R.id.aq_button_reset).setOnClickListener(this);
        view.findViewById(R.id.aq_button_send).setOnClickListener(this);
        selectedImageIV.setOnClickListener(this);

        setAllEditableViews(intendedForET, subjectET, queryET, keepContactDetailsPrivateCB, prioritySpinner, typeSpinner);
        resetLayout();
    }

    @Override
    protected void resetLayout() {
        super.resetLayout();
        // After a reset the box is hidden and unchecked, so getQueryCO passes false to
        // getLoggedInUserIdentityDesc until it is checked.
        keepContactDetailsPrivateCB.setVisibility(View.GONE);
        keepContactDetailsPrivateCB.setChecked(false);
        selectedImageIV.setImageResource(R.drawable.select_image_icon);
        selectedImage = null;
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // The response data must be a map whose "OBJECT" entry is itself a map; any other shape
        // makes a cast throw ClassCastException.
        LinkedTreeMap queryMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
        // Serializing the generic map and parsing it again is how it becomes a typed QueryCO.
        String jsonString = AppController.gson.toJson(queryMap);
        // This local hides the field of the same name, so the form's own queryCO is left
        // unchanged.
        QueryCO queryCO = AppController.gson.fromJson(jsonString, QueryCO.class);
        queryCO.saveInDB();
        showUserMessage(R.string.query_successfully_raised);
        // Uses the orgId returned in the response, not organization.orgId.
        clearAndLoadOrgDashboardOnSuccess(queryCO.orgId);
    }

    @Override
    protected void populateUIValues() {
        populateDefaultData();
    }

    private void populateDefaultData() {
        if (getArguments() != null) {
            setIntendedFor(getArguments().getString("QUERY_INTENDED_FOR"));
            if (AppValidate.isNotEmpty(getArguments().getString("QUERY_SUBJECT"))) {
                String subject = getArguments().getString("QUERY_SUBJECT");
                // Trimmed to the 50-character limit enforced for the subject in
                // customValidateData; a 60-character subject keeps only its first 50 characters.
                if (subject.length() > 50) {
                    subject = subject.substring(0, 50);
                }
                subjectET.setText(subject);
            }
            if (AppValidate.isNotEmpty(getArguments().getString("TYPE"))) {
                String type = getArguments().getString("TYPE");
                // Only the display text is cut to 15 characters; TYPE_ID is stored as given.
                if (type.length() > 15) {
                    type = type.substring(0, 15);
                }
                queryCO.subType = type;
                queryCO.subTypeId = getArguments().getString("TYPE_ID");
            }
        }
        // Applies when no intended-for argument was passed or it was empty, so the field is not
        // left blank.
        if (AppValidate.isEmpty(intendedForET)) {
            setIntendedFor(getDefaultIntendedFor());
        }
    }

    private void setIntendedFor(String intendedFor) {
        if (AppValidate.isNotEmpty(intendedFor)) {
            // A 70-character value is cut to its first 50 characters, matching the 50 limit
            // validated for this field.
            intendedForET.setText((intendedFor.length() > 50) ? intendedFor.substring(0, 50) : intendedFor);
        }
    }

    @Override
    protected void customValidateData() throws UserException {
        runValidation(R.string.for_string, intendedForET, true, true, 0, 50, 18);
        runValidation(R.string.subject_string, subjectET, true, true, 0, 50, 18);
        runValidation(R.string.query_description_string, queryET, true, true, 0, 255, 18);
    }

    @Override
    protected void processSubmit() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.askQuery);
        // getQueryCO writes the current field values into the shared queryCO before it is
        // serialized.
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(getQueryCO()));
        connectPrivateCloudBasic.addReqParams("ORG_ID", organization.orgId);

        if (selectedImage == null) {
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            connectPrivateCloudBasic.setExtraParam(selectedImage);
            // The bitmap goes along as an extra parameter of the same request that carries the
            // OBJECT and ORG_ID values.
            processCloudMultiPartInteraction(connectPrivateCloudBasic, false);
        }
    }

    @Override
    protected void onViewClick(View view) {
        // Any earlier validation errors are cleared on every click, including the image picker.
        removeViewValidationErrors();
        switch (view.getId()) {
            case R.id.aq_iv_select_image:
                startImageSelector(null, new FetchImage.ImageSelectionListener() {
                    @Override
                    public void onImageSelected(Bitmap photo) {
                        // The preview and the field are updated together, so the image sent is the
                        // one shown.
                        selectedImageIV.setImageBitmap(photo);
                        selectedImage = photo;
                    }
                });
                break;
            case R.id.aq_button_reset:
                resetLayout();
                // Repopulating after the reset puts the argument values and the default recipient
                // back into the form.
                populateDefaultData();
                break;
            case R.id.aq_button_send:
                validateAndProcessSubmit();
                break;
        }
    }

    private String getDefaultIntendedFor() {
        // "Class Teacher" only when the organization type is EDUCATION_ORGANIZATION_TYPE and
        // isStuPresent holds for it; otherwise "Administrator".
        return ISysCodes.EDUCATION_ORGANIZATION_TYPE.equals(organization.type) && AppUtilities.isStuPresent(organization.orgId) ? "Class Teacher" : "Administrator";
    }

    private QueryCO getQueryCO() {
        // Guards against submitting before initializeUIValues has created the object.
        if(queryCO == null) {
            queryCO = new QueryCO();
        }
        queryCO.orgId = organization.orgId;
        // Every submission is sent with the status "OPEN", whatever the object held before.
        queryCO.currentStatus = "OPEN";
        queryCO.intendedFor = intendedForET.getText().toString();
        queryCO.title = subjectET.getText().toString();
        queryCO.description = queryET.getText().toString();
        // The spinners are backed by resource string arrays, so the selected items are cast to
        // String.
        queryCO.priority = (String) prioritySpinner.getSelectedItem();
        queryCO.type = (String) typeSpinner.getSelectedItem();
        queryCO.raisedBy = AppUtilities.readFromPref("USER_ID");
        queryCO.raisedByDesc = AppUtilities.getLoggedInUserIdentityDesc(keepContactDetailsPrivateCB.isChecked());
        return queryCO;
    }
}
