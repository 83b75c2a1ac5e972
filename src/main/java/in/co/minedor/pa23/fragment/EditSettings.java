/*
 * Edits notification and language settings through two toggle buttons, for SMS and email notices,
 * and a switch for the language. populateUIValues sets the controls from stored values, and
 * processSubmit sends their states to the editSettings call. onNetworkSuccessResponse stores the
 * returned CONFIG_DETAILS map and shows a confirmation. A restore button checks all three controls
 * and submits at once.
 */
package in.co.minedor.pa23.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ToggleButton;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class EditSettings extends AbstractFormFragment {

    private String TAG = EditSettings.class.getSimpleName();
    /**
     * smsNotif and emailNotif use the same names as their preference and request keys.
     */
    private ToggleButton smsNotif, emailNotif;
    private SwitchCompat languageCode;

    @Override
    protected int getViewResource() {
        return R.layout.f_edit_settings;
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
        // Both buttons use the fragment as listener, and onViewClick tells them apart by id.
        view.findViewById(R.id.button_esd_restore_settings).setOnClickListener(this);
        view.findViewById(R.id.button_esd_submit).setOnClickListener(this);
        smsNotif = (ToggleButton) view
                .findViewById(R.id.togglebutton_esd_sms);
        emailNotif = (ToggleButton) view
                .findViewById(R.id.togglebutton_esd_email);
        languageCode = (SwitchCompat) view
                .findViewById(R.id.switch_esd_language);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {
        // Unpacks the Gson map as the personal-details screen does, keeping only the nested
        // CONFIG_DETAILS map.
        LinkedTreeMap userConfigDtlMap = (LinkedTreeMap)((LinkedTreeMap)result.getResponseData()).get("CONFIG_DETAILS");
        AppUtilities.saveUserConfigDtlToSharedPreferences(userConfigDtlMap);
        showUserMessage(R.string.edit_settings_success_message);
    }

    @Override
    protected void populateUIValues() {
        // Both notification reads pass true as the second argument. The language switch is checked
        // only when the stored languageCode is exactly "1", and calling "1".equals keeps a null
        // read from throwing.
        smsNotif.setChecked(AppUtilities.readBooleanFromPref("smsNotif", true));
        emailNotif.setChecked(AppUtilities.readBooleanFromPref("emailNotif", true));
        languageCode.setChecked("1".equals(AppUtilities.readFromPref("languageCode")));
    }

    @Override
    protected void customValidateData() throws UserException {

    }

    @Override
    protected void processSubmit() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editSettings);
        connectPrivateCloudBasic.addReqParams(
                "smsNotif",
                Utilities.getOnOffByBoolean(smsNotif.isChecked()));
        connectPrivateCloudBasic.addReqParams(
                "emailNotif",
                Utilities.getOnOffByBoolean(emailNotif.isChecked()));
        connectPrivateCloudBasic.addReqParams(
                "languageCode",
                Utilities.getLangCodeByBoolean(languageCode.isChecked()));
        // mobileNotif has no control on this screen, so it is always sent as
        // getOnOffByBoolean(true).
        connectPrivateCloudBasic.addReqParams(
                "mobileNotif", Utilities.getOnOffByBoolean(true));
        processCloudInteraction(connectPrivateCloudBasic);
    }

    /**
     * Checks all three controls, so the language switch ends up checked too, then submits those
     * states at once and shows the restore message.
     */
    private void resetToDefaultSettings() {
        smsNotif.setChecked(true);
        emailNotif.setChecked(true);
        languageCode.setChecked(true);
        processSubmit();
        showUserMessage(R.string.default_restore_setting_message);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.button_esd_restore_settings:
                resetToDefaultSettings();
                break;
            // The submit button calls processSubmit directly, and customValidateData is empty
            // here.
            case R.id.button_esd_submit:
                processSubmit();
                break;
        }
    }
}
