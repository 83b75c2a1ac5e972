/*
 * Shows the shopping cart for one organisation, reading its saved order products from the local
 * database into a list that the fragment and its RecyclerView adapter share. Row clicks go from
 * the view holder to a listener set up in initializeUIValues, which deletes items or changes
 * quantities through handleQuantity; each change is saved to the database and the totals are
 * recomputed. Confirming keeps only lines with a quantity above zero, checks the order total
 * against a limit and passes an Order to the ConfirmOrder fragment. The totals text views also act
 * as the source for the Order's amount fields.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.Order;
import in.co.minedor.pa23.co.OrderProduct;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Measurement;
import in.co.minedor.pa23.common.ShopAppCustomizations;
import in.co.minedor.pa23.common.Utilities;

import java.util.ArrayList;
import java.util.List;

public class MyCart extends AbstractFragment {
    private String TAG = MyCart.class.getSimpleName();

    /**
     * Loaded once from the database and handed by reference to the adapter, so list indexes are
     * adapter positions and removing an entry here changes what the adapter shows.
     */
    private ArrayList<OrderProduct> orderProductList;
    private MyCartRVAdapter myCartRVAdapter;
    /**
     * Read from the fragment arguments; it selects which cart is loaded and is returned by
     * getOrgId.
     */
    private String orgId;

    /**
     * These four views are written by refreshTotals and read back as text by confirmOrder, so they
     * hold the figures that go into the Order.
     */
    private TextView subTotalTV;
    private TextView taxTV;
    private TextView deliveryTV;
    private TextView totalTV;

    @Override
    protected int getViewResource() {
        return R.layout.f_my_cart;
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
        Bundle bundle;

        bundle = getArguments();
        // The arguments must carry ORG_ID; if no arguments were set, getArguments returns null and
        // this line throws.
        orgId = bundle.getString("ORG_ID");

        subTotalTV = (TextView) view.findViewById(R.id.mc_tv_sub_total);
        taxTV = (TextView) view.findViewById(R.id.mc_tv_tax);
        deliveryTV = (TextView) view.findViewById(R.id.mc_tv_delivery);
        totalTV = (TextView) view.findViewById(R.id.mc_tv_total);
        view.findViewById(R.id.mc_button_confirm_order).setOnClickListener(this);

        orderProductList = AppDbUtilities.getMyCartOrderProducts(orgId);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mc_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        myCartRVAdapter = new MyCartRVAdapter(orderProductList);
        recyclerView.setAdapter(myCartRVAdapter);
        myCartRVAdapter.setOnItemClickListener(new MyCartRVAdapter.OnItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                OrderProduct orderProduct;

                // The database row is removed before the list entry, and totals are recomputed
                // before the adapter redraws, so the sums match the rows left.
                orderProduct = orderProductList.get(position);
                orderProduct.removeFromDB();
                orderProductList.remove(position);

                refreshTotals();
                // The same list instance is passed back; refresh mainly forces
                // notifyDataSetChanged so the row positions shift after the removal.
                myCartRVAdapter.refresh(orderProductList);
                updateCartCount(orgId);
            }

            @Override
            public void onIncreaseQuantityClick(View view, int position, MyCartRVAdapter.MyCartViewHolder viewHolder) {
                handleQuantityChange(position, viewHolder, 1);
            }

            @Override
            public void onDecreaseQuantityClick(View view, int position, MyCartRVAdapter.MyCartViewHolder viewHolder) {
                handleQuantityChange(position, viewHolder, -1);
            }

            @Override
            public void onSelectQuantityClick(View view, final int position, final MyCartRVAdapter.MyCartViewHolder viewHolder) {
                // Opens a dialog for products sold by measure; the chosen quantity and unit come
                // back as strings in the listener below.
                Bundle bundle;
                FragmentManager fragmentManager;

                bundle = new Bundle();
                bundle.putParcelable("OBJECT", orderProductList.get(position));

                fragmentManager = getActivity().getSupportFragmentManager();
                SelectQuantityDialog selectQuantityDialog = new SelectQuantityDialog();
                selectQuantityDialog.setArguments(bundle);
                selectQuantityDialog.setListener(new SelectQuantityDialog.OnDialogFragmentListener() {
                    @Override
                    public void onQuantityDialogInteraction(String quantity, String measurementUnit) {
                        OrderProduct orderProduct;

                        orderProduct = orderProductList.get(position);
                        // The price for measured products is computed from the new unit, which
                        // handleQuantity sets only if the quantity is accepted.

                        handleQuantity(viewHolder, orderProduct, Double.valueOf(quantity), measurementUnit);
                    }
                });
                selectQuantityDialog.show(fragmentManager, "Dialog");
            }
        });
        // Runs even for an empty cart, so the totals show 0.0 rather than staying blank.
        refreshTotals();

        if (AppValidate.isEmpty(orderProductList)) {
            showUserMessage(R.string.nothing_to_process);
        }
    }

    /**
     * Steps the stored quantity by change and keeps the current measurement unit. For example,
     * quantity "2.0" with change -1 becomes 1.0; from "0.0" it becomes -1.0, which handleQuantity
     * drops silently.
     */
    private void handleQuantityChange(int position, MyCartRVAdapter.MyCartViewHolder viewHolder, double change) {
        OrderProduct orderProduct;
        Double newQuantity;

        orderProduct = orderProductList.get(position);
        newQuantity = Double.valueOf(orderProduct.quantity) + change;

        handleQuantity(viewHolder, orderProduct, newQuantity, orderProduct.measurementUnit);
    }

    /**
     * Checks run before any field changes, so a rejected quantity leaves the order product, the
     * database and the row untouched. A negative quantity returns with no message.
     * Quantity-counted products over MAX_QUANTITY_FOR_PRODUCT_ORDER, and any line priced over
     * MAX_PRICE_FOR_ONE_PRODUCT_ORDER_ITEM, show a message and return.
     */
    private void handleQuantity(MyCartRVAdapter.MyCartViewHolder viewHolder, OrderProduct orderProduct, double newQuantity, String measurementUnit) {
        double orderPrice;

        if (newQuantity < 0) {//we will allow equal to zero
            return;
        } else if (orderProduct.product.isQuantityAllowed && newQuantity > ShopAppCustomizations.MAX_QUANTITY_FOR_PRODUCT_ORDER) {
            showUserMessage(AppUtilities.getMessage(R.string.max_quantity_for_one_product_order, ShopAppCustomizations.MAX_QUANTITY_FOR_PRODUCT_ORDER, orderProduct.product.name));
            return;
        }

        if (orderProduct.product.isQuantityAllowed) {
            // Counted products are priced as unit price times quantity: unit price "50" and
            // quantity 3 give 150.0, stored as "150.0".
            orderPrice = Double.valueOf(orderProduct.product.unitPrice) * newQuantity;
        } else {
            // Products sold by measure are priced by Measurement.calculatePrice from the product's
            // unit price and unit together with the chosen quantity and unit.
            orderPrice = Measurement.calculatePrice(Double.valueOf(orderProduct.product.unitPrice),
                    orderProduct.product.measurementUnit,
                    newQuantity,
                    measurementUnit);
        }

        if (orderPrice > ShopAppCustomizations.MAX_PRICE_FOR_ONE_PRODUCT_ORDER_ITEM) {
            showUserMessage(AppUtilities.getMessage(R.string.max_price_for_one_product_item_msg, ShopAppCustomizations.MAX_PRICE_FOR_ONE_PRODUCT_ORDER_ITEM));
            return;
        }

        // The unit is set only here, after both limits pass, so price and unit stay consistent
        // with each other.
        orderProduct.measurementUnit = measurementUnit;
        orderProduct.quantity = Double.toString(newQuantity);
        orderProduct.price = Double.toString(orderPrice);
        orderProduct.saveInDB();

        // The holder's views are updated directly instead of through a rebind, using the holder
        // passed from the click.
        viewHolder.quantityTV.setText(orderProduct.quantity);
        viewHolder.selectedQuantityTV.setText(orderProduct.getSelectedQuantityText());
        viewHolder.orderPriceTV.setText("Rs " + orderProduct.price);
        refreshTotals();
    }
    /**
     * Rebuilds the subtotal from each line's quantity and unit price with the same formula as
     * handleQuantity, not from the stored price strings. For example, lines of 2 × 25 and 3 × 10
     * give a subtotal of 80.0.
     */
    private void refreshTotals() {
        Double subTotal = 0.0;
        Double tax = 0.0;
        Double delivery = 0.0;
        Double total;

        if (AppValidate.isNotEmpty(orderProductList)) {
            for (OrderProduct orderProduct : orderProductList) {
                double orderPrice;

                if (orderProduct.product.isQuantityAllowed) {
                    orderPrice = Double.valueOf(orderProduct.quantity) * Double.valueOf(orderProduct.product.unitPrice);
                } else {
                    orderPrice = Measurement.calculatePrice(Double.valueOf(orderProduct.product.unitPrice),
                            orderProduct.product.measurementUnit,
                            Double.valueOf(orderProduct.quantity),
                            orderProduct.measurementUnit);
                }

                subTotal = subTotal + orderPrice;
            }
            delivery = 0.0;
        }
        // With tax and delivery both 0.0 here, the total equals the subtotal after
        // Utilities.roundedAmount.
        tax = subTotal * tax;
        total = Utilities.roundedAmount(subTotal + tax + delivery);

        // Double.toString output such as "80.0" is written, which confirmOrder later parses back
        // with Double.valueOf.
        subTotalTV.setText(subTotal.toString());
        taxTV.setText(tax.toString());
        deliveryTV.setText(delivery.toString());
        totalTV.setText(total.toString());
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
    }

    @Override
    protected String getOrgId() {
        return orgId;
    }

    /**
     * Only the confirm-order button is wired to this fragment's click handling; other ids fall
     * through with no action.
     */
    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.mc_button_confirm_order:
                confirmOrder();
                break;
        }
    }

    /**
     * Empty cart and all-zero quantities give different messages. Lines at quantity zero stay in
     * the cart and the database but are left out of the Order.
     */
    private void confirmOrder() {
        ArrayList<OrderProduct> orderProductListToProceed;
        Order order;
        Bundle bundle;

        if (AppValidate.isEmpty(orderProductList)) {
            showUserMessage(R.string.nothing_to_process);
        } else {
            //Filter out quantity equal to zero
            orderProductListToProceed = new ArrayList<>();
            for (OrderProduct orderProduct : orderProductList) {
                if (Double.valueOf(orderProduct.quantity) > 0) {
                    orderProductListToProceed.add(orderProduct);
                }
            }
            if (AppValidate.isEmpty(orderProductListToProceed)) {
                showUserMessage(R.string.quantity_zero_nothing_to_process);
            } else {
                //re- verify order amount before process
                refreshTotals();
                // The limit is checked against the whole cart total, including zero-quantity
                // lines, whose counted price is 0.
                if (Double.valueOf(totalTV.getText().toString()) > ShopAppCustomizations.MAX_ORDER_AMOUNT) {
                    showUserMessage(AppUtilities.getMessage(R.string.max_order_amount_limit_msg, ShopAppCustomizations.MAX_ORDER_AMOUNT));
                } else {
                    order = new Order();
                    // The amounts are copied as the display strings from the totals views.
                    order.subTotal = subTotalTV.getText().toString();
                    order.tax = taxTV.getText().toString();
                    order.delivery = deliveryTV.getText().toString();
                    order.total = totalTV.getText().toString();
                    order.orderProductList = orderProductListToProceed;
                    order.orgId = orgId;

                    bundle = new Bundle();
                    bundle.putParcelable("OBJECT", order);
                    loadFragment(new ConfirmOrder(), ConfirmOrder.class.getName(), bundle);
                }
            }
        }
    }

    /**
     * Binds each order product to a row and forwards row button clicks, together with the row's
     * position and holder, to the listener set by the fragment.
     */
    static class MyCartRVAdapter extends RecyclerView.Adapter<MyCartRVAdapter.MyCartViewHolder> {
        List<OrderProduct> orderProductList;
        OnItemClickListener mItemClickListener;

        /**
         * Replaces the list reference and redraws every row; the fragment passes in its own list.
         */
        public void refresh(List<OrderProduct> orderProductList) {
            this.orderProductList = orderProductList;
            this.notifyDataSetChanged();
        }

        public MyCartRVAdapter(List<OrderProduct> orderProductList) {
            this.orderProductList = orderProductList;
        }

        @Override
        public MyCartViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_my_cart_item, viewGroup, false);
            MyCartViewHolder myCartViewHolder = new MyCartViewHolder(view);

            return myCartViewHolder;
        }

        /**
         * Visibility is set in both branches because holders are reused, so a row for a measured
         * product must hide an incrementer left visible by a counted one.
         */
        @Override
        public void onBindViewHolder(MyCartViewHolder myCartViewHolder, int position) {
            OrderProduct orderProduct;

            orderProduct = orderProductList.get(position);

            myCartViewHolder.productNameTV.setText(orderProductList.get(position).product.name);
            myCartViewHolder.productDescTV.setText("[" + orderProductList.get(position).product.getPriceString() + "]");
            // The price shown is the stored price string, which handleQuantity keeps current.
            myCartViewHolder.orderPriceTV.setText("Rs " + orderProductList.get(position).price);
            myCartViewHolder.quantityTV.setText(orderProductList.get(position).quantity);
            myCartViewHolder.selectedQuantityTV.setText(orderProductList.get(position).getSelectedQuantityText());
            AppUtilities.loadImageUsingVolley(
                    myCartViewHolder.iconIV, Utilities.getThumbNailImageFilePath(orderProductList.get(position).product.image),
                    orderProductList.get(position).product.getProductDefaultImageResId(),
                    orderProductList.get(position).product.getProductDefaultImageResId());

            // Counted products get plus and minus buttons; other products get a selector that
            // opens the quantity dialog.
            if (orderProduct.product.isQuantityAllowed) {
                myCartViewHolder.incrementerView.setVisibility(View.VISIBLE);
                myCartViewHolder.selectorView.setVisibility(View.GONE);
            } else {
                myCartViewHolder.incrementerView.setVisibility(View.GONE);
                myCartViewHolder.selectorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return orderProductList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        /**
         * Each callback receives the adapter position; the quantity callbacks also receive the
         * holder so the fragment can update that row's views in place.
         */
        public interface OnItemClickListener {
            void onDeleteClick(View view, int position);

            void onIncreaseQuantityClick(View view, int position, MyCartViewHolder viewHolder);

            void onDecreaseQuantityClick(View view, int position, MyCartViewHolder viewHolder);

            void onSelectQuantityClick(View view, int position, MyCartViewHolder viewHolder);
        }

        /**
         * Inner (non-static) so clicks can reach the adapter's listener field.
         */
        class MyCartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView iconIV;
            TextView productNameTV;
            TextView productDescTV;
            TextView orderPriceTV;
            TextView quantityTV;
            TextView selectedQuantityTV;
            View incrementerView;
            View selectorView;

            MyCartViewHolder(View itemView) {
                super(itemView);

                iconIV = (ImageView) itemView.findViewById(R.id.mc_iv_icon);
                productNameTV = (TextView) itemView.findViewById(R.id.mc_tv_name);
                productDescTV = (TextView) itemView.findViewById(R.id.mc_tv_desc);
                orderPriceTV = (TextView) itemView.findViewById(R.id.mc_product_order_price);
                quantityTV = (TextView) itemView.findViewById(R.id.incrementer_tv_value);
                selectedQuantityTV = (TextView) itemView.findViewById(R.id.mc_tv_quantity_value);

                incrementerView = itemView.findViewById(R.id.mc_layout_quantity_incrementer);
                selectorView = itemView.findViewById(R.id.mc_ll_quantity_selector);

                // All four clickable views share this holder as their listener; onClick tells them
                // apart by view id.
                itemView.findViewById(R.id.mc_iv_delete).setOnClickListener(this);
                itemView.findViewById(R.id.incrementer_iv_increase).setOnClickListener(this);
                itemView.findViewById(R.id.incrementer_iv_decrease).setOnClickListener(this);
                itemView.findViewById(R.id.mc_ll_quantity_selector).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Clicks are ignored when no listener is set or when the row has no adapter
                // position, as happens while a removal is pending layout, so a stale index is
                // never passed on.
                if (null == mItemClickListener || getAdapterPosition() == RecyclerView.NO_POSITION) return;

                switch (view.getId()) {
                    case R.id.mc_iv_delete:
                        mItemClickListener.onDeleteClick(view, getAdapterPosition());
                        break;
                    case R.id.incrementer_iv_increase:
                        mItemClickListener.onIncreaseQuantityClick(view, getAdapterPosition(), this);
                        break;
                    case R.id.incrementer_iv_decrease:
                        mItemClickListener.onDecreaseQuantityClick(view, getAdapterPosition(), this);
                        break;
                    case R.id.mc_ll_quantity_selector:
                        mItemClickListener.onSelectQuantityClick(view, getAdapterPosition(), this);
                        break;
                }
            }
        }
    }
}
