/*
 * Declares a single no-argument callback that asks for more items.
 */
package in.co.minedor.pa23.impl;

public interface OnLoadMoreListener {
        void onLoadMore();
    }
