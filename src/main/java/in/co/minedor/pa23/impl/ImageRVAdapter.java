/*
 * Shows a list of image strings as RecyclerView cells, loading each through
 * AppUtilities.loadImageUsingVolley and marking the selected cell with a highlighter view.
 * Selection lives in two shared fields. onBindViewHolder uses selectedPosition to restore the
 * highlight when a cell is rebound. onClick hides previousClickedViewHighlighter before showing
 * the new one. refresh replaces the list and clears the selection.
 */
package in.co.minedor.pa23.impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.common.AppUtilities;

import java.util.List;

public class ImageRVAdapter extends RecyclerView.Adapter<ImageRVAdapter.ImageViewHolder> {

    List<String> itemList;
    OnItemClickListener mItemClickListener;
    /**
     * Set both on click and when the selected position is bound, so the next click hides the
     * highlight on whichever holder currently shows the selected cell.
     */
    View previousClickedViewHighlighter;
    /**
     * NO_POSITION means nothing is selected; it is the starting value and what refresh restores.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void refresh(List<String> itemList)
    {
        this.itemList = itemList;
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    public ImageRVAdapter(List<String> itemList) {
        this.itemList = itemList;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_image_grid_item, viewGroup, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(v);
        return imageViewHolder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, int i) {
        // The same default drawable is passed for both trailing arguments.
        AppUtilities.loadImageUsingVolley(imageViewHolder.imageIV, itemList.get(i),
                R.drawable.default_product_image, R.drawable.default_product_image);
        // Both branches set visibility because holders are recycled. After cell 3 is clicked,
        // scrolling it off and back rebinds position 3 with the highlight shown, while any other
        // position reusing that holder shows none.
        if (i == selectedPosition)
        {
            imageViewHolder.highlighterView.setVisibility(View.VISIBLE);
            // Recorded so a later click hides this highlight, even on a holder other than the one
            // first clicked.
            previousClickedViewHighlighter = imageViewHolder.highlighterView;
        }
        else
        {
            imageViewHolder.highlighterView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageIV;
        View highlighterView;

        ImageViewHolder(View itemView){
            super(itemView);
            imageIV = (ImageView) itemView.findViewById(R.id.igi_iv_image);
            highlighterView = itemView.findViewById(R.id.igi_view_highlighter);
            // Hidden until a bind or a click shows it.
            highlighterView.setVisibility(View.GONE);
            itemView.findViewById(R.id.igi_rl_top_container).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener hears only valid positions, but the highlight below updates on every
            // tap, with or without a listener.
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            {
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
            // The previous highlight is hidden before the new one is shown, so clicking the same
            // cell again keeps its highlight visible.
            if (previousClickedViewHighlighter != null)
            {
                previousClickedViewHighlighter.setVisibility(View.GONE);
            }
            highlighterView.setVisibility(View.VISIBLE);
            previousClickedViewHighlighter = highlighterView;
            // Example: tapping cell 2 and then cell 5 hides cell 2's highlighter, shows cell 5's
            // and leaves selectedPosition at 5.
            selectedPosition = getAdapterPosition();
        }
    }
}
