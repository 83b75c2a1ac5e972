/*
 * Shows diary entries in a RecyclerView and opens a sort dialog from a floating button.
 * initializeUIValues builds the adapter over the list that fetchDiaryList returns. fetchDiaryList
 * also keeps that same list in the diaryList field, so adapter positions index the field directly.
 * Row taps come only from each row's ask-query button, pass the holder's position check, and end
 * in a feature-not-available message. Picking a sort option shows its index as a message and
 * closes the dialog; nothing here reorders the list.
 */
package in.co.minedor.pa23.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link in.co.minedor.pa23.fragment.AbstractFragment} subclass.
 */
public class DiaryList extends AbstractFragment implements DialogInterface.OnClickListener {

    /**
     * Passed to the base class in onCreateExtra.
     */
    private String TAG = DiaryList.class.getSimpleName();
    /**
     * Same ArrayList instance the adapter is built on, so a click position from the adapter
     * indexes straight into it. Assigned in fetchDiaryList, which must run before any item
     * can be clicked.
     */
    private ArrayList<DiaryItem> diaryList;
    /**
     * Kept in a field so onClick can dismiss the dialog that showSortDialog created; it is
     * assigned before the dialog is shown, so it is set before any option can be tapped.
     */
    private AlertDialog sortDialog;
    private DiaryListItemRVAdapter diaryListItemRVAdapter;

    @Override
    protected int getViewResource() {
        return R.layout.f_diary_list;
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

        // The calls below run in order: the layout manager is set, the adapter is attached, then
        // the listener is registered on that adapter.
        showDummyImplementationMessage();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.diary_recycler_view_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // create a new adapter
        diaryListItemRVAdapter = new DiaryListItemRVAdapter(fetchDiaryList());
        recyclerView.setAdapter(diaryListItemRVAdapter);

        // The listener lives on the adapter, and each holder reads it at click time, so holders
        // created before this call still reach it.
        diaryListItemRVAdapter.setOnItemClickListener(new DiaryListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // position comes from getAdapterPosition in the holder, which drops taps at
                // RecyclerView.NO_POSITION (-1).
                DiaryItem item = diaryList.get(position);
                showUserMessage(R.string.feature_not_available);
            }
        });

        // Passing this means the base class supplies the View.OnClickListener; the FAB id is
        // handled in onViewClick's switch.
        view.findViewById(R.id.dl_fab_filter).setOnClickListener(this);
    }

    /**
     * Builds five fixed items in display order. Items 1 and 4 set isNewDate to true because each
     * starts a new date ("01 Nov 2014", "02 Nov 2014"), so only those rows show a date section
     * header. If entries are added, each one that begins a date must set the flag, and the entries
     * must stay grouped by date.
     */
    private ArrayList<DiaryItem> fetchDiaryList() {

        // Replaces the field each call, so the field and the adapter share one list only if the
        // adapter is built from this return value.
        diaryList = new ArrayList<DiaryItem>();

        DiaryItem diaryItem1 = new DiaryItem();
        diaryItem1.title = "Maths Problems";
        diaryItem1.type = "[Home work]";
        diaryItem1.teacherName = "Rohan Mehta";
        diaryItem1.time = "7:30 am";
        diaryItem1.description = "Maths problem to be solved at home.";
        diaryItem1.priority = "High";
        diaryItem1.isNewDate = true;
        diaryItem1.date = "01 Nov 2014";

        DiaryItem diaryItem2 = new DiaryItem();
        diaryItem2.title = "Science Diagrams";
        diaryItem2.type = "[Home work]";
        diaryItem2.teacherName = "Priya Das";
        diaryItem2.time = "8:30 am";
        diaryItem2.description = "Diagrams for chapter 2 to be drawn at home by Friday.";
        diaryItem2.priority = "Medium";
        diaryItem2.isNewDate = false;
        diaryItem2.date = "01 Nov 2014";

        DiaryItem diaryItem3 = new DiaryItem();
        diaryItem3.title = "English";
        diaryItem3.type = "[Message]";
        diaryItem3.teacherName = "Kavita Rao";
        diaryItem3.time = "9:00 am";
        diaryItem3.description = "Please ask student to practive english at home. He is not able to read from book.";
        diaryItem3.priority = "Critical";
        diaryItem3.isNewDate = false;
        diaryItem3.date = "01 Nov 2014";

        DiaryItem diaryItem4 = new DiaryItem();
        diaryItem4.title = "Picnic";
        diaryItem4.type = "[Message]";
        diaryItem4.teacherName = "Kavita Rao";
        diaryItem4.time = "9:00 am";
        diaryItem4.description = "School is planning a picnic next week and a survey was created for the same. Kindly respond to it if you haven't done so. Kindly submit the picnic fees as well.";
        diaryItem4.priority = "Critical";
        diaryItem4.isNewDate = true;
        diaryItem4.date = "02 Nov 2014";

        DiaryItem diaryItem5 = new DiaryItem();
        diaryItem5.title = "Hindi";
        diaryItem5.type = "[Home work]";
        diaryItem5.teacherName = "Arjun Patel";
        diaryItem5.time = "11:00 am";
        diaryItem5.description = "Complete chapter 1 and 2 question-answers.";
        diaryItem5.priority = "Medium";
        diaryItem5.isNewDate = false;
        diaryItem5.date = "02 Nov 2014";

        diaryList.add(diaryItem1);
        diaryList.add(diaryItem2);
        diaryList.add(diaryItem3);
        diaryList.add(diaryItem4);
        diaryList.add(diaryItem5);

        return diaryList;
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    @Override
    protected void onViewClick(View view) {

        switch (view.getId()) {

            case R.id.dl_fab_filter:

                // The dialog is rebuilt on every click, and sortDialog then points to the newest
                // one.
                showSortDialog();

                break;

            default:
                break;
        }
    }

    private void showSortDialog() {

        String[] sortOptions = getResources().getStringArray(R.array.daily_activity_filter_options);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A checked index of -1 leaves no option preselected; tapping an option calls this
        // fragment's onClick with that option's index.
        builder.setSingleChoiceItems(sortOptions, -1, this);
        // Create the AlertDialog object and show it
        sortDialog = builder.create();
        sortDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // i is the zero-based index of the tapped option, turned into text with + "". For example,
        // the third option shows "2".
        showUserMessage(i + "");
        sortDialog.dismiss();
    }

    /**
     * Static, so it holds no reference to the fragment; it reads items only through the list
     * passed to its constructor.
     */
    static class DiaryListItemRVAdapter
            extends RecyclerView.Adapter<DiaryListItemRVAdapter.DiaryItemViewHolder> {

        List<DiaryItem> diaryItemList;
        /**
         * Null until setOnItemClickListener is called; onClick checks for null, so a tap before
         * then does nothing.
         */
        OnItemClickListener mItemClickListener;


        public DiaryListItemRVAdapter(List<DiaryItem> diaryItemList) {

            this.diaryItemList = diaryItemList;
        }

        public static interface OnItemClickListener {

            public void onItemClick(View view, int position);
        }

        /**
         * Inner, not static, so each holder reads the adapter's current mItemClickListener when it
         * is clicked.
         */
        class DiaryItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleTV;
            TextView typeTV;
            TextView teacherNameTV;
            TextView timeTV;
            TextView descriptionTV;
            TextView priorityTV;
            RelativeLayout sectionLayoutRL;
            TextView dateTV;

            DiaryItemViewHolder(View itemView) {

                super(itemView);

                titleTV = (TextView) itemView.findViewById(R.id.di_tv_title);
                typeTV = (TextView) itemView.findViewById(R.id.di_tv_type);
                teacherNameTV = (TextView) itemView.findViewById(R.id.di_tv_teacher_name);
                timeTV = (TextView) itemView.findViewById(R.id.di_tv_time);
                descriptionTV = (TextView) itemView.findViewById(R.id.di_tv_description);
                priorityTV = (TextView) itemView.findViewById(R.id.di_tv_priority);
                sectionLayoutRL = (RelativeLayout) itemView.findViewById(R.id.di_ll_section_layout);
                dateTV = (TextView) itemView.findViewById(R.id.di_tv_date);

                // Only the ask-query button is clickable; a tap elsewhere on the row does not
                // reach onItemClick.
                itemView.findViewById(R.id.di_button_ask_query).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {

                // getAdapterPosition is read again in the call below, so a position that changes
                // between the two reads is not re-checked.
                if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {

                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }

        @Override
        public DiaryItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.c_diary_item, viewGroup, false);
            DiaryItemViewHolder diaryItemViewHolder = new DiaryItemViewHolder(v);
            return diaryItemViewHolder;
        }

        @Override
        public void onBindViewHolder(DiaryItemViewHolder diaryItemViewHolder, int i) {

            // Every field is written on each bind because holders are reused for other rows.
            diaryItemViewHolder.titleTV.setText(diaryItemList.get(i).title);
            diaryItemViewHolder.typeTV.setText(diaryItemList.get(i).type);
            diaryItemViewHolder.teacherNameTV.setText(diaryItemList.get(i).teacherName);
            diaryItemViewHolder.timeTV.setText(diaryItemList.get(i).time);
            diaryItemViewHolder.descriptionTV.setText(diaryItemList.get(i).description);
            diaryItemViewHolder.priorityTV.setText(diaryItemList.get(i).priority);

            // isNewDate is a Boolean, so comparing it with true unboxes it, and an item whose
            // isNewDate is null throws a NullPointerException here.
            if (diaryItemList.get(i).isNewDate == true) {

                // recycled holders may have had the section hidden
                diaryItemViewHolder.sectionLayoutRL.setVisibility(View.VISIBLE);
                diaryItemViewHolder.dateTV.setText(diaryItemList.get(i).date);
            } else {

                // With the section GONE, dateTV keeps whatever text it had before, but it is not
                // visible.
                diaryItemViewHolder.sectionLayoutRL.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {

            // Reads the shared list's size, so adding to it without notifying the adapter leaves
            // the RecyclerView showing a stale count.
            return diaryItemList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {

            this.mItemClickListener = mItemClickListener;
        }
    }

    /**
     * Not static, so an instance needs an enclosing DiaryList; fetchDiaryList creates them inside
     * the fragment for that reason.
     */
    class DiaryItem {

        public String title;
        public String type;
        public String teacherName;
        public String time;
        public String description;
        public String priority;
        /**
         * Boxed Boolean rather than boolean, so it starts as null until set.
         */
        public Boolean isNewDate;
        public String date;
    }
}
