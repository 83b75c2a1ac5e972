/*
 * Shows one student's result for one exam: a marks summary, a pie chart of subject percentages and
 * a per-subject table. initializeUIValues loads the final result from the local database by the
 * _ID argument, then loads the subject results by that result's examInstCode. The chart, table and
 * summary are all built from these two fields. Buttons open the whole-exam result or a subject
 * result, with the subject picked through AppListDialog when there are several. Sharing saves the
 * chart as a temp image and sends it with a message built from the student JSON and the final
 * result.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.co.StuExamFinalResult;
import in.co.minedor.pa23.co.StuSubExamResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StuExamPerformance extends AbstractFragment {
	private PieChart pieChart;
	private StuExamFinalResult stuExamFinalResult;
	/**
	 * Filled once in initializeUIValues; the chart entries, the table rows and the subject list
	 * dialog all follow its order.
	 */
	private List<StuSubExamResult> stuSubExamResultList;

	private String TAG = StuExamPerformance.class.getSimpleName();
	/**
	 * Raw student JSON from the arguments, parsed only when sharing.
	 */
	private String stuJson;
	private String examInstId;

	@Override
	protected int getViewResource() {
		return R.layout.f_stu_exam_performance;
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
		stuJson = getArguments().getString("STU_JSON_STRING");

		examInstId = getArguments().getString("_ID");
		stuExamFinalResult = AppDbUtilities.getStuExamFinalResultById(examInstId);
		// Must follow the final result lookup, since the subject query is keyed by that result's
		// examInstCode.
		stuSubExamResultList = AppDbUtilities.getStuSubExamResultListByExamInstId(stuExamFinalResult.examInstCode);

		v.findViewById(R.id.button_seperf_exam_result).setOnClickListener(this);
		v.findViewById(R.id.button_seperf_subject_result).setOnClickListener(this);

		pieChart = (PieChart) v.findViewById(R.id.chart_seperf_sub_perf);
		// The chart reads stuSubExamResultList, so the list has to be loaded above first.
		setPieChartData();

		TableLayout subResultTable = (TableLayout) v.findViewById(R.id.tableLayout_seperf_exam_sub_result);
		populateSubResultTable(subResultTable);

		populateExamResult(v);
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult mNetworkResult) {}

	/**
	 * Each summary line is a fixed label joined with the field's text; only the percentage gets a
	 * trailing " %".
	 */
	private void populateExamResult(View v) {
		((TextView) v.findViewById(R.id.textview_seperf_total_marks)).setText("Total Marks : " + stuExamFinalResult.totalMarks);
		((TextView) v.findViewById(R.id.textview_seperf_passing_marks)).setText("Passing Marks : " + stuExamFinalResult.passingMarks);
		((TextView) v.findViewById(R.id.textview_seperf_obtained_marks)).setText("Obtained Marks : " + stuExamFinalResult.obtainedMarks);
		((TextView) v.findViewById(R.id.textview_seperf_percentage)).setText("Percentage : " + stuExamFinalResult.percentage + " %");
		((TextView) v.findViewById(R.id.textview_seperf_grade)).setText("Grade : " + stuExamFinalResult.grade);
		((TextView) v.findViewById(R.id.textview_seperf_rank)).setText("Rank : " + stuExamFinalResult.rank);
		((TextView) v.findViewById(R.id.textview_seperf_result)).setText("Result : " + stuExamFinalResult.result);
	}

	/**
	 * Adds one TableRow per subject with eight cells in a fixed order: name, total, passing,
	 * obtained, percentage, grade, rank and result. An empty list adds no rows.
	 */
	private void populateSubResultTable(TableLayout subResultTable) {
		for (StuSubExamResult stuSubExamResult : stuSubExamResultList) {
			TableRow tableRow = new TableRow(getActivity());

			setAndAddData(tableRow, stuSubExamResult.subjectName);

			setAndAddData(tableRow, stuSubExamResult.totalMarks);

			setAndAddData(tableRow, stuSubExamResult.passingMarks);

			setAndAddData(tableRow, stuSubExamResult.obtainedMarks);

			setAndAddData(tableRow, stuSubExamResult.percentage);

			setAndAddData(tableRow, stuSubExamResult.grade);

			setAndAddData(tableRow, stuSubExamResult.rank);

			setAndAddData(tableRow, stuSubExamResult.result);

			subResultTable.addView(tableRow);
		}
	}

	/**
	 * Builds one bold cell, passing its text through Utilities.getNotNullValue before display.
	 */
	private void setAndAddData(final TableRow tableRow, String data) {
		TextView columnData = new TextView(getActivity());

		columnData.setText(Utilities.getNotNullValue(data));
		columnData.setTypeface(Typeface.DEFAULT_BOLD);
		tableRow.addView(columnData);
	}

	private void setPieChartData() {

		ArrayList<Entry> yValues = new ArrayList<Entry>();
		ArrayList<String> xLabels = new ArrayList<String>();

		// Entry x index i pairs each value with xLabels at the same index, which is why both lists
		// are filled in one loop.
		for (int i = 0; i < stuSubExamResultList.size(); i++) {
			StuSubExamResult stuSubExamResult = stuSubExamResultList.get(i);
			// Percentage is held as text and parsed here; Float.valueOf throws for text that is
			// not a number.
			yValues.add(new Entry(Float.valueOf(stuSubExamResult.percentage), i));
			xLabels.add(stuSubExamResult.subjectName);
		}

		// The empty label leaves the data set unnamed; the colours come from
		// getColorListForCharts.
		PieDataSet pieDataSet = new PieDataSet(yValues, "");
		pieDataSet.setColors(getColorListForCharts());

		PieData pieData = new PieData(xLabels, pieDataSet);

		pieChart.setData(pieData);
		pieChart.setDescription("Subject wise Overall Performance Description.");
		pieChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
		pieChart.setNoDataTextDescription("Nothing to show.");
		pieChart.setDescriptionTextSize(50.0f);
		// Forces a redraw so the new data is shown.
		pieChart.invalidate();

	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.button_seperf_exam_result:
			Bundle mBundle = new Bundle();
			// ExamResult receives the same final result object that was loaded in
			// initializeUIValues.
			mBundle.putParcelable("STU_FINAL_RESULT", stuExamFinalResult);
			loadFragment(new ExamResult(), ExamResult.class.getName(), mBundle);
			break;

		case R.id.button_seperf_subject_result:
			// With more than one subject, the user picks one from a list dialog using
			// CLICKED_FOR_EXAM_SUBJECT_LIST. A single subject opens directly.
			if (stuSubExamResultList.size() > 1) {
				ArrayList<SimpleListItem> subjectList = AppUtilities.getSubjectListItem(stuSubExamResultList);

				Bundle dialogBundle = new Bundle();
				dialogBundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", subjectList);
				dialogBundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_EXAM_SUBJECT_LIST);
				dialogBundle.putString("DIALOG_TITLE", "Select Subject");

				FragmentManager fm = getActivity().getSupportFragmentManager();
				AppListDialog subjectListDialog = new AppListDialog();
				// The callback maps the picked item back to its subject and closes the dialog
				// itself.
				subjectListDialog.setOnDialogListClickListener(new AppListDialog.OnListDialogFragmentListener() {

					@Override
					public void onListDialogInteraction(SimpleListItem selectedItem, int clickedFor, AppListDialog mAppListDialog) {
						onExamSubjectListClick(selectedItem);
						mAppListDialog.dismiss();
					}
				});
				subjectListDialog.setArguments(dialogBundle);
				subjectListDialog.show(fm, "SUBJECT_LIST");
			} else if (stuSubExamResultList.size() == 1) {
				loadExamSubjectResult(stuSubExamResultList.get(0));
			}
			// An empty subject list matches neither branch, so the click does nothing.
			break;
		}
	}

	/**
	 * Finds the subject whose subResId equals the picked item's id; if none matches, null is
	 * passed on and ends up in the bundle.
	 */
	public void onExamSubjectListClick(SimpleListItem subjectItem) {
		StuSubExamResult selectedStuSubExamResult = null;
		for (StuSubExamResult stuSubExamResult : stuSubExamResultList) {
			if (stuSubExamResult.subResId.equals(subjectItem.id)) {
				selectedStuSubExamResult = stuSubExamResult;
				break;
			}
		}
		loadExamSubjectResult(selectedStuSubExamResult);
	}

	private void loadExamSubjectResult(StuSubExamResult stuSubExamResult) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("STU_SUBJECT_RESULT", stuSubExamResult);
		loadFragment(new SubjectResult(), SubjectResult.class.getName(), mBundle);
	}

	@Override
	protected boolean isSharable() {
		return true;
	}

	@Override
	protected void processShare() {
		// stuJson comes from the arguments, and its stuName value goes into the message.
		LinkedTreeMap stuMap = AppController.gson.fromJson(stuJson, LinkedTreeMap.class);

		// Placeholders are filled in order with student name, exam name, obtained marks,
		// percentage and rank.
		String descMsg = AppUtilities.getMessage(R.string.stu_perf_share_msg_description, new Object[] { stuMap.get("stuName"),
				stuExamFinalResult.examName, stuExamFinalResult.obtainedMarks, stuExamFinalResult.percentage, stuExamFinalResult.rank });
		// The chart as currently drawn is saved to a temp file, whose path is turned into a file
		// URI for sharing.
		String imagePath = AppUtilities.writeImageToTemp(Utilities.getTempImageName(), pieChart.getChartBitmap());
		shareImageWithTextOnWhatsApp(Uri.fromFile(new File(imagePath)), "I am using Community Hub Android App :-) ...", descMsg);
	}
}
