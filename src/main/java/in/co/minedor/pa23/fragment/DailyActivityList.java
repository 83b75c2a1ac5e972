/*
 * Shows one student's daily activities for a batch as a list grouped under date headers, with an
 * attendance mark on each item, and opens a query form for the item whose ask button is tapped.
 * The list comes from the field this fragment keeps, then from the local database, then from the
 * server. A server reply is merged with its absence records, sorted, flagged where a new date
 * section starts, saved, and its millisecond dates are rewritten as display strings. The adapter
 * holds the same list object as the fragment, so a click position indexes that list directly.
 */
package in.co.minedor.pa23.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import in.co.minedor.pa23.co.DailyActivityItem;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements the dialog click callback so the single-choice sort dialog can report the option
 * picked.
 */
public class DailyActivityList extends AbstractFragment implements DialogInterface.OnClickListener {
    private String TAG = DailyActivityList.class.getSimpleName();
    /**
     * Read from the "OBJECT" argument; its id carries the student and batch codes joined by an
     * underscore, and its footer is shown as the batch name.
     */
    private SimpleListItem selectedSimpleListItem;
    private String studentUserCode;
    private String batchCode;
    private String orgId;

    /**
     * The same instance is handed to the adapter, so both see one list; once shown, each item's
     * date is already a display string and not milliseconds.
     */
    private ArrayList<DailyActivityItem> dailyActivityList;
    private DailyActivityListItemRVAdapter dailyActivityListItemRVAdapter;
    private AlertDialog sortDialog;

    public DailyActivityList() {
    }

    @Override
    protected int getViewResource() {
        return R.layout.f_daily_activity_list;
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
        // The id must contain an underscore; for "S1_B7" the student code is "S1" and the batch
        // code "B7", while an id with no underscore makes stringArray[1] throw
        // ArrayIndexOutOfBoundsException.
        selectedSimpleListItem = getArguments().getParcelable("OBJECT");
        String [] stringArray = selectedSimpleListItem.id.split("_");
        studentUserCode = stringArray[0];
        batchCode = stringArray[1];
        orgId = getArguments().getString("ORG_ID");
        initializeList(view);
        ((TextView) view.findViewById(R.id.dal_tv_batch_name)).setText(selectedSimpleListItem.footer);
        view.findViewById(R.id.dal_fab_filter).setOnClickListener(this);
        // The button gets a listener but is then hidden, so the sort dialog cannot be opened from
        // it while it stays GONE.
        view.findViewById(R.id.dal_fab_filter).setVisibility(View.GONE);
        // A list kept from an earlier view of this fragment instance is shown again without a
        // fetch; its dates were converted already, so it is only refreshed.
        if(!(AppValidate.isEmpty(dailyActivityList))) {
            dailyActivityListItemRVAdapter.refresh(dailyActivityList);
        }
        else {
            fetchAllActivitiesInABatch();
        }

    }

    private void fetchAllActivitiesInABatch() {
        // Local dailyActivityList is empty that is why going to fetch from Database, if not present there also then going to fetch from server
        dailyActivityList = AppDbUtilities.getDailyActivitiesByBatch(batchCode);

        // Only when the database gives back nothing for the batch code is the server asked.
        if(AppValidate.isEmpty(dailyActivityList)) {
            fetchAllDailyActivitiesInABatchFromServer();
        }
        else {
            populateDateAndDisplay();
        }
    }

    /**
     * Rewrites each database item's date in place from a millisecond string to a display string,
     * so it must run once per loaded list; a second pass would have Long.valueOf parse text that
     * is no longer a number.
     */
    private void populateDateAndDisplay() {
        for(DailyActivityItem dailyActivityItem : dailyActivityList) {
            dailyActivityItem.date = Utilities.getDateString(Long.valueOf(dailyActivityItem.date));
        }
        dailyActivityListItemRVAdapter.refresh(dailyActivityList);
    }

    private void fetchAllDailyActivitiesInABatchFromServer() {
        // This is the only request the fragment sends, so onNetworkSuccessResponse treats every
        // success reply as the answer to it, keyed by batch code, student code and organization
        // id.
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic((NetworkInteractionActivities.fetchDailyActivitiesInBatch));
        connectPrivateCloudBasic.addReqParams("CODE",batchCode);
        connectPrivateCloudBasic.addReqParams("FOREIGN_CODE",studentUserCode);
        connectPrivateCloudBasic.addReqParams("ORG_ID",orgId);
        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // "LIST" holds the activities and "LIST2" the absence records for this student; if either
        // key is missing, its for-each loop below throws NullPointerException.
        ArrayList<LinkedTreeMap> dailyActivityListFromServer = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
        ArrayList<LinkedTreeMap> stuAbsentAttList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST2");
        // A fresh list replaces any earlier one, so the database-loaded items are not merged with
        // the server items.
        dailyActivityList = new ArrayList<>();
        for(LinkedTreeMap daLinkedTreeMap : dailyActivityListFromServer) {
            // Converts the untyped map to a DailyActivityItem by writing it as JSON and reading it
            // back through the shared Gson instance.
            String jsonString = AppController.gson.toJson(daLinkedTreeMap);
            DailyActivityItem dailyActivityItem = AppController.gson.fromJson(jsonString,DailyActivityItem.class);
            // The timing text is wrapped in brackets for display, so "10:00-11:00" becomes
            // "[10:00-11:00]".
            dailyActivityItem.timing = "[" + dailyActivityItem.timing + "]";
            dailyActivityList.add(dailyActivityItem);
            // Matching the activity codes and marking the student absent
            for(LinkedTreeMap stuAbsentMap : stuAbsentAttList) {
                // Every absence record needs a non-null "CODE" or this call throws; the first
                // match wins, and an item with no match keeps the isPresent value it was parsed
                // with.
                if(stuAbsentMap.get("CODE").equals(dailyActivityItem.code)) {
                    dailyActivityItem.isPresent = false;
                    dailyActivityItem.absentComments = (String) stuAbsentMap.get("COMMENT");
                    break;
                }
            }
        }

        // Uses DailyActivityItem's own compareTo; the date-section pass below reads items in this
        // order.
        Collections.sort(dailyActivityList);
        boolean isFirstItem = true;
        Calendar previousItemDateCal = null;
        // The first item always opens a date section and seeds the previous date. Each later item
        // is compared with the one just before it.
        for(DailyActivityItem dailyActivityItem : dailyActivityList) {
            if(isFirstItem){
                isFirstItem = false;
                dailyActivityItem.isNewDate = true;
                previousItemDateCal = Calendar.getInstance();
                previousItemDateCal.setTime(new Date(Long.valueOf(dailyActivityItem.date)));
            }
            else {
                Boolean isNewDate = false;
                Calendar currentDateCal = Calendar.getInstance();
                // Calendar object initially has the current date and time, now setting according to dailyActivityItem.date
                currentDateCal.setTimeInMillis(Long.valueOf(dailyActivityItem.date));
                // Comparing only the dates, by comparing the year and the day of the year
                if(previousItemDateCal.after(currentDateCal) && (previousItemDateCal.get(Calendar.YEAR) != currentDateCal.get(Calendar.YEAR) || previousItemDateCal.get(Calendar.DAY_OF_YEAR) != currentDateCal.get(Calendar.DAY_OF_YEAR))) {
                    isNewDate = true;
                }
                // For the next item the current date will be the previous date
                dailyActivityItem.isNewDate = isNewDate;
                previousItemDateCal = currentDateCal;
            }
            // Saved while the date is still milliseconds, with the section flag and attendance
            // values just set.
            AppDbUtilities.saveDailyActivity(dailyActivityItem);
            // It is here as the date in long format is needed in the above statement to save into database
            dailyActivityItem.date = Utilities.getDateString(Long.valueOf(dailyActivityItem.date));
        }
        // Hands the adapter the list just built, whose dates are now display strings.
        dailyActivityListItemRVAdapter.refresh(dailyActivityList);
    }

    /**
     * Starts the adapter on an empty list so the item count is zero until data arrives.
     */
    private void initializeList(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.ciew_syllabus_recycler_view_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        dailyActivityListItemRVAdapter = new DailyActivityListItemRVAdapter(new ArrayList<>());
        recyclerView.setAdapter(dailyActivityListItemRVAdapter);
        dailyActivityListItemRVAdapter.setOnItemClickListener(new DailyActivityListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position is valid here because the adapter reads the same list object as
                // this field.
                DailyActivityItem dailyActivityItem = dailyActivityList.get(position);
                Bundle askQueryBundle = new Bundle();
                // Built from the item, e.g. subject "Physics" gives "Physics Teacher : " followed
                // by the teacher name.
                askQueryBundle.putString("QUERY_INTENDED_FOR",dailyActivityItem.subjectName + " Teacher : " + dailyActivityItem.teacherName );
                askQueryBundle.putString("QUERY_SUBJECT", dailyActivityItem.subjectName + " : " + dailyActivityItem.lectureTitle);
                askQueryBundle.putString("ORG_ID",orgId);
                // TYPE and TYPE_ID link the query to this activity's code.
                askQueryBundle.putString("TYPE","DAILY_ACTIVITY");
                askQueryBundle.putString("TYPE_ID",dailyActivityItem.code);
                loadFragment(new AskQuery(), AskQuery.class.getName(),askQueryBundle);
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.dal_fab_filter:
                showSortDialog();
                break;
            default:
                break;
        }
    }

    private void showSortDialog() {
        // The option labels come from a string array resource; -1 opens the dialog with no option
        // checked.
        String [] sortOptions = getResources().getStringArray(R.array.daily_activity_filter_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(sortOptions, -1, this);
        sortDialog = builder.create();
        sortDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Shows only the picked index as text, so tapping the third option shows "2", then closes
        // the dialog.
        showUserMessage(item +"");
        sortDialog.dismiss();
    }

    /**
     * Binds DailyActivityItem objects to item cards and reports ask-button taps through an
     * OnItemClickListener.
     */
    static class DailyActivityListItemRVAdapter extends RecyclerView.Adapter <DailyActivityListItemRVAdapter.DailyActivityItemViewHolder> {
        List<DailyActivityItem> dailyActivityListItemList;
        /**
         * Keeps the given list by reference, so changes to it show after the next notify.
         */
        public void refresh(List<DailyActivityItem> dailyActivityListItemList) {
            this.dailyActivityListItemList = dailyActivityListItemList;
            notifyDataSetChanged();
        }

        public DailyActivityListItemRVAdapter(List<DailyActivityItem> dailyActivityListItemList) {
            this.dailyActivityListItemList = dailyActivityListItemList;
        }

        @Override
        public DailyActivityItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_daily_activity_item,parent,false);
            DailyActivityItemViewHolder dailyActivityItemViewHolder = new DailyActivityItemViewHolder(view);
            return  dailyActivityItemViewHolder;
        }

        @Override
        public void onBindViewHolder(DailyActivityItemViewHolder dailyActivityItemViewHolder, int position) {
            // Every view the two branches below toggle is set in both, because a recycled holder
            // still carries the last item's state.
            dailyActivityItemViewHolder.subjectNameTV.setText(dailyActivityListItemList.get(position).subjectName);
            dailyActivityItemViewHolder.teacherNameTV.setText(dailyActivityListItemList.get(position).teacherName);
            dailyActivityItemViewHolder.timingTV.setText(dailyActivityListItemList.get(position).timing);
            dailyActivityItemViewHolder.durationTV.setText(dailyActivityListItemList.get(position).duration);
            dailyActivityItemViewHolder.lectureTitleTV.setText(dailyActivityListItemList.get(position).lectureTitle);
            // The completed value is shown in brackets, so "50%" appears as "[50%]".
            dailyActivityItemViewHolder.completedTV.setText("[" + dailyActivityListItemList.get(position).completed + "]");
            dailyActivityItemViewHolder.lectureDescriptionTV.setText(dailyActivityListItemList.get(position).lectureDescription);
            dailyActivityItemViewHolder.teacherCommentsTV.setText(dailyActivityListItemList.get(position).teacherComments);
            if(dailyActivityListItemList.get(position).isPresent) {
                dailyActivityItemViewHolder.attendanceSmileyIV.setImageResource(R.drawable.ic_custom_happy_smiley_thumbs_up);
                dailyActivityItemViewHolder.attendanceTextTV.setText("Present");
                dailyActivityItemViewHolder.attendanceHighlightLineV.setBackgroundResource(R.color.positive_color);
                dailyActivityItemViewHolder.bottomRect.setBackgroundResource(R.color.alpha_positive_color);
                // The absent comment row is hidden rather than cleared, so an earlier comment may
                // stay in its text view unseen.
                dailyActivityItemViewHolder.absentCommentLL.setVisibility(View.GONE);
            }
            else {
                dailyActivityItemViewHolder.attendanceSmileyIV.setImageResource(R.drawable.ic_custom_sad_smiley_thumbs_down);
                dailyActivityItemViewHolder.attendanceTextTV.setText("Absent");
                dailyActivityItemViewHolder.attendanceHighlightLineV.setBackgroundResource(R.color.critical_color);
                dailyActivityItemViewHolder.bottomRect.setBackgroundResource(R.color.alpha_critical_color);
                dailyActivityItemViewHolder.absentCommentLL.setVisibility(View.VISIBLE);
                dailyActivityItemViewHolder.absentCommentsTV.setText(dailyActivityListItemList.get(position).absentComments);
            }
            // Only the first item of a date shows the date header; the rest hide it.
            if(dailyActivityListItemList.get(position).isNewDate) {
                dailyActivityItemViewHolder.sectionLayoutRL.setVisibility(View.VISIBLE);
                dailyActivityItemViewHolder.dateTV.setText(dailyActivityListItemList.get(position).date);
            }
            else {
                dailyActivityItemViewHolder.sectionLayoutRL.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The list is never null here because the constructor and refresh both receive one.
            return dailyActivityListItemList.size();
        }

        /**
         * Holds the card's views; only the ask-query button, not the whole card, listens for
         * clicks.
         */
        class DailyActivityItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView subjectNameTV, teacherNameTV, timingTV, durationTV, lectureTitleTV, completedTV,
                    lectureDescriptionTV, teacherCommentsTV, absentCommentsTV, attendanceTextTV, dateTV;
            ImageView attendanceSmileyIV;
            View attendanceHighlightLineV;
            RelativeLayout bottomRect, sectionLayoutRL;
            LinearLayout absentCommentLL;

            DailyActivityItemViewHolder(View itemView) {
                super(itemView);
                subjectNameTV = itemView.findViewById(R.id.dai_tv_subject_name);
                teacherNameTV = itemView.findViewById(R.id.dai_tv_by_teacher_name);
                timingTV = itemView.findViewById(R.id.dai_tv_schedule_timing);
                durationTV = itemView.findViewById(R.id.dai_tv_schedule_duration);
                lectureTitleTV = itemView.findViewById(R.id.dai_tv_lecture_title);
                completedTV = itemView.findViewById(R.id.dai_tv_lecture_completed);
                lectureDescriptionTV = itemView.findViewById(R.id.dai_tv_lecture_description);
                teacherCommentsTV = itemView.findViewById(R.id.dai_tv_teacher_comment);
                absentCommentsTV = itemView.findViewById(R.id.dai_tv_absent_comment);
                attendanceSmileyIV = itemView.findViewById(R.id.dai_iv_attendance_smiley);
                attendanceTextTV = itemView.findViewById(R.id.dai_tv_attendance_text);
                attendanceHighlightLineV = itemView.findViewById(R.id.dai_view_attendance_highlight_line);
                bottomRect = itemView.findViewById(R.id.dai_rl_bottom_rectangle);
                absentCommentLL = itemView.findViewById(R.id.dai_ll_absent_comment);
                sectionLayoutRL = itemView.findViewById(R.id.dai_ll_section_layout);
                dateTV = itemView.findViewById(R.id.dai_tv_date);
                itemView.findViewById(R.id.dai_button_ask_query).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Taps are ignored when no listener is set or the holder has no adapter position,
                // e.g. during a layout change.
                if(mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        public interface OnItemClickListener {
            void onItemClick(View v, int position);
        }

        /**
         * Stays null until setOnItemClickListener is called, and taps do nothing while it is null.
         */
        OnItemClickListener mItemClickListener;

        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

    }
}
