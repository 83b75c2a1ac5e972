/*
 * Shows the CSV entries stored locally for one organization in a RecyclerView and lets the user
 * open, download, re-download or delete each entry's local copy. The list is read from the
 * database. If it is empty and the organization has not been refreshed yet, the server list is
 * fetched, each entry is saved, and the list is reloaded. A download writes to a timestamped temp
 * file. The onSuccessfulFileDownload override then moves that file into the organization's private
 * storage and updates the entry. The fragment and the adapter share one list, and click callbacks
 * address rows by adapter position.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OrgCsvInfoCO;
import in.co.minedor.pa23.co.OrgDataRefreshCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrgCsvInfoList extends AbstractFragment {

    /**
     * Passed to super.onCreateExtra so the base fragment can identify this screen.
     */
    private String TAG = OrgCsvInfoList.class.getSimpleName();
    /**
     * Same list object the adapter reads. It is replaced after a server fetch and then handed to
     * the adapter again through refresh.
     */
    private ArrayList<OrgCsvInfoCO> orgCsvInfoCOList;
    private OrgCsvInfoRVAdapter orgCsvInfoRVAdapter;

    /**
     * Key for the database queries, the server request and the private storage folder that
     * downloads are moved into.
     */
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
        // Precondition: the fragment must be created with an arguments bundle that holds "ORG_ID",
        // or this line throws.
        orgId = getArguments().getString("ORG_ID");

        // Loaded before the adapter is built, so cached rows appear at once without waiting for
        // the network.
        orgCsvInfoCOList = AppDbUtilities.getOrgCsvInfoCOList(orgId);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.app_recycler_view_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        orgCsvInfoRVAdapter = new OrgCsvInfoRVAdapter(orgCsvInfoCOList);
        recyclerView.setAdapter(orgCsvInfoRVAdapter);
        orgCsvInfoRVAdapter.setOnItemClickListener(new OrgCsvInfoRVAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(View view, int position) {
                // An entry marked downloaded whose file still exists is opened in
                // ViewCsvInformation by its code. A downloaded entry whose file has vanished is
                // reset and downloaded again. An entry that was never downloaded is downloaded.
                boolean downloadData = false;
                if (orgCsvInfoCOList.get(position).isDownloaded) {
                    OrgCsvInfoCO orgCsvInfoCO = orgCsvInfoCOList.get(position);
                    File file = new File(orgCsvInfoCO.localPath);
                    if(file.exists()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("CODE", orgCsvInfoCO.code);
                        loadFragment(new ViewCsvInformation(), ViewCsvInformation.class.getName(), bundle);
                    }
                    else {
                        showUserMessage(R.string.nothing_to_process);
                        // Clears the stale download state and saves it first, so the database no
                        // longer claims a local copy if the new download fails.
                        orgCsvInfoCO.modifiedOnApp = null;
                        orgCsvInfoCO.isDownloaded = false;
                        orgCsvInfoCO.saveInDB();
                        downloadData = true;
                    }
                }
                else {
                    downloadData = true;
                }
                if(downloadData) {
                    downloadInfo(position);
                }
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Does nothing for rows that are not downloaded. Otherwise the file is removed,
                // the flags are cleared and saved, and the row is redrawn with a gray icon and a
                // hidden delete button.
                if (orgCsvInfoCOList.get(position).isDownloaded) {
                    File file = new File(orgCsvInfoCOList.get(position).localPath);
                    file.delete();
                    orgCsvInfoCOList.get(position).isDownloaded = false;
                    orgCsvInfoCOList.get(position).modifiedOnApp = null;
                    orgCsvInfoCOList.get(position).saveInDB();
                    orgCsvInfoRVAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onDownloadClick(View view, int position, OrgCsvInfoRVAdapter.OrgCsvInfoViewHolder viewHolder) {
                // Downloads only when there is no local copy or the server has a newer version. A
                // current copy just shows a message.
                if (orgCsvInfoCOList.get(position).isDownloaded && !orgCsvInfoCOList.get(position).newAvailable) {
                    showUserMessage("Already Downloaded");
                }
                else {
                    downloadInfo(position);
                }
            }
        });

        // The refreshedOrgCsvInfo flag stops an organization with no entries from being fetched
        // from the server on every visit.
        if (AppValidate.isEmpty(orgCsvInfoCOList)) {
            if(OrgDataRefreshCO.findByOrgId(orgId).refreshedOrgCsvInfo) {
                showUserMessage(R.string.nothing_to_show);
            }
            else {
                fetchDataFromServer();
            }
        }

        // Runs on every view setup, whether or not a fetch was started.
        AppDbUtilities.updateOrgCsvInfoReadByOrgId(orgId);
    }

    private void downloadInfo(int position) {
        // The file name is the current time in milliseconds plus ".csv", so repeated downloads do
        // not overwrite each other in the temp downloads folder.
        String tempFilePath = AppUtilities.getTempSubDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + Long.toString(new Date().getTime()) + ".csv";
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic();
        connectPrivateCloudBasic.addReqParams("FILE_DOWNLOAD_PATH", orgCsvInfoCOList.get(position).filePath);
        connectPrivateCloudBasic.addReqParams("FILE_STORAGE_DESTINATION_PATH", tempFilePath);
        // The row position travels with the request so the completion callback can find the entry.
        // This relies on the list not being replaced before the download finishes.
        connectPrivateCloudBasic.setExtraParam(position);
        processCloudFileDownloadInteraction(connectPrivateCloudBasic, null);
    }

    @Override
    protected void onSuccessfulFileDownload(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
        // Unboxes the position stored by downloadInfo.
        int itemPosition = (Integer)connectPrivateCloudBasic.getExtraParam();

        OrgCsvInfoCO orgCsvInfoCO = orgCsvInfoCOList.get(itemPosition);
        // Keeps the server file name: a FILE_DOWNLOAD_PATH ending in "sales.csv" gives a
        // "sales.csv" path in this organization's private storage.
        String newFilePath = AppUtilities.getAppPrivateStoragePath(orgId, Utilities.getFileNameFromFilePath(connectPrivateCloudBasic.params.get("FILE_DOWNLOAD_PATH")));
        // The file is moved first, then the entry records its new location and the current time
        // and clears newAvailable. Saving the entry and redrawing the row then show it as
        // downloaded and current.
        Utilities.moveFile(connectPrivateCloudBasic.params.get("FILE_STORAGE_DESTINATION_PATH"), newFilePath);
        orgCsvInfoCO.isDownloaded = true;
        orgCsvInfoCO.newAvailable = false;
        orgCsvInfoCO.modifiedOnApp = new Date().getTime();
        orgCsvInfoCO.localPath = newFilePath;
        orgCsvInfoCO.saveInDB();
        orgCsvInfoRVAdapter.notifyItemChanged(itemPosition);
    }

    private void fetchDataFromServer() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgInfoList);
        connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // Expects the response data to be a map whose "LIST" value is a list of maps. Each map is
        // serialized back to JSON and parsed so that Gson maps its keys onto OrgCsvInfoCO fields.
        ArrayList<LinkedTreeMap> infoList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
        for (LinkedTreeMap linkedTreeMap: infoList) {
            String jsonString = AppController.gson.toJson(linkedTreeMap);
            OrgCsvInfoCO orgCsvInfoCO = AppController.gson.fromJson(jsonString, OrgCsvInfoCO.class);
            orgCsvInfoCO.saveInDB();
        }
        // Reloaded from the database instead of using the parsed objects, so the order and
        // contents match the query used at startup.
        orgCsvInfoCOList = AppDbUtilities.getOrgCsvInfoCOList(orgId);

        if(AppValidate.isEmpty(orgCsvInfoCOList)) {
            showUserMessage(R.string.nothing_to_show);
        }
        // Assumes a refresh record already exists for this organization. Setting the flag here
        // stops later empty lists from triggering another fetch.
        OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
        orgDataRefreshCO.refreshedOrgCsvInfo = true;
        orgDataRefreshCO.saveInDB();
        // Points the adapter at the new list, so the fragment and the adapter share one list
        // again.
        orgCsvInfoRVAdapter.refresh(orgCsvInfoCOList);
        AppDbUtilities.updateOrgCsvInfoReadByOrgId(orgId);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Binds entry fields to row views and forwards row, download and delete taps to one listener,
     * along with the tapped row's adapter position.
     */
    static class OrgCsvInfoRVAdapter extends RecyclerView.Adapter<OrgCsvInfoRVAdapter.OrgCsvInfoViewHolder> {
        List<OrgCsvInfoCO> orgCsvInfoList;
        OnItemClickListener mItemClickListener;

        /**
         * Replaces the list reference and redraws every row, because item-level changes are not
         * known here.
         */
        public void refresh(List<OrgCsvInfoCO> orgCsvInfoList) {
            this.orgCsvInfoList = orgCsvInfoList;
            notifyDataSetChanged();
        }

        public interface OnItemClickListener {
            void onViewClick(View view, int position);
            void onDeleteClick(View view, int position);
            void onDownloadClick(View view, int position, OrgCsvInfoViewHolder viewHolder);
        }

        /**
         * Keeps the given list itself, not a copy, so changes the fragment makes to entries show
         * after a notify call.
         */
        public OrgCsvInfoRVAdapter(List<OrgCsvInfoCO> orgCsvInfoList) {
            this.orgCsvInfoList = orgCsvInfoList;
        }

        @Override
        public OrgCsvInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_org_csv_info_item, parent, false);
            OrgCsvInfoViewHolder orgCsvInfoViewHolder = new OrgCsvInfoViewHolder(view);
            return orgCsvInfoViewHolder;
        }

        @Override
        public void onBindViewHolder(OrgCsvInfoViewHolder orgCsvInfoViewHolder, final int position) {
            // Precondition for each entry: totalRows and modifiedOnServer are non-null and name is
            // non-empty, because the icon letter comes from substring(0, 1).
            orgCsvInfoViewHolder.nameTV.setText(orgCsvInfoList.get(position).name);
            orgCsvInfoViewHolder.descriptionTV.setText(orgCsvInfoList.get(position).description);
            orgCsvInfoViewHolder.recordsTV.setText(orgCsvInfoList.get(position).totalRows.toString());
            orgCsvInfoViewHolder.modifiedOnTV.setText(Utilities.getDateString(orgCsvInfoList.get(position).modifiedOnServer.longValue()));
            orgCsvInfoViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(orgCsvInfoList.get(position).name));
            orgCsvInfoViewHolder.iconTV.setText(orgCsvInfoList.get(position).name.substring(0, 1).toUpperCase());
            // A downloaded, current entry gets a download icon tinted positive_color and a visible
            // delete button. Every other entry gets a gray icon with delete hidden, so a
            // downloaded entry with a newer version cannot be deleted from the row.
            if (orgCsvInfoList.get(position).isDownloaded && !orgCsvInfoList.get(position).newAvailable) {
                orgCsvInfoViewHolder.downloadIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.positive_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
                orgCsvInfoViewHolder.deleteIV.setVisibility(View.VISIBLE);
            }
            else {
                orgCsvInfoViewHolder.downloadIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.gray_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
                orgCsvInfoViewHolder.deleteIV.setVisibility(View.GONE);
            }

            // The update label depends only on newAvailable, so it also shows for entries that
            // were never downloaded.
            if (orgCsvInfoList.get(position).newAvailable) {
                orgCsvInfoViewHolder.updateAvailableLabelTV.setVisibility(View.VISIBLE);
            }
            else {
                orgCsvInfoViewHolder.updateAvailableLabelTV.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return orgCsvInfoList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        class OrgCsvInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView iconTV;
            TextView nameTV;
            TextView updateAvailableLabelTV;
            TextView descriptionTV;
            TextView modifiedOnTV;
            TextView recordsTV;
            ImageView downloadIV;
            ImageView deleteIV;
            ProgressBar downloadPB;
            OrgCsvInfoViewHolder(View itemView) {
                super(itemView);
                iconTV = (TextView) itemView.findViewById(R.id.ocii_tv_icon);
                nameTV = (TextView) itemView.findViewById(R.id.ocii_tv_name);
                updateAvailableLabelTV = (TextView) itemView.findViewById(R.id.ocii_tv_update_label);
                descriptionTV = (TextView) itemView.findViewById(R.id.ocii_tv_description);
                modifiedOnTV = (TextView) itemView.findViewById(R.id.ocii_tv_modified_on);
                recordsTV = (TextView) itemView.findViewById(R.id.ocii_tv_record_number);
                downloadIV = (ImageView) itemView.findViewById(R.id.ocii_iv_download);
                deleteIV = (ImageView) itemView.findViewById(R.id.ocii_iv_delete);
                downloadPB = (ProgressBar) itemView.findViewById(R.id.ocii_pb_download);

                // The container, the delete icon and the download icon all share this holder's
                // onClick, which tells them apart by view id.
                itemView.findViewById(R.id.ocii_ll_container).setOnClickListener(this);
                deleteIV.setOnClickListener(this);
                downloadIV.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Ignores taps before a listener is set and taps on rows with no adapter position,
                // such as a row being removed during a layout change.
                if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    switch (view.getId()) {
                        case R.id.ocii_ll_container:
                            mItemClickListener.onViewClick(view, getAdapterPosition());
                            break;
                        case R.id.ocii_iv_download:
                            // Passes the holder itself along, so the listener can reach this row's
                            // views.
                            mItemClickListener.onDownloadClick(view, getAdapterPosition(), this);
                            break;
                        case R.id.ocii_iv_delete:
                            mItemClickListener.onDeleteClick(view, getAdapterPosition());
                            break;
                    }
                }
            }
        }

        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }


    }
}
