/*
 * Fills a teacher profile screen with fixed text and builds a list of three subject proficiency
 * rows, each inflated from a row layout and appended to a container. It plugs into
 * AbstractFragment's hooks: getViewResource supplies the layout, onCreateExtra passes the class
 * tag upward, and initializeUIValues fills the inflated view. The fragment itself is the click
 * listener for the ask-query button, and onViewClick answers that button with a not-available
 * message.
 */
package in.co.minedor.pa23.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;

public class TeacherProfile extends AbstractFragment {

	/**
	 * Simple class name, handed to the base class in onCreateExtra.
	 */
	private String TAG = TeacherProfile.class.getSimpleName();
	@Override
	protected int getViewResource() {
		return R.layout.f_teacher_profile;
	}

	@Override
	protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}

	@Override
	protected boolean isRefresheable() {
		// Returns false, telling the base class this screen offers no refresh.
		return false;
	}

	@Override
	protected void  initializeUIValues(View inflatedView) {
		((TextView) inflatedView.findViewById(R.id.tp_tv_name)).setText("John Doe");
		((TextView) inflatedView.findViewById(R.id.tp_tv_age)).setText("Age : 31");
		((TextView) inflatedView.findViewById(R.id.tp_tv_gender)).setText("Male");
		((TextView) inflatedView.findViewById(R.id.tp_tv_marital_status)).setText("Married");
		((TextView) inflatedView.findViewById(R.id.tp_tv_joined_on)).setText("Joined on : 10th June 2012");
		((TextView) inflatedView.findViewById(R.id.tp_tv_qualification)).setText("B. Ed. [English], 2010");
		((TextView) inflatedView.findViewById(R.id.tp_tv_experience)).setText("6 months");
		((TextView) inflatedView.findViewById(R.id.tp_tv_total_experience)).setText("4 year 6 months");
		((TextView) inflatedView.findViewById(R.id.tp_tv_class_teacher)).setText("10th : A");
		
		// Passing this compiles only because the fragment hierarchy implements
		// View.OnClickListener.
		inflatedView.findViewById(R.id.tp_button_ask_query).setOnClickListener(this);
		
		LinearLayout teacherSubProficiencyLL = (LinearLayout) inflatedView.findViewById(R.id.tp_ll_teacher_proficiency);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Each row needs a fresh inflation because a view can have only one parent, so adding the
		// same instance twice would throw. A null root with attach false leaves the row detached
		// until addView below.
		View v = inflater.inflate(R.layout.c_teacher_subject_proficiency, null ,false);
		addDummySubjectProficiency(v, "English", "3 years 5 months", "[ Level : 8/10 ]");
		teacherSubProficiencyLL.addView(v);
		v = inflater.inflate(R.layout.c_teacher_subject_proficiency, null ,false);
		addDummySubjectProficiency(v, "Maths", "1 years 2 months", "[ Level : 6/10 ]");
		teacherSubProficiencyLL.addView(v);
		v = inflater.inflate(R.layout.c_teacher_subject_proficiency, null ,false);
		addDummySubjectProficiency(v, "Science", "1 years 5 months", "[ Level : 6/10 ]");
		teacherSubProficiencyLL.addView(v);
		
	}
	
	/**
	 * Writes the subject name, experience and level text into one inflated row, whose layout must
	 * contain the three tsp_ ids.
	 */
	private void addDummySubjectProficiency(View container, String subName, String totalExp, String expLevel) {
		((TextView) container.findViewById(R.id.tsp_tv_subject_name)).setText(subName);
		((TextView) container.findViewById(R.id.tsp_tv_experience)).setText(totalExp);
		((TextView) container.findViewById(R.id.tsp_tv_experience_level)).setText(expLevel);
		
	}


	/**
	 * No network work is started here, so the response is ignored.
	 */
	@Override
	protected void onNetworkSuccessResponse(NetworkResult resultObject) {

	}

	@Override
	protected void onViewClick(View v) {
		// Only the ask-query button is handled; other ids fall through with no action.
		switch (v.getId()) {
		case R.id.tp_button_ask_query:
			showUserMessage(R.string.feature_not_available);
			break;
		default:
			break;
		}
		
	}
}
