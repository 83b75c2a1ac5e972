/*
 * Shows one organisation's products in a RecyclerView that switches between a one-column list and
 * a two-column grid, backed by a local database copy that is synced from a server. Setup reads the
 * stored products first: an empty store triggers a full fetch with visible loading, otherwise a
 * silent modified-on refresh runs when due. Every server reply is parsed with Gson into
 * ProductItem rows, saved, and the whole list is then reloaded from the database. Two lists are
 * kept: actualProductItemList holds all stored products, and filteredProductItemList is what
 * search and sort act on and what the adapter shows. A background task builds lowercase search
 * strings aligned with the actual list, and the adapter's load-more callback pages further
 * products in by last stored sequence number.
 */
package in.co.minedor.pa23.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OrderProduct;
import in.co.minedor.pa23.co.OrgPreferencesCO;
import in.co.minedor.pa23.co.ProductItem;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;
import in.co.minedor.pa23.impl.AbstractRecyclerViewFooterAdapter;
import in.co.minedor.pa23.impl.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the click listener of the sort dialog, through onClick(DialogInterface, int).
 */
public class ProductList extends AbstractFragment implements DialogInterface.OnClickListener {
    private String TAG = ProductList.class.getSimpleName();
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProductItemRVAdapter productItemRVAdapter;
    /**
     * True selects a LinearLayoutManager with c_product_item, false a two-column grid with
     * c_product_item_grid; setAdapter reads it after each toggle.
     */
    private boolean isListView = true;
    private ImageButton viewSwitcherIB;
    private AlertDialog sortDialog;
    /**
     * Search rebuilds filteredProductItemList from actualProductItemList, and sorting reorders
     * filteredProductItemList in place.
     */
    private ArrayList<ProductItem> filteredProductItemList, actualProductItemList;
    /**
     * Lowercase search strings index-aligned with actualProductItemList; null while being rebuilt,
     * so filterFromActual falls back to lowercasing each item on the fly.
     */
    private ArrayList<String> productSearchTextList;
    private String orgId;
    /**
     * Hidden once fewer than two products are stored.
     */
    private View topContainerLL;
    /**
     * Set when a permission request is sent and cleared on any result, so getAllPermissions does
     * not send a second request while one is pending.
     */
    private boolean requestPermissionProcessing = false;

    @Override
    protected int getViewResource() {
        return R.layout.f_product_list;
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
    protected boolean isSearchable() {
        return true;
    }

    @Override
    protected void initializeUIValues(View view) {
        // Must be assigned first, because getOrgId returns this field and every database call
        // below uses it.
        orgId = getArguments().getString("ORG_ID");
        // The returned number is discarded; the call is made for its side effect of rebuilding
        // sequence numbers that have gaps.
        getCorrectLastSeqOfProduct();
        recyclerView = (RecyclerView) view.findViewById(R.id.pi_rv_list);
        // The adapter must exist before processNewProductListFromDB, which hands the loaded list
        // to it through refresh.
        setAdapter();
        viewSwitcherIB = (ImageButton) view.findViewById(R.id.pl_button_list_grid_switcher);
        viewSwitcherIB.setOnClickListener(this);
        view.findViewById(R.id.pl_button_sorting).setOnClickListener(this);
        topContainerLL = view.findViewById(R.id.pl_ll_top_container);

        // An empty store gets a full fetch with the loading UI; otherwise only products changed
        // since the last server timestamp are requested.
        processNewProductListFromDB();
        if (actualProductItemList.size() < 1) {
            fetchProductsFromServer();
        } else {
            refreshStoredProductsByModifiedOnFromServer();
        }
    }

    /**
     * Loads both lists with separate database calls, starts rebuilding search text for the new
     * actual list, then resets the adapter to the unfiltered list.
     */
    private void processNewProductListFromDB() {
        actualProductItemList = AppDbUtilities.getProductItemList(orgId);
        populateSearchTextInBackground();
        filteredProductItemList = AppDbUtilities.getProductItemList(orgId);
        if (actualProductItemList.size() < 2) {
            topContainerLL.setVisibility(View.GONE);
        }
        productItemRVAdapter.refresh(filteredProductItemList);
    }

    /**
     * Runs only when Utilities.isRefreshRequired judges refreshedProductsOnApp stale against a
     * threshold of 5. The server's own last MODIFIED_ON and the last stored sequence are sent so
     * the reply can be limited to changes.
     */
    private void refreshStoredProductsByModifiedOnFromServer() {
        OrgPreferencesCO orgPreferencesCO = OrgPreferencesCO.findByOrgId(getOrgId());
        if (Utilities.isRefreshRequired(orgPreferencesCO.refreshedProductsOnApp, 5)) {
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.refreshOrgProducts);
            connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", orgPreferencesCO.refreshedProductsOnServer);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            connectPrivateCloudVolley.addReqParams("ORG_ID", getOrgId());
            connectPrivateCloudVolley.addReqParams("CODE", Integer.toString(AppDbUtilities.getLastSeqOfProducts(getOrgId())));
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        // Replies are routed by action name. Both branches store the app-side time as epoch
        // milliseconds in text and then merge LIST into the database.
        if (NetworkInteractionActivities.refreshOrgProducts.mobRole.equals(response.getAction())) {
            String modifiedOnServer = (String) ((LinkedTreeMap) response.getResponseData()).get("MODIFIED_ON");
            OrgPreferencesCO orgPreferencesCO = OrgPreferencesCO.findByOrgId(getOrgId());
            orgPreferencesCO.refreshedProductsOnServer = modifiedOnServer;
            orgPreferencesCO.refreshedProductsOnApp = Long.toString(new Date().getTime());
            orgPreferencesCO.saveInDB();
            refreshProductListFromServer((ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST"));
        } else if (NetworkInteractionActivities.fetchOrgProductList.mobRole.equals(response.getAction())) {
            String modifiedOnServer = (String) ((LinkedTreeMap) response.getResponseData()).get("MODIFIED_ON");
            String productCount = (String) ((LinkedTreeMap) response.getResponseData()).get("CODE");
            OrgPreferencesCO orgPreferencesCO = OrgPreferencesCO.findByOrgId(getOrgId());
            // Empty values leave the previously stored timestamp and total unchanged.
            if (AppValidate.isNotEmpty(modifiedOnServer))
                orgPreferencesCO.refreshedPCountOnServer = modifiedOnServer;
            if (AppValidate.isNotEmpty(productCount))
                orgPreferencesCO.totalProducts = productCount;
            orgPreferencesCO.refreshedPCountOnApp = Long.toString(new Date().getTime());
            orgPreferencesCO.saveInDB();
            // Removes the loading row of a load-more request before the new rows are merged.
            hideLoading();
            refreshProductListFromServer((ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST"));
        }
    }

    /**
     * First full load through the non-silent connection; its reply arrives in
     * onNetworkSuccessResponse, not the Volley handler.
     */
    private void fetchProductsFromServer() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgProductList);
        connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
        connectPrivateCloudBasic.addReqParams("ORG_ID", getOrgId());
        connectPrivateCloudBasic.addReqParams("CODE", Integer.toString(AppDbUtilities.getLastSeqOfProducts(getOrgId())));
        processCloudInteraction(connectPrivateCloudBasic);
    }

    /**
     * Fewer stored rows than the highest sequence means sequences have gaps. For example, 8 rows
     * with a last sequence of 10 trigger a reconstruction and a fresh read of the last sequence.
     */
    private int getCorrectLastSeqOfProduct() {
        int lastSeqNoOfProducts;
        lastSeqNoOfProducts = AppDbUtilities.getLastSeqOfProducts(getOrgId());
        if (AppDbUtilities.getProductCount(getOrgId()) < lastSeqNoOfProducts) {
            AppDbUtilities.reconstructProductItemSequences(getOrgId());
            lastSeqNoOfProducts = AppDbUtilities.getLastSeqOfProducts(getOrgId());
        }
        return lastSeqNoOfProducts;
    }

    /**
     * Load-more handler. With totalProducts "50" and 30 stored, the next page is requested after
     * the last sequence. With 50 stored, a modified-on check is sent only if the count refresh is
     * stale; otherwise the user is told all products are fetched. The loading row is cleared on
     * the no-fetch, missing-total and error exits, and on success by
     * onVolleyNetworkSuccessResponse.
     */
    private void fetchMoreProductsFromServer() {
        boolean fetchMoreProductsFromServer = false;
        OrgPreferencesCO orgPreferencesCO = OrgPreferencesCO.findByOrgId(getOrgId());
        ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchOrgProductList);
        int lastSeqNoOfProducts = getCorrectLastSeqOfProduct();

        // totalProducts stays null until a fetchOrgProductList reply has stored a CODE, so no page
        // size comparison is possible yet.
        if (orgPreferencesCO.totalProducts == null) {
            showUserMessage(R.string.unexpected_msg);
            hideLoading();
            return;
        }
        if (actualProductItemList.size() < Integer.valueOf(orgPreferencesCO.totalProducts))
            fetchMoreProductsFromServer = true;
        else if (Utilities.isRefreshRequired(orgPreferencesCO.refreshedPCountOnApp, 5)) {
            fetchMoreProductsFromServer = true;
            connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", orgPreferencesCO.refreshedPCountOnServer);
        }

        if (fetchMoreProductsFromServer) {
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            connectPrivateCloudVolley.addReqParams("ORG_ID", getOrgId());
            connectPrivateCloudVolley.addReqParams("CODE", Integer.toString(lastSeqNoOfProducts));
            // A custom error listener is needed so that a network failure also clears the loading
            // row and lets load-more fire again.
            processVolleySilentCloudInteraction(connectPrivateCloudVolley, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProductList.this.handleVolleyError(error);
                    hideLoading();
                }
            });
        } else {
            showUserMessage(R.string.all_products_fetched);
            hideLoading();
        }

    }

    private void hideLoading() {
        // Removes the adapter's null item and resets its loading flag.
        productItemRVAdapter.removeItem(null);
        productItemRVAdapter.loading = false;
    }

    /**
     * Builds a new layout manager and a new adapter on each call, because the item layout is fixed
     * per adapter. The current filtered and sorted list is carried over and the click handlers are
     * attached again.
     */
    private void setAdapter() {
        int layoutResource;
        if (isListView) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            layoutResource = R.layout.c_product_item;
        } else {
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
            layoutResource = R.layout.c_product_item_grid;
        }
        recyclerView.setLayoutManager(mLayoutManager);
        productItemRVAdapter = new ProductItemRVAdapter(recyclerView, filteredProductItemList, layoutResource, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fetchMoreProductsFromServer();
            }
        });
        recyclerView.setAdapter(productItemRVAdapter);
        productItemRVAdapter.setOnItemClickListener(new ProductItemRVAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(View view, int position) {
                // Passes the product to the detail screen as a Parcelable under "OBJECT".
                ProductItem productItem = getProductItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", productItem);
                loadFragment(new ViewProductDetail(), ViewProductDetail.class.getName(), bundle);
            }

            @Override
            public void onAddToCartClick(View view, int position) {
                // The cart is keyed by product code, so a second add only shows a message.
                ProductItem productItem = getProductItem(position);
                if (AppDbUtilities.isProductInCart(productItem.code))
                    showUserMessage(R.string.already_in_cart);
                else
                    addProductToCart(productItem);
            }

            @Override
            public void onOrderClick(View view, int position) {
                // Adds the product to the cart only if missing, then opens the cart either way.
                ProductItem productItem = getProductItem(position);
                if (!AppDbUtilities.isProductInCart(productItem.code))
                    addProductToCart(productItem);
                loadMyCart();
            }

        });
    }

    /**
     * Positions index the adapter's current data set, which animateTo keeps in step with
     * filteredProductItemList. A failed lookup shows a message and returns null.
     */
    private ProductItem getProductItem(int position) {
        ProductItem productItem = null;
        try {
            productItem = productItemRVAdapter.getDataSet().get(position);
        } catch (Exception e) {
            showUserMessage(R.string.unexpected_error);
        }
        return productItem;
    }

    private void loadMyCart() {
        Bundle bundle = new Bundle();
        // MyCart is scoped to the same organisation through "ORG_ID".
        bundle.putString("ORG_ID", orgId);
        loadFragment(new MyCart(), MyCart.class.getName(), bundle);
    }

    @Override
    protected boolean filter(String newText) {
        filterFromActual(newText);
        productItemRVAdapter.animateTo(filteredProductItemList);
        recyclerView.scrollToPosition(0);
        return true;
    }

    /**
     * Case-insensitive substring match over each product's search text. For example, the query
     * "Tea" becomes "tea" and matches "green tea 100g". An empty query keeps every product because
     * contains("") is true.
     */
    private void filterFromActual(String newText) {
        newText = newText.toLowerCase();
        filteredProductItemList = new ArrayList<ProductItem>();

        for (int i = 0; i < actualProductItemList.size(); i++) {
            // Precomputed text is used only when the background task has published it for this
            // same actual list, which keeps index i aligned.
            String searchText = productSearchTextList != null ? productSearchTextList.get(i) : actualProductItemList.get(i).getSearchText().toLowerCase();
            if (searchText.contains(newText)) {
                filteredProductItemList.add(actualProductItemList.get(i));
            }
        }
    }

    private void addProductToCart(ProductItem product) {
        // Creates a cart row with quantity "1" and order code "CART", using the unit price as it
        // is when the product is added.
        OrderProduct orderProduct = new OrderProduct();
        orderProduct.product = product;
        orderProduct.price = orderProduct.product.unitPrice;
        orderProduct.measurementUnit = product.measurementUnit;
        orderProduct.quantity = "1";
        orderProduct.orderCode = "CART";
        orderProduct.saveInDB();
        updateCartCount(orgId);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        refreshProductListFromServer((ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST"));
    }

    /**
     * Each map is serialised back to JSON and parsed as a ProductItem, then saved. Once anything
     * has been saved, the database reload resets the adapter to the full list, so an active search
     * filter is dropped. A null or empty list changes nothing.
     */
    private void refreshProductListFromServer(ArrayList<LinkedTreeMap> productListFromServer) {
        if (AppValidate.isNotEmpty(productListFromServer)) {
            for (LinkedTreeMap productLinkedTreeMap : productListFromServer) {
                String jsonString = AppController.gson.toJson(productLinkedTreeMap);
                ProductItem productItem = AppController.gson.fromJson(jsonString, ProductItem.class);
                productItem.saveInDB();
            }
            processNewProductListFromDB();
        }
    }

    @Override
    protected String getOrgId() {
        return orgId;
    }

    @Override
    protected void updateCartCount(String orgId) {
        View toolbar = getActivity().findViewById(R.id.app_toolbar);
        if (toolbar != null) {
            toolbar.findViewById(R.id.toolbar_iv_my_cart).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.pl_button_list_grid_switcher:
                // The button shows the icon of the other mode, so the grid icon is shown while in
                // list view.
                isListView = !isListView;
                if (isListView) {
                    viewSwitcherIB.setImageResource(R.drawable.ic_custom_grid_view_white);
                } else {
                    viewSwitcherIB.setImageResource(R.drawable.ic_custom_list);
                }
                setAdapter();
                break;
            case R.id.pl_button_sorting:
                showSortDialog();
                break;
        }
    }

    private void showSortDialog() {
        // Single-choice list with no item preselected (-1); choosing one calls onClick below.
        final String[] sortOptions = getResources().getStringArray(R.array.product_sort_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(sortOptions, -1, this);
        sortDialog = builder.create();
        sortDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        switch (item) {
            case IConstants.PRICE_ALL_SORT_OPTION:
                Collections.sort(filteredProductItemList, ProductItem.sequenceComparator);
                break;
            case IConstants.PRICE_ALPHABETICALLY_SORT_OPTION:
                Collections.sort(filteredProductItemList, ProductItem.alphabeticComparator);
                break;
            case IConstants.PRICE_LOW_TO_HIGH_SORT_OPTION:
                Collections.sort(filteredProductItemList, ProductItem.priceAscendingComparator);
                break;
            case IConstants.PRICE_HIGH_TO_LOW_SORT_OPTION:
                Collections.sort(filteredProductItemList, ProductItem.priceDescendingComparator);
                break;
            default:
                break;
        }
        productItemRVAdapter.refresh(filteredProductItemList);
        sortDialog.dismiss();
    }

    // RecyclerView adapter class
    static class ProductItemRVAdapter extends AbstractRecyclerViewFooterAdapter<ProductItem> {
        private int layoutResource;
        private OnItemClickListener mItemClickListener;

        public ProductItemRVAdapter(RecyclerView recyclerView, List<ProductItem> productItemList, int layoutResource, OnLoadMoreListener onLoadMoreListener) {
            super(recyclerView, productItemList, onLoadMoreListener);
            this.layoutResource = layoutResource;
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutResource, parent, false);
            ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder(view);
            return productItemViewHolder;
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder genericHolder, int position) {
            ProductItemViewHolder productItemViewHolder = (ProductItemViewHolder) genericHolder;
            ProductItem productItem = getItem(position);
            // Loads the product's thumbnail path, with the product's default image resource passed
            // for both fallback arguments.
            AppUtilities.loadImageUsingVolley(productItemViewHolder.iconIV, Utilities.getThumbNailImageFilePath(productItem.image), productItem.getProductDefaultImageResId(), productItem.getProductDefaultImageResId());
            productItemViewHolder.nameTV.setText(productItem.name);
            // Null checks let a layout omit the description or price views.
            if (productItemViewHolder.descriptionTV != null)
                productItemViewHolder.descriptionTV.setText(productItem.description);
            if (productItemViewHolder.priceTV != null)
                productItemViewHolder.priceTV.setText(productItem.getPriceString());
        }

        // Search
        public void animateTo(List<ProductItem> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<ProductItem> newModels) {
            // Runs backwards so each removal does not shift items not yet visited.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                final ProductItem model = getItem(i);
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<ProductItem> newModels) {
            for (int i = 0, count = newModels.size(); i < count; i++) {
                final ProductItem model = newModels.get(i);
                // Membership uses ProductItem.equals, as do contains and indexOf in the other
                // passes.
                if (!getDataSet().contains(model)) {
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<ProductItem> newModels) {
            // Runs from the end so items already placed at higher positions are not disturbed by
            // later moves.
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final ProductItem model = newModels.get(toPosition);
                final int fromPosition = getDataSet().indexOf(model);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        /**
         * Non-static so that clicks can reach the adapter's mItemClickListener.
         */
        class ProductItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView iconIV;
            TextView nameTV, descriptionTV, priceTV;

            ProductItemViewHolder(View itemView) {
                super(itemView);
                iconIV = (ImageView) itemView.findViewById(R.id.pi_iv_icon);
                nameTV = (TextView) itemView.findViewById(R.id.pi_tv_name);
                descriptionTV = (TextView) itemView.findViewById(R.id.pi_tv_desc);
                priceTV = (TextView) itemView.findViewById(R.id.pi_tv_price);

                itemView.findViewById(R.id.pi_rl_rect).setOnClickListener(this);
                itemView.findViewById(R.id.pi_button_add_to_cart).setOnClickListener(this);
                itemView.findViewById(R.id.pi_button_order).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // NO_POSITION is skipped so clicks on rows being removed or not yet laid out are
                // ignored.
                if (mItemClickListener != null && getAdapterPosition()!=RecyclerView.NO_POSITION) {
                    switch (view.getId()) {
                        case R.id.pi_rl_rect:
                            mItemClickListener.onViewClick(view, getAdapterPosition());
                            break;
                        case R.id.pi_button_add_to_cart:
                            mItemClickListener.onAddToCartClick(view, getAdapterPosition());
                            break;
                        case R.id.pi_button_order:
                            mItemClickListener.onOrderClick(view, getAdapterPosition());
                            break;
                    }
                }
            }


        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public interface OnItemClickListener {
            void onViewClick(View view, int position);

            void onAddToCartClick(View view, int position);

            void onOrderClick(View view, int position);
        }
    }

    /**
     * Builds lowercase search texts off the main thread. It also requests permissions when the
     * fragment is attached.
     */
    private void populateSearchTextInBackground() {
        if (isAdded())
            getAllPermissions();
        final ArrayList<ProductItem> products = actualProductItemList;
        final ArrayList<String> searchTexts = new ArrayList<String>();
        // Nulled first so filtering never pairs the new list with old texts while the task runs.
        productSearchTextList = null;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                for (ProductItem productItem : products) {
                    searchTexts.add(productItem.getSearchText().toLowerCase());
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                // Publishes only if no later reload has replaced actualProductItemList; a newer
                // task owns that list.
                if (products == actualProductItemList)
                    productSearchTextList = searchTexts;
            }

        }.execute();
    }

    private void getAllPermissions() {
        // Storage is requested first. Camera is requested only if that did not start a request,
        // and otherwise waits for a later call after the flag is cleared.
        getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, IConstants.WRITE_EXTERNAL_STORAGE_PERMISSION_CODE);
        if (!requestPermissionProcessing)
            getPermission(Manifest.permission.CAMERA, IConstants.CAMERA_PERMISSION_CODE);
    }

    private void getPermission(String osPermissionName, int responseCode) {
        // A request is sent only for permissions not yet granted, and the pending flag is set with
        // it.
        if (ContextCompat.checkSelfPermission(getActivity(), osPermissionName) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{osPermissionName}, responseCode);
            requestPermissionProcessing = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any result clears the flag, whatever the request code or grant outcome.
        requestPermissionProcessing = false;
    }
}
