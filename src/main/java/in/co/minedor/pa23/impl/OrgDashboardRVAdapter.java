/*
 * A dashboard list for one organization: a header at position 0, then one row per LinearGrid2 with
 * up to two grid tiles, then an optional sponsored-by row. getItemViewType maps each position to a
 * row kind, and onCreateViewHolder inflates that kind's layout. onBindViewHolder fills grid rows,
 * using the adapter position minus one as the list index. The header fills itself when its holder
 * is built. It pulls the organization and ad content from OnItemClickListener, so the listener
 * must be set before the first layout. The adapter also answers fragment interaction requests with
 * the header logo's bitmap.
 */
package in.co.minedor.pa23.impl;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.GridItem;
import in.co.minedor.pa23.co.LinearGrid2;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.fragment.AbstractFragment;

import java.util.List;

public class OrgDashboardRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AbstractFragment.OnFragmentInteractionListener {

    private AbstractFragment.OnFragmentInteractionListener fragmentInteractionListener;
    private OnItemClickListener mItemClickListener;
    private List<LinearGrid2> linearGrid2List;
    /**
     * Assigned by the header holder's constructor and null until the header is created; read by
     * onAbstractFragmentInteraction.
     */
    private NetworkImageView orgLogoNIV;
    /**
     * Adds one trailing row in getItemCount; the setter does not notify the RecyclerView, so a
     * change appears on the next refresh or data change.
     */
    private boolean showSponsoredBy = false;

    public OrgDashboardRVAdapter(List<LinearGrid2> items) {
        this.linearGrid2List = items;
    }

    public void refresh(List<LinearGrid2> items) {
        this.linearGrid2List = items;
        this.notifyDataSetChanged();
    }

    public void setShowSponsoredBy(boolean showSponsoredBy) {
        this.showSponsoredBy = showSponsoredBy;
    }

    public List<LinearGrid2> getLinearGrid2List() {
        return linearGrid2List;
    }

    @Override
    public Object onAbstractFragmentInteraction(int clickedFor, Object data){
        // Ignores clickedFor and data and returns the logo's current bitmap; the cast requires the
        // NetworkImageView to hold a BitmapDrawable at that moment.
        return orgLogoNIV != null ? ((BitmapDrawable)orgLogoNIV.getDrawable()).getBitmap() : null;
    }

    /**
     * Returns 0 for the header, 1 for a grid row and 2 for the sponsored-by row.
     * onCreateViewHolder picks the row kind from this value.
     */
    @Override
    public int getItemViewType(int position) {
        // With three grid rows and the sponsored row shown, positions map as 0 to header, 1 to 3
        // to grid rows, and 4 to sponsored-by.
        return position == 0 ? 0 : (position > linearGrid2List.size() ? 2 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Each view type gets its own layout and holder class, and onBindViewHolder tells them
        // apart with instanceof.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_org_dashboard_header, parent, false);
            GridHeaderViewHolder gridHeaderViewHolder = new GridHeaderViewHolder(view);
            viewHolder = gridHeaderViewHolder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_sponsored_by, parent, false);
            SponsoredByViewHolder sponsoredByViewHolder = new SponsoredByViewHolder(view);
            viewHolder = sponsoredByViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_linear_grid_2_item, parent, false);
            LinearGrid2ViewHolder linearGrid2ViewHolder = new LinearGrid2ViewHolder(view);
            viewHolder = linearGrid2ViewHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Only grid rows are bound here. The header's content is set once in its constructor and
        // is not refreshed on rebind, and the sponsored-by row has nothing to bind.
        if (viewHolder instanceof LinearGrid2ViewHolder) {
            // position 0 is the header, so grid rows are shifted by one
            int position = i - 1;
            ((LinearGrid2ViewHolder)viewHolder).firstNameTV.setText(linearGrid2List.get(position).firstGridItem.name);
            ((LinearGrid2ViewHolder)viewHolder).firstIconIV.setImageResource(linearGrid2List.get(position).firstGridItem.imageResource);
            // A count of zero or less hides the badge. VISIBLE is set again for counts above zero
            // so a rebind shows it.
            if(linearGrid2List.get(position).firstGridItem.count > 0) {
                ((LinearGrid2ViewHolder) viewHolder).firstCountTV.setVisibility(View.VISIBLE);
                ((LinearGrid2ViewHolder) viewHolder).firstCountTV.setText(linearGrid2List.get(position).firstGridItem.count.toString());
            }
            else ((LinearGrid2ViewHolder)viewHolder).firstCountTV.setVisibility(View.GONE);
            // A null second item marks an odd last tile; INVISIBLE hides it but keeps its space in
            // the layout, unlike GONE.
            if(linearGrid2List.get(position).secondGridItem == null) ((LinearGrid2ViewHolder)viewHolder).secondGridRL.setVisibility(View.INVISIBLE);
            else {
                ((LinearGrid2ViewHolder) viewHolder).secondGridRL.setVisibility(View.VISIBLE);
                ((LinearGrid2ViewHolder) viewHolder).secondNameTV.setText(linearGrid2List.get(position).secondGridItem.name);
                ((LinearGrid2ViewHolder) viewHolder).secondIconIV.setImageResource(linearGrid2List.get(position).secondGridItem.imageResource);
                // Same badge rule as the first tile: VISIBLE is set again for counts above zero so
                // that a recycled row shows it.
                if(linearGrid2List.get(position).secondGridItem.count > 0) {
                    ((LinearGrid2ViewHolder) viewHolder).secondCountTV.setVisibility(View.VISIBLE);
                    ((LinearGrid2ViewHolder) viewHolder).secondCountTV.setText(linearGrid2List.get(position).secondGridItem.count.toString());
                }
                else ((LinearGrid2ViewHolder) viewHolder).secondCountTV.setVisibility(View.GONE);
             }
        } else if (viewHolder instanceof GridHeaderViewHolder) {
        }
    }

    @Override
    public int getItemCount() {
        // The list size plus one for the header, plus one more for the sponsored row; three grid
        // rows give 4, or 5 with sponsored-by shown.
        return showSponsoredBy ? linearGrid2List.size() + 2 : linearGrid2List.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class LinearGrid2ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView firstIconIV;
        TextView firstNameTV;
        TextView firstCountTV;
        ImageView secondIconIV;
        TextView secondNameTV;
        TextView secondCountTV;
        RelativeLayout secondGridRL;

        /**
         * Both tile containers share this holder as click listener, and onClick tells them apart
         * by view id; secondGridRL is the same view as the second container.
         */
        LinearGrid2ViewHolder(View view) {
            super(view);
            this.firstIconIV = (ImageView) view.findViewById(R.id.first_grid_item_image);
            this.firstNameTV = (TextView) view.findViewById(R.id.first_grid_item_label);
            this.firstCountTV = (TextView) view.findViewById(R.id.first_grid_item_count);
            this.secondIconIV = (ImageView) view.findViewById(R.id.second_grid_item_image);
            this.secondNameTV = (TextView) view.findViewById(R.id.second_grid_item_label);
            this.secondCountTV = (TextView) view.findViewById(R.id.second_grid_item_count);
            this.secondGridRL = (RelativeLayout) view.findViewById(R.id.second_grid_rl_top_container);
            view.findViewById(R.id.first_grid_rl_top_container).setOnClickListener(this);
            view.findViewById(R.id.second_grid_rl_top_container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                switch (v.getId()) {
                    case R.id.first_grid_rl_top_container:
                        // The header shifts the index by one, so adapter position 1 reads
                        // linearGrid2List index 0.
                        mItemClickListener.onGridItemClick(linearGrid2List.get(this.getAdapterPosition() - 1).firstGridItem);
                        break;
                    case R.id.second_grid_rl_top_container:
                       mItemClickListener.onGridItemClick(linearGrid2List.get(this.getAdapterPosition() - 1).secondGridItem);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    class GridHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Runs once per header holder. mItemClickListener is used here without a null check, so
         * the listener must be set before the RecyclerView creates the header.
         */
        GridHeaderViewHolder(View view) {
            super(view);

            Organization organization = mItemClickListener.getOrganization();
            ((TextView) view.findViewById(R.id.od_tv_org_title)).setText(organization.orgName);
            ((TextView) view.findViewById(R.id.od_tv_org_desc)).setText(organization.description);

            // The unread count is fetched once for the test and again for the text; a count of
            // zero or less hides the badge.
            if(AppDbUtilities.getUnReadOrgNewsCount(organization.orgId) > 0)
                ((TextView) view.findViewById(R.id.od_tv_news_unread_count)).setText(Long.toString(AppDbUtilities.getUnReadOrgNewsCount(organization.orgId)));
            else
                view.findViewById(R.id.od_tv_news_unread_count).setVisibility(View.GONE);

            // Kept on the adapter so that onAbstractFragmentInteraction can read the logo bitmap;
            // app_logo is shown both before loading and after a failed load.
            orgLogoNIV = (NetworkImageView) view.findViewById(R.id.od_tv_org_logo);
            orgLogoNIV.setDefaultImageResId(R.drawable.app_logo);
            orgLogoNIV.setErrorImageResId(R.drawable.app_logo);

            /** Load Ad */
            AppUtilities.loadAd(((AdView) view.findViewById(R.id.od_adview_header)));
            // Runs after loadAd; processAd hides that AdView again and shows the container that
            // the listener fills under the tag "DASHBOARD".
            processAd(view);
            /** Load Ad Ends */
            view.findViewById(R.id.od_button_more).setOnClickListener(this);
            view.findViewById(R.id.od_ll_news).setOnClickListener(this);
        }

        private void processAd(View view) {
            view.findViewById(R.id.od_adview_header).setVisibility(View.GONE);
            view.findViewById(R.id.mwad_od_container).setVisibility(View.VISIBLE);
            mItemClickListener.populateAdView("DASHBOARD", (RelativeLayout) view.findViewById(R.id.mwad_od_container));
        }

        @Override
        public void onClick(View v) {
            // Unlike the grid holder, no adapter position is checked, because these clicks carry
            // no item.
            if (mItemClickListener != null) {
                switch (v.getId()) {
                    case R.id.od_button_more:
                        mItemClickListener.onMoreClick();
                        break;
                    case R.id.od_ll_news:
                        mItemClickListener.onNewsClick();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    class SponsoredByViewHolder extends RecyclerView.ViewHolder {

        /**
         * The sponsored-by row shows only its layout's static content.
         */
        SponsoredByViewHolder(View view) {
            super(view);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * getOrganization and populateAdView are called while the header is built, and the other
     * methods are called in response to clicks.
     */
    public interface OnItemClickListener {
        Organization getOrganization();
        void onItemClick(View view, int position, LinearGrid2 obj);
        void onGridItemClick(GridItem gridItem);
        void onNewsClick();
        void onMoreClick();
        void populateAdView(String tag, RelativeLayout adMobContainer);
    }
}
