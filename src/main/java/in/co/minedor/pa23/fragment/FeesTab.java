/*
 * Shows a tabbed fee screen: a ViewPager holding four fee pages, each built by the inner
 * FeesPagerAdapter. When the UI is initialised, the fragment first builds a list of batch fee
 * tracker items and places it in a Bundle. It then attaches the adapter, which passes that Bundle
 * as arguments to the batch fee list page only. The other pages are created without arguments.
 * Because the adapter reads the Bundle field when it creates pages, the field has to be filled
 * before the adapter is set.
 */
package in.co.minedor.pa23.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.BatchFeesTrackerItem;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.constants.IConstants;

import java.util.ArrayList;

public class FeesTab extends AbstractFragment {

    private String TAG = FeesTab.class.getSimpleName();

    private ViewPager mViewPager;
    /**
     * Arguments for the batch fee list page; the adapter reads this field lazily in getItem, so it
     * must exist before paging starts.
     */
    private Bundle batchFeeTrackerListBundle;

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
        // The list goes under "DISPLAY_LIST_ITEMS", which is the same key ManageItemListDialog
        // reads with getParcelableArrayList.
        batchFeeTrackerListBundle = new Bundle();
        batchFeeTrackerListBundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", fetchBatchFeesTrackerList());


        mViewPager = (ViewPager) getView().findViewById(R.id.app_view_pager);
        // The child fragment manager is used because the page fragments live inside this fragment
        // rather than directly in the activity.
        mViewPager.setAdapter(new FeesPagerAdapter(getActivity(), getChildFragmentManager()));
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {

    }

    /**
     * Builds three BatchFeesTrackerItem objects whose field values are identical, set from fixed
     * strings, and returns them in insertion order; it reads no database or network data.
     */
    private ArrayList<BatchFeesTrackerItem> fetchBatchFeesTrackerList() {

        ArrayList<BatchFeesTrackerItem> batchFeesTrackerList = new ArrayList<>();

        BatchFeesTrackerItem batchFeesTrackerItem1 = new BatchFeesTrackerItem();
        batchFeesTrackerItem1.paymentDate = "24 July 2015";
        batchFeesTrackerItem1.paidBy = "Mr Tarun Verma";
        batchFeesTrackerItem1.receivedBy = "Mr Anil Kapoor";
        batchFeesTrackerItem1.paidAmount = "1000 INR";
        batchFeesTrackerItem1.penaltyAmount = "50 INR";
        batchFeesTrackerItem1.receiptNo = "RC14874514";

        BatchFeesTrackerItem batchFeesTrackerItem2 = new BatchFeesTrackerItem();
        batchFeesTrackerItem2.paymentDate = "24 July 2015";
        batchFeesTrackerItem2.paidBy = "Mr Tarun Verma";
        batchFeesTrackerItem2.receivedBy = "Mr Anil Kapoor";
        batchFeesTrackerItem2.paidAmount = "1000 INR";
        batchFeesTrackerItem2.penaltyAmount = "50 INR";
        batchFeesTrackerItem2.receiptNo = "RC14874514";

        BatchFeesTrackerItem batchFeesTrackerItem3 = new BatchFeesTrackerItem();
        batchFeesTrackerItem3.paymentDate = "24 July 2015";
        batchFeesTrackerItem3.paidBy = "Mr Tarun Verma";
        batchFeesTrackerItem3.receivedBy = "Mr Anil Kapoor";
        batchFeesTrackerItem3.paidAmount = "1000 INR";
        batchFeesTrackerItem3.penaltyAmount = "50 INR";
        batchFeesTrackerItem3.receiptNo = "RC14874514";

        batchFeesTrackerList.add(batchFeesTrackerItem1);
        batchFeesTrackerList.add(batchFeesTrackerItem2);
        batchFeesTrackerList.add(batchFeesTrackerItem3);

        return batchFeesTrackerList;
    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * Maps pager positions to fee pages and tab titles through the IConstants tab constants; it is
     * an inner class so getItem can reach the outer fragment's batchFeeTrackerListBundle.
     */
    public class FeesPagerAdapter extends AbstractFragmentPagerAdapter {

        /**
         * Create a new PagerAdapter instance.
         *
         * @param context
         * @param fm      You must supply your Activity's FragmentManager.
         */
        public FeesPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        @Override
        public int getCount() {
            // Fixed at four to match the four tab constants handled in getPageTitle and getItem.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String tabTitle;

            // Each title comes from a string resource chosen by matching the position against a
            // tab constant.
            switch (position) {
                case IConstants.BATCH_FEE_DETAIL_TAB:
                    tabTitle = getResources().getString(R.string.batch_fee_detail_tab);
                    break;

                case IConstants.BATCH_FEES_LIST_TAB:
                    tabTitle = getResources().getString(R.string.batch_fee_list_tab);
                    break;

                case IConstants.ADHOC_FEE_DETAIL_TAB:
                    tabTitle = getResources().getString(R.string.adhoc_fee_detail_tab);
                    break;

                case IConstants.ADHOC_FEE_LIST_TAB:
                    tabTitle = getResources().getString(R.string.adhoc_fee_list_tab);
                    break;

                // An unmatched position gets a literal title here, whereas getItem throws for the
                // same position.
                default:
                    tabTitle = "UnIdentified Tab";
                    break;
            }

            return tabTitle;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment curFragment;
            // Fragment.instantiate creates each page by class name, so every page class needs a
            // public no-argument constructor.
            switch (position) {
                case IConstants.BATCH_FEE_DETAIL_TAB:
                    curFragment = Fragment.instantiate(mContext, BatchFeesDetail.class.getName(), null);
                    break;
                case IConstants.BATCH_FEES_LIST_TAB:
                    // Only this page receives arguments: the Bundle holding the three tracker
                    // items built in initializeUIValues.
                    curFragment = Fragment.instantiate(mContext, BatchFeeTrackerList.class.getName(), batchFeeTrackerListBundle);
                    break;
                case IConstants.ADHOC_FEE_DETAIL_TAB:
                    curFragment = Fragment.instantiate(mContext, AdhocFeesDetail.class.getName(), null);
                    break;
                case IConstants.ADHOC_FEE_LIST_TAB:
                    curFragment = Fragment.instantiate(mContext, AdhocFeesDetail.class.getName(), null);
                    break;
                default:
                    // Positions that match none of the four constants stop page creation with an
                    // exception instead of returning null.
                    throw new UnsupportedOperationException("Invalid position");
            }

            return curFragment;
        }
    }
}
