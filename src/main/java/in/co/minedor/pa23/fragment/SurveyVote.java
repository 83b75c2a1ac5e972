/*
 * Voting form for one survey, received as a parcelable under "OBJECT". The survey's options and
 * responses are loaded, a radio button is built for each option, and the survey details are shown.
 * The chosen option is tracked in selectedSurveyOptionCO: a radio click sets it, resetLayout
 * clears it, and validation, submission and the success handler read it. Submitting sends a
 * SurveyResponseCO to the server. On success, the returned response is saved, the local vote
 * counts of the option and the survey go up by one, and the survey is marked voted. The form is
 * then reset and the organisation dashboard is loaded.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.SurveyCO;
import in.co.minedor.pa23.co.SurveyOptionCO;
import in.co.minedor.pa23.co.SurveyResponseCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class SurveyVote extends AbstractFormFragment {

    private String TAG = SurveyVote.class.getSimpleName();

    private RadioGroup optionRadioGroup;
    private SurveyCO surveyCO;
    private SurveyOptionCO selectedSurveyOptionCO;
    private EditText surveyCommentET;
    private CheckBox privateVoteCB;
    private LinearLayout optionLayout;

    @Override
    protected int getViewResource() {

        return R.layout.f_survey_vote;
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

        surveyCO = getArguments().getParcelable("OBJECT");
        // Must run before setOptionLayout, which iterates surveyCO.surveyOptionList.
        surveyCO.populateSurveyOptionAndResponses();
        // Must be found before setOptionLayout, which adds the radio group to this layout.
        optionLayout = (LinearLayout) view.findViewById(R.id.vis_ll_option_layout);
        setOptionLayout();

        ((TextView) view.findViewById(R.id.vis_tv_title)).setText(surveyCO.name);
        ((TextView) view.findViewById(R.id.vis_tv_priority)).setText(surveyCO.priority);
        ((TextView) view.findViewById(R.id.vis_tv_survey_question)).setText(surveyCO.question);
        ((TextView) view.findViewById(R.id.vis_tv_type)).setText(surveyCO.type);
        ((TextView) view.findViewById(R.id.vis_tv_activated_on)).setText(Utilities.getDateString(Long.valueOf(surveyCO.activateOn)));
        ((TextView) view.findViewById(R.id.vis_tv_open_till)).setText(Utilities.getDateString(Long.valueOf(surveyCO.openTill)));
        // Found before resetLayout at the end of this method, which unchecks the options and
        // resets the private-vote box, so that call must stay last.
        surveyCommentET = (EditText) view.findViewById(R.id.vis_et_survey_comment);
        privateVoteCB = (CheckBox) view.findViewById(R.id.vis_cb_vote_private);

        view.findViewById(R.id.vis_button_reset).setOnClickListener(this);
        view.findViewById(R.id.vis_button_submit).setOnClickListener(this);

        setAllEditableViews(surveyCommentET);

        resetLayout();
    }

    private void setOptionLayout() {
        optionRadioGroup = new RadioGroup(getActivity());
        optionRadioGroup.setOrientation(RadioGroup.VERTICAL);
        SurveyOptionCO surveyOptionCO;

        for (int i = 0; i < surveyCO.surveyOptionList.size(); i++) {

            surveyOptionCO = surveyCO.surveyOptionList.get(i);
            RadioButton radioButton;
            radioButton = new RadioButton(getActivity());
            // The view id is the option's list index, and the click listener maps it back. For
            // example, the third button has id 2 and selects surveyOptionList.get(2).
            radioButton.setId(i);
            radioButton.setText(surveyOptionCO.sequence + ": " + surveyOptionCO.value);
            // Selection is tracked through clicks rather than the group's check-change events. So
            // clearCheck in resetLayout does not clear selectedSurveyOptionCO, and resetLayout
            // nulls it itself.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedSurveyOptionCO = surveyCO.surveyOptionList.get(v.getId());

                }
            });
            optionRadioGroup.addView(radioButton);

        }

        optionLayout.addView(optionRadioGroup);
    }


    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

        // The reply's "OBJECT" map goes through the same gson round trip as in SurveyList,
        // producing a SurveyResponseCO.
        LinkedTreeMap surveyResponseMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
        String jsonString = AppController.gson.toJson(surveyResponseMap);
        SurveyResponseCO surveyResponseCO = AppController.gson.fromJson(jsonString, SurveyResponseCO.class);
        surveyResponseCO.saveInDB();
        // votes is held as a decimal string and is parsed, incremented and stored back: "7"
        // becomes "8". Only the local copies of the option and the survey total change.
        selectedSurveyOptionCO.votes = Long.toString(Long.valueOf(selectedSurveyOptionCO.votes) + 1);
        selectedSurveyOptionCO.saveInDB();

        // The survey's total is a decimal string too and is incremented the same way as the
        // option's count.
        surveyCO.votes = Long.toString(Long.valueOf(surveyCO.votes) + 1);
        surveyCO.surveyResponse = surveyResponseCO;
        surveyCO.voted = true;
        surveyCO.saveInDB();
        resetLayout();
        showUserMessage(R.string.voted_successfully);
        // Runs after the success message, leaving this form for the organisation's dashboard.
        clearAndLoadOrgDashboardOnSuccess(surveyCO.orgId);
    }

    @Override
    protected void populateUIValues() {
    }

    @Override
    protected void customValidateData() throws UserException {

        runValidation(R.string.survey_comment_string, surveyCommentET, false, false, 0, 100, 18);

        // Either check catches a missing choice: -1 means no button is checked, and null means
        // none was clicked since the last reset. Setting isValidData to false marks the data
        // invalid.
        if (optionRadioGroup.getCheckedRadioButtonId() == -1 || selectedSurveyOptionCO == null) {
            isValidData = false;
            showUserMessage(R.string.option_mandatory);
        }

    }

    @Override
    protected void processSubmit() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.voteSurvey);
        // The response is serialised to JSON and sent as a single request parameter, together with
        // the organisation id.
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(getSurveyResponseCO()));
        connectPrivateCloudBasic.addReqParams("ORG_ID", surveyCO.orgId);
        processCloudInteraction(connectPrivateCloudBasic);
    }

    private SurveyResponseCO getSurveyResponseCO() {
        SurveyResponseCO surveyResponseCO = new SurveyResponseCO();
        surveyResponseCO.comment = surveyCommentET.getText().toString();
        surveyResponseCO.privateVote = privateVoteCB.isChecked();
        surveyResponseCO.surveyOptionCO = selectedSurveyOptionCO;
        // Dereferences selectedSurveyOptionCO, which the option check in customValidateData
        // requires to be non-null.
        surveyResponseCO.responseOptionCode = selectedSurveyOptionCO.code;
        surveyResponseCO.surveyCode = surveyCO.code;
        return surveyResponseCO;
    }

    @Override
    protected void resetLayout() {

        super.resetLayout();
        optionRadioGroup.clearCheck();
        selectedSurveyOptionCO = null;
        // After every reset the vote defaults to private.
        privateVoteCB.setChecked(true);
    }

    @Override
    protected void onViewClick(View view) {

        // Errors from the last validation are cleared on every click, before either a reset or a
        // new submit.
        removeViewValidationErrors();

        switch (view.getId()) {
            case R.id.vis_button_reset:
                resetLayout();
                break;
            case R.id.vis_button_submit:
                validateAndProcessSubmit();
                break;
        }
    }
}
