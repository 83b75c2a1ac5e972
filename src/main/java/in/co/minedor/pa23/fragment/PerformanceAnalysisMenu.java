/*
 * Shows a menu of three performance-analysis buttons for a student, with the student's data passed
 * in as a JSON string argument. onCreate reads STU_JSON_STRING, and onCreateView inflates the menu
 * and registers this fragment as each button's click listener. onClick shows a "feature not
 * available" message for the exam and subject buttons.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.common.AppUtilities;

public class PerformanceAnalysisMenu extends Fragment implements View.OnClickListener {
	
	private String stuJson;

	public PerformanceAnalysisMenu() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments bundle to be set before the fragment is created.
		stuJson = getArguments().getString("STU_JSON_STRING");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_stu_performance_menu, container, false);
		view.findViewById(R.id.button_pam_overall_performance).setOnClickListener(this);
		view.findViewById(R.id.button_pam_exam_performance).setOnClickListener(this);
		view.findViewById(R.id.button_pam_subject_performance).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_pam_exam_performance:
			AppUtilities.showUserMessage(R.string.feature_not_available);
			break;
		case R.id.button_pam_subject_performance:
			AppUtilities.showUserMessage(R.string.feature_not_available);
			break;
		default:
			break;
		}
	}
}
