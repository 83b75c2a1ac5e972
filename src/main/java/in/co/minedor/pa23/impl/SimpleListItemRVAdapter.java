/*
 * Fills RecyclerView rows, inflated from a caller-supplied layout, with each SimpleListItem's
 * name, description, footer, sub-name and icon. The isLetterIcon flag decides once per adapter
 * whether the icon is a letter badge or an image resource, and which icon view each holder looks
 * up. onCreateViewHolder inflates the layout and caches its views in SimpleItemViewHolder, and
 * onBindViewHolder fills them by position. Taps on a row's rect layout reach the optional
 * OnItemClickListener with the position and the item.
 */
package in.co.minedor.pa23.impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;

import java.util.List;

public class SimpleListItemRVAdapter extends RecyclerView.Adapter<SimpleListItemRVAdapter.SimpleItemViewHolder>  {

    /**
     * Backing data read by binding, counting and click handling; refresh replaces it wholesale,
     * and getItemCount calls size() on it, so it must not be null.
     */
    List<SimpleListItem> simpleListItemList;
    int itemLayoutResId;
    boolean isLetterIcon = false;

    OnItemClickListener mItemClickListener;

    public SimpleListItemRVAdapter(List<SimpleListItem> simpleListItemList, int itemLayoutResId) {
        this.simpleListItemList = simpleListItemList;
        this.itemLayoutResId = itemLayoutResId;
    }

    /**
     * Swaps in the new list reference without copying it, then calls notifyDataSetChanged so every
     * visible row is rebound from the new data.
     */
    public void refresh(List<SimpleListItem> simpleListItemList) {
        this.simpleListItemList = simpleListItemList;
        notifyDataSetChanged();
    }

    /**
     * The flag is set right after chaining and before any holder exists, which matters because
     * each holder reads it in its constructor to pick iconTV or iconIV.
     */
    public SimpleListItemRVAdapter(List<SimpleListItem> simpleListItemList, int itemLayoutResId, boolean isLetterIcon) {
        this(simpleListItemList, itemLayoutResId);
        this.isLetterIcon = isLetterIcon;
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutResId, viewGroup, false);

        SimpleItemViewHolder simpleItemViewHolder = new SimpleItemViewHolder(view);
        return simpleItemViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleItemViewHolder simpleItemViewHolder, int position) {

        // Every branch below either writes or clears each view, because RecyclerView reuses
        // holders and a row would otherwise keep the previous item's icon, text or visibility.
        if(AppValidate.isNotEmpty(simpleListItemList.get(position).icon)) {

            if (isLetterIcon) {                         // Letter icon or image resource icon
                // In letter mode the icon string picks the background, and its first character,
                // upper-cased, is the text; for example "apple" shows "A".
                simpleItemViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(simpleListItemList.get(position).icon));
                simpleItemViewHolder.iconTV.setText(simpleListItemList.get(position).icon.substring(0,1).toUpperCase());
            } else {
                // Otherwise the icon string must hold a drawable resource id in decimal, for
                // example "123" becomes 123; non-numeric text makes Integer.valueOf throw
                // NumberFormatException.
                simpleItemViewHolder.iconIV.setImageResource(Integer.valueOf(
                        simpleListItemList.get(position).icon));
            }
        } else if (isLetterIcon) {
            simpleItemViewHolder.iconTV.setBackgroundResource(0);
            simpleItemViewHolder.iconTV.setText("");
        } else {
            simpleItemViewHolder.iconIV.setImageDrawable(null);
        }
        if(AppValidate.isNotEmpty(simpleListItemList.get(position).name)){
            simpleItemViewHolder.nameTV.setText(simpleListItemList.get(position).name);
        } else {
            simpleItemViewHolder.nameTV.setText("");
        }
        if(AppValidate.isNotEmpty(simpleListItemList.get(position).description)) {
            simpleItemViewHolder.descriptionTV.setText(simpleListItemList.get(position).description);
            simpleItemViewHolder.descriptionTV.setVisibility(View.VISIBLE);
        }else{
            simpleItemViewHolder.descriptionTV.setVisibility(View.GONE);
        }
        if(AppValidate.isNotEmpty(simpleListItemList.get(position).footer)) {
            simpleItemViewHolder.footerTV.setText(simpleListItemList.get(position).footer);
            simpleItemViewHolder.footerTV.setVisibility(View.VISIBLE);
        }else if(simpleItemViewHolder.footerTV!=null){
            simpleItemViewHolder.footerTV.setVisibility(View.GONE);
        }

        if(AppValidate.isNotEmpty(simpleListItemList.get(position).subName)) {
            simpleItemViewHolder.subNameTV.setText(simpleListItemList.get(position).subName);
            simpleItemViewHolder.subNameTV.setVisibility(View.VISIBLE);
        }else if(simpleItemViewHolder.subNameTV!=null){
            simpleItemViewHolder.subNameTV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return simpleListItemList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class SimpleItemViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        TextView nameTV ;
        TextView descriptionTV ;
        TextView footerTV ;
        TextView subNameTV;
        TextView iconTV ;
        ImageView iconIV ;

        /**
         * Caches the row's views once at creation; only the icon view that matches the adapter's
         * mode is looked up, so the other one stays null.
         */
        SimpleItemViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.textview_listitem_name);
            descriptionTV = (TextView) itemView.findViewById(R.id.textview_listitem_desc);
            footerTV = (TextView) itemView.findViewById(R.id.textview_listitem_footer);

            if (isLetterIcon) {
                iconTV = (TextView) itemView.findViewById(R.id.tv_listitem_icon);
            } else {
                iconIV = (ImageView) itemView.findViewById(R.id.imageview_listitem_icon);
            }

            // The sub-name view is optional in the layout and stays null when the layout lacks it.
            if(itemView.findViewById(R.id.textview_listitem_sub_name) != null) {
            subNameTV = (TextView) itemView.findViewById(R.id.textview_listitem_sub_name); }

            // Only the rect layout, when the row layout has one, receives clicks; without it, rows
            // are not clickable through this holder.
            if(itemView.findViewById(R.id.relativelayout_listitem_rect) != null)
            itemView.findViewById(R.id.relativelayout_listitem_rect).setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // getAdapterPosition gives NO_POSITION while the holder is being removed or an update
            // is pending, so such clicks are dropped.
            int position = getAdapterPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(view, position, simpleListItemList.get(position));
            }
        }
    }
//Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, SimpleListItem simpleListItem);
    }
    // Define the method that allows the parent activity or fragment to define the listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
