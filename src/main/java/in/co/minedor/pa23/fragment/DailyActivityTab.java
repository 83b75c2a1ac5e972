/*
 * Shows two tabs for a chosen student batch: the daily activity list and the batch schedule. It
 * reads the same "OBJECT" and "ORG_ID" arguments as the activity list, forwards them to that tab
 * unchanged, and builds the schedule tab's arguments from the local database the first time that
 * tab is requested. The pager adapter maps each tab position to a fragment and a title.
 */
package in.co.minedor.pa23.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.ScheduleCO;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.constants.IConstants;

import java.util.ArrayList;
import java.util.Collections;

public class DailyActivityTab extends AbstractFragment {
    private String TAG = DailyActivityTab.class.getSimpleName();
    private ViewPager mViewPager;
    private SimpleListItem selectedSimpleListItem;
    private String studentUserCode;
    private String batchCode, orgID;
    /**
     * daListBundle is filled in initializeUIValues; scheduleListBundle stays null until the
     * schedule tab is first requested.
     */
    private Bundle daListBundle, scheduleListBundle;

    @Override
    protected int getViewResource() {
        return R.layout.c_app_tabbed_view;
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
        selectedSimpleListItem = getArguments().getParcelable("OBJECT");
        // An id such as "S1_B7" yields student "S1" and batch "B7"; an id without an underscore
        // throws on stringArray[1].
        String [] stringArray = selectedSimpleListItem.id.split("_");
        studentUserCode = stringArray[0];
        batchCode = stringArray[1];
        orgID = getArguments().getString("ORG_ID");

        daListBundle = new Bundle();
        daListBundle.putString("ORG_ID", orgID);
        daListBundle.putParcelable("OBJECT", selectedSimpleListItem);
        mViewPager = getView().findViewById(R.id.app_view_pager);
        // Uses the child fragment manager, so the tab fragments are nested inside this one.
        mViewPager.setAdapter(new DailyActivityPagerAdapter(getActivity(),getChildFragmentManager()));
    }

    private void populateScheduleListBundle() {
        // Built once and reused afterwards, so schedule rows saved to the database later are not
        // seen while this fragment lives.
        if(scheduleListBundle == null) {
            ArrayList<ScheduleCO> scheduleList = AppDbUtilities.getScheduleListByBatch(batchCode);
            ArrayList<SimpleListItem> displayScheduleList = new ArrayList<>(scheduleList.size());
            // Sorted by ScheduleCO's own order before each entry becomes a display item.
            Collections.sort(scheduleList);
            for(ScheduleCO scheduleCO : scheduleList) {
                displayScheduleList.add(scheduleCO.getSimpleListItem());
            }
            scheduleListBundle = new Bundle();
            scheduleListBundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", displayScheduleList);
            scheduleListBundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_COMPLETE_SCHEDULE_LIST);
            scheduleListBundle.putInt("LIST_ITEM_LAYOUT", R.layout.c_recycler_view_item_6);
            scheduleListBundle.putBoolean("IS_REFRESHEABLE", false);
            scheduleListBundle.putBoolean("HAS_FIXED_SIZE", true);
            scheduleListBundle.putString("CODE", batchCode);
            scheduleListBundle.putString("ORG_ID",orgID);
        }
    }

    @Override
    protected void processRefreshSpecific() {
    }

    @Override
    protected void onViewClick(View view) {
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
    }

    public class DailyActivityPagerAdapter extends AbstractFragmentPagerAdapter {

        public DailyActivityPagerAdapter(Context mContext, FragmentManager mFragmentManager) {
            super(mContext,mFragmentManager);
        }

        @Override
        public int getCount() {
            // Must match the two positions handled in getItem; any other position throws.
            return 2;
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment;
            switch(pos) {
                case IConstants.DAILY_ACTIVITY_LIST_TAB:
                    // Fragment.instantiate gives the new list fragment daListBundle as its
                    // arguments.
                    fragment = Fragment.instantiate(mContext, DailyActivityList.class.getName(), daListBundle);
                    break;
                case IConstants.SCHEDULE_LIST_TAB:
                    populateScheduleListBundle();
                    fragment = Fragment.instantiate(mContext, AppRecyclerViewList.class.getName(), scheduleListBundle);
                    break;
                default:
                    throw new UnsupportedOperationException("Invalid position");
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            String tabTitle;
            switch(pos) {
                case IConstants.DAILY_ACTIVITY_LIST_TAB:
                    tabTitle = getResources().getString(R.string.daily_activity_list_tab);
                    break;
                case IConstants.SCHEDULE_LIST_TAB:
                    tabTitle = getResources().getString(R.string.schedule_list_tab);
                    break;
                default:
                    // Reached only for a position matching neither tab constant.
                    tabTitle = "UnIdentified Tab";
                    break;
            }
            return tabTitle;
        }
    }

}
