/*
 * Shows notifications in one of two modes chosen by a toggle. When it is checked, quick
 * notifications are read from the local database and marked read. When it is unchecked, main
 * notifications are read from the database, and they are fetched from the server once if none are
 * stored and the user is logged in. The fragment owns the current list and hands it to the nested
 * RecyclerView adapter through refresh, which also switches row icons to letter tiles in quick
 * mode. Row taps come back through the adapter's listener: a body tap opens a detail screen chosen
 * from the notification's codes, and an audio tap plays the attached file or downloads it first,
 * then moves, saves and plays it in onSuccessfulFileDownload.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.AudioMetaDataCO;
import in.co.minedor.pa23.co.FamilyCO;
import in.co.minedor.pa23.co.FamilyMemberCO;
import in.co.minedor.pa23.co.FileInfoCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.NotificationCO;
import in.co.minedor.pa23.co.OrgCsvInfoCO;
import in.co.minedor.pa23.co.OrgFileCO;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.co.QueryCO;
import in.co.minedor.pa23.co.ScheduledOrderCO;
import in.co.minedor.pa23.co.SurveyCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.FileUtils;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.ISysCodes;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Notifications extends AbstractFragment {

    /**
     * Passed to the base class in onCreateExtra.
     */
    private String TAG = Notifications.class.getSimpleName();

    /**
     * Mode switch: checked shows quick notifications with letter icons, unchecked shows main
     * notifications together with the unread quick-notification badge.
     */
    private ToggleButton notificationTB;
    /**
     * Badge with the unread quick-notification count; visible only in main mode and only when that
     * count is above zero.
     */
    private TextView countTV;

    /**
     * List currently on screen. showNotifications and onNetworkSuccessResponse replace this
     * reference, so each new list must also be handed to the adapter through refresh, because the
     * adapter keeps its own reference.
     */
    private ArrayList<NotificationCO> notificationCOList;
    private NotificationRVAdapter notificationRVAdapter;

    @Override
    protected int getViewResource() {
        return R.layout.f_notifications;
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


        // Empty placeholder so the adapter has a list to hold until showNotifications loads the
        // real one at the end of this method.
        notificationCOList = new ArrayList<>();

        countTV = (TextView) view.findViewById(R.id.notif_tv_count);
        notificationTB = (ToggleButton) view.findViewById(R.id.notif_tb_switcher);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.notif_rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // Created in non-letter mode; showNotifications below refreshes it with the mode that
        // matches the toggle.
        notificationRVAdapter = new NotificationRVAdapter(notificationCOList, false);
        recyclerView.setAdapter(notificationRVAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        //Item clicks section
        notificationRVAdapter.setOnItemClickListener(new NotificationRVAdapter.OnItemClickListener() {

            @Override
            public void onViewClick(View view, int position, NotificationCO notificationCO) {
                handleNotificationClick(notificationCO);
            }

            @Override
            public void onAudioClick(View view, int position, NotificationCO notificationCO) {

                // A download is needed when the file was never downloaded or its recorded local
                // file no longer exists; otherwise the existing file plays at once.
                boolean isFileDownloadRequired = false;
                if (notificationCO.getAudioFileInfoCO().isDownloaded) {
                    File localFile = new File(notificationCO.getAudioFileInfoCO().localPath);
                    if (localFile.exists()) {
                        playAudio(notificationCO.getAudioFileInfoCO());
                    } else {
                        isFileDownloadRequired = true;
                    }
                } else {
                    isFileDownloadRequired = true;
                }

                if (isFileDownloadRequired) {
                    FileUtils.getExtension(notificationCO.getAudioFileInfoCO().remotePath);
                    // Download target is a timestamped name in the temp downloads subdirectory;
                    // for example, a remote path ending in .mp3 at time 5000 ms gives
                    // .../5000.mp3. onSuccessfulFileDownload later moves the file out of here.
                    String localPath = AppUtilities.getTempSubDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                            + File.separator + Long.toString(new Date().getTime()) + FileUtils.getExtensionWithDot(notificationCO.getAudioFileInfoCO().remotePath);
                    ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic();
                    connectPrivateCloudBasic.addReqParams("FILE_DOWNLOAD_PATH", notificationCO.getAudioFileInfoCO().remotePath);
                    connectPrivateCloudBasic.addReqParams("FILE_STORAGE_DESTINATION_PATH", localPath);
                    // The tapped notification travels with the download request, and
                    // onSuccessfulFileDownload updates that same object when the download finishes.
                    connectPrivateCloudBasic.setExtraParam(notificationCO);

                    // The result is delivered to onSuccessfulFileDownload.
                    processCloudFileDownloadInteraction(connectPrivateCloudBasic, null);
                }


            }

        });

        // Clicks reach onViewClick, which reloads the list for the new toggle state.
        notificationTB.setOnClickListener(this);
        // Starts in quick mode when the user is not logged in, and in main mode when logged in.
        notificationTB.setChecked(!AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false));
        showNotifications();

    }

    /**
     * Wraps the file info in audio metadata for the base class's player.
     */
    private void playAudio(FileInfoCO audioFileInfoCO) {
        AudioMetaDataCO audioMetaDataCO = new AudioMetaDataCO();
        audioMetaDataCO.fileInfoCO = audioFileInfoCO;
        startPlayAudio(audioMetaDataCO);
    }

    /**
     * Moves the downloaded file from its temp path to a new timestamped file in the public Audio
     * directory. Only if the move succeeds is the file info marked downloaded, saved, its row
     * redrawn and the audio played; if the move fails, nothing is saved or played.
     */
    @Override
    protected void onSuccessfulFileDownload(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
        // The extra param is the notification that onAudioClick stored on the request.
        NotificationCO notificationCO = (NotificationCO) connectPrivateCloudBasic.getExtraParam();
        String extension = FileUtils.getExtensionWithDot(notificationCO.getAudioFileInfoCO().remotePath);
        notificationCO.getAudioFileInfoCO().localPath = AppUtilities.getPublicStorageDirectory(true, "Audio", Long.toString(System.currentTimeMillis()) + extension);
        // The move source is the temp path that onAudioClick stored in the request parameters.
        if (Utilities.moveFile(connectPrivateCloudBasic.params.get("FILE_STORAGE_DESTINATION_PATH"), notificationCO.getAudioFileInfoCO().localPath)) {
            notificationCO.getAudioFileInfoCO().isDownloaded = true;
            notificationCO.getAudioFileInfoCO().saveInDB();
            // The toggle may have replaced the list since the tap, so the object may no longer be
            // shown; an index of -1 then skips the redraw, but playback still happens.
            int itemPosition = notificationCOList.indexOf(notificationCO);
            if (itemPosition >= 0) {
                notificationRVAdapter.notifyItemChanged(itemPosition);
            }
            playAudio(notificationCO.getAudioFileInfoCO());
        }
    }

    /**
     * Loads the list for the current toggle state and pushes it to the adapter. Opening quick mode
     * marks quick notifications read, which is why the badge appears only in main mode. In main
     * mode, an empty list for a logged-in user triggers one server fetch; once IS_NOTIF_REFRESHED
     * is set, a later empty list shows a message instead.
     */
    private void showNotifications() {
        if (notificationTB.isChecked()) {
            notificationCOList = AppDbUtilities.getAllQuickNotifications();
            AppDbUtilities.updateQuickNotificationsRead();
        } else {
            notificationCOList = AppDbUtilities.getAllMainNotifications();
            if (AppValidate.isEmpty(notificationCOList) && AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
                if (AppUtilities.readBooleanFromPref("IS_NOTIF_REFRESHED", false)) {
                    showUserMessage(R.string.nothing_to_show);
                } else {
                    ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.notifications);
                    // The result arrives in onNetworkSuccessResponse, which replaces the list;
                    // until then the empty list stays on screen.
                    processCloudInteraction(connectPrivateCloudBasic);
                }

            }
        }
        // The letter-icon flag follows the toggle, so quick notifications get letter tiles.
        notificationRVAdapter.refresh(notificationCOList, notificationTB.isChecked());
        showQuickNotificationCount();
    }

    private void showQuickNotificationCount() {
        // Reset first so that a badge or running animation left from the previous mode does not
        // remain.
        countTV.setVisibility(View.GONE);
        countTV.setAnimation(null);
        if (!notificationTB.isChecked()) {
            long countUnreadNotification = AppDbUtilities.getUnReadQuickNotificationCount();
            if (countUnreadNotification > 0) {
                countTV.setVisibility(View.VISIBLE);
                countTV.setText(Long.toString(countUnreadNotification));
                // With 3 unread quick notifications, the badge reads 3 and zooms in.
                AppUtilities.animateView(countTV, R.anim.zoom_in);
            }
        }
    }

    /**
     * Expects the response data to be a map holding NOTIFICATION_DATA, which in turn holds
     * LAST_NOTIF_ID and a LIST of notification maps. Each map becomes a NotificationCO by
     * serializing it back to JSON with Gson and parsing it as that class. Each one is then saved
     * to the database and collected, and the collection is sorted with
     * NotificationCO.timeComparator.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        LinkedTreeMap<?, ?> quickNotifDataMap = (LinkedTreeMap<?, ?>) response.getResponseData();
        LinkedTreeMap<?, ?> notifData = (LinkedTreeMap<?, ?>) quickNotifDataMap.get("NOTIFICATION_DATA");
        // Kept in preferences under LAST_NOTIF_ID; the cast expects a string value.
        AppUtilities.writeToPref("LAST_NOTIF_ID", (String) notifData.get("LAST_NOTIF_ID"));
        List<LinkedTreeMap> notificationMapList = (ArrayList<LinkedTreeMap>) notifData.get("LIST");
        ArrayList<NotificationCO> fetchedList = new ArrayList<>();
        for (LinkedTreeMap<?, ?> notifMap : notificationMapList) {
            String jsonString = AppController.gson.toJson(notifMap);
            NotificationCO notificationCO = AppController.gson.fromJson(jsonString, NotificationCO.class);
            notificationCO.saveInDB();
            fetchedList.add(notificationCO);
        }
        Collections.sort(fetchedList, NotificationCO.timeComparator);
        // The fetched list is shown only if main mode is still selected when the response arrives.
        if (!notificationTB.isChecked()) {
            notificationCOList = fetchedList;
            notificationRVAdapter.refresh(notificationCOList, notificationTB.isChecked());
        }
        // Set even when the fetched list was not shown, so showNotifications does not fetch again
        // and reports nothing to show when the main list is empty.
        AppUtilities.writeBooleanToPref("IS_NOTIF_REFRESHED", true);
    }

    /**
     * Opens the screen that matches a tapped notification. A non-empty orgId other than 23 does
     * nothing, and with orgId 23 the organization must exist locally or nothing happens.
     * Notifications without a notifId are routed by updateNotifId and the others by notifId; each
     * branch opens its screen only when the record looked up by notifTypeId exists. If nothing
     * opened, including after an exception, the organization dashboard loads when an organization
     * was found.
     */
    public void handleNotificationClick(NotificationCO notificationCO) {
        boolean isForwarded = false;
        Organization organization = null;
        try {
            if (AppValidate.isNotEmpty(notificationCO.orgId)) {
                if (notificationCO.orgId.equals("23")) {
                    organization = AppDbUtilities.getOrganizationById(notificationCO.orgId);
                    if (organization == null) {
                        return;
                    }
                } else {
                    return;
                }
            }
            if (notificationCO.notifId == null) {
                // Integer.valueOf throws on a null or non-numeric code, and the catch below then
                // leads to the dashboard fallback.
                int updateNotifId = Integer.valueOf(notificationCO.updateNotifId);
                // Codes without a case leave isForwarded false; for example, 30 goes straight to
                // the fallback. Codes 27 and 28 pass only ORG_ID to list screens, while 29, 31 and
                // 32 pass the found record's code to a detail screen.
                switch (updateNotifId) {
                    case 27:
                        OrgCsvInfoCO orgCsvInfoCO = OrgCsvInfoCO.getOrgCsvInfoCO(notificationCO.notifTypeId);
                        if (orgCsvInfoCO == null) {
                            isForwarded = false;
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("ORG_ID", notificationCO.orgId);
                            loadFragment(new OrgCsvInfoList(), OrgCsvInfoList.class.getName(), bundle);
                            isForwarded = true;
                        }
                        break;
                    case 28:
                        OrgFileCO orgFileCO = OrgFileCO.getOrgFileCO(notificationCO.notifTypeId);
                        if (orgFileCO == null) {
                            isForwarded = false;
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("ORG_ID", notificationCO.orgId);
                            loadFragment(new OrgFileList(), OrgFileList.class.getName(), bundle);
                            isForwarded = true;
                        }
                        break;
                    case 29:
                        ScheduledOrderCO scheduledOrderCO = ScheduledOrderCO.getScheduledOrderCO(notificationCO.notifTypeId);
                        if (scheduledOrderCO == null) {
                            isForwarded = false;
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("CODE", scheduledOrderCO.code);
                            loadFragment(new ViewScheduleOrder(), ViewScheduleOrder.class.getName(), bundle);
                            isForwarded = true;
                        }
                        break;
                    case 31:
                        FamilyCO familyCO = FamilyCO.getFamilyCOByCode(notificationCO.notifTypeId);
                        if (familyCO == null) {
                            isForwarded = false;
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("CODE", familyCO.code);
                            loadFragment(new ViewFamily(), ViewFamily.class.getName(), bundle);
                            isForwarded = true;
                        }
                        break;
                    case 32:
                        FamilyMemberCO familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(notificationCO.notifTypeId);
                        if (familyMemberCO == null) {
                            isForwarded = false;
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("CODE", familyMemberCO.code);
                            loadFragment(new ViewFamilyMember(), ViewFamilyMember.class.getName(), bundle);
                            isForwarded = true;
                        }
                        break;
                }
            } else {
                // Query status codes open the query and survey codes open the survey; any other
                // code falls back to the dashboard.
                int notifId = Integer.valueOf(notificationCO.notifId);
                switch (notifId) {
                    case ISysCodes.QUERY_RESOLVED:
                    case ISysCodes.QUERY_REJECTED:
                    case ISysCodes.QUERY_REOPENED:
                    case ISysCodes.QUERY_FORWARDED:
                        isForwarded = forwardToViewQuery(notificationCO.notifTypeId);
                        break;
                    case ISysCodes.SURVEY_ACTIVATED:
                    case ISysCodes.SURVEY_COMPLETED:
                        isForwarded = forwardToViewSurvey(notificationCO.notifTypeId);
                        break;
                }
            }
        } catch (Exception ex) {
            // The error is reported, and control continues to the fallback below.
            isForwarded = false;
            AppUtilities.processException(ex, "handleNotificationClick", null, notificationCO);
        }

        // Fall back to the organization dashboard when no specific screen was opened
        if (!isForwarded) {
            // When orgId was empty, organization stays null, so an unrouted notification without
            // an organization opens nothing.
            if (organization != null) {
                Bundle bundle = new Bundle();
                bundle.putString("ORG_ID", organization.orgId);
                // The same helper is called twice: with true, its result is used as the fragment;
                // with false, as that fragment's tag string.
                loadFragment((AbstractFragment) Utilities.getDashboardClassInfo(true), (String) Utilities.getDashboardClassInfo(false), bundle);
            }
        }
    }

    /**
     * Opens SurveyVote when canVoteInSurvey allows it and ViewSurvey otherwise, both with the
     * survey under OBJECT. Returns false only when no survey with that code is stored locally,
     * which lets the caller fall back.
     */
    private boolean forwardToViewSurvey(String surveyCode) {
        boolean isForwarded;
        SurveyCO surveyCO = SurveyCO.getSurveyCO(surveyCode);
        if (surveyCO == null) {
            isForwarded = false;
        } else {
            if (surveyCO.canVoteInSurvey()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", surveyCO);
                loadFragment(new SurveyVote(), SurveyVote.class.getName(), bundle);
                isForwarded = true;
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", surveyCO);
                loadFragment(new ViewSurvey(), ViewSurvey.class.getName(), bundle);
                isForwarded = true;
            }
        }
        return isForwarded;
    }

    /**
     * Opens ViewQuery with the query under OBJECT; returns false when the code matches no stored
     * query, which lets the caller fall back.
     */
    private boolean forwardToViewQuery(String queryCode) {
        boolean isForwarded;
        QueryCO queryCO = QueryCO.getQueryCO(queryCode);
        if (queryCO == null) {
            isForwarded = false;
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("OBJECT", queryCO);
            loadFragment(new ViewQuery(), ViewQuery.class.getName(), bundle);
            isForwarded = true;
        }
        return isForwarded;
    }

    @Override
    protected void onViewClick(View v) {
        // A ToggleButton has already flipped its checked state when its click is handled, so
        // showNotifications loads the newly selected mode.
        switch (v.getId()) {
            case R.id.notif_tb_switcher:
                showNotifications();
                break;

        }
    }

    /**
     * Binds notifications to rows and forwards body and audio taps to a single listener. It reads
     * whatever list reference it was last given, so the fragment swaps lists through refresh,
     * which redraws every row.
     */
    static class NotificationRVAdapter extends RecyclerView.Adapter<NotificationRVAdapter.NotificationItemHolder> {

        List<NotificationCO> notificationCOList;
        OnItemClickListener mItemClickListener;
        /**
         * True in quick mode: rows show a letter tile made from the title instead of a type image.
         */
        boolean isLetterIcon = false;


        public NotificationRVAdapter(List<NotificationCO> notificationCOList, boolean isLetterIcon) {
            this.notificationCOList = notificationCOList;
            this.isLetterIcon = isLetterIcon;
        }

        public void refresh(List<NotificationCO> notificationCOList, boolean isLetterIcon) {
            this.notificationCOList = notificationCOList;
            this.isLetterIcon = isLetterIcon;
            notifyDataSetChanged();
        }

        @Override
        public NotificationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_notification_item, parent, false);
            NotificationItemHolder notificationItemHolder = new NotificationItemHolder(view);

            return notificationItemHolder;
        }

        @Override
        public void onBindViewHolder(NotificationItemHolder notificationItemHolder, int position) {
            if (isLetterIcon) {
                notificationItemHolder.iconTV.setVisibility(View.VISIBLE);
                notificationItemHolder.iconIV.setVisibility(View.GONE);
                // Letter tile: the background is chosen from the title, and the text is the
                // title's first letter in upper case; for example, a title starting with budget
                // gives B.
                notificationItemHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(notificationCOList.get(position).title));
                notificationItemHolder.iconTV.setText(notificationCOList.get(position).title.substring(0, 1).toUpperCase());
            } else {
                // The icon field only decides whether an image is shown; the image itself is
                // picked by notifId.
                if (AppValidate.isNotEmpty(notificationCOList.get(position).icon)) {
                    notificationItemHolder.iconTV.setVisibility(View.GONE);
                    notificationItemHolder.iconIV.setVisibility(View.VISIBLE);
                    notificationItemHolder.iconIV.setImageResource(AppUtilities.getNotifIconByType(notificationCOList.get(position).notifId));
                } else {
                    notificationItemHolder.iconTV.setVisibility(View.GONE);
                    notificationItemHolder.iconIV.setVisibility(View.GONE);
                }
            }
            notificationItemHolder.nameTV.setText(notificationCOList.get(position).title);
            notificationItemHolder.descriptionTV.setText(notificationCOList.get(position).description);
            // createdOn is parsed as a long before it is formatted.
            notificationItemHolder.footerTV.setText(Utilities.getTimeString(Long.valueOf(notificationCOList.get(position).createdOn)));

            if (AppValidate.isNotEmpty(notificationCOList.get(position).orgName)) {
                // An orgName of X is shown as [ X].
                notificationItemHolder.subNameTV.setText("[ " + notificationCOList.get(position).orgName + "]");
            } else {
                notificationItemHolder.subNameTV.setText("");
            }

            // The audio row appears only when a file info code is present. Its icons are tinted
            // with positive_color once the file is downloaded and with dark_gray_color otherwise,
            // and the size label comes from fileSize.
            if (AppValidate.isEmpty(notificationCOList.get(position).fileInfoCode)) {
                notificationItemHolder.audioLL.setVisibility(View.GONE);
            } else {
                notificationItemHolder.audioLL.setVisibility(View.VISIBLE);
                if (notificationCOList.get(position).getAudioFileInfoCO().isDownloaded) {
                    notificationItemHolder.audioIconIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
                    notificationItemHolder.audioPlayIconIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
                } else {
                    notificationItemHolder.audioIconIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.dark_gray_color), PorterDuff.Mode.SRC_ATOP);
                    notificationItemHolder.audioPlayIconIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.dark_gray_color), PorterDuff.Mode.SRC_ATOP);
                }

                notificationItemHolder.fileSizeTV.setText(Utilities.getReadableFileSize(Long.valueOf(notificationCOList.get(position).getAudioFileInfoCO().fileSize)));
            }
        }

        @Override
        public int getItemCount() {
            return notificationCOList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }


        /**
         * Only one listener is kept; the fragment sets it once in initializeUIValues.
         */
        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public interface OnItemClickListener {
            void onViewClick(View view, int position, NotificationCO notificationCO);

            void onAudioClick(View view, int position, NotificationCO notificationCO);
        }


        /**
         * Holds a row's views and sends taps on the top container and on the audio area to the
         * adapter's listener.
         */
        public class NotificationItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameTV, descriptionTV, footerTV, subNameTV, iconTV;
            ImageView iconIV;
            LinearLayout audioLL;
            ImageView audioIconIV, audioPlayIconIV;
            TextView fileSizeTV;

            NotificationItemHolder(View itemView) {
                super(itemView);

                nameTV = (TextView) itemView.findViewById(R.id.ni_tv_name);
                descriptionTV = (TextView) itemView.findViewById(R.id.ni_tv_desc);
                footerTV = (TextView) itemView.findViewById(R.id.ni_tv_footer);
                subNameTV = (TextView) itemView.findViewById(R.id.ni_tv_sub_name);
                iconTV = (TextView) itemView.findViewById(R.id.ni_tv_icon);
                iconIV = (ImageView) itemView.findViewById(R.id.ni_iv_icon);

                audioLL = (LinearLayout) itemView.findViewById(R.id.ni_ll_audio);
                audioIconIV = (ImageView) itemView.findViewById(R.id.ni_iv_audio_icon);
                audioPlayIconIV = (ImageView) itemView.findViewById(R.id.ni_iv_audio_play);
                fileSizeTV = (TextView) itemView.findViewById(R.id.ni_tv_file_size);

                // Only these two areas are clickable; onClick tells them apart by view id.
                itemView.findViewById(R.id.ni_ll_audio).setOnClickListener(this);
                itemView.findViewById(R.id.ni_rl_top_container).setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {
                // Clicks that arrive between a data change and the next layout can report
                // NO_POSITION. Those clicks, and clicks made while no listener is set, are
                // ignored.
                if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    int clickedId = view.getId();
                    switch (clickedId) {
                        case R.id.ni_rl_top_container:
                            // The position is read at click time rather than bind time, so the
                            // item passed on matches the row's current place in the list.
                            mItemClickListener.onViewClick(view, getAdapterPosition(), notificationCOList.get(getAdapterPosition()));
                            break;
                        case R.id.ni_ll_audio:
                            mItemClickListener.onAudioClick(view, getAdapterPosition(), notificationCOList.get(getAdapterPosition()));
                            break;
                    }
                }
            }
        }
    }
}
