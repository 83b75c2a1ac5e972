/*
 * Dialog that summarizes a whole online test: total, elapsed and remaining time, question counts,
 * and a pie chart of answered, visited-but-unanswered and unvisited questions. onCreateView reads
 * an OnlineTestCO from the arguments under ONLINE_TEST into a field, which setUIData, the chart
 * setup and the click handler then use. The subjects button opens an AppListDialog of the exam's
 * subjects. Its callback dismisses the list and passes the chosen item id to
 * loadSubjectTestSummary, which finds the matching per-subject summary and opens
 * TestSubjectSummaryDialog with it.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.ExamSubjectResultSummary;
import in.co.minedor.pa23.co.OnlineTestCO;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.Utilities;

import java.util.ArrayList;

public class TestSummaryDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * Null until onCreateView reads the arguments, and read again later by the subject selection
	 * flow.
	 */
	private OnlineTestCO onlineTestCO = null;
	public TestSummaryDialog() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.f_online_test_summary, container, false);
		// Must precede the setters and any button click, all of which dereference this field.
		onlineTestCO = getArguments().getParcelable("ONLINE_TEST");
		getDialog().setTitle("Test Summary");
		
		setUIData(rootView);
		setSummaryPieChartData(rootView);

		rootView.findViewById(R.id.ots_button_subjects).setOnClickListener(this);
		rootView.findViewById(R.id.ots_button_cancel).setOnClickListener(this);
		
		
		return rootView;
	}
	
	/**
	 * Time values are in milliseconds. Elapsed time is actual duration minus time remaining, so
	 * 3,600,000 − 1,200,000 gives 2,400,000.
	 */
	private void setUIData(View container){
		((TextView)container.findViewById(R.id.ots_tv_total_time_value)).setText(
				Utilities.getTimeFromMilliSeconds(onlineTestCO.timeCounter.actualDuration));
		((TextView)container.findViewById(R.id.ots_tv_elapsed_time_value)).setText(Utilities.getTimeFromMilliSeconds(
				onlineTestCO.timeCounter.actualDuration - onlineTestCO.timeCounter.timeRemaining));
		((TextView)container.findViewById(R.id.ots_tv_remaining_time_value)).setText(
				Utilities.getTimeFromMilliSeconds(onlineTestCO.timeCounter.timeRemaining));
		((TextView)container.findViewById(R.id.ots_tv_total_value)).setText(onlineTestCO.totalQuestions.toString());
		((TextView)container.findViewById(R.id.ots_tv_answered_value)).setText(onlineTestCO.questionsAnswered.toString());
		// Visited counts include answered questions, so total 20, answered 8 and visited 12 shows
		// 4 here.
		int visitedButUnanswered = onlineTestCO.questionsVisited - onlineTestCO.questionsAnswered;
		((TextView)container.findViewById(R.id.ots_tv_visited_value)).setText(Integer.toString(visitedButUnanswered));
		// Remaining here counts every unanswered question, including the visited ones: 20 − 8 = 12
		// for the example above.
		int remaining = onlineTestCO.totalQuestions - onlineTestCO.questionsAnswered;
		((TextView)container.findViewById(R.id.ots_tv_total_remaining_value)).setText(Integer.toString(remaining));
	}
	
	private void setSummaryPieChartData(View container){
		PieChart piechart = (PieChart) container.findViewById(R.id.ots_piechart_exam_summary);
		
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		
		yVals1.add(new Entry(new Float(onlineTestCO.questionsAnswered).floatValue(), 0));
		xVals.add("Answered");
		
		yVals1.add(new Entry(new Float(onlineTestCO.questionsVisited - onlineTestCO.questionsAnswered).floatValue(), 1));
		xVals.add("Attempted but Unanswered");
		
		// This slice counts only unvisited questions, so the three slices partition the total: 8,
		// 4 and 8 make 20 in the example above.
		yVals1.add(new Entry(new Float(onlineTestCO.totalQuestions - onlineTestCO.questionsVisited).floatValue(), 2));
		xVals.add("Remaining");
		
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setColors(AppUtilities.getColorListForCharts());
		
		PieData data = new PieData(xVals, dataSet);
		piechart.setData(data);
		piechart.setDescription("Test attempt summary.");
		piechart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
		piechart.setNoDataTextDescription("Nothing to show.");
		piechart.setDescriptionTextSize(40.0f);
		
		piechart.invalidate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ots_button_subjects:
			// Converts the exam's subjects into list items whose id is matched against
			// examSubjectId in loadSubjectTestSummary.
			ArrayList<SimpleListItem> itemList = AppUtilities.getSubjectListFromOnlineTest(onlineTestCO.exam.examSubjectList);
			Bundle fragmentBundle = new Bundle();
			fragmentBundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", itemList);
			// AppListDialog echoes this value back as clickedFor, which this listener does not
			// read.
			fragmentBundle.putInt("CLICKED_FOR", 0);
			fragmentBundle.putString("DIALOG_TITLE", "Select Subject");
			FragmentManager fm = getActivity().getSupportFragmentManager();
			AppListDialog subjectListDialog = new AppListDialog();
			subjectListDialog.setArguments(fragmentBundle);
			// The list dialog is dismissed before the subject summary opens, so only one dialog of
			// the pair stays on screen.
			subjectListDialog.setOnDialogListClickListener(new AppListDialog.OnListDialogFragmentListener() {
				@Override
				public void onListDialogInteraction(SimpleListItem item, int clickedFor, AppListDialog listDialog) {
					listDialog.dismiss();
					loadSubjectTestSummary(item.id);
				}
			});
			subjectListDialog.show(fm, "SUBJECT_LIST");
			break;
		case R.id.ots_button_cancel:
			dismiss();
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Linear search that stops at the first summary whose subject id equals the chosen id. It
	 * stores that summary under the key TestSubjectSummaryDialog reads.
	 */
	private void loadSubjectTestSummary(String examSubjectId){
		Bundle fragmentBundle = new Bundle();
		for (ExamSubjectResultSummary examSubjectResultSummary : onlineTestCO.examSubjectResultSummaryList) {
			if (examSubjectResultSummary.examSubject.examSubjectId.equals(examSubjectId)) {
				fragmentBundle.putParcelable("EXAM_SUBJECT_RESULT_SUMMARY", examSubjectResultSummary);
				break;
			}
			
		}
		
		// Uses the activity's fragment manager, so the subject dialog is shown alongside this
		// dialog rather than nested inside it.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		TestSubjectSummaryDialog subTestSummaryDialog = new TestSubjectSummaryDialog();
		subTestSummaryDialog.setArguments(fragmentBundle);
		subTestSummaryDialog.show(fm, "SUBJECT_TEST_SUMMARY");
	}
}
