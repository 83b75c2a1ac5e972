/*
 * Hosts a two-page pager holding a student's exam results list and a performance menu, both fed
 * from the STU_JSON_STRING and ORG_ID arguments. initializeUIValues builds the performance bundle
 * at once. It then attaches the pager adapter with the child fragment manager, so the pages live
 * inside this fragment. The exam list bundle is built lazily the first time the results page is
 * requested and is reused after that.
 */
package in.co.minedor.pa23.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.constants.IConstants;

public class StuExamViewTab extends AbstractFragment {

	private String TAG = StuExamViewTab.class.getSimpleName();
	private ViewPager mViewPager;
	/**
	 * Built in initializeUIValues and passed unchanged to StuPerformanceMenu.
	 */
	private Bundle perfAnalysisBundle;
	private Bundle examListBundle;
	private String stuJson;
	private String orgId;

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
	protected void initializeUIValues(View v) {

		stuJson = getArguments().getString("STU_JSON_STRING");
		orgId = getArguments().getString("ORG_ID");

		perfAnalysisBundle = new Bundle();
		perfAnalysisBundle.putString("STU_JSON_STRING", stuJson);
		perfAnalysisBundle.putString("ORG_ID", orgId);

		mViewPager = (ViewPager) getView().findViewById(R.id.app_view_pager);
		mViewPager.setAdapter(new StuExamPagerAdapter(getActivity(), getChildFragmentManager()));
	}

	/**
	 * The null check makes this run once per instance, so the JSON parse and database query happen
	 * only on the first request for the results page. stuJson must already be set when it runs.
	 */
	private void populateExamListBundle() {
		if (examListBundle == null) {
			LinkedTreeMap stuMap = AppController.gson.fromJson(stuJson, LinkedTreeMap.class);
			examListBundle = new Bundle();
			// Exam items are looked up by the stuCode value from the student JSON, and the same
			// value is also passed on as CODE.
			examListBundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", AppDbUtilities.getStuExamItemListByStuId((String) stuMap
					.get("stuCode")));
			// CLICKED_FOR_EXAM_LIST tells the list which caller it is serving.
			examListBundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_EXAM_LIST);
			examListBundle.putInt("LIST_ITEM_LAYOUT", R.layout.c_recycler_view_item_9);
			examListBundle.putBoolean("IS_REFRESHEABLE", false);
			examListBundle.putBoolean("HAS_FIXED_SIZE", true);
			examListBundle.putString("CODE", (String) stuMap.get("stuCode"));
			examListBundle.putString("STU_JSON_STRING", stuJson);
			examListBundle.putString("ORG_ID", orgId);
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult mNetworkResult) {}

	@Override
	protected void onViewClick(View v) {

	}

	/**
	 * An inner class, so getItem can reach the outer bundles and populateExamListBundle.
	 */
	public class StuExamPagerAdapter extends AbstractFragmentPagerAdapter {

		public StuExamPagerAdapter(Context mContext, FragmentManager mFragmentManager) {
			super(mContext, mFragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch (position) {
			case IConstants.STU_EXAM_RESULTS_TAB:
				populateExamListBundle();
				fragment = Fragment.instantiate(mContext, AppRecyclerViewList.class.getName(), examListBundle);
				break;
			case IConstants.STU_PERFORMANCE_TAB:
				fragment = Fragment.instantiate(mContext, StuPerformanceMenu.class.getName(), perfAnalysisBundle);
				break;
			default:
				// Only the two tab constants are valid positions; any other position throws.
				throw new UnsupportedOperationException("Invalid position");
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must match the number of cases handled in getItem.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title;

			switch (position) {
			case IConstants.STU_EXAM_RESULTS_TAB:
				title = getResources().getString(R.string.stu_exam_results_tab);
				break;

			case IConstants.STU_PERFORMANCE_TAB:
				title = getResources().getString(R.string.stu_performance_tab);
				break;

			default:
				// Unlike getItem, an unknown position gets a fallback title rather than an
				// exception.
				title = "UnIdentified Tab";
				break;
			}

			return title;
		}
	}
}
