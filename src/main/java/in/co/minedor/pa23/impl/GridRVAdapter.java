/*
 * Shows a list of GridItem as RecyclerView cells, each inflated from c_rv_grid_item with a name
 * and an image resource. A tap on a cell's top container goes to the OnItemClickListener. The
 * listener gets the current adapter position and the GridItem at that position in the list held at
 * that moment. refresh replaces the list and redraws every cell.
 */
package in.co.minedor.pa23.impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.GridItem;

import java.util.List;

public class GridRVAdapter extends RecyclerView.Adapter<GridRVAdapter.GridViewHolder> {

    /**
     * Package-visible and held by reference; getItemCount, binding and onClick all read it
     * directly, so it must be non-null.
     */
    List<GridItem> gridItemList;
    OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        /**
         * Receives the item already looked up, so callers need not keep their own copy of the
         * list.
         */
        void onItemClick(View view, int position, GridItem gridItem);
    }

    public void refresh(List<GridItem> gridItemList)
    {
        this.gridItemList = gridItemList;
        notifyDataSetChanged();
    }

    public GridRVAdapter(List<GridItem> gridItemList) {
        this.gridItemList = gridItemList;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_rv_grid_item, viewGroup, false);
        GridViewHolder gridViewHolder = new GridViewHolder(v);
        return gridViewHolder;
    }

    @Override
    public void onBindViewHolder(GridViewHolder gridViewHolder, int i) {
        // Both views are overwritten on every bind, so recycled cells never keep stale text or
        // images.
        gridViewHolder.nameTV.setText(gridItemList.get(i).name);
        gridViewHolder.iconIV.setImageResource(gridItemList.get(i).imageResource);
    }


    @Override
    public int getItemCount() {
        return gridItemList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconIV;
        TextView nameTV;

        GridViewHolder(View gridItemView){
            super(gridItemView);
            iconIV = (ImageView) gridItemView.findViewById(R.id.grid_item_image);
            nameTV = (TextView) gridItemView.findViewById(R.id.grid_item_label);
            gridItemView.findViewById(R.id.grid_ll_top_container).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Read once, so the check and both uses below see the same value.
            int position = getAdapterPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(view, position, gridItemList.get(position));
            }
        }
    }
}
