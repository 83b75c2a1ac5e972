/*
 * Menu screen for one student's performance, opened with the student's JSON in its arguments. Only
 * the overall-performance button leads anywhere: it opens CoursePerformance for one course batch.
 * With a single course it goes there directly; with several, it first lets the user pick one in a
 * list dialog. The exam and subject buttons only show a feature-not-available message, and the
 * network callback does nothing.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.constants.IConstants;

import java.util.ArrayList;

public class StuPerformanceMenu extends AbstractFragment {

    private String TAG = StuPerformanceMenu.class.getSimpleName();
    private String stuJson;

    @Override
    protected int getViewResource() {

        return R.layout.f_stu_performance_menu;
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
        // Read once here and reused by the overall-performance branch. A missing argument leaves
        // stuJson null, and that null is passed on to the course parser.
        stuJson = getArguments().getString("STU_JSON_STRING");
        // The fragment itself is the click listener for all three buttons, so each tap is handled
        // by the switch in onViewClick.
        view.findViewById(R.id.button_pam_overall_performance).setOnClickListener(this);
        view.findViewById(R.id.button_pam_exam_performance).setOnClickListener(this);
        view.findViewById(R.id.button_pam_subject_performance).setOnClickListener(this);

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {


    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.button_pam_overall_performance:
                ArrayList<SimpleListItem> courseItemList = AppUtilities.getCourseListItemForStudent(stuJson);
                // When the parsed course list fails the non-empty check, the tap is ignored with
                // no message to the user.
                if (!AppValidate.isNotEmpty(courseItemList)) {
                    return;
                }

                // For example, three courses open a "Select Course" dialog. A single course skips
                // the dialog, and its id becomes the BATCH_CODE straight away.
                if (courseItemList.size() > 1) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", courseItemList);
                    bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_STUDENT_COURSE_LIST_FOR_PERFORMANCE);
                    bundle.putString("DIALOG_TITLE", "Select Course");
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    AppListDialog courseListDialog = new AppListDialog();
                    // The clickedFor code and the dialog reference passed back are ignored. Only
                    // the chosen item reaches onCourseListClick.
                    courseListDialog.setOnDialogListClickListener(new AppListDialog.OnListDialogFragmentListener() {
                        @Override
                        public void onListDialogInteraction(SimpleListItem item, int clickedFor, AppListDialog appListDialog) {
                            onCourseListClick(item);
                        }
                    });
                    courseListDialog.setArguments(bundle);
                    courseListDialog.show(fragmentManager, "COURSE_SIMPLE_LIST_ITEMS");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("STU_JSON_STRING", stuJson);
                    // Index 0 is the only entry here, because the list has passed the non-empty
                    // check and its size is not above 1.
                    bundle.putString("BATCH_CODE", courseItemList.get(0).id);
                    loadFragment(new CoursePerformance(), CoursePerformance.class.getName(), bundle);
                }
                break;
            case R.id.button_pam_exam_performance:
                AppUtilities.showUserMessage(R.string.feature_not_available);
                break;
            case R.id.button_pam_subject_performance:
                AppUtilities.showUserMessage(R.string.feature_not_available);
                break;
        }
    }


    /**
     * Builds the same two-key bundle as the single-course branch, with the chosen item's id as
     * BATCH_CODE. It rereads the JSON from the arguments rather than using stuJson. Any key
     * CoursePerformance reads must be set the same way in both places.
     */
    public void onCourseListClick(SimpleListItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("STU_JSON_STRING", getArguments().getString("STU_JSON_STRING"));
        bundle.putString("BATCH_CODE", item.id);
        loadFragment(new CoursePerformance(), CoursePerformance.class.getName(), bundle);
    }

}
