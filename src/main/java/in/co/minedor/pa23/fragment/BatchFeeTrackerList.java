/*
 * Shows a vertical list of fee payment records supplied by the caller, one card per record with
 * date, payer, receiver, amounts and receipt number. initializeUIValues reads the records from the
 * fragment arguments under "DISPLAY_LIST_ITEMS", wraps them in the nested adapter and attaches
 * that adapter to a RecyclerView with a LinearLayoutManager. Each card's ask-query button reports
 * its adapter position through the adapter's OnItemClickListener back to the fragment. The
 * fragment then looks up that record and shows a feature-not-available message.
 * onNetworkSuccessResponse is empty, so nothing is loaded from the network.
 */
package in.co.minedor.pa23.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.BatchFeesTrackerItem;
import in.co.minedor.pa23.co.NetworkResult;

import java.util.ArrayList;
import java.util.List;

public class BatchFeeTrackerList extends AbstractFragment {

    private String TAG = BatchFeeTrackerList.class.getSimpleName();
    /**
     * Created in initializeUIValues and holds the same list object as batchFeesTrackerList.
     */
    private BatchFeesTrackerItemRVAdapter batchFeesTrackerItemRVAdapter;
    /**
     * Read from the fragment arguments, so the caller must store a parcelable list under
     * "DISPLAY_LIST_ITEMS" before the view is built.
     */
    private ArrayList<BatchFeesTrackerItem> batchFeesTrackerList;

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

        showDummyImplementationMessage();

        //Initializing Recycler view
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.app_recycler_view_list);
        // With no orientation given, LinearLayoutManager lays the cards out in one vertical
        // scrolling column.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        //Initializing Tracker List
        batchFeesTrackerList = getArguments().getParcelableArrayList("DISPLAY_LIST_ITEMS");

        //Initializing Adapter
        batchFeesTrackerItemRVAdapter = new BatchFeesTrackerItemRVAdapter(batchFeesTrackerList);
        recyclerView.setAdapter(batchFeesTrackerItemRVAdapter);

        // The position handed to the listener indexes batchFeesTrackerList directly, which works
        // because the adapter and the fragment share one list.
        batchFeesTrackerItemRVAdapter.setOnItemClickListener(new BatchFeesTrackerItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                BatchFeesTrackerItem feesTrackerItem = batchFeesTrackerList.get(position);

                showUserMessage(R.string.feature_not_available);
            }
        });
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void onViewClick(View v) {

        switch (v.getId()) {
        }
    }

    /**
     * A static nested class, so it holds no reference to the fragment. It keeps the list passed to
     * its constructor as is, so later changes to that list appear only after the adapter is
     * notified of them.
     */
    static class BatchFeesTrackerItemRVAdapter extends RecyclerView.Adapter<BatchFeesTrackerItemRVAdapter.BatchFeesTrackerItemViewHolder> {

        List<BatchFeesTrackerItem> batchFeesTrackerItemList;

        /**
         * Null until setOnItemClickListener is called, and clicks before then are dropped by the
         * null check in onClick.
         */
        OnItemClickListener mItemClickListener;

        public BatchFeesTrackerItemRVAdapter(List<BatchFeesTrackerItem> batchFeesTrackerItemList){
            this.batchFeesTrackerItemList = batchFeesTrackerItemList;
        }

        /**
         * An inner (non-static) class, so onClick can reach the enclosing adapter's
         * mItemClickListener.
         */
        class BatchFeesTrackerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView paymentDateTV;
            TextView paidByTV;
            TextView receivedByTV;

            TextView paidAmountTV;
            TextView penaltyAmountTV;
            TextView receiptNoTV;

            /**
             * Looks up the six TextViews once per holder, so binding only has to set text. Only
             * the ask-query button is wired to onClick here, not the rest of the card.
             */
            BatchFeesTrackerItemViewHolder(View itemView) {
                super(itemView);

                paymentDateTV = (TextView)itemView.findViewById(R.id.bfti_tv_payment_date);
                paidByTV = (TextView) itemView.findViewById(R.id.bfti_tv_paid_by);
                receivedByTV = (TextView) itemView.findViewById(R.id.bfti_tv_received_by);

                paidAmountTV = (TextView) itemView.findViewById(R.id.bfti_tv_paid_amount);
                penaltyAmountTV = (TextView) itemView.findViewById(R.id.bfti_tv_penalty_amount);
                receiptNoTV = (TextView) itemView.findViewById(R.id.bfti_tv_receipt_no);

                itemView.findViewById(R.id.bfti_button_ask_query).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                // getAdapterPosition returns NO_POSITION while the holder is being removed or its
                // data has changed without a new layout pass, so forwarding then could index the
                // wrong record.
                if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }

        @Override
        public BatchFeesTrackerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with attachToRoot false because RecyclerView adds the view itself. Passing
            // parent still lets the item XML's layout parameters apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_batch_fee_tracker_item, parent, false);
            BatchFeesTrackerItemViewHolder batchFeesTrackerItemViewHolder = new BatchFeesTrackerItemViewHolder(view);

            return batchFeesTrackerItemViewHolder;
        }

        @Override
        public void onBindViewHolder(BatchFeesTrackerItemViewHolder batchFeesTrackerItemViewHolder, int position) {

            // Holders are reused, so all six fields are set on every bind to replace the text of
            // the previous record shown in this holder.
            batchFeesTrackerItemViewHolder.paymentDateTV.setText(batchFeesTrackerItemList.get(position).paymentDate);
            batchFeesTrackerItemViewHolder.paidByTV.setText(batchFeesTrackerItemList.get(position).paidBy);
            batchFeesTrackerItemViewHolder.receivedByTV.setText(batchFeesTrackerItemList.get(position).receivedBy);

            batchFeesTrackerItemViewHolder.paidAmountTV.setText(batchFeesTrackerItemList.get(position).paidAmount);
            batchFeesTrackerItemViewHolder.penaltyAmountTV.setText(batchFeesTrackerItemList.get(position).penaltyAmount);
            batchFeesTrackerItemViewHolder.receiptNoTV.setText(batchFeesTrackerItemList.get(position).receiptNo);
        }

        @Override
        public int getItemCount() {
            // An empty list gives zero cards.
            return batchFeesTrackerItemList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Implemented by the hosting fragment to receive the ask-query button's view and the
         * record's position.
         */
        public interface OnItemClickListener {
            void onItemClick(View view , int position);
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }
    }
}
