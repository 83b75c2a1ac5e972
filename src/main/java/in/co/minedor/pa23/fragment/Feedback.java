/*
 * Collects a star rating and a comment about a target given in the arguments, optionally with a
 * reason picked from a supplied list, and sends it to the server. The arguments give the
 * organisation, the target type and id, and the reason list; without reasons the spinner is
 * hidden. Picking a reason writes it at the head of the comment box. The submit button calls the
 * base class validateAndProcessSubmit, and customValidateData and processSubmit are this class's
 * overrides for it; a successful reply shows a message and resets the form.
 */
package in.co.minedor.pa23.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.FeedbackCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class Feedback extends AbstractFormFragment {

    private String TAG = Feedback.class.getSimpleName();

    private RatingBar ratingRB;
    private EditText commentET;
    private Spinner fReasonsSpinner;
    private String[] feedbackArray;
    ArrayAdapter<String> feedbackReasonAdapter;

    private String fFor;
    private String fForID;
    private String fForSubType;
    private String orgId;
    /**
     * Reason prefix last written into the comment box, kept so the next selection can strip it off
     * again. It starts empty, so the first selection strips nothing.
     */
    private String reasonText = "";

    @Override
    protected int getViewResource() {
        return R.layout.f_feedback;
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

        commentET = (EditText) view.findViewById(R.id.feedback_et_comment);
        ratingRB = (RatingBar) view.findViewById(R.id.feedback_rating);
        fReasonsSpinner = (Spinner) view.findViewById(R.id.feedback_spinner_reasons);

        orgId = getArguments().getString("ORG_ID");
        fFor = getArguments().getString("FEEDBACK_FOR");
        fForID = getArguments().getString("FEEDBACK_FOR_ID");
        fForSubType = getArguments().getString("FEEDBACK_FOR_SUB_TYPE");
        feedbackArray = getArguments().getStringArray("FEEDBACK_ARRAY");

        if (AppValidate.isEmpty(feedbackArray)) {
            fReasonsSpinner.setVisibility(View.GONE);
        } else {

            fReasonsSpinner.setVisibility(View.VISIBLE);

            feedbackReasonAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, feedbackArray);
            feedbackReasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            fReasonsSpinner.setAdapter(feedbackReasonAdapter);

            // Each selection replaces the reason at the start of the comment box and keeps the text
            // typed after it.
            fReasonsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    processSpinnerItemSelected();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }

        // Both buttons are routed to onViewClick through the fragment's click listener.
        view.findViewById(R.id.feedback_button_reset).setOnClickListener(this);
        view.findViewById(R.id.feedback_button_submit).setOnClickListener(this);

        setAllEditableViews(commentET, ratingRB, fReasonsSpinner);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

        showUserMessage(R.string.feedback_successful);
        resetLayout();
    }

    @Override
    protected void populateUIValues() {}

    /**
     * Example: with reasonText "Reason : A" and the box holding "Reason : A, Comment : late",
     * picking B leaves "late" and writes "Reason : B, Comment : late". A box holding only "Reason
     * : A" becomes "Reason : B". Text typed before any selection, such as "hello", becomes "Reason
     * : A, Comment : hello".
     */
    private void processSpinnerItemSelected() {

        if (!AppValidate.isEmpty(fReasonsSpinner)) {

            String typedComment = commentET.getText().toString();
            if (!reasonText.isEmpty() && typedComment.startsWith(reasonText + ", Comment : ")) {
                typedComment = typedComment.substring((reasonText + ", Comment : ").length());
            } else if (typedComment.equals(reasonText)) {
                typedComment = "";
            }

            reasonText = "Reason : " + fReasonsSpinner.getSelectedItem().toString();
            String commentString = reasonText;

            if (!typedComment.isEmpty()) {
                commentString += ", Comment : " + typedComment;
            }

            commentET.setText(commentString);
        }
    }

    @Override
    protected void customValidateData() throws UserException {

        // A rating of zero means none was chosen. Any rating below 3, such as 2.5, also needs a
        // non-empty comment, and a reason written into the box by the spinner counts as one.
        if (ratingRB.getRating() <= 0) {

            showUserMessage(R.string.rating_mandatory);
            isValidData = false;
        } else {
            if (ratingRB.getRating() < 3 && AppValidate.isEmpty(commentET)) {
                isValidData = false;
                showUserMessage(R.string.comment_mandatory_for_less_rating);
            }
        }

        // Runs whatever the rating checks above decided.
        runValidation(R.string.feedback_comment_string, commentET, true, false, 0, 255, 18);
    }

    @Override
    protected void processSubmit() {

        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.submitFeedback);
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(getFeedbackCO()));
        connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
        connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");

        processCloudInteraction(connectPrivateCloudBasic);
    }

    private FeedbackCO getFeedbackCO() {

        FeedbackCO feedbackCO = new FeedbackCO();
        feedbackCO.userCode = AppUtilities.readFromPref("USER_ID");
        feedbackCO.orgCode = orgId;
        feedbackCO.forType = fFor;
        feedbackCO.forTypeId = fForID;
        // The comment sent includes any reason prefix written by the spinner.
        feedbackCO.comment = Utilities.getNotNullValue(commentET.getText());
        // Float.toString turns a rating of 3.5 into "3.5".
        feedbackCO.rating = Float.toString(ratingRB.getRating());

        return feedbackCO;
    }

    @Override
    protected void onViewClick(View view) {

        // Clears errors from the previous attempt before either button is handled.
        removeViewValidationErrors();

        switch (view.getId()) {

            case R.id.feedback_button_reset:
                resetLayout();
                break;

            case R.id.feedback_button_submit:
                validateAndProcessSubmit();
                break;

            default:
                break;
        }
    }
}
