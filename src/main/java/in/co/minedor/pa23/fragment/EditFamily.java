/*
 * Edits one family record, chosen by the "CODE" fragment argument. The fragment loads a FamilyCO,
 * fills the form, and lets the user pick an anniversary date and a new image. On submit,
 * populateFamilyCO copies the inputs back into that object and raises the child counts. It then
 * sends the object as JSON with its org code, as a multipart request when an image was picked. The
 * success handler turns the returned object into a FamilyCO, merges it, saves it and reloads the
 * org dashboard. Reset reloads the record by code and drops the picked image.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.FamilyCO;
import in.co.minedor.pa23.co.FamilyChildCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.util.Date;

public class EditFamily extends AbstractFormFragment {

    private String TAG = EditFamily.class.getSimpleName();

    /**
     * populateFamilyCO changes this object in place, so edits stay on it until resetLayout reloads
     * it by code.
     */
    private FamilyCO familyCO;
    private EditText nameET;
    private EditText descriptionET;
    private EditText addressET;
    private TextView anniversaryTV;
    private EditText gotraET;
    /**
     * Null until an image is picked; processSubmit uses this to choose between a plain request and
     * a multipart one.
     */
    private Bitmap selectedImage;
    private ImageView selectedImageIV;

    @Override
    protected int getViewResource() {
        return R.layout.f_edit_family;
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

        // Needs the "CODE" argument; initializeUIValues and resetLayout both look the record up
        // with it.
        String code = getArguments().getString("CODE");
        familyCO = FamilyCO.getFamilyCOByCode(code);

        selectedImageIV = (ImageView) view.findViewById(R.id.enf_iv_image);
        nameET = (EditText) view.findViewById(R.id.enf_et_family_name);
        descriptionET = (EditText) view.findViewById(R.id.enf_et_family_description);
        addressET = (EditText) view.findViewById(R.id.enf_et_address);
        anniversaryTV = (TextView) view.findViewById(R.id.enf_tv_anniversary);
        gotraET = (EditText) view.findViewById(R.id.enf_et_gotra);

        setListener(view);

        // anniversaryTV is left out because it is a TextView that changes only through the date
        // picker.
        setAllEditableViews(gotraET, nameET, descriptionET, addressET);
    }

    @Override
    protected void populateUIValues() {

        nameET.setText(familyCO.name);
        descriptionET.setText(familyCO.description);
        addressET.setText(familyCO.address);
        gotraET.setText(familyCO.gotra);

        if (AppValidate.isNotEmpty(familyCO.anniversary)) {

            // The anniversary is stored as epoch milliseconds in a string, so it is parsed with
            // Long.valueOf before formatting; populateFamilyCO writes it back in the same form.
            anniversaryTV.setText(Utilities.getDateString(Long.valueOf(familyCO.anniversary).longValue()));
        }
    }

    private void setListener(View view) {

        view.findViewById(R.id.enf_button_anniversary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picked date is written into anniversaryTV as text, which populateFamilyCO
                // later parses back into milliseconds.
                showDatePickerDialog(view, new AppDatePickerDialog.OnAppDatePickerDialogListener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {

                        anniversaryTV.setText(Utilities.getDateString(selectedDate));
                    }
                });
            }
        });
        // The base class supplies the View.OnClickListener; these three ids are handled in
        // onViewClick.
        view.findViewById(R.id.enf_button_reset).setOnClickListener(this);
        view.findViewById(R.id.enf_button_edit).setOnClickListener(this);
        selectedImageIV.setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

        LinkedTreeMap familyMap =
                (LinkedTreeMap)
                        ((LinkedTreeMap) response.getResponseData()).get("OBJECT");

        // The response holds a Gson map, so it is turned back into JSON and then read as FamilyCO
        // with the shared gson.
        String jsonString = AppController.gson.toJson(familyMap);

        FamilyCO familyCO = AppController.gson.fromJson(jsonString, FamilyCO.class);

        // The merge happens before saving, so the merged record is the one stored.
        familyCO.mergeRemoteWithLocal();
        familyCO.saveInDB();

        // Uses the orgCode from the returned record, not from the one being edited.
        clearAndLoadOrgDashboardOnSuccess(familyCO.orgCode);
    }

    @Override
    protected void customValidateData() throws UserException {

        runValidation(R.string.gotra_string, gotraET, true, true, 0, 20,
                14);
        runValidation(R.string.family_name_string, nameET, true, true, 0, 50,
                14);
        runValidation(R.string.family_description_string, descriptionET, true, false, 0, 255,
                14);
        runValidation(R.string.address_string, addressET, true, false, 0, 255,
                14);

        // The anniversary is checked only once a date has been picked, since the field starts
        // empty.
        if (AppValidate.isDateProvided(anniversaryTV)) {

            runValidation(R.string.anniversary_string, anniversaryTV, true, false, 0, 11,
                    2);
        }
    }

    private void populateFamilyCO() {

        familyCO.address = Utilities.getNotNullValue(addressET.getText());
        familyCO.gotra = Utilities.getNotNullValue(gotraET.getText());
        familyCO.name = nameET.getText().toString();
        familyCO.description = Utilities.getNotNullValue(descriptionET.getText());

        // Without a picked date, the existing anniversary value is kept.
        if (AppValidate.isDateProvided(anniversaryTV)) {

            familyCO.anniversary = Long.toString(
                    Utilities.getDateFromString(anniversaryTV.getText().toString()).getTime());
        }

        // The counts only ever go up. Children with gender exactly "M" count as sons and all
        // others as daughters, and a stored count is replaced only when the running tally passes
        // it. Example: children M, F, M with sons "1" and daughters "3" end as sons "2" and
        // daughters "3".
        if (AppValidate.isNotEmpty(familyCO.getFamilyChildCOList())) {

            int sons = 0;
            int daughters = 0;

            for (FamilyChildCO familyChildCO : familyCO.getFamilyChildCOList()) {

                if (familyChildCO.getFamilyMemberCO().gender.equals("M")) {

                    sons++;
                } else {

                    daughters++;
                }

                // sons and daughters must hold decimal integer strings here, or Integer.valueOf
                // throws a NumberFormatException.
                if (Integer.valueOf(familyCO.sons) < sons) {

                    familyCO.sons = Integer.toString(sons);
                }
                if (Integer.valueOf(familyCO.daughters) < daughters) {

                    familyCO.daughters = Integer.toString(daughters);
                }
            }
        }
    }

    @Override
    protected void processSubmit() {

        // Must run first, so the JSON below carries the form values.
        populateFamilyCO();

        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editOrgFamily);
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(familyCO));
        connectPrivateCloudBasic.addReqParams("ORG_ID", familyCO.orgCode);

        // selectedImage is set only by the image callback and cleared by resetLayout.
        if (selectedImage == null) {

            processCloudInteraction(connectPrivateCloudBasic);
        } else {

            // The bitmap travels as the extra parameter of the same request object that already
            // holds OBJECT and ORG_ID.
            connectPrivateCloudBasic.setExtraParam(selectedImage);
            processCloudMultiPartInteraction(connectPrivateCloudBasic, false);
        }
    }

    @Override
    protected void resetLayout() {

        super.resetLayout();

        // Reloading by code throws away the edits that populateFamilyCO may have made to the old
        // object.
        familyCO = FamilyCO.getFamilyCOByCode(getArguments().getString("CODE"));
        populateUIValues();

        // The preview and selectedImage are reset together, so the next submit goes without
        // multipart.
        selectedImageIV.setImageResource(R.drawable.ic_custom_profile_1);

        selectedImage = null;
    }

    @Override
    protected void onViewClick(View view) {

        // Runs before every click, so leftover validation errors are cleared for reset and edit as
        // well as for image picking.
        removeViewValidationErrors();

        switch (view.getId()) {

            case R.id.enf_iv_image:

                startImageSelector(null, new FetchImage.ImageSelectionListener() {
                    @Override
                    public void onImageSelected(Bitmap photo) {

                        selectedImageIV.setImageBitmap(photo);
                        selectedImage = photo;
                    }
                });
                break;

            case R.id.enf_button_reset:

                resetLayout();
                break;

            case R.id.enf_button_edit:

                validateAndProcessSubmit();
                break;

            default:
                break;
        }
    }
}
