/*
 * A RecyclerView adapter that shows SimpleListItem rows from a layout the caller chooses, each row
 * with view, edit and remove clicks. The isLetterIcon flag from the constructor decides how the
 * icon is shown. In letter mode it is a TextView holding a letter on a drawable from AppUtilities.
 * Otherwise it is an ImageView whose resource id is parsed from the icon string. Each holder sends
 * its clicks to the OnItemClickListener with the adapter position and the list item at that
 * position. refresh swaps in a new list and redraws every row.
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

public class ManageSimpleListItemRVAdapter extends RecyclerView.Adapter<ManageSimpleListItemRVAdapter.SimpleItemViewHolder> {

    /**
     * Held by reference and replaced whole by refresh; getItemCount reads its size, so it must not
     * be null.
     */
    List<SimpleListItem> simpleListItemList;
    int itemLayoutResId;
    /**
     * Each holder reads this flag when it is built, so it looks up either iconTV or iconIV, and
     * the other stays null for the holder's lifetime.
     */
    boolean isLetterIcon = false;

    /**
     * notifyDataSetChanged rebinds every visible row, with no per-item change animation.
     */
    public void refresh(List<SimpleListItem> items) {
        this.simpleListItemList = items;
        this.notifyDataSetChanged();
    }

    public ManageSimpleListItemRVAdapter(List<SimpleListItem> items, int itemLayoutResId) {
        this.simpleListItemList = items;
        this.itemLayoutResId = itemLayoutResId;
    }

    public ManageSimpleListItemRVAdapter(List<SimpleListItem> items, int itemLayoutResId, boolean isLetterIcon) {
        this(items, itemLayoutResId);
        this.isLetterIcon = isLetterIcon;
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout params while leaving
        // attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, parent, false);
        SimpleItemViewHolder simpleItemViewHolder = new SimpleItemViewHolder(view);
        return simpleItemViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleItemViewHolder simpleItemViewHolder, int i) {
        // Every field is reset on each bind because holders are recycled; without the else
        // branches a row would keep the previous item's footer or icon.
        simpleItemViewHolder.nameTV.setText(simpleListItemList.get(i).name);
        simpleItemViewHolder.descriptionTV.setText(simpleListItemList.get(i).description);
        if(AppValidate.isNotEmpty(simpleListItemList.get(i).footer)) {
            simpleItemViewHolder.footerTV.setText(simpleListItemList.get(i).footer);
            simpleItemViewHolder.footerTV.setVisibility(View.VISIBLE);
        } else
            simpleItemViewHolder.footerTV.setVisibility(View.GONE);
        // subNameTV is looked up only when the layout has it, so it is set only when a sub name
        // is present and cleared only when the view exists.
        if(AppValidate.isNotEmpty(simpleListItemList.get(i).subName))
            simpleItemViewHolder.subNameTV.setText(simpleListItemList.get(i).subName);
        else if(simpleItemViewHolder.subNameTV != null)
            simpleItemViewHolder.subNameTV.setText("");
        // In letter mode the first character is upper-cased, so an icon of "apple" shows "A"; in
        // image mode the string must parse as an integer resource id, or Integer.valueOf throws
        // NumberFormatException.
        if(AppValidate.isNotEmpty(simpleListItemList.get(i).icon)) {
            if (this.isLetterIcon) {
                simpleItemViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(simpleListItemList.get(i).icon));
                simpleItemViewHolder.iconTV.setText(simpleListItemList.get(i).icon.substring(0, 1).toUpperCase());
            } else
                simpleItemViewHolder.iconIV.setImageResource(Integer.valueOf(simpleListItemList.get(i).icon));
        } else if (this.isLetterIcon) {
            // Clears the letter, and setBackgroundResource(0) removes the background, so a
            // recycled row shows no leftover icon.
            simpleItemViewHolder.iconTV.setText("");
            simpleItemViewHolder.iconTV.setBackgroundResource(0);
        } else
            simpleItemViewHolder.iconIV.setImageDrawable(null);
    }

    @Override
    public int getItemCount() {
        return simpleListItemList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class SimpleItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameTV;
        TextView descriptionTV;
        TextView footerTV;
        TextView subNameTV;
        ImageView iconIV;
        TextView iconTV;

        /**
         * The remove and edit buttons are used without a null check, so every layout passed to
         * this adapter must contain both; the rect container and sub name view are optional.
         */
        SimpleItemViewHolder(View view) {
            super(view);
            this.nameTV = (TextView) view.findViewById(R.id.textview_listitem_name);
            this.descriptionTV = (TextView) view.findViewById(R.id.textview_listitem_desc);
            this.footerTV = (TextView) view.findViewById(R.id.textview_listitem_footer);
            if(isLetterIcon) this.iconTV = (TextView) view.findViewById(R.id.tv_listitem_icon);
            else this.iconIV = (ImageView) view.findViewById(R.id.imageview_listitem_icon);

            if(view.findViewById(R.id.textview_listitem_sub_name) != null) this.subNameTV = (TextView) view.findViewById(R.id.textview_listitem_sub_name);
            if(view.findViewById(R.id.relativelayout_listitem_rect) != null)view.findViewById(R.id.relativelayout_listitem_rect).setOnClickListener(this);
            view.findViewById(R.id.button_mli_remove).setOnClickListener(this);
            view.findViewById(R.id.button_mli_edit).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is skipped so a click that lands while the row is being removed or
            // re-laid out does not index the list.
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                switch (v.getId()) {
                    case R.id.relativelayout_listitem_rect:
                        mItemClickListener.onViewClick(v, this.getAdapterPosition(), simpleListItemList.get(this.getAdapterPosition()));
                        break;
                    case R.id.button_mli_remove:
                        mItemClickListener.onRemoveClick(v, this.getAdapterPosition(), simpleListItemList.get(this.getAdapterPosition()));
                        break;
                    case R.id.button_mli_edit:
                        mItemClickListener.onEditClick(v, this.getAdapterPosition(), simpleListItemList.get(this.getAdapterPosition()));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onViewClick(View view, int position, SimpleListItem simpleListItem);
        void onEditClick(View view, int position, SimpleListItem simpleListItem);
        void onRemoveClick(View view, int position, SimpleListItem simpleListItem);
    }

    /**
     * Null until setOnItemClickListener is called; until then every click is ignored.
     */
    OnItemClickListener mItemClickListener;
}
