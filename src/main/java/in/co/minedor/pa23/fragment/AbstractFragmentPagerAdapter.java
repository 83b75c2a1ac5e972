package in.co.minedor.pa23.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the tab pagers. Subclasses pass mContext to Fragment.instantiate when they build their
 * pages.
 */
public abstract class AbstractFragmentPagerAdapter extends FragmentPagerAdapter {

    protected Context mContext;

    public AbstractFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
    }
}
