/*
 * Shows a form that either adds a child to a family or edits an existing family member, chosen by
 * the "ADD" or "EDIT" action in the parcelable argument. initializeUIValues binds the views and
 * looks up the family (add) or the member (edit) by code. resetLayout clears the form and then
 * calls populateUIValues, so in edit mode a reset restores the stored record. The add button calls
 * validateAndProcessSubmit. customValidateData clears isValidData when a date rule fails, and
 * processSubmit copies the form into familyMemberCO and sends it, as a multipart request when a
 * photo was picked. onNetworkSuccessResponse turns the returned "OBJECT" map into a model, saves
 * it locally and resets the form.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Bitmap;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.CreateFamilyMemberCO;
import in.co.minedor.pa23.co.FamilyCO;
import in.co.minedor.pa23.co.FamilyChildCO;
import in.co.minedor.pa23.co.FamilyMemberCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.util.Date;

public class CreateFamilyMember extends AbstractFormFragment {

    private TextView dobTV;

    private ImageView selectedImageIV;

    private Spinner bloodGroupSpinner;

    private SwitchCompat maritalStatusSC;

    private CreateFamilyMemberCO createFamilyMemberCO;

    private EditText nameET, emailET, mobileET, qualificationET, occupationET;

    private FamilyCO familyCO;

    private FamilyMemberCO familyMemberCO;

    /**
     * Only customValidateData sets this. It is null when the date text is empty or does not parse,
     * and populateFamilyMemberCO then leaves the member's dob and age as they were.
     */
    private Date dob;

    /**
     * Photo chosen through the image view. A non-null value makes processSubmit send a multipart
     * request; resetLayout sets it back to null.
     */
    private Bitmap selectedImage;

    private String TAG = CreateFamilyMember.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_create_family_member;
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
    protected void initializeUIValues(View v) {

        // Everything else in the fragment branches on this argument's action, and it reads
        // familyCode, familyMemberCode, childType and orgCode from it.
        createFamilyMemberCO = getArguments().getParcelable("OBJECT");

        // Any action other than "ADD" takes the edit branch here, but populateUIValues fills the
        // fields only when the action is exactly "EDIT".
        if (createFamilyMemberCO.action.equals("ADD")) {
            // familyCO is loaded only in add mode, and processSubmit reads its code and orgCode
            // only in that mode.
            familyCO = FamilyCO.getFamilyCOByCode(createFamilyMemberCO.familyCode);
            ((TextView) v.findViewById(R.id.cnfm_tv_title)).setText(R.string.add_family_member);
        } else {
            familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(createFamilyMemberCO.familyMemberCode);
            ((TextView) v.findViewById(R.id.cnfm_tv_title)).setText(R.string.edit_family_member);
            ((Button) v.findViewById(R.id.cnfm_button_add)).setText(R.string.edit);
        }

        selectedImageIV = (ImageView) v.findViewById(R.id.cnfm_iv_image);

        nameET = (EditText) v.findViewById(R.id.cnfm_et_name);
        dobTV = (TextView) v.findViewById(R.id.cnfm_tv_dob);
        maritalStatusSC = (SwitchCompat) v.findViewById(R.id.cnfm_sc_marital_status);
        mobileET = (EditText) v.findViewById(R.id.cnfm_et_mobile_no);
        emailET = (EditText) v.findViewById(R.id.cnfm_et_email_id);
        qualificationET = (EditText) v.findViewById(R.id.cnfm_et_qualification);
        occupationET = (EditText) v.findViewById(R.id.cnfm_et_occupation);
        bloodGroupSpinner = (Spinner) v.findViewById(R.id.cnfm_spinner_blood_group);

        // The spinner position itself is stored as the blood group, so saved values depend on the
        // order of the entries in this array resource.
        ArrayAdapter<CharSequence> bloodGroupAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.blood_group_options, android.R.layout.simple_spinner_item);
        bloodGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bloodGroupSpinner.setAdapter(bloodGroupAdapter);

        setListener(v);

        setAllEditableViews(bloodGroupSpinner, nameET, maritalStatusSC, mobileET, emailET, qualificationET, occupationET);

        // resetLayout ends by calling populateUIValues, so in edit mode this also pre-fills the
        // form.
        resetLayout();
    }

    @Override
    protected void populateUIValues() {
        if (createFamilyMemberCO.action.equals("EDIT")) {
            // The record is read again from the store on every call, so a reset shows the saved
            // values rather than the user's unsaved edits.
            familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(createFamilyMemberCO.familyMemberCode);
            nameET.setText(familyMemberCO.name);
            mobileET.setText(familyMemberCO.mobileNo);
            emailET.setText(familyMemberCO.emailID);
            qualificationET.setText(familyMemberCO.qualification);
            occupationET.setText(familyMemberCO.occupation);

            // dob is kept as epoch milliseconds in a string, hence the Long.valueOf before
            // formatting.
            if (AppValidate.isNotEmpty(familyMemberCO.dob)) {
                dobTV.setText(Utilities.getDateString(Long.valueOf(familyMemberCO.dob)));
            }

            // Only "M" leaves the switch unchecked; any other value, including null, checks it.
            if ("M".equals(familyMemberCO.maritalStatus)) {
                maritalStatusSC.setChecked(false);
            } else {
                maritalStatusSC.setChecked(true);
            }
            // The blood group is stored as the spinner position
            if (AppValidate.isNotEmpty(familyMemberCO.bloodGroup)) {
                // bloodGroup holds a spinner index written by populateFamilyMemberCO, for example
                // "2" selects the third entry. A non-numeric string would make Integer.valueOf
                // throw NumberFormatException.
                bloodGroupSpinner.setSelection(Integer.valueOf(familyMemberCO.bloodGroup));
            }
        }
    }

    private void setListener(View v) {
        // The picker writes only the formatted text into dobTV. The Date itself is not kept, and
        // customValidateData parses the text again.
        v.findViewById(R.id.cnfm_button_dob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(v, new AppDatePickerDialog.OnAppDatePickerDialogListener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        dobTV.setText(Utilities.getDateString(selectedDate));
                    }
                });
            }
        });
        // The reset button, the add button and the image view all route to onViewClick, which
        // tells them apart by view id.
        v.findViewById(R.id.cnfm_button_reset).setOnClickListener(this);
        v.findViewById(R.id.cnfm_button_add).setOnClickListener(this);
        selectedImageIV.setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

        if (createFamilyMemberCO.action.equals("ADD")) {
            // The response data is expected to be a map whose "OBJECT" entry is itself a map.
            // Serializing it back to JSON lets gson build the typed model from the generic map.
            LinkedTreeMap familyChildObjectMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("OBJECT");
            String responseMapString = AppController.gson.toJson(familyChildObjectMap);
            // In add mode the server's object is read as a FamilyChildCO, not as a FamilyMemberCO.
            FamilyChildCO familyChildCO = AppController.gson.fromJson(responseMapString, FamilyChildCO.class);
            familyChildCO.saveInDB();
        } else {
            LinkedTreeMap familyMemberObjectMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("OBJECT");
            String responseMapString = AppController.gson.toJson(familyMemberObjectMap);
            FamilyMemberCO familyMemberCO = AppController.gson.fromJson(responseMapString, FamilyMemberCO.class);
            // Remote values are merged with the local record before saving.
            familyMemberCO.mergeRemoteWithLocal();
            familyMemberCO.saveInDB();
        }

        // Resetting after the save clears the form in add mode; in edit mode it refills the fields
        // from the record just saved.
        resetLayout();
        if (createFamilyMemberCO.action.equals("ADD")) {
            showUserMessage(R.string.successfully_added);
        } else {
            showUserMessage(R.string.successfully_updated);
        }
    }

    @Override
    protected void customValidateData() throws UserException {
        runValidation(R.string.name_string, nameET, true, true, 0, 100, 14);
        runValidation(R.string.qualification_string, qualificationET, true, false, 0, 30, 14);
        runValidation(R.string.occupation_string, occupationET, true, false, 0, 50, 14);
        runValidation(R.string.mobile_number_string, mobileET, true, false, 0, 10, 5);
        runValidation(R.string.email_id_string, emailET, true, false, 6, 50, 6);

        // DOB is checked only when the text is non-empty and parses as a date. Otherwise dob stays
        // cleared.
        dob = null;
        // The date check runs only when the text is non-empty and AppValidate.isDate returns a
        // non-null result.
        if (AppValidate.isNotEmpty(dobTV) && null != AppValidate.isDate(dobTV.getText().toString())) {
            Object validationResponse = runValidation(R.string.dob_string, dobTV, true, false, 0, 11, 2);
            dob = null;
            if (validationResponse != null && validationResponse instanceof Date) {
                dob = (Date) validationResponse;

                // A date after the current moment fails validation, and the family checks below
                // are skipped.
                if (((Date) validationResponse).after(new Date())) {
                    isValidData = false;
                    showUserMessage(R.string.dob_can_not_be_future);
                } else {
                    if (createFamilyMemberCO.action.equals("ADD")) {
                        FamilyCO familyCO = FamilyCO.getFamilyCOByCode(createFamilyMemberCO.familyCode);
                        int childAge, fatherAge;
                        // The father's age rule applies only when the family's male member has a
                        // dob. With ages from Utilities.getAge, a child of 5 and a father of 15
                        // differ by 10, so the father is too young; a father of 16 passes.
                        if (AppValidate.isNotEmpty(familyCO.getMaleMemberCO().dob)) {
                            childAge = Utilities.getAge(dob);
                            fatherAge = Utilities.getAge(new Date(Long.valueOf(familyCO.getMaleMemberCO().dob)));

                            if (childAge > fatherAge) {
                                isValidData = false;
                                showUserMessage(R.string.child_older_than_father);
                            } else if ((fatherAge - childAge) <= 10) {
                                isValidData = false;
                                showUserMessage(AppUtilities.getMessage(R.string.father_too_young_for_the_child, 10));
                            }
                        }

                        // This compares the child's age with the years since the anniversary. A
                        // child aged 6 with an anniversary 5 years back is rejected as born before
                        // the marriage, while equal values pass.
                        if (AppValidate.isNotEmpty(familyCO.anniversary)) {
                            childAge = Utilities.getAge(dob);
                            fatherAge = Utilities.getAge(new Date(Long.valueOf(familyCO.anniversary)));

                            if (childAge > fatherAge) {
                                isValidData = false;
                                showUserMessage(AppUtilities.getMessage(R.string.child_born_before_marriage, Utilities.getDateString(dob), Utilities.getDateString(Long.valueOf(familyCO.anniversary))));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * In add mode a new member is created, with gender "M" when childType is "S" and "F"
     * otherwise. In edit mode the record loaded by populateUIValues is updated in place, so fields
     * the form does not show keep their stored values.
     */
    private void populateFamilyMemberCO() {
        if (createFamilyMemberCO.action.equals("ADD")) {
            familyMemberCO = new FamilyMemberCO();
            if (createFamilyMemberCO.childType.equals("S")) {
                familyMemberCO.gender = "M";
            } else {
                familyMemberCO.gender = "F";
            }
        }
        familyMemberCO.name = Utilities.getNotNullValue(nameET.getText());
        // The position is saved as a string, which is the same form populateUIValues passes to
        // setSelection.
        familyMemberCO.bloodGroup = Integer.toString(bloodGroupSpinner.getSelectedItemPosition());
        familyMemberCO.maritalStatus = Utilities.getMaritalStatusCharacter(maritalStatusSC.isChecked());
        familyMemberCO.mobileNo = Utilities.getNotNullValue(mobileET.getText());
        familyMemberCO.emailID = Utilities.getNotNullValue(emailET.getText());
        familyMemberCO.qualification = Utilities.getNotNullValue(qualificationET.getText());
        familyMemberCO.occupation = Utilities.getNotNullValue(occupationET.getText());
        familyMemberCO.orgCode = createFamilyMemberCO.orgCode;
        if (dob != null) {
            familyMemberCO.dob = Long.toString(dob.getTime());
            familyMemberCO.age = Integer.toString(Utilities.getAge(dob));
        }
    }

    @Override
    protected void processSubmit() {

        populateFamilyMemberCO();

        ConnectPrivateCloudBasic connectPrivateCloudBasic;
        // An add sends the family's code and org id along with the new member. An edit sends only
        // the member's own orgCode.
        if (createFamilyMemberCO.action.equals("ADD")) {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.addFamilyChild);
            connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(familyMemberCO));
            connectPrivateCloudBasic.addReqParams("CODE", familyCO.code);
            connectPrivateCloudBasic.addReqParams("ORG_ID", familyCO.orgCode);
        } else {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editFamilyMember);
            connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(familyMemberCO));
            connectPrivateCloudBasic.addReqParams("ORG_ID", familyMemberCO.orgCode);
        }

        if (selectedImage == null) {
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            connectPrivateCloudBasic.setExtraParam(selectedImage);
            processCloudMultiPartInteraction(connectPrivateCloudBasic, false);
        }
    }

    @Override
    protected void resetLayout() {
        super.resetLayout();
        // The date text is cleared before populateUIValues runs, so add mode ends up blank and
        // edit mode refills it from the record.
        dobTV.setText("");
        populateUIValues();
        selectedImageIV.setImageResource(R.drawable.ic_custom_profile_1);
        // Dropping the bitmap means the next submit goes out without an image unless a new one is
        // picked.
        selectedImage = null;
    }

    @Override
    protected void onViewClick(View v) {

        // Any click on the three registered views first clears the validation errors currently
        // shown.
        removeViewValidationErrors();

        switch (v.getId()) {

            case R.id.cnfm_iv_image:
                // The chosen photo is shown in the image view at once and kept for processSubmit.
                startProfileImageSelector(null, new FetchImage.ImageSelectionListener() {
                    @Override
                    public void onImageSelected(Bitmap photo) {
                        selectedImageIV.setImageBitmap(photo);
                        selectedImage = photo;
                    }
                });
                break;

            case R.id.cnfm_button_reset:
                resetLayout();
                break;

            case R.id.cnfm_button_add:
                validateAndProcessSubmit();
                break;

        }
    }

}
