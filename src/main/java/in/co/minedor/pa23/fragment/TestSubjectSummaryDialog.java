/*
 * Dialog that shows the question counts for one exam subject and a three-slice pie chart of them.
 * onCreateView first reads an ExamSubjectResultSummary from the arguments under
 * EXAM_SUBJECT_RESULT_SUMMARY into a field. It then calls setUIData and setSummaryPieChartData,
 * which both read that field. TestSummaryDialog builds these arguments when a subject is picked,
 * and the cancel button dismisses the dialog.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import in.co.minedor.pa23.common.AppUtilities;

import java.util.ArrayList;

public class TestSubjectSummaryDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * Null until onCreateView reads the arguments, so the setters must run after that.
	 */
	private ExamSubjectResultSummary examSubjectResultSummary = null;
	public TestSubjectSummaryDialog() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.f_online_test_subject_summary, container, false);
		// Must come before setUIData and setSummaryPieChartData, which dereference this field.
		examSubjectResultSummary = getArguments().getParcelable("EXAM_SUBJECT_RESULT_SUMMARY");
		getDialog().setTitle("Subject Test Summary");
		
		setUIData(rootView);
		setSummaryPieChartData(rootView);

		rootView.findViewById(R.id.otss_button_cancel).setOnClickListener(this);
		
		return rootView;
	}
	
	private void setUIData(View container){
		((TextView)container.findViewById(R.id.otss_tv_total_value)).setText(examSubjectResultSummary.totalQuestions.toString());
		((TextView)container.findViewById(R.id.otss_tv_answered_value)).setText(examSubjectResultSummary.questionsAnswered.toString());
		// Visited questions include the answered ones, so the difference counts visited but
		// unanswered questions: visited 7 and answered 5 gives 2.
		int visitedButUnanswered = examSubjectResultSummary.questionsVisited - examSubjectResultSummary.questionsAnswered;
		((TextView)container.findViewById(R.id.otss_tv_visited_value)).setText(Integer.toString(visitedButUnanswered));
		((TextView)container.findViewById(R.id.otss_tv_total_remaining_value)).setText(examSubjectResultSummary.questionsRemaining.toString());
	}
	
	private void setSummaryPieChartData(View container){
		PieChart piechart = (PieChart) container.findViewById(R.id.otss_piechart_subject_summary);
		
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		
		// The x indices 0, 1 and 2 match the order of labels added to xVals, which pairs each
		// slice with its label.
		yVals1.add(new Entry(new Float(examSubjectResultSummary.questionsAnswered).floatValue(), 0));
		xVals.add("Answered");
		
		// Same visited-minus-answered value as the text field: 7 − 5 = 2.
		yVals1.add(new Entry(new Float(examSubjectResultSummary.questionsVisited - examSubjectResultSummary.questionsAnswered).floatValue(), 1));
		xVals.add("Attempted but Unanswered");
		
		// Uses the stored questionsRemaining count directly rather than deriving it from the other
		// counts.
		yVals1.add(new Entry(new Float(examSubjectResultSummary.questionsRemaining).floatValue(), 2));
		xVals.add("Remaining");
		
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		// Slice colors come from the shared chart color list in AppUtilities.
		dataSet.setColors(AppUtilities.getColorListForCharts());
		
		// Labels and entries are matched by index, so xVals and yVals1 must stay the same length
		// and order.
		PieData data = new PieData(xVals, dataSet);
		piechart.setData(data);
		piechart.setDescription("Subject Test attempt summary.");
		piechart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
		piechart.setNoDataTextDescription("Nothing to show.");
		piechart.setDescriptionTextSize(40.0f);
		
		// Forces the chart to redraw with the data just set.
		piechart.invalidate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Cancel is the only handled button and closes the dialog.
		case R.id.otss_button_cancel:
			dismiss();
			break;

		default:
			break;
		}
		
	}
}
