/*
 * A dialog in which the user picks and reorders a list of strings passed in under LIST, then gets
 * back the checked names in their new order along with the CLICKED_FOR code the dialog was opened
 * with. onCreateView wraps each string in a ReArrangeItem marked selected and hands that same list
 * to the adapter, so the adapter's swaps and the dialog's toggles act on one shared list. Each
 * row's view holder forwards checkbox, up-arrow and down-arrow taps by adapter position to the
 * dialog, which flips the selected flag or swaps neighbours. setOnDialogClickListener must be
 * called before Done is pressed with a selection, because mListener is used without a null check.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReArrangeListItemsDialog extends AbstractDialogFragment implements View.OnClickListener {

    private OnDialogFragmentListener mListener;

    private ArrayList<ReArrangeItem> reArrangeItemList;
    private ReArrangeItemRVAdapter reArrangeItemRVAdapter;

    /**
     * Read from the arguments and returned unchanged to the listener, so the caller can tell which
     * of its controls opened the dialog.
     */
    private int clickedFor;

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_rearrange_list_items, container, false);

        getDialog().setTitle(R.string.manage_columns_to_show_title);

        clickedFor = getArguments().getInt("CLICKED_FOR");
        ArrayList<String> completeItemList = getArguments().getStringArrayList("LIST");

        reArrangeItemList = new ArrayList<>();
        for (String itemString : completeItemList) {
            ReArrangeItem reArrangeItem = new ReArrangeItem();
            reArrangeItem.name = itemString;
            // Every item starts checked, so pressing Done without changes returns the full list in
            // its original order.
            reArrangeItem.isSelected = true;
            reArrangeItemList.add(reArrangeItem);
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rl_rv_items);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // The adapter keeps this same list instance, which is why moveItem's swaps show up when
        // Done walks reArrangeItemList.
        reArrangeItemRVAdapter = new ReArrangeItemRVAdapter(reArrangeItemList);
        recyclerView.setAdapter(reArrangeItemRVAdapter);
        reArrangeItemRVAdapter.setOnItemClickListener(new ReArrangeItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the model is toggled; the tapped checkbox has already changed its own
                // checked state, so no rebind is needed to keep the two in step.
                reArrangeItemList.get(position).isSelected =
                        !reArrangeItemList.get(position).isSelected;
            }

            @Override
            public void onUpClick(View view, int position) {
                // The first row cannot move up and the last row cannot move down; for example,
                // with four items, a down tap at position 3 is ignored.
                if (position > 0) {
                    reArrangeItemRVAdapter.moveItem(position, position - 1);
                }
            }

            @Override
            public void onDownClick(View view, int position) {
                if (position < reArrangeItemList.size() - 1) {
                    reArrangeItemRVAdapter.moveItem(position, position + 1);
                }
            }
        });

        setListeners(view);

        return view;
    }

    private void setListeners(View view) {
        view.findViewById(R.id.rl_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.rl_button_done).setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogFragmentListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_button_cancel:
                dismiss();
                break;
            case R.id.rl_button_done:

                ArrayList<String> selectedList = new ArrayList<>();

                // The iteration follows the current on-screen order, because moveItem swaps the
                // items in this list.
                for (ReArrangeItem reArrangeItem : reArrangeItemList) {
                    if (reArrangeItem.isSelected) {
                        selectedList.add(reArrangeItem.name);
                    }
                }

                // If every item is unchecked, a message is shown and the dialog stays open, so the
                // listener never receives an empty list.
                if (AppValidate.isEmpty(selectedList)) {
                    // Nothing to process
                    AppUtilities.showUserMessage(R.string.nothing_to_process);
                } else {
                    mListener.onInteraction(selectedList, clickedFor);
                    dismiss();
                }
                break;
        }
    }

    static class ReArrangeItemRVAdapter extends
            RecyclerView.Adapter<ReArrangeItemRVAdapter.ReArrangeItemViewHolder> {

        List<ReArrangeItem> itemList;
        OnItemClickListener mItemClickListener;

        public void refresh(List<ReArrangeItem> itemList) {
            this.itemList = itemList;
            notifyDataSetChanged();
        }

        public ReArrangeItemRVAdapter(List<ReArrangeItem> itemList) {
            this.itemList = itemList;
        }

        /**
         * Swaps the two items and reports a move; a swap equals a move only for neighbouring
         * positions, which is the only way the dialog calls it.
         */
        public void moveItem(int fromPosition, int toPosition) {
            Collections.swap(itemList, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public ReArrangeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.c_rearrange_text_item, parent, false);

            ReArrangeItemViewHolder reArrangeItemViewHolder = new ReArrangeItemViewHolder(view);
            return reArrangeItemViewHolder;
        }

        @Override
        public void onBindViewHolder(ReArrangeItemViewHolder reArrangeItemViewHolder, int position) {

            // The checked state is restored from the model on every bind, because recycled holders
            // would otherwise keep the previous row's state.
            reArrangeItemViewHolder.itemCB.setText(itemList.get(position).name);
            reArrangeItemViewHolder.itemCB.setChecked(itemList.get(position).isSelected);
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        class ReArrangeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CheckBox itemCB;

            ReArrangeItemViewHolder(View itemView) {
                super(itemView);

                itemCB = (CheckBox) itemView.findViewById(R.id.rti_cb_item);

                itemCB.setOnClickListener(this);

                itemView.findViewById(R.id.rti_iv_up_arrow).setOnClickListener(this);
                itemView.findViewById(R.id.rti_iv_down_arrow).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Taps are ignored when no listener is set, or while the holder has no adapter
                // position during a layout change.
                if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    switch (view.getId()) {
                        case R.id.rti_cb_item:
                            mItemClickListener.onItemClick(view, getAdapterPosition());
                            break;
                        case R.id.rti_iv_up_arrow:
                            mItemClickListener.onUpClick(view, getAdapterPosition());
                            break;
                        case R.id.rti_iv_down_arrow:
                            mItemClickListener.onDownClick(view, getAdapterPosition());
                            break;
                    }
                }
            }
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);

            void onUpClick(View view, int position);

            void onDownClick(View view, int position);
        }
    }

    /**
     * Equality and hash use only the name, so two items with the same name compare equal whatever
     * their selection.
     */
    static class ReArrangeItem {
        String name;
        boolean isSelected;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ReArrangeItem)) return false;

            ReArrangeItem that = (ReArrangeItem) o;

            return name.equals(that.name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    public interface OnDialogFragmentListener {
        void onInteraction(ArrayList<String> selectedList, int clickedFor);
    }
}
