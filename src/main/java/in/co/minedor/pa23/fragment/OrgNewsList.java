/*
 * Shows one organization's news from the local database, fetches it from the server once when the
 * database holds none, and passes taps on a news image to handleViewImageClick with that item's
 * fileCode. initializeUIValues reads ORG_ID and builds the adapter over the stored list. It then
 * either marks the news read or, when the list is empty and not yet refreshed, sends a
 * fetchOrgNews request. onNetworkSuccessResponse saves each received item and sorts the items with
 * OrgNewsCO.timeComparator. It then points both the fragment's list and the adapter's list at the
 * result.
 */
package in.co.minedor.pa23.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OrgDataRefreshCO;
import in.co.minedor.pa23.co.OrgNewsCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrgNewsList extends AbstractFragment {

    private String TAG = OrgNewsList.class.getSimpleName();

    /**
     * Same object the adapter shows, so an image-click position indexes the matching item.
     */
    private ArrayList<OrgNewsCO> orgNewsList;
    private OrgNewsRVAdapter orgNewsRVAdapter;

    private String orgId;

    @Override
    protected int getViewResource() {
        return R.layout.f_recycler_view_list;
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
        orgId = getArguments().getString("ORG_ID");
        orgNewsList = AppDbUtilities.getNewsByOrgId(orgId);

        initializeList(view);

        // With an empty list, refreshedNews decides between a message and a single server fetch.
        // In the fetch case, the read flag is set in onNetworkSuccessResponse instead of here.
        if (AppValidate.isEmpty(orgNewsList)) {
            if (OrgDataRefreshCO.findByOrgId(orgId).refreshedNews){
                showUserMessage(R.string.nothing_to_show);
            } else {
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgNews);
                connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
                processCloudInteraction(connectPrivateCloudBasic);
            }
        } else {
            AppDbUtilities.updateNewsReadByOrgId(orgId);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        ArrayList<LinkedTreeMap> newsList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");

        // A fresh list is built from the response alone, and unlike the file list it is not
        // reloaded from the database.
        orgNewsList = new ArrayList<>();
        for(LinkedTreeMap newsMap: newsList){

            // The JSON round trip turns Gson's generic map into a typed OrgNewsCO.
            String jsonString = AppController.gson.toJson(newsMap);
            OrgNewsCO orgNewsCO = AppController.gson.fromJson(jsonString,OrgNewsCO.class);
            orgNewsCO.saveInDB();
            orgNewsList.add(orgNewsCO);
        }
        // Sorting runs after all items are added and before the adapter receives the list.
        Collections.sort(orgNewsList,OrgNewsCO.timeComparator);

        orgNewsRVAdapter.refresh(orgNewsList);
        AppDbUtilities.updateNewsReadByOrgId(orgId);

        if (AppValidate.isEmpty(orgNewsList)){
            showUserMessage(R.string.nothing_to_show);
        }

        // Once refreshedNews is set, an empty list on a later visit shows a message instead of
        // fetching.
        OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
        orgDataRefreshCO.refreshedNews = true;
        orgDataRefreshCO.saveInDB();
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Must run before onNetworkSuccessResponse, which calls refresh on the adapter created here.
     */
    private void initializeList(View view){
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.app_recycler_view_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        orgNewsRVAdapter = new OrgNewsRVAdapter(orgNewsList);
        orgNewsRVAdapter.setOnItemClickListener(new OrgNewsRVAdapter.OnItemClickListener() {
            @Override
            public void onImageClick(View view, int position) {
                // Reads the fragment field at tap time, so after a refresh it indexes the new
                // list.
                handleViewImageClick(orgNewsList.get(position).fileCode);
            }
        });
        recyclerView.setAdapter(orgNewsRVAdapter);
    }

    /**
     * Binds OrgNewsCO items to c_org_news_item rows, and only the image view reports taps.
     */
    static class OrgNewsRVAdapter extends RecyclerView.Adapter<OrgNewsRVAdapter.OrgNewsViewHolder>{

        List<OrgNewsCO> orgNewsListItemList;
        OnItemClickListener mItemClickListener;

        public void refresh(List<OrgNewsCO> orgNewsListItemList){
            this.orgNewsListItemList = orgNewsListItemList;
            notifyDataSetChanged();
        }

        public OrgNewsRVAdapter(List<OrgNewsCO> orgNewsListItemList){
            this.orgNewsListItemList = orgNewsListItemList;
        }

        @Override
        public OrgNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_org_news_item, parent, false);
            OrgNewsViewHolder orgNewsViewHolder = new OrgNewsViewHolder(v);
            return orgNewsViewHolder;
        }

        @Override
        public void onBindViewHolder(OrgNewsViewHolder orgNewsViewHolder, int i) {

            // News without an image shows only the title row
            if (AppValidate.isEmpty(orgNewsListItemList.get(i).image)) {
                orgNewsViewHolder.newsTitleLL.setVisibility(View.VISIBLE);
                orgNewsViewHolder.imageContainerRL.setVisibility(View.GONE);
                orgNewsViewHolder.newsTitleTV.setText(orgNewsListItemList.get(i).title);
            } else {
                // The image branch hides the title row and shows the image container. Both
                // branches set both views because holders are reused.
                orgNewsViewHolder.newsTitleLL.setVisibility(View.GONE);
                orgNewsViewHolder.imageContainerRL.setVisibility(View.VISIBLE);
                // read is set on the in-memory item when its image row is bound, and this method
                // does not save it.
                orgNewsListItemList.get(i).read = true;
                AppUtilities.loadImageUsingVolley(orgNewsViewHolder.newsImageIV,orgNewsListItemList.get(i).getFileInfoCO(), null);
                orgNewsViewHolder.imageTitleTV.setText(orgNewsListItemList.get(i).title);
            }

            orgNewsViewHolder.descriptionTV.setText(orgNewsListItemList.get(i).description);
            // createdOn is parsed with Long.valueOf, so it must hold a decimal number.
            orgNewsViewHolder.dateTV.setText(Utilities.getTimeString(Long.valueOf(orgNewsListItemList.get(i).createdOn)));
            // priority is mapped to a color resource id, which is then resolved through the
            // application's resources.
            orgNewsViewHolder.priorityView.setBackgroundColor(AppController.getInstance().getResources().getColor(AppUtilities.getColorByImportance(orgNewsListItemList.get(i).priority)));
        }

        @Override
        public int getItemCount() {
            return orgNewsListItemList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Caches the row's views, and only newsImageIV gets this holder as its click listener.
         */
        class OrgNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            LinearLayout newsTitleLL;
            ImageView newsImageIV;
            TextView imageTitleTV;
            TextView newsTitleTV;
            TextView descriptionTV;
            TextView dateTV;
            View priorityView;
            RelativeLayout imageContainerRL;

            OrgNewsViewHolder(View itemView) {
                super(itemView);

                newsImageIV = (ImageView) itemView.findViewById(R.id.oni_iv_image);
                imageTitleTV = (TextView) itemView.findViewById(R.id.oni_tv_title);
                newsTitleTV = (TextView) itemView.findViewById(R.id.oni_tv_title_2);
                descriptionTV = (TextView) itemView.findViewById(R.id.oni_iv_description);
                dateTV = (TextView) itemView.findViewById(R.id.oni_tv_date);
                priorityView = itemView.findViewById(R.id.oni_view_priority);
                imageContainerRL = (RelativeLayout) itemView.findViewById(R.id.oni_iv_image_layout);
                newsTitleLL = (LinearLayout) itemView.findViewById(R.id.oni_ll_title_2);

                newsImageIV.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mItemClickListener != null){
                    switch (view.getId()){

                        case R.id.oni_iv_image:
                            // The position is read at tap time and ignored when it is NO_POSITION
                            // because the item has left the adapter.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                mItemClickListener.onImageClick(view,position);
                            }
                            break;
                    }
                }

            }

        }

        public interface OnItemClickListener {
            void onImageClick(View view, int position);
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

    }

}
