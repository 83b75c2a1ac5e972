/*
 * Displays one survey passed in the fragment arguments: its details, the user's own vote if one
 * was cast, one row per option, and, when results may be shown, the totals and a pie chart of
 * votes per option. initializeUIValues fills everything in a fixed order, and resultPieChart must
 * be looked up before showSurveyOverallResult reaches setPieChart. setPieChart is the only place
 * that sets isChartShown, and processShare reads that flag to choose between sharing an image of
 * the chart with text or sharing text alone.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.co.SurveyCO;
import in.co.minedor.pa23.co.SurveyOptionCO;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;

import java.io.File;
import java.util.ArrayList;

/**
 * Show the Selected Survey
 */
public class ViewSurvey extends AbstractFragment {
    private String TAG = ViewSurvey.class.getSimpleName();

    private SurveyCO surveyCO;
    private PieChart resultPieChart;
    private boolean isChartShown = false;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_survey;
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
        // The parcelled survey under key "OBJECT" becomes the shared state that every other method
        // in the fragment reads.
        surveyCO = getArguments().getParcelable("OBJECT");

        // Runs before anything below reads the option list or the user's response.
        surveyCO.populateSurveyOptionAndResponses();

        ((TextView) view.findViewById(R.id.vs_tv_activated_on)).setText(Utilities.getDateString(Long.valueOf(surveyCO.activateOn)));
        ((TextView) view.findViewById(R.id.vs_tv_open_till)).setText(Utilities.getDateString(Long.valueOf(surveyCO.openTill)));
        ((TextView) view.findViewById(R.id.vs_tv_priority)).setText(surveyCO.priority);
        ((TextView) view.findViewById(R.id.vs_tv_show_result_to_users)).setText(Utilities.getYesOrNo(surveyCO.showResult));
        ((TextView) view.findViewById(R.id.vs_tv_survey_question)).setText(surveyCO.question);
        ((TextView) view.findViewById(R.id.vs_tv_survey_fact)).setText(surveyCO.fact);
        ((TextView) view.findViewById(R.id.vs_tv_title)).setText(surveyCO.name);
        ((TextView) view.findViewById(R.id.vs_tv_type)).setText(surveyCO.type);
        ((TextView) view.findViewById(R.id.vs_tv_status)).setText("[ " + AppUtilities.getStatusName(surveyCO.status) + "]");

        // Must be assigned before showSurveyOverallResult runs, because setPieChart uses this
        // field; moving the lookup below that call would leave it null.
        resultPieChart = (PieChart) view.findViewById(R.id.vs_piechart_votes);

        // The fact section stays visible only when the status code is exactly "C"; any other
        // status hides it.
        if (!surveyCO.status.equals("C")) {
            view.findViewById(R.id.vs_ll_survey_fact).setVisibility(View.GONE);
        }

        // Each section decides its own visibility, so all three run unconditionally.
        showSurveyUserResponse(view);
        showSurveyOptions(view);
        showSurveyOverallResult(view);
    }

    private void showSurveyOverallResult(View view) {
        // The same isShowResult check also controls the per-option vote labels and the vote counts
        // in the shared message, so on-screen and shared output agree.
        if (surveyCO.isShowResult()) {
            view.findViewById(R.id.vs_ll_survey_overall_result).setVisibility(View.VISIBLE);

            ((TextView) view.findViewById(R.id.vs_tv_sent_to)).setText(surveyCO.sentTo);
            ((TextView) view.findViewById(R.id.vs_tv_votes)).setText(surveyCO.votes);

            setPieChart();
        } else {
            view.findViewById(R.id.vs_ll_survey_overall_result).setVisibility(View.GONE);
        }
    }

    private void showSurveyOptions(View view) {
        LinearLayout surveyOptionsLL = (LinearLayout) view.findViewById(R.id.vs_ll_query_options);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (SurveyOptionCO surveyOptionCO : surveyCO.surveyOptionList) {
            // Inflated with a null parent, so each row is built without parent layout params
            // before being appended to the options container in list order.
            View inflatedLayout = inflater.inflate(R.layout.c_simple_numbered_list_3, null, false);
            addOptionUI(inflatedLayout, surveyOptionCO);
            surveyOptionsLL.addView(inflatedLayout);
        }
    }

    private void showSurveyUserResponse(View view) {
        // surveyResponse is read only inside this branch, so a survey with no vote never touches
        // it.
        if (surveyCO.voted) {
            view.findViewById(R.id.vs_ll_response).setVisibility(View.VISIBLE);

            ((TextView) view.findViewById(R.id.vs_tv_response_vote_seq)).setText(surveyCO.surveyResponse.surveyOptionCO.sequence);
            ((TextView) view.findViewById(R.id.vs_tv_response_option)).setText(surveyCO.surveyResponse.surveyOptionCO.value);
            ((TextView) view.findViewById(R.id.vs_tv_response_comment)).setText(surveyCO.surveyResponse.comment);
            ((TextView) view.findViewById(R.id.vs_tv_response_voted_on)).setText(Utilities.getTimeString(Long.valueOf(surveyCO.surveyResponse.createdOn)));
        } else {
            view.findViewById(R.id.vs_ll_response).setVisibility(View.GONE);
        }
    }

    private void addOptionUI(View view, SurveyOptionCO surveyOptionCO) {
        ((TextView) view.findViewById(R.id.textview_listitem_name)).setText(surveyOptionCO.sequence);
        ((TextView) view.findViewById(R.id.textview_listitem_desc)).setText(surveyOptionCO.value);

        // When results are hidden the sub-name view is removed with GONE, not blanked, so it takes
        // no space in the row.
        if (surveyCO.isShowResult()) {
            ((TextView) view.findViewById(R.id.textview_listitem_sub_name)).setText("[ Votes : " + surveyOptionCO.votes + " ]");
        } else {
            view.findViewById(R.id.textview_listitem_sub_name).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {

    }

    private void setPieChart() {
        // votes is a string parsed as a long, so it must be numeric; "0" hides the chart and
        // leaves isChartShown false, so sharing falls back to text only.
        if (Long.valueOf(surveyCO.votes) < 1) {
            resultPieChart.setVisibility(View.GONE);
        } else {
            ArrayList<Entry> yVals = new ArrayList<>();
            ArrayList<String> xLabels = new ArrayList<>();

            for (SurveyOptionCO surveyOptionCO : surveyCO.surveyOptionList) {
                // The entry's x index is the label count before the label is added, so entry i
                // pairs with label i; with two options the indexes are 0 and 1.
                yVals.add(new Entry(new Float(surveyOptionCO.votes), xLabels.size()));
                xLabels.add("[ Option No: " + surveyOptionCO.sequence + " ]");
            }

            PieDataSet pieDataSet = new PieDataSet(yVals, "");
            pieDataSet.setColors(getColorListForCharts());

            PieData pieData = new PieData(xLabels, pieDataSet);

            resultPieChart.setData(pieData);
            resultPieChart.setDescription("Survey Votes Summary.");
            resultPieChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);// Add Font
            resultPieChart.setNoDataTextDescription("Nothing to show.");
            resultPieChart.setDescriptionTextSize(50);
            // Forces a redraw so the newly set data is drawn.
            resultPieChart.invalidate();

            // Set only after data is drawn, which guarantees processShare has a bitmap to capture.
            isChartShown = true;
        }
    }

    @Override
    protected boolean isSharable() {
        return true;
    }

    @Override
    protected void processShare() {
        // The organization is fetched only for its name in the message below.
        Organization organization = AppDbUtilities.getOrganizationById(surveyCO.orgId);

        // The message starts with two line separators, then the question and organization, before
        // the option lines are appended.
        String surveyMessage = IConstants.SYSTEM_LINE_SEPARATOR + IConstants.SYSTEM_LINE_SEPARATOR + "Survey [ " + surveyCO.question + " ], is conducted by [ " + organization.orgName + " ] with options : " + IConstants.SYSTEM_LINE_SEPARATOR;

        for (SurveyOptionCO surveyOptionCO : surveyCO.surveyOptionList) {
            surveyMessage = surveyMessage + surveyOptionCO.sequence + ". " + surveyOptionCO.value;

            // Vote counts are added only when results are visible, matching the option rows on
            // screen.
            if (surveyCO.isShowResult()) {
                surveyMessage = surveyMessage + " [ Votes : " + surveyOptionCO.votes + " ]";
            }

            surveyMessage = surveyMessage + IConstants.SYSTEM_LINE_SEPARATOR;

        }

        surveyMessage = surveyMessage + IConstants.SYSTEM_LINE_SEPARATOR + IConstants.SYSTEM_LINE_SEPARATOR + "Harmony Circle is an awesome app for everyone to easily connect and communicate with Harmony Circle. Download it from : https://play.google.com/store/apps/details?id=in.co.minedor.pa23.activity&hl=en";

        // With a chart, its current bitmap is written to a temporary file and shared as a file Uri
        // together with the text.
        if (isChartShown) {
            String imagePath = AppUtilities.writeImageToTemp(Utilities.getTempImageName(), resultPieChart.getChartBitmap());
            shareImageWithTextOnWhatsApp(Uri.fromFile(new File(imagePath)), "I am using Harmony Circle Android App :-) ...", surveyMessage);
        } else {
            shareText("I am using Harmony Circle Android App :-) ...", surveyMessage);
        }
    }
}
