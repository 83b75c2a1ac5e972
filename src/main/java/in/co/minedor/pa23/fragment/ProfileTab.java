/*
 * Hosts a two-page ViewPager whose pages are a profile view and a profile edit fragment, created
 * as child fragments. The pager adapter maps each IConstants tab position to a fragment class and
 * a string-resource title. The network-response and click hooks are left empty.
 */
package in.co.minedor.pa23.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.constants.IConstants;

public class ProfileTab extends AbstractFragment {
    private ViewPager mViewPager;
    private String TAG = ProfileTab.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_profile_tabbed;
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
        mViewPager = (ViewPager) getView().findViewById(R.id.profile_view_pager);
        // Uses the child fragment manager, so the page fragments are nested in this fragment.
        mViewPager.setAdapter(new ProfilePagerAdapter(getActivity(), getChildFragmentManager()));
    }
    public class ProfilePagerAdapter extends AbstractFragmentPagerAdapter
    {
        public ProfilePagerAdapter(Context mContext, FragmentManager mFragmentManager) {
            super(mContext, mFragmentManager);
        }

        @Override
        public int getCount() {
            // Must match the two cases in getItem, which throws for any other position.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case IConstants.PROFILE_VIEW_TAB:
                    // Fragments are created by class name with no arguments.
                    fragment = Fragment.instantiate(mContext, ViewProfile.class.getName(), null);
                    break;
                case IConstants.PROFILE_EDIT_TAB:
                    fragment = Fragment.instantiate(mContext, EditProfile.class.getName(), null);
                    break;
                default:
                    throw new UnsupportedOperationException("Invalid position");
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case IConstants.PROFILE_VIEW_TAB:
                    title = getResources().getString(R.string.profile_view_tab);
                    break;
                case IConstants.PROFILE_EDIT_TAB:
                    title = getResources().getString(R.string.profile_edit_tab);
                    break;
                default:
                    // Fallback title for a position outside the two known tabs.
                    title = "UnIdentified Tab";
                    break;
            }
            return title;
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    @Override
    protected void onViewClick(View view) {

    }
}
