/*
 * Shows syllabus topics in a RecyclerView, one card per topic with title, description, weightage,
 * percent completed with a progress bar, and teacher comments. initializeUIValues builds
 * syllabusList through fetchSyllabusList and hands that same list to the adapter. Taps on a card's
 * ask-query button come back through OnItemClickListener as an adapter position, which indexes
 * syllabusList directly. The filter button opens a single-choice dialog whose selection reaches
 * onClick(DialogInterface, int), because the fragment itself is the dialog listener, and
 * sortDialog is kept in a field so that handler can dismiss it.
 */
package in.co.minedor.pa23.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;

import java.util.ArrayList;
import java.util.List;

public class ViewSyllabus extends AbstractFragment implements DialogInterface.OnClickListener {
    private String TAG = ViewSyllabus.class.getSimpleName();
    /**
     * The same list instance the adapter holds, so positions reported by the adapter index
     * straight into it.
     */
    private ArrayList<SyllabusItem> syllabusList;
    private SyllabusListItemRVAdapter syllabusListItemRVAdapter;
    /**
     * Kept so the dialog click handler can dismiss the dialog it did not create.
     */
    private AlertDialog sortDialog;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_syllabus;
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
        showDummyImplementationMessage();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.view_syllabus_recycler_view_list);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // fetchSyllabusList both assigns the field and returns it, so the adapter and the
        // item-click handler share one list.
        syllabusListItemRVAdapter = new SyllabusListItemRVAdapter(fetchSyllabusList());
        recyclerView.setAdapter(syllabusListItemRVAdapter);

        // Until this listener is set, clicks are dropped by the view holder's null check.
        syllabusListItemRVAdapter.setOnItemClickListener(new SyllabusListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SyllabusItem syllabusItem = syllabusList.get(position);
                //Todo logic to view single Syllabus code
                showUserMessage(R.string.feature_not_available);
            }
        });

        // The fragment is passed as a View.OnClickListener; onViewClick matches this button by its
        // id.
        view.findViewById(R.id.vs_fab_filter).setOnClickListener(this);
    }

    /**
     * Replaces syllabusList with a new list on each call, so the result must be passed to the
     * adapter again for it to show.
     */
    private ArrayList<SyllabusItem> fetchSyllabusList() {
        //Todo logic to hit service and get the syllabus list
        syllabusList = new ArrayList<>();
        // weightage and completed are numeric strings; completed is later parsed as an integer for
        // the progress bar, so "100" gives a full bar and "100% completed".
        syllabusList.add(new SyllabusItem("Topic 1", "Topic 1 description", "20", "100", "Important topic for understanding the subject"));
        syllabusList.add(new SyllabusItem("Topic 2", "Topic 2 description", "10", "80", "Important topic for understanding the subject"));
        syllabusList.add(new SyllabusItem("Topic 3", "Topic 3 description", "30", "30", "Important topic for understanding the subject"));
        syllabusList.add(new SyllabusItem("Topic 4", "Topic 4 description", "15", "0", "Important topic for understanding the subject"));
        syllabusList.add(new SyllabusItem("Topic 5", "Topic 5 description", "5", "10", "Important topic for understanding the subject"));
        syllabusList.add(new SyllabusItem("Topic 6", "Topic 6 description", "7", "0", "Important topic for understanding the subject"));

        return syllabusList;
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {
    }

    @Override
    protected void onViewClick(View view) {
        // Only the filter button id is handled; clicks from any other view fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.vs_fab_filter:
                showSortDialog();
                break;
        }
    }

    private void showSortDialog() {
        String sortOptions[] = getResources().getStringArray(R.array.syllabus_filter_options);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // -1 means no option starts checked; the fragment receives the chosen index.
        builder.setSingleChoiceItems(sortOptions, -1, this);

        // Stored before showing so onClick can dismiss this exact dialog.
        sortDialog = builder.create();
        sortDialog.show();
    }

    /**
     * item is the index of the chosen entry in the syllabus_filter_options array.
     */
    @Override
    public void onClick(DialogInterface dialog, int item) {
        //Todo sort 'syllabusList' and assign to 'syllabusListItemRVAdapter' 
        
        showUserMessage("" + item);

        // A single-choice list does not close itself when an item is tapped, so it is dismissed
        // here after each choice.
        sortDialog.dismiss();
    }

    /**
     * Static inner class
     * Adapter class for RecyclerView
     */
    static class SyllabusListItemRVAdapter extends RecyclerView.Adapter<SyllabusListItemRVAdapter.SyllabusItemViewHolder> {
        /**
         * Holds the caller's list reference rather than a copy, so item count and binding follow
         * that list.
         */
        List<SyllabusItem> syllabusListItemList;

        /**
         * May be null; the view holder checks it before forwarding clicks.
         */
        OnItemClickListener mItemClickListener;

        /**
         * Constructor.
         *
         * @param syllabusListItemList
         */
        public SyllabusListItemRVAdapter(List<SyllabusItem> syllabusListItemList) {
            this.syllabusListItemList = syllabusListItemList;
        }

        @Override
        public SyllabusItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the card gets the RecyclerView's
            // layout params while the RecyclerView adds it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_syllabus_item, parent, false);
            SyllabusItemViewHolder syllabusItemViewHolder = new SyllabusItemViewHolder(view);
            return syllabusItemViewHolder;
        }

        @Override
        public void onBindViewHolder(SyllabusItemViewHolder syllabusItemViewHolder, int position) {
            syllabusItemViewHolder.titleTV.setText(syllabusListItemList.get(position).title);
            syllabusItemViewHolder.descriptionTV.setText(syllabusListItemList.get(position).description);
            syllabusItemViewHolder.completedTV.setText(syllabusListItemList.get(position).completed + "% completed");
            syllabusItemViewHolder.teacherCommentsTV.setText(syllabusListItemList.get(position).teacherComments);
            syllabusItemViewHolder.weightageTV.setText("Weightage: " + syllabusListItemList.get(position).weightage);
            // new Integer parses completed, so a non-numeric value throws NumberFormatException
            // during binding.
            syllabusItemViewHolder.completedPB.setProgress(new Integer(syllabusListItemList.get(position).completed));
        }

        @Override
        public int getItemCount() {
            // The list must be non-null; an empty list shows no cards.
            return syllabusListItemList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Only delegates to the base class.
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Interface to manage CLick event
         */
        public interface OnItemClickListener {
            /**
             * position is the adapter position at click time, already checked not to be
             * NO_POSITION.
             */
            public void onItemClick(View view, int position);
        }

        /**
         * Set the Clik listener
         *
         * @param mItemClickListener
         */
        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        /**
         * Adapter ViewHolder class
         * View Holder class for RecyclerView
         */
        class SyllabusItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleTV, weightageTV, completedTV, descriptionTV, teacherCommentsTV;
            ProgressBar completedPB;

            /**
             * Constructor
             *
             * @param itemView View
             */
            SyllabusItemViewHolder(View itemView) {
                super(itemView);

                titleTV = (TextView) itemView.findViewById(R.id.si_tv_item_title);
                weightageTV = (TextView) itemView.findViewById(R.id.si_tv_item_weightage);
                completedTV = (TextView) itemView.findViewById(R.id.si_tv_item_completed);
                descriptionTV = (TextView) itemView.findViewById(R.id.si_tv_item_description);
                teacherCommentsTV = (TextView) itemView.findViewById(R.id.si_tv_item_teacher_comments);
                completedPB = (ProgressBar) itemView.findViewById(R.id.si_tv_item_completed_progressbar);

                // Only the ask-query button is wired, so tapping elsewhere on the card reports
                // nothing.
                itemView.findViewById(R.id.si_button_ask_query).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // NO_POSITION is skipped because it does not index any list element.
                if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Model class for Syllabus
     */
    class SyllabusItem {
        public final String title;
        public final String description;
        public final String weightage;
        public final String completed;
        public final String teacherComments;

        public SyllabusItem(String title, String description, String weightage, String completed, String teacherComments) {
            this.title = title;
            this.description = description;
            this.weightage = weightage;
            this.completed = completed;
            this.teacherComments = teacherComments;
        }
    }
}
