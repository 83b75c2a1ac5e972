/*
 * Shows a list of Address records as RecyclerView rows, each inflated from c_address_item and
 * filled field by field in onBindViewHolder. Optional fields that AppValidate.isEmpty flags are
 * hidden instead of shown blank, while phone is always written. Taps on the row body, the delete
 * button or the edit button go to one OnItemClickListener with the row's adapter position. Whether
 * the delete and edit buttons appear is decided once per holder from the flag given to the
 * constructor. refresh swaps in a new list and redraws every row.
 */
package in.co.minedor.pa23.impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.Address;
import in.co.minedor.pa23.common.AppValidate;

import java.util.List;

public class AddressRVAdapter extends RecyclerView.Adapter<AddressRVAdapter.AddressViewHolder> {

    /**
     * Held by reference; getItemCount and every bind read it directly, so it must be non-null, and
     * changes made to it show only after refresh or another notify call.
     */
    private List<Address> addressList;
    /**
     * Read only in the AddressViewHolder constructor, so it affects holders as they are created;
     * no setter changes it after construction.
     */
    private boolean showManageButtons;
    /**
     * Optional; while it is null, AddressViewHolder.onClick ignores every tap.
     */
    private AddressRVAdapter.OnItemClickListener mItemClickListener;
    public interface OnItemClickListener {
        void onViewClick(View view, int position);

        void onDeleteClick(View view, int position);

        void onEditClick(View view, int position);
    }

    public void refresh(List<Address> addressList)
    {
        this.addressList = addressList;
        // A full redraw: every visible row is rebound against the new list, with no per-item
        // change animations.
        notifyDataSetChanged();
    }

    public AddressRVAdapter(List<Address> addressList, boolean showManageButtons) {
        this.addressList = addressList;
        this.showManageButtons = showManageButtons;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_address_item, viewGroup, false);
        AddressViewHolder addressViewHolder = new AddressViewHolder(v);
        return addressViewHolder;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder addressViewHolder, int i) {

        // Each optional field sets visibility in both branches because holders are recycled, and a
        // view hidden for one address would otherwise stay hidden for the next. For example, an
        // address with an empty name and city "X" binds with nameTV gone and cityTV showing ", X".
        if (AppValidate.isEmpty(addressList.get(i).name))
        {
           addressViewHolder.nameTV.setVisibility(View.GONE);
        }
        else {
            addressViewHolder.nameTV.setVisibility(View.VISIBLE);
            addressViewHolder.nameTV.setText(addressList.get(i).name);
        }

        // Phone has no emptiness check, and its view is never hidden here.
        addressViewHolder.phoneTV.setText(addressList.get(i).phone);
        if (AppValidate.isEmpty(addressList.get(i).emailID))
        {
            addressViewHolder.emailTV.setVisibility(View.GONE);
        }
        else {
            addressViewHolder.emailTV.setVisibility(View.VISIBLE);
            // Only email and city get the ", " prefix; the other fields are shown exactly as
            // stored.
            addressViewHolder.emailTV.setText(", "+addressList.get(i).emailID);
        }

        if (AppValidate.isEmpty(addressList.get(i).firstLine))
        {
           addressViewHolder.firstLineTV.setVisibility(View.GONE);
        }
       else
        {
            addressViewHolder.firstLineTV.setVisibility(View.VISIBLE);
            addressViewHolder.firstLineTV.setText(addressList.get(i).firstLine);
        }

        if (AppValidate.isEmpty(addressList.get(i).secondLine))
        {
           addressViewHolder.secondLineTV.setVisibility(View.GONE);
        }
        else
        {
            addressViewHolder.secondLineTV.setVisibility(View.VISIBLE);
            addressViewHolder.secondLineTV.setText(addressList.get(i).secondLine);
        }

        if (AppValidate.isEmpty(addressList.get(i).pincode))
        {
            addressViewHolder.pincodeTV.setVisibility(View.GONE);
        }
        else
        {
            addressViewHolder.pincodeTV.setVisibility(View.VISIBLE);
            addressViewHolder.pincodeTV.setText(addressList.get(i).pincode);
        }

        if (AppValidate.isEmpty(addressList.get(i).city))
        {
            addressViewHolder.cityTV.setVisibility(View.GONE);
        }
        else
        {
            addressViewHolder.cityTV.setVisibility(View.VISIBLE);
            addressViewHolder.cityTV.setText(", "+addressList.get(i).city);
        }
    }


    @Override
    public int getItemCount() {
        return addressList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setOnItemClickListener(AddressRVAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Looks up its TextViews once and routes all three clickable views to the single onClick
     * below.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTV, emailTV, phoneTV, firstLineTV, secondLineTV, pincodeTV, cityTV;

        AddressViewHolder(View itemView){
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.ai_tv_name);
            phoneTV = (TextView) itemView.findViewById(R.id.ai_tv_phone);
            emailTV = (TextView) itemView.findViewById(R.id.ai_tv_email);
            firstLineTV = (TextView) itemView.findViewById(R.id.ai_tv_first_line);
            secondLineTV = (TextView) itemView.findViewById(R.id.ai_tv_second_line);
            pincodeTV = (TextView) itemView.findViewById(R.id.ai_tv_pincode);
            cityTV = (TextView) itemView.findViewById(R.id.ai_tv_city);
            // The three views share this holder as their listener; onClick tells them apart by
            // view id.
            itemView.findViewById(R.id.ai_ll_rect).setOnClickListener(this);
            itemView.findViewById(R.id.ai_button_delete).setOnClickListener(this);
            itemView.findViewById(R.id.ai_button_edit).setOnClickListener(this);
            // Set once at creation and never touched in onBindViewHolder, so each holder keeps the
            // showManageButtons value it was built with.
            if (showManageButtons) {
                itemView.findViewById(R.id.ai_rl_button_container).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.ai_rl_button_container).setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // With no listener set, clicks are dropped. getAdapterPosition() can be
            // RecyclerView.NO_POSITION while the adapter is being updated; such clicks are
            // dropped too.
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is read when the tap happens, not stored at bind time, so it
                // reflects any moves made since the row was bound.
                switch (view.getId()) {
                    case R.id.ai_ll_rect:
                        mItemClickListener.onViewClick(view, getAdapterPosition());
                        break;
                    case R.id.ai_button_delete:
                        mItemClickListener.onDeleteClick(view, getAdapterPosition());
                        break;
                    case R.id.ai_button_edit:
                        mItemClickListener.onEditClick(view, getAdapterPosition());
                        break;
                }
            }
        }
    }
}
