/*
 * Lists one organization's files from the local database, fetches the list from the server once
 * when the database holds none, and lets each row be opened, downloaded, or have its local copy
 * deleted. initializeUIValues reads ORG_ID, binds OrgFileRVAdapter to the list, and installs a
 * listener whose three callbacks act on rows by adapter position. A download starts in
 * downloadFile, which passes the row position along with the request. onSuccessfulFileDownload
 * uses that position to move the file into public storage and update the row's record. The
 * fragment field orgFileCOList and the adapter's list must be the same object so that positions
 * agree, and onNetworkSuccessResponse replaces both together.
 */
package in.co.minedor.pa23.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OrgDataRefreshCO;
import in.co.minedor.pa23.co.OrgFileCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.FileUtils;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrgFileList extends AbstractFragment {

    private String TAG = OrgFileList.class.getSimpleName();

    /**
     * Rows in display order. The adapter shares this list by reference, and the click callbacks
     * index it by the positions they receive.
     */
    private ArrayList<OrgFileCO> orgFileCOList;
    private OrgFileRVAdapter orgFileRVAdapter;

    /**
     * Organization whose files are shown. It is read from the ORG_ID argument and sent with the
     * list request.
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
        // The arguments must hold ORG_ID, because every later database query and the server
        // request use it.
        orgId = getArguments().getString("ORG_ID");
        orgFileCOList = AppDbUtilities.getOrgFileCOList(orgId);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.app_recycler_view_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // The adapter receives this same list object, so a position from a click indexes the same
        // record here and in the adapter.
        orgFileRVAdapter = new OrgFileRVAdapter(orgFileCOList);
        orgFileRVAdapter.setOnItemClickListener(new OrgFileRVAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(View view, int position) {
                // Set when the row has no usable local copy, so that the single download call
                // after the branch runs.
                boolean downloadData = false;
                if (orgFileCOList.get(position).isDownloaded) {
                    OrgFileCO orgFileCO = orgFileCOList.get(position);
                    File file = new File(orgFileCO.localPath);
                    if (file.exists()) {
                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                        // The MIME type is looked up from the local file's extension, and for an
                        // unknown extension MimeTypeMap returns null.
                        String mimeType = myMime.getMimeTypeFromExtension(FileUtils.getExtension(orgFileCO.localPath));
                        newIntent.setDataAndType(Uri.fromFile(file),mimeType);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // If no installed app handles the type, startActivity throws
                            // ActivityNotFoundException, which becomes a user message instead of a
                            // crash.
                            getActivity().startActivity(newIntent);
                        } catch (ActivityNotFoundException e) {
                            showUserMessage(R.string.no_app_for_file_type);
                        }
                    } else {
                        // Local copy is gone: reset its state and fetch it again
                        showUserMessage(R.string.nothing_to_process);
                        // Clearing modifiedOnApp and isDownloaded and saving keeps the stored
                        // record from claiming a local copy that no longer exists, even if the
                        // download below fails.
                        orgFileCO.modifiedOnApp = null;
                        orgFileCO.isDownloaded = false;
                        orgFileCO.saveInDB();
                        downloadData = true;
                    }
                } else {
                    downloadData = true;
                }

                if (downloadData){
                    downloadFile(position);
                }
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Only a downloaded row has a local file to remove, so the tap does nothing on
                // other rows. localPath is left as it was, and onSuccessfulFileDownload later
                // deletes whatever it points to if it differs from the new path.
                if (orgFileCOList.get(position).isDownloaded) {
                    File file = new File(orgFileCOList.get(position).localPath);
                    file.delete();
                    orgFileCOList.get(position).isDownloaded = false;
                    orgFileCOList.get(position).modifiedOnApp = null;
                    orgFileCOList.get(position).saveInDB();
                    // Rebinding this row turns the download icon gray and hides the delete icon.
                    orgFileRVAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onDownloadClick(View view, int position, OrgFileRVAdapter.OrgFileViewHolder orgFileViewHolder) {
                // A row counts as current only when it is downloaded and has no newer server
                // version. newAvailable therefore lets an already downloaded file be fetched
                // again.
                if (orgFileCOList.get(position).isDownloaded && !orgFileCOList.get(position).newAvailable) {
                    showUserMessage("Already Downloaded");
                } else {
                    downloadFile(position);
                }
            }
        });

        recyclerView.setAdapter(orgFileRVAdapter);

        // An empty list triggers at most one server fetch per organization. Once refreshedOrgFiles
        // is set, an empty list only shows a message.
        if (AppValidate.isEmpty(orgFileCOList)){
            if (OrgDataRefreshCO.findByOrgId(orgId).refreshedOrgFiles){
                showUserMessage(R.string.nothing_to_show);
            } else {
                fetchDataFromServer();
            }
        }

        // Marks this organization's files as read every time the screen is built, including when
        // the list is empty and a fetch is pending.
        AppDbUtilities.updateOrgFileReadByOrgId(orgId);
    }

    /**
     * Downloads to a unique temp file and tags the request with the row position, which
     * onSuccessfulFileDownload reads back through getExtraParam. The temp name is the current time
     * in milliseconds plus the remote path's extension suffix. For example, at millisecond 1500
     * with suffix .pdf, the path is <temp downloads dir>/1500.pdf.
     */
    private void downloadFile(int position) {
        String tempFilePath = AppUtilities.getTempSubDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+ File.separator +
                Long.toString(new Date().getTime()) + FileUtils.getExtensionWithDot(orgFileCOList.get(position).filePath);

        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic();
        connectPrivateCloudBasic.addReqParams("FILE_DOWNLOAD_PATH", orgFileCOList.get(position).filePath);
        connectPrivateCloudBasic.addReqParams("FILE_STORAGE_DESTINATION_PATH", tempFilePath);

        connectPrivateCloudBasic.setExtraParam(position);
        processCloudFileDownloadInteraction(connectPrivateCloudBasic, null);
    }

    @Override
    protected void onSuccessfulFileDownload(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
        // This is the position stored by downloadFile, and the cast relies on it having been set
        // there as an Integer.
        int itemPosition = (Integer) connectPrivateCloudBasic.getExtraParam();

        OrgFileCO orgFileCO = orgFileCOList.get(itemPosition);

        // The extension comes from the remote path rather than the temp file, so the final name
        // keeps the server file's type.
        String fileExtensionWithDot = FileUtils.getExtensionWithDot(connectPrivateCloudBasic.params.get("FILE_DOWNLOAD_PATH"));

        // The final name is again the current millisecond time plus that suffix, placed under Docs
        // in public storage.
        String newFilePath = AppUtilities.getPublicStorageDirectory(true, "Docs", Long.toString(System.currentTimeMillis())+fileExtensionWithDot);

        // Move the downloaded file from the temp location to public storage
        Utilities.moveFile(connectPrivateCloudBasic.params.get("FILE_STORAGE_DESTINATION_PATH"),newFilePath);

        orgFileCO.isDownloaded = true;
        orgFileCO.newAvailable = false;
        orgFileCO.modifiedOnApp = Long.toString(new Date().getTime());
        // A re-download for newAvailable leaves the previous copy at the old localPath, so it is
        // deleted here. The equality check keeps the file that was just moved from being deleted.
        if (orgFileCO.localPath != null && !orgFileCO.localPath.equals(newFilePath)) {
            new File(orgFileCO.localPath).delete();
        }
        orgFileCO.localPath = newFilePath;
        orgFileCO.saveInDB();

        // Rebinding shows the colored download icon, the delete icon and the new local path.
        orgFileRVAdapter.notifyItemChanged(itemPosition);
    }

    /**
     * Requests the organization's file list, and onNetworkSuccessResponse reads the reply's LIST
     * entry.
     */
    private void fetchDataFromServer(){
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgFileList);
        connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // The response data is a map whose LIST entry holds one map per file, which Gson delivers
        // as generic LinkedTreeMaps.
        ArrayList<LinkedTreeMap> infoList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");

        for(LinkedTreeMap linkedTreeMap:infoList){

            // Each map is written back to JSON and parsed again so that Gson can build a typed
            // OrgFileCO from it.
            String jsonString = AppController.gson.toJson(linkedTreeMap);
            OrgFileCO orgFileCO = AppController.gson.fromJson(jsonString,OrgFileCO.class);
            orgFileCO.saveInDB();
        }

        // The displayed list is read back from the database after saving, not built from the
        // parsed records. The field is reassigned here and the adapter is refreshed with the same
        // object, which keeps click positions aligned.
        orgFileCOList = AppDbUtilities.getOrgFileCOList(orgId);

        if (AppValidate.isEmpty(orgFileCOList)){
            showUserMessage(R.string.nothing_to_show);
        }

        OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
        // Setting refreshedOrgFiles stops initializeUIValues from fetching again when this
        // organization's list is empty.
        orgDataRefreshCO.refreshedOrgFiles = true;
        orgDataRefreshCO.saveInDB();

        orgFileRVAdapter.refresh(orgFileCOList);
        AppDbUtilities.updateOrgFileReadByOrgId(orgId);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Binds OrgFileCO records to c_org_file_item rows. Taps on the row, the download icon and the
     * delete icon go to one OnItemClickListener with the row's adapter position.
     */
    static class OrgFileRVAdapter extends RecyclerView.Adapter<OrgFileRVAdapter.OrgFileViewHolder> {

        List<OrgFileCO> orgFileCOList;
        OnItemClickListener mItemClickListener;

        /**
         * Swaps in a new list and rebinds every row, so the caller must keep its own reference
         * pointing at the same list.
         */
        public void refresh(List<OrgFileCO> orgFileCOList){
            this.orgFileCOList = orgFileCOList;
            notifyDataSetChanged();
        }

        public OrgFileRVAdapter(List<OrgFileCO> orgFileCOList){
            this.orgFileCOList = orgFileCOList;
        }

        @Override
        public OrgFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_org_file_item, parent, false);
            OrgFileViewHolder orgFileViewHolder = new OrgFileViewHolder(v);
            return orgFileViewHolder;
        }

        @Override
        public void onBindViewHolder(OrgFileViewHolder orgFileViewHolder, int i) {
            orgFileViewHolder.nameTV.setText(orgFileCOList.get(i).name);
            orgFileViewHolder.descriptionTV.setText(orgFileCOList.get(i).description);
            // fileSize and modifiedOnServer are strings parsed with Long.valueOf. Each must hold a
            // decimal number, or binding throws NumberFormatException.
            orgFileViewHolder.fileSizeTV.setText(Utilities.getReadableFileSize(Long.valueOf(orgFileCOList.get(i).fileSize)));
            orgFileViewHolder.fileLocalPathTV.setText(orgFileCOList.get(i).localPath);
            orgFileViewHolder.modifiedOnTV.setText(Utilities.getDateString(Long.valueOf(orgFileCOList.get(i).modifiedOnServer)));

            orgFileViewHolder.iconIV.setImageResource(AppUtilities.getFileTypeIconByName(orgFileCOList.get(i).filePath));

            // Both branches set the color and the visibility because recycled holders keep the
            // values of the row they showed before.
            if (orgFileCOList.get(i).isDownloaded && !orgFileCOList.get(i).newAvailable){
                orgFileViewHolder.downloadIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
                orgFileViewHolder.deleteIV.setVisibility(View.VISIBLE);
            } else {
                orgFileViewHolder.downloadIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
                orgFileViewHolder.deleteIV.setVisibility(View.GONE);
            }

            // The update label appears whenever newAvailable is set, whether or not a local copy
            // exists.
            if (orgFileCOList.get(i).newAvailable) {
                orgFileViewHolder.updateAvailableLabelTV.setVisibility(View.VISIBLE);
            } else {
                orgFileViewHolder.updateAvailableLabelTV.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return orgFileCOList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Caches the row's views and registers itself as the click listener on the row container
         * and on the download and delete icons.
         */
        class OrgFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            ImageView iconIV;
            TextView nameTV;
            TextView updateAvailableLabelTV;
            TextView descriptionTV;
            TextView modifiedOnTV;
            TextView fileSizeTV;
            TextView fileLocalPathTV;
            ImageView downloadIV;
            ImageView deleteIV;
            ProgressBar downloadPB;

            OrgFileViewHolder(View itemView) {
                super(itemView);

                iconIV = (ImageView) itemView.findViewById(R.id.ofi_iv_file_type);
                nameTV = (TextView) itemView.findViewById(R.id.ofi_tv_name);
                updateAvailableLabelTV = (TextView) itemView.findViewById(R.id.ofi_tv_update_label);
                descriptionTV = (TextView) itemView.findViewById(R.id.ofi_tv_description);
                modifiedOnTV = (TextView) itemView.findViewById(R.id.ofi_tv_modified_on);
                fileSizeTV = (TextView) itemView.findViewById(R.id.ofi_tv_file_size);
                fileLocalPathTV = (TextView) itemView.findViewById(R.id.ofi_tv_file_path);
                downloadIV = (ImageView) itemView.findViewById(R.id.ofi_iv_download);
                deleteIV = (ImageView) itemView.findViewById(R.id.ofi_iv_delete);
                downloadPB = (ProgressBar) itemView.findViewById(R.id.ofi_pb_download);
                itemView.findViewById(R.id.ofi_ll_container).setOnClickListener(this);

                deleteIV.setOnClickListener(this);
                downloadIV.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // A tap is dropped when no listener has been set.
                if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                    switch (view.getId()) {
                        case R.id.ofi_ll_container:
                            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row
                            // left the adapter before the tap was handled. Such taps are ignored
                            // above.
                            mItemClickListener.onViewClick(view,getAdapterPosition());
                            break;

                        case R.id.ofi_iv_download:
                            mItemClickListener.onDownloadClick(view,getAdapterPosition(), this);
                            break;

                        case R.id.ofi_iv_delete:
                            mItemClickListener.onDeleteClick(view,getAdapterPosition());
                            break;
                    }
                }
            }
        }

        /**
         * Each callback receives the adapter position at tap time, and onDownloadClick also gets
         * the tapped holder.
         */
        public interface OnItemClickListener {
            void onViewClick(View view, int position);

            void onDeleteClick(View view, int position);

            void onDownloadClick(View view, int position, OrgFileViewHolder orgFileViewHolder);
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }
    }

}
