package in.co.minedor.pa23.impl;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.co.minedor.pa23.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that asks for more items when the list is scrolled to its end. While the
 * owner loads them, a null item in the data set stands for the loading row at the bottom. The
 * owner ends the loading with removeItem(null) and loading = false.
 *
 * The RecyclerView must have its LinearLayoutManager or GridLayoutManager before this adapter is
 * created.
 */
public abstract class AbstractRecyclerViewFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_PROGRESS = 0;
    /**
     * Loading starts when the last visible row is this close to the end.
     */
    private static final int VISIBLE_THRESHOLD = 1;

    private List<T> dataSet;
    private final OnLoadMoreListener onLoadMoreListener;
    public boolean loading;

    /**
     * The data set is copied, so the loading row never shows up in the caller's list. A null
     * data set starts empty, until refresh gives the items.
     */
    public AbstractRecyclerViewFooterAdapter(RecyclerView recyclerView, List<T> dataSet, OnLoadMoreListener onLoadMoreListener) {
        this.dataSet = dataSet == null ? new ArrayList<T>() : new ArrayList<>(dataSet);
        this.onLoadMoreListener = onLoadMoreListener;

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // The loading row takes the whole width of the grid.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == VIEW_TYPE_PROGRESS ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only a scroll down by the user counts; the first layout reports dy = 0. An
                    // adapter replaced on the same RecyclerView (list/grid switch) stays quiet.
                    if (dy <= 0 || loading || recyclerView.getAdapter() != AbstractRecyclerViewFooterAdapter.this) {
                        return;
                    }
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (totalItemCount <= lastVisibleItem + VISIBLE_THRESHOLD) {
                        loading = true;
                        // Changing the data set inside a scroll callback is not allowed, so the
                        // loading row is added right after it.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                addItem(getItemCount(), null);
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder genericHolder, int position);

    @Override
    public int getItemViewType(int position) {
        return dataSet.get(position) == null ? VIEW_TYPE_PROGRESS : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PROGRESS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_rv_footer_progress, parent, false);
            return new ProgressViewHolder(view);
        }
        return onCreateBasicItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ProgressViewHolder)) {
            onBindBasicItemView(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    public T getItem(int position) {
        return dataSet.get(position);
    }

    public void refresh(List<T> items) {
        this.dataSet = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItem(int position, T item) {
        dataSet.add(position, item);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        T item = dataSet.remove(fromPosition);
        dataSet.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void removeItem(int position) {
        dataSet.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * removeItem(null) takes the loading row away. An item not in the data set is ignored.
     */
    public void removeItem(T item) {
        int position = dataSet.indexOf(item);
        if (position >= 0) {
            removeItem(position);
        }
    }

    static class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressViewHolder(View view) {
            super(view);
        }
    }
}
