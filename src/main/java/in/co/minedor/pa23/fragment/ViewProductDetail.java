/*
 * Shows one product passed as the parcelable "OBJECT", with its images and key/value details, lets
 * the user swipe to other products by sequence number, and adds it to the cart. loadProduct fills
 * the basic fields, then showCompleteProductDetailsUI draws the stored details and images and, for
 * a newly loaded product only, asks the server for more. The server is asked through a silent
 * Volley refresh when local details or images exist, throttled by productDetailsMO.moApp, or
 * otherwise through a foreground fetch. Both replies end in processNetworkResponse, which replaces
 * the stored details and images, records modification times, and redraws if the reply is for the
 * product still shown.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OrderProduct;
import in.co.minedor.pa23.co.ProductDetailCO;
import in.co.minedor.pa23.co.ProductDetailsMO;
import in.co.minedor.pa23.co.ProductImageCO;
import in.co.minedor.pa23.co.ProductItem;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;
import in.co.minedor.pa23.impl.ImageRVAdapter;
import in.co.minedor.pa23.impl.OnSwipeTouchListener;

import java.util.ArrayList;
import java.util.Date;

public class ViewProductDetail extends AbstractFragment {

    private String TAG = ViewProductDetail.class.getSimpleName();

    private ProductItem productItem;
    private ProductDetailsMO productDetailsMO;

    private TextView nameTV;
    private TextView descriptionTV;
    private TextView priceTV;
    private ImageView iconIV;

    private LinearLayout productContainerLL;
    private LinearLayout productDetailLL;
    private LinearLayout imagesContainerLL;

    /**
     * Starts true so the first display triggers a server check; loadProductBySequence sets it
     * again and showCompleteProductDetailsUI clears it, so the redraw after a server reply sends
     * no second request.
     */
    private boolean loadingNewProductDetail = true;

    /**
     * Handed to the adapter at setup; loadProductImages replaces this field with a new list and
     * passes it to imageRVAdapter.refresh, and the click listener reads the field, so a tapped
     * position indexes the latest list.
     */
    private ArrayList<String> productImgUrlList = new ArrayList<>();
    private ImageRVAdapter imageRVAdapter;

    @Override
    protected int getViewResource() {
        return R.layout.f_product_detail;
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
        // The argument must hold a ProductItem, since its details holder and fields are read
        // immediately.
        productItem = getArguments().getParcelable("OBJECT");
        productDetailsMO = productItem.getProductDetailsMO();

        productContainerLL = (LinearLayout) view.findViewById(R.id.pd_ll_container);
        productDetailLL = (LinearLayout) view.findViewById(R.id.pd_ll_product_details);
        imagesContainerLL = (LinearLayout) view.findViewById(R.id.pd_ll_image_rv_container);

        iconIV = (ImageView) view.findViewById(R.id.pd_iv_icon);
        nameTV = (TextView) view.findViewById(R.id.pd_tv_name);
        descriptionTV = (TextView) view.findViewById(R.id.pd_tv_description);
        priceTV = (TextView) view.findViewById(R.id.pd_tv_price);

        view.findViewById(R.id.pd_button_buy_now).setOnClickListener(this);

        // Swipe right loads sequence minus one, swipe left plus one, swipe down jumps to "1",
        // swipe up does nothing; for sequence "4", right asks for "3" and left for "5". A
        // non-numeric sequence makes Integer.valueOf throw.
        productContainerLL.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeTop() {
            }
            @Override
            public void onSwipeRight() {
                loadProductBySequence(Integer.toString((Integer.valueOf(productItem.sequence)) - 1));
            }
            @Override
            public void onSwipeLeft() {
                loadProductBySequence(Integer.toString((Integer.valueOf(productItem.sequence)) + 1));
            }
            @Override
            public void onSwipeBottom() {
                loadProductBySequence("1");
            }
        });

        // Must come before loadProduct because loadProductImages calls imageRVAdapter.refresh,
        // which needs the adapter created here.
        setImageRV(view);
        loadProduct();
    }

    private void setImageRV(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.pd_rv_image_preview);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);

        imageRVAdapter = new ImageRVAdapter(productImgUrlList);
        recyclerView.setAdapter(imageRVAdapter);

        imageRVAdapter.setOnItemClickListener(new ImageRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a thumbnail shows that image in the main icon, with the product's
                // default image for both fallbacks.
                AppUtilities.loadImageUsingVolley(iconIV, productImgUrlList.get(position),
                        productItem.getProductDefaultImageResId(), productItem.getProductDefaultImageResId());
            }
        });
    }

    private void loadProduct() {
        AppUtilities.loadImageUsingVolley(iconIV, productItem.image,
                productItem.getProductDefaultImageResId(), productItem.getProductDefaultImageResId());
        nameTV.setText(productItem.name);
        descriptionTV.setText(productItem.description);
        priceTV.setText(productItem.getPriceString());

        showCompleteProductDetailsUI();
    }

    /**
     * When getProductBySequence returns null the current product stays on screen and
     * loadingNewProductDetail remains true until the next successful load.
     */
    private void loadProductBySequence(String sequence) {
        ProductItem nextProductItem = AppDbUtilities.getProductBySequence(productItem.orgId, sequence);

        loadingNewProductDetail = true;
        loadProduct(nextProductItem);
    }

    private void loadProduct(ProductItem productItem) {
        if (productItem != null) {
            // The field and its details holder are swapped before redrawing, because getOrgId, the
            // server requests and the swipe handlers all read them.
            this.productItem = productItem;
            productDetailsMO = productItem.getProductDetailsMO();
            loadProduct();
        }
    }

    /**
     * Local data is drawn first, then the server is asked; the lists checked below were just
     * populated by loadProductDetails and loadProductImages, so the choice reflects what is stored
     * locally.
     */
    private void showCompleteProductDetailsUI() {
        loadProductDetails();
        loadProductImages();

        if (loadingNewProductDetail) {
            boolean isProductDetailPresent = false;
            if (!AppValidate.isEmpty(productItem.productDetailCOList) || !AppValidate.isEmpty(productItem.productImageCOList)) {
                isProductDetailPresent = true;

            }
            // Any stored detail or image means a conditional refresh; none at all means a full
            // fetch.
            if (isProductDetailPresent) {
                refreshProductDetailsFromServer();
            } else {
                fetchProductDetailsFromServer();
            }

            loadingNewProductDetail = false;
        }
    }

    private void loadProductImages() {
        productItem.populateProductImages();
        // When the stored image list is empty the container is hidden and the adapter is not
        // refreshed.
        productImgUrlList = new ArrayList<>();

        if (AppValidate.isEmpty(productItem.productImageCOList)) {
            imagesContainerLL.setVisibility(View.GONE);
        } else {
            imagesContainerLL.setVisibility(View.VISIBLE);
            for (ProductImageCO productImageCO : productItem.productImageCOList) {
                productImgUrlList.add(productImageCO.image);
            }
            imageRVAdapter.refresh(productImgUrlList);
        }
    }

    private void loadProductDetails() {
        // Cleared on every load, since swipes and server replies redraw the same container.
        productDetailLL.removeAllViews();
        productItem.populateProductDetails();

        if (AppValidate.isEmpty(productItem.productDetailCOList)) {
            productDetailLL.setVisibility(View.GONE);
        } else {
            productDetailLL.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            for (ProductDetailCO productDetailCO : productItem.productDetailCOList) {
                View inflatedLayout = inflater.inflate(R.layout.c_product_detail_item, null, false);
                addProductDetailUI(inflatedLayout, productDetailCO);
                productDetailLL.addView(inflatedLayout);
            }
        }
    }

    /**
     * Silent Volley refreshes and foreground fetches share one handler.
     */
    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        processNetworkResponse(response);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        processNetworkResponse(response);
    }

    private void processNetworkResponse(NetworkResult response) {
        boolean isRefreshProduct = false;

        // The reply carries "CODE" and "MODIFIED_ON" always read, and "OBJECT" only used when
        // present; without it only the timestamps below are updated.
        String productCode = (String) ((LinkedTreeMap) response.getResponseData()).get("CODE");
        String moServer = (String) ((LinkedTreeMap) response.getResponseData()).get("MODIFIED_ON");

        LinkedTreeMap productMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
        if (productMap != null) {
            String jsonString = AppController.gson.toJson(productMap);
            // Round trip through JSON turns the generic map into a typed ProductItem.
            ProductItem productItem = AppController.gson.fromJson(jsonString, ProductItem.class);

            // The old detail and image rows are removed before saving, so rows the server no
            // longer returns do not remain stored for this product.
            productItem.removeProductDetailsFromDB();
            productItem.removeProductImagesFromDB();

            productItem.saveInDB();
            isRefreshProduct = true;
        }

        ProductDetailsMO productDetailsMO = ProductDetailsMO.getProductDetailsMO(productCode);
        // moServer keeps the server's modification time sent back on the next conditional refresh;
        // moApp records the current time in milliseconds, which refreshProductDetailsFromServer
        // passes to Utilities.isRefreshRequired.
        productDetailsMO.moServer = moServer;
        productDetailsMO.moApp = Long.toString(new Date().getTime());
        productDetailsMO.saveInDB();

        // A reply for a product the user has already swiped away from is stored but not shown; the
        // matching product is re-read by code before redrawing.
        if (isRefreshProduct && this.productItem.code.equals(productCode)) {
            loadProduct(ProductItem.getProductItem(productCode));
        }
    }

    private void refreshProductDetailsFromServer() {
        // Asks only when Utilities.isRefreshRequired approves moApp with the argument 5, and sends
        // the stored server time with IS_MODIFIED_ON_CHECK "Y" through the silent Volley path.
        if (Utilities.isRefreshRequired(productDetailsMO.moApp, 5)) {
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchOrgProductDetails);
            connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", productDetailsMO.moServer);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            connectPrivateCloudVolley.addReqParams("ORG_ID", getOrgId());
            connectPrivateCloudVolley.addReqParams("CODE", productItem.code);
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    /**
     * Used when nothing is stored locally, so no modification check is sent and the request goes
     * through processCloudInteraction instead of the silent path.
     */
    private void fetchProductDetailsFromServer() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgProductDetails);
        connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
        connectPrivateCloudBasic.addReqParams("ORG_ID", getOrgId());
        connectPrivateCloudBasic.addReqParams("CODE", productItem.code);
        processCloudInteraction(connectPrivateCloudBasic);
    }

    /**
     * The key is shown with a " : " suffix, so key "Colour" and value "Red" read as "Colour : "
     * and "Red".
     */
    private void addProductDetailUI(View view, ProductDetailCO productDetailCO) {
        ((TextView) view.findViewById(R.id.pdi_tv_key)).setText(productDetailCO.paramKey + " : ");
        ((TextView) view.findViewById(R.id.pdi_tv_value)).setText(productDetailCO.paramValue);
    }

    @Override
    protected String getOrgId() {
        return productItem.orgId;
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.pd_button_buy_now:
                // A cart line is created only if the product is not already in the cart, with
                // quantity "1", the unit price and order code "CART"; pressing again adds nothing
                // and does not raise the quantity, but the cart screen still opens.
                if (!AppDbUtilities.isProductInCart(productItem.code)) {
                    OrderProduct orderProductCO = new OrderProduct();
                    orderProductCO.product = productItem;
                    orderProductCO.price = orderProductCO.product.unitPrice;
                    orderProductCO.measurementUnit = productItem.measurementUnit;
                    orderProductCO.quantity = "1";
                    orderProductCO.orderCode = "CART";

                    orderProductCO.saveInDB();
                }

                Bundle bundle = new Bundle();
                bundle.putString("ORG_ID", productItem.orgId);
                loadFragment(new MyCart(), MyCart.class.getName(), bundle);
                break;
        }
    }
}
