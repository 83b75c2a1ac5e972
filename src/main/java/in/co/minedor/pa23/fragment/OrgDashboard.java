/*
 * Builds the dashboard once per view. initializeUIValues first fills the shared organization
 * field, from the Parcelable argument or from the DB by ORG_ID. It then builds the tile list for
 * that organization's type, pairs the tiles into rows and hands them to OrgDashboardRVAdapter with
 * this fragment as the click listener. Tile clicks either load a screen at once with an ORG_ID
 * bundle, or go through selectAndOpen, which may first show an AppListDialog whose listener calls
 * openForSelectedItem. The header's news and "More" callbacks and getOrganization read the same
 * organization field, so readOrganization must have run before any of them.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.GridItem;
import in.co.minedor.pa23.co.LinearGrid2;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.EduAppCustomizations;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.constants.ISysCodes;
import in.co.minedor.pa23.impl.OrgDashboardRVAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Dashboard of one organization: a header (name, description, logo, unread news, "More", ad) and
 * rows of two tiles. Arguments: "ORGANIZATION" (Parcelable), or only "ORG_ID", in which case the
 * organization is read from the local DB. Tiles depend on the organization type: education tiles
 * (type "2", each switched by EduAppCustomizations), community tiles (type "5"), then the tiles
 * every organization has.
 */
public class OrgDashboard extends AbstractFragment implements OrgDashboardRVAdapter.OnItemClickListener {

    /**
     * Passed to the parent's onCreateExtra overload that takes a tag.
     */
    private String TAG = OrgDashboard.class.getSimpleName();

    /**
     * Set only in readOrganization, which runs from initializeUIValues; until then it is null, and
     * every handler below that reads organization.orgId or orgName would throw a
     * NullPointerException.
     */
    private Organization organization;

    public OrgDashboard() {
    }

    @Override
    protected int getViewResource() {
        return R.layout.f_recycler_view_list;
    }

    @Override
    protected void onCreateExtra() {
        // Hands this class's simple name to the parent, instead of the parent working without a
        // tag.
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {
        // The organization must be known before the adapter builds the header.
        readOrganization();

        // The rows are built once, here; unread counts on the tiles are the values read from the
        // DB when the view was created.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.app_recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        OrgDashboardRVAdapter orgDashboardRVAdapter = new OrgDashboardRVAdapter(getLinearGrid2List(getGridItemList()));
        orgDashboardRVAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(orgDashboardRVAdapter);
    }

    private void readOrganization() {
        // A Parcelable argument wins, and the DB lookup runs only when it is absent.
        organization = getArguments().getParcelable("ORGANIZATION");
        if (organization == null) {
            // The lookup result is read by the "ORGANIZATION" key and cast; the rest of the class
            // assumes this yields an organization.
            organization = (Organization) AppDbUtilities.getCompleteUserOrgById(getArguments().getString("ORG_ID")).get("ORGANIZATION");
        }
    }

    private List<GridItem> getGridItemList() {
        List<GridItem> gridItemList = new ArrayList<>();
        // The constant is on the left of equals, so an organization whose type is null matches
        // neither branch and gets only the four common tiles.
        if (ISysCodes.EDUCATION_ORGANIZATION_TYPE.equals(organization.type)) {
            // Each education tile depends on its own static switch, so a school with all eight
            // switches on gets 8 + 4 = 12 tiles, which makes 6 rows.
            if (EduAppCustomizations.enableExamResults)
                gridItemList.add(new GridItem("Exam Results", ISysCodes.ORG_DASHBOARD_GRID_ITEM_EXAM, R.drawable.ic_custom_exam, 0L));
            if (EduAppCustomizations.enableDailyActivities)
                gridItemList.add(new GridItem("Daily Activities", ISysCodes.ORG_DASHBOARD_GRID_ITEM_DAILLY_ACTIVITIES, R.drawable.ic_custom_alarm, 0L));
            if (EduAppCustomizations.enableAttendance)
                gridItemList.add(new GridItem("Attendance", ISysCodes.ORG_DASHBOARD_GRID_ITEM_ATTENDANCE, R.drawable.ic_custom_happy_smiley_thumbs_up, 0L));
            if (EduAppCustomizations.enableFees)
                gridItemList.add(new GridItem("Fees", ISysCodes.ORG_DASHBOARD_GRID_ITEM_FEES, R.drawable.ic_detail, 0L));
            if (EduAppCustomizations.enableSyllabus)
                gridItemList.add(new GridItem("Syllabus", ISysCodes.ORG_DASHBOARD_GRID_ITEM_SYLLABUS, R.drawable.ic_subject, 0L));
            if (EduAppCustomizations.enableOnlineTest)
                gridItemList.add(new GridItem("Online Test", ISysCodes.ORG_DASHBOARD_GRID_ITEM_ONLINE_TEST, R.drawable.ic_custom_file_type_text, 0L));
            if (EduAppCustomizations.enableDiary)
                gridItemList.add(new GridItem("Diary", ISysCodes.ORG_DASHBOARD_GRID_ITEM_DIARY, R.drawable.ic_custom_list, 0L));
            if (EduAppCustomizations.enableTeacherProfile)
                gridItemList.add(new GridItem("Teachers", ISysCodes.ORG_DASHBOARD_GRID_ITEM_TEACHERS, R.drawable.ic_custom_profile_1, 0L));
        } else if (ISysCodes.COMMUNITY_ORGANIZATION_TYPE.equals(organization.type)) {
            // Families shows the DB's unread family count for this org; the tiles that pass 0L
            // show no count.
            gridItemList.add(new GridItem("Families", ISysCodes.ORG_DASHBOARD_GRID_ITEM_FAMILIES, R.drawable.ic_custom_organization_2,
                    AppDbUtilities.getUnReadFamilyCount(organization.orgId)));
            gridItemList.add(new GridItem("Matrimonial", ISysCodes.ORG_DASHBOARD_GRID_ITEM_MATRIMONIAL, R.drawable.female_icon, 0L));
        }
        // The four tiles from here on are added for every type, after any type-specific ones, so
        // they always close the grid; a community org has 2 + 4 = 6 tiles, which makes 3 rows.
        gridItemList.add(new GridItem("Information", ISysCodes.ORG_DASHBOARD_GRID_ITEM_INFORMATION, R.drawable.ic_info1,
                AppDbUtilities.getUnReadOrgCsvInfoCount(organization.orgId)));
        gridItemList.add(new GridItem("Documents", ISysCodes.ORG_DASHBOARD_GRID_ITEM_DOCUMENTS, R.drawable.ic_custom_file_type_pdf,
                AppDbUtilities.getUnReadOrgFileCount(organization.orgId)));
        // Only this label comes from a string resource; the other labels are fixed English text.
        gridItemList.add(new GridItem(getString(R.string.settings_string), ISysCodes.ORG_DASHBOARD_GRID_ITEM_SETTINGS, R.drawable.ic_light_action_settings, 0L));
        return gridItemList;
    }

    /**
     * Two tiles a row; with an odd count the last row has no second tile.
     */
    private List<LinearGrid2> getLinearGrid2List(List<GridItem> gridItemList) {
        List<LinearGrid2> linearGrid2List = new ArrayList<>();
        // Steps by two over the tiles. With 5 tiles, i takes the values 0, 2 and 4; at i = 4 the
        // check 5 < 5 fails, so the third row keeps a null second tile. The number of rows is (n +
        // 1) / 2.
        for (int i = 0; i < gridItemList.size(); i += 2) {
            LinearGrid2 linearGrid2 = new LinearGrid2();
            linearGrid2.firstGridItem = gridItemList.get(i);
            if (i + 1 < gridItemList.size()) {
                linearGrid2.secondGridItem = gridItemList.get(i + 1);
            }
            linearGrid2List.add(linearGrid2);
        }
        return linearGrid2List;
    }

    @Override
    public Organization getOrganization() {
        return organization;
    }

    @Override
    public void onItemClick(View view, int position, LinearGrid2 obj) {
    }

    @Override
    public void onGridItemClick(GridItem gridItem) {
        // A tile code that no case matches falls to default and does nothing.
        switch (gridItem.code) {
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_EXAM:
                // Exam lists students, while the course-based tiles below list student-course
                // pairs; each passes its own CLICKED_FOR value so openForSelectedItem can tell
                // them apart later.
                selectAndOpen(AppUtilities.getListItemForStuList(organization.orgId), IConstants.CLICKED_FOR_STUDENT_LIST, "Select Student");
                break;
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_DAILLY_ACTIVITIES:
                selectAndOpen(AppUtilities.getListItemForStuCourseList(organization.orgId),
                        IConstants.CLICKED_FOR_DAILY_ACTIVITIES_STUDENT_COURSE_TOGETHER_LIST, "Select Course");
                break;
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_ATTENDANCE:
                selectAndOpen(AppUtilities.getListItemForStuCourseList(organization.orgId),
                        IConstants.CLICKED_FOR_ATTENDANCE_STUDENT_COURSE_TOGETHER_LIST, "Select Course");
                break;
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_FEES:
                selectAndOpen(AppUtilities.getListItemForStuCourseList(organization.orgId),
                        IConstants.CLICKED_FOR_FEES_STUDENT_COURSE_TOGETHER_LIST, "Select Course");
                break;
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_SYLLABUS:
                selectAndOpen(AppUtilities.getListItemForStuCourseList(organization.orgId),
                        IConstants.CLICKED_FOR_SYLLABUS_STUDENT_COURSE_TOGETHER_LIST, "Select Course");
                break;
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_DIARY:
                selectAndOpen(AppUtilities.getListItemForStuCourseList(organization.orgId),
                        IConstants.CLICKED_FOR_DIARY_STUDENT_COURSE_TOGETHER_LIST, "Select Course");
                break;
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_TEACHERS:
                selectAndOpen(AppDbUtilities.getDummySimpleItemTeacherList(), IConstants.CLICKED_FOR_TEACHERS_LIST, "Select Teacher");
                break;
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_ONLINE_TEST:
                // These tiles need no selection and open directly with only the ORG_ID argument.
                loadFragment(new OnlineTest(), OnlineTest.class.getName(), getOrgBundle());
                break;
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_FAMILIES:
                loadFragment(new FamilyList(), FamilyList.class.getName(), getOrgBundle());
                break;
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_MATRIMONIAL:
                // Matrimonial is shown as a tile but opens nothing; a tap only shows the
                // not-available message.
                showUserMessage(R.string.feature_not_available);
                break;
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_INFORMATION:
                loadFragment(new OrgCsvInfoList(), OrgCsvInfoList.class.getName(), getOrgBundle());
                break;
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_DOCUMENTS:
                loadFragment(new OrgFileList(), OrgFileList.class.getName(), getOrgBundle());
                break;
            case ISysCodes.ORG_DASHBOARD_GRID_ITEM_SETTINGS:
                loadFragment(new OrgSettings(), OrgSettings.class.getName(), getOrgBundle());
                break;
            default:
                break;
        }
    }

    private Bundle getOrgBundle() {
        // A new Bundle on each call, so openForSelectedItem can add its keys without affecting
        // other screens' arguments.
        Bundle bundle = new Bundle();
        bundle.putString("ORG_ID", organization.orgId);
        return bundle;
    }

    /**
     * One entry opens its screen at once and several are offered in a list first. An empty list
     * does nothing more, since the list helpers have already told the user why.
     */
    private void selectAndOpen(ArrayList<SimpleListItem> itemList, int clickedFor, String dialogTitle) {
        if (itemList.size() == 1) {
            openForSelectedItem(itemList.get(0), clickedFor);
        } else if (itemList.size() > 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", itemList);
            bundle.putInt("CLICKED_FOR", clickedFor);
            bundle.putString("DIALOG_TITLE", dialogTitle);
            AppListDialog appListDialog = new AppListDialog();
            // The dialog hands back the same clickedFor it was given through its arguments, so the
            // choice made here reaches openForSelectedItem unchanged.
            appListDialog.setOnDialogListClickListener(new AppListDialog.OnListDialogFragmentListener() {
                @Override
                public void onListDialogInteraction(SimpleListItem item, int clickedFor, AppListDialog dialog) {
                    // The dialog is dismissed before the next screen is loaded; AppListDialog
                    // already closes on a tap, so this second dismiss does no harm.
                    dialog.dismiss();
                    openForSelectedItem(item, clickedFor);
                }
            });
            appListDialog.setArguments(bundle);
            // Shown on the activity's fragment manager, under the "SELECT_LIST" tag.
            appListDialog.show(getActivity().getSupportFragmentManager(), "SELECT_LIST");
        }
    }

    /**
     * The exam screen takes the student as JSON ("STU_JSON_STRING"); the others take the picked
     * item as "OBJECT" (student and batch codes joined by "_", or a teacher).
     */
    private void openForSelectedItem(SimpleListItem item, int clickedFor) {
        Bundle bundle = getOrgBundle();
        // "OBJECT" is added for every case, the exam screen included, alongside ORG_ID.
        bundle.putParcelable("OBJECT", item);
        switch (clickedFor) {
            case IConstants.CLICKED_FOR_STUDENT_LIST:
                // The student's map is found by org id and the picked item's id, then turned into
                // JSON with the shared Gson instance.
                bundle.putString("STU_JSON_STRING", AppController.gson.toJson(AppUtilities.getStudentMapFromStuList(organization.orgId, item.id)));
                loadFragment(new StuExamViewTab(), StuExamViewTab.class.getName(), bundle);
                break;
            case IConstants.CLICKED_FOR_DAILY_ACTIVITIES_STUDENT_COURSE_TOGETHER_LIST:
                loadFragment(new DailyActivityTab(), DailyActivityTab.class.getName(), bundle);
                break;
            case IConstants.CLICKED_FOR_ATTENDANCE_STUDENT_COURSE_TOGETHER_LIST:
                loadFragment(new AttendanceDetail(), AttendanceDetail.class.getName(), bundle);
                break;
            case IConstants.CLICKED_FOR_FEES_STUDENT_COURSE_TOGETHER_LIST:
                loadFragment(new FeesTab(), FeesTab.class.getName(), bundle);
                break;
            case IConstants.CLICKED_FOR_SYLLABUS_STUDENT_COURSE_TOGETHER_LIST:
                loadFragment(new ViewSyllabus(), ViewSyllabus.class.getName(), bundle);
                break;
            case IConstants.CLICKED_FOR_DIARY_STUDENT_COURSE_TOGETHER_LIST:
                loadFragment(new DiaryList(), DiaryList.class.getName(), bundle);
                break;
            case IConstants.CLICKED_FOR_TEACHERS_LIST:
                loadFragment(new TeacherProfile(), TeacherProfile.class.getName(), bundle);
                break;
            // An unknown clickedFor loads nothing.
            default:
                break;
        }
    }

    @Override
    public void onNewsClick() {
        // A tap on the header's unread news opens the org's news list, which is given only the org
        // id.
        loadFragment(new OrgNewsList(), OrgNewsList.class.getName(), getOrgBundle());
    }

    @Override
    public void onMoreClick() {
        Bundle bundle = new Bundle();
        // The rows come from the organization's own details. No listener is set, so a tap on a row
        // only closes the dialog, and with no "LIST_EMPTY_TEXT" an empty list shows only the
        // title.
        bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", AppUtilities.getOrgDetailItemsList(organization));
        bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_ORG_DETAIL_LIST);
        bundle.putString("DIALOG_TITLE", organization.orgName);
        AppListDialog orgDetailDialog = new AppListDialog();
        orgDetailDialog.setArguments(bundle);
        orgDetailDialog.show(getActivity().getSupportFragmentManager(), "ORG_DETAIL_LIST");
    }

    @Override
    public void populateAdView(String tag, RelativeLayout adMobContainer) {
        // The adapter asks for the ad; the parent's setAdView fills the container under the given
        // tag.
        setAdView(tag, adMobContainer);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
    }

    @Override
    protected void onViewClick(View view) {
    }
}
