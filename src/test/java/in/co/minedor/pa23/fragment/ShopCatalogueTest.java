/*
 * ShopHost is the shared base for the shop tests. It logs in to the shop home, holds the resulting
 * `home` activity and offers helpers that wait for list rows, fetch laid-out rows, read texts and
 * messages, and run the main looper. ShopCatalogueTest uses it to check the product catalogue:
 * stored products, then a silent refresh and paging, search, sort and grid view, swiping between
 * product details, and cart rules on quantity and totals. openShop or openSeededOrder must run
 * first, because every view helper reads through `home`.
 */
package in.co.minedor.pa23.fragment;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.activity.ShopHome;
import in.co.minedor.pa23.co.ProductDetailsMO;
import in.co.minedor.pa23.co.ProductItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Org "23" as a shop, and the steps the shop job tests share. */
abstract class ShopHost extends AppHost {

    /**
     * Set by openShop, openSeededOrder or a subclass's own login. Helpers that find views fail
     * while it is unset.
     */
    protected Home home;

    @Override
    protected String orgType() {
        return "4";
    }

    /** Logs in to ShopHome and returns its catalogue once it shows products. */
    protected RecyclerView openShop() throws Exception {
        home = logInToHome();
        assertTrue(home instanceof ShopHome);
        waitForFragment(home, ProductList.class);
        // Returns the catalogue once it has at least one row, not necessarily all of them.
        return rows(R.id.pi_rv_list);
    }

    /** Opens the seeded order OD1000601 from the drawer's order list. */
    protected void openSeededOrder() throws Exception {
        openShop();
        openDrawerItem(home, R.id.nd_item_orders);
        waitForFragment(home, OrderList.class);
        // The first row of the order list must be OD1000601, as the assertion below checks.
        row(rows(R.id.app_recycler_view_list), 0).findViewById(R.id.oi_ll_container).performClick();
        waitForFragment(home, ViewOrderDetail.class);
        assertEquals("OD1000601", text(R.id.od_tv_order_id));
    }

    /** The list of the given id once it has rows. */
    protected RecyclerView rows(int id) throws Exception {
        final RecyclerView list = home.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        return list;
    }

    protected View row(RecyclerView list, int position) {
        // Idling first applies pending adapter updates, and idling after the scroll lets layout
        // create the holder. A position outside the adapter has no holder, so .itemView fails.
        idle();
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The names that the rows of the list of the given id show, all rows laid out. */
    protected List<String> listedNames(int id) {
        RecyclerView list = home.findViewById(id);
        idle();
        // An exact 1080x4000 pixel measure and layout gives every row a holder, as long as all
        // rows fit within 4000 pixels. Each row must contain textview_listitem_name.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.textview_listitem_name)).getText().toString());
        }
        return names;
    }

    protected String message() {
        // Lets a posted message appear before lastMessage reads it.
        idle();
        return lastMessage(home);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

@RunWith(RobolectricTestRunner.class)
public class ShopCatalogueTest extends ShopHost {

    @Test
    public void catalogueShowsStoredProductsRefreshedAndLoadsMoreFromTheServer() throws Exception {
        final RecyclerView list = openShop();
        // Six stored products show first. Paging then brings the count to twelve, with "Spinach"
        // last at index 11.
        assertEquals(6, list.getAdapter().getItemCount());
        refreshed(list);
        loadMore(list);
        assertEquals("Spinach", item(list, 11).name);
    }

    @Test
    public void searchSortAndGridChangeTheCatalogue() throws Exception {
        RecyclerView list = openShop();
        refreshed(list);
        Toolbar toolbar = home.findViewById(R.id.app_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Filters without submitting, leaving two matches, and an empty query brings back all six.
        search.setQuery("super", false);
        assertEquals(2, list.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(6, list.getAdapter().getItemCount());

        click(home, R.id.pl_button_sorting);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("20", item(list, 0).unitPrice);

        click(home, R.id.pl_button_list_grid_switcher);
        RecyclerView grid = home.findViewById(R.id.pi_rv_list);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("20", item(grid, 0).unitPrice);
    }

    @Test
    public void productDetailShowsImagesAndSwipesToOtherProducts() throws Exception {
        // Row 1 opens "Milk Gold, Half Litre" with two images.
        row(openShop(), 1).findViewById(R.id.pi_rl_rect).performClick();
        waitForFragment(home, ViewProductDetail.class);
        final RecyclerView images = home.findViewById(R.id.pd_rv_image_preview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return images.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("Milk Gold, Half Litre", text(R.id.pd_tv_name));
        View container = home.findViewById(R.id.pd_ll_container);
        // Starting at code 2, a left stroke moves to code 3. Two right strokes then go to 2 and to
        // 1, a left stroke returns to 2, and a downward stroke goes back to 1.
        swipe(container, -300, 0, "3", "Milk Super, One Litre");
        swipe(container, 300, 0, "2", "Milk Gold, Half Litre");
        swipe(container, 300, 0, "1", "Milk Gold, One Litre");
        swipe(container, -300, 0, "2", "Milk Gold, Half Litre");
        swipe(container, 0, 300, "1", "Milk Gold, One Litre");
    }

    @Test
    public void addToCartAndBuyNowFillTheCart() throws Exception {
        RecyclerView list = openShop();
        row(list, 0).findViewById(R.id.pi_button_add_to_cart).performClick();
        row(list, 0).findViewById(R.id.pi_button_add_to_cart).performClick();
        // The second add of the same product is refused, and ordering row 2 opens the cart with
        // two lines totalling 90.0.
        assertEquals("This product is already in your cart.", message());
        row(list, 2).findViewById(R.id.pi_button_order).performClick();
        RecyclerView cart = cartLines(2);
        assertEquals("90.0", text(R.id.mc_tv_total));

        home.onBackPressed();
        waitForFragment(home, ProductList.class);
        row(rows(R.id.pi_rv_list), 1).findViewById(R.id.pi_rl_rect).performClick();
        waitForFragment(home, ViewProductDetail.class);
        // The toolbar's cart icon, hidden on the catalogue, leads to the cart again from the product.
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar_iv_my_cart).getVisibility());
        click(home, R.id.toolbar_iv_my_cart);
        cartLines(2);
        home.onBackPressed();
        waitForFragment(home, ViewProductDetail.class);
        click(home, R.id.pd_button_buy_now);
        // Buy now from the detail adds a third line and raises the total by 25, from 90.0 to
        // 115.0.
        cartLines(3);
        assertEquals("115.0", text(R.id.mc_tv_total));
    }

    @Test
    public void cartQuantitiesKeepToTheLimitsAndLinesCanBeDeleted() throws Exception {
        RecyclerView list = openShop();
        loadMore(list);
        row(list, 0).findViewById(R.id.pi_button_add_to_cart).performClick();
        row(list, 7).findViewById(R.id.pi_button_add_to_cart).performClick();
        row(list, 10).findViewById(R.id.pi_button_order).performClick();
        RecyclerView cart = cartLines(3);

        View milk = row(cart, 0);
        // The line starts at 1, so nine taps reach 10. The tenth tap is refused with the limit
        // message and the value stays at 10.0.
        for (int i = 0; i < 9; i++) {
            milk.findViewById(R.id.incrementer_iv_increase).performClick();
        }
        milk.findViewById(R.id.incrementer_iv_increase).performClick();
        assertEquals("You can order at most 10 of Milk Gold, One Litre.", message());
        assertEquals("10.0", ((TextView) milk.findViewById(R.id.incrementer_tv_value)).getText().toString());

        selectQuantity(row(cart, 1), "500", "Gram");
        assertEquals("720.0", text(R.id.mc_tv_total));
        selectQuantity(row(cart, 1), "300", "Kilogram");
        assertEquals("The price of one item cannot be more than Rs 100,000.", message());
        // The refused quantity leaves the line's unit as it was: a change on another line totals the same.
        milk.findViewById(R.id.incrementer_iv_decrease).performClick();
        milk.findViewById(R.id.incrementer_iv_increase).performClick();
        assertEquals("720.0", text(R.id.mc_tv_total));
        selectQuantity(row(cart, 1), "250", "Kilogram");
        selectQuantity(row(cart, 2), "2400", "Kilogram");
        assertEquals("186500.0", text(R.id.mc_tv_total));
        click(home, R.id.mc_button_confirm_order);
        assertEquals("The order total cannot be more than Rs 100,000.", message());

        row(cart, 1).findViewById(R.id.mc_iv_delete).performClick();
        idle();
        assertEquals(2, cart.getAdapter().getItemCount());
        assertEquals("96500.0", text(R.id.mc_tv_total));
        click(home, R.id.mc_button_confirm_order);
        waitForFragment(home, ConfirmOrder.class);
    }

    private ProductItem item(RecyclerView list, int position) {
        // Idles so pending adapter updates land before the adapter is cast and read.
        idle();
        return ((ProductList.ProductItemRVAdapter) list.getAdapter()).getItem(position);
    }

    /** Waits for the silent refresh (the server's changed copy of a stored product) and the search texts built after it. */
    private void refreshed(final RecyclerView list) throws Exception {
        // Android backs this executor with a ThreadPoolExecutor, which is what lets it be cast.
        final ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Done when item 5 carries the refreshed name and the pool has no running or
                // queued task.
                return "Milk Smart, Half Litre".equals(item(list, 5).name) && background.getActiveCount() == 0 && background.getQueue().isEmpty();
            }
        });
    }

    /** Scrolls the catalogue to its end and waits for the next products. */
    private void loadMore(final RecyclerView list) throws Exception {
        // Scrolls far past the end to trigger the next page. The wait also requires the last slot
        // to hold a product, not just for the count to reach twelve.
        list.scrollBy(0, 100000);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 12 && item(list, 11) != null;
            }
        });
    }

    private RecyclerView cartLines(final int count) throws Exception {
        waitForFragment(home, MyCart.class);
        final RecyclerView cart = home.findViewById(R.id.mc_recycler_view);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for an exact line count, not just a non-empty cart.
                return cart.getAdapter().getItemCount() == count;
            }
        });
        return cart;
    }

    /** Taps a cart line's quantity selector and saves the quantity and unit in its dialog. */
    private void selectQuantity(View line, String quantity, String unit) {
        line.findViewById(R.id.mc_ll_quantity_selector).performClick();
        idle();
        // The quantity dialog is a fragment tagged "Dialog".
        View dialog = home.getSupportFragmentManager().findFragmentByTag("Dialog").getView();
        ((TextView) dialog.findViewById(R.id.qms_et_quantity)).setText(quantity);
        Spinner units = dialog.findViewById(R.id.qms_spinner_measurement);
        // Selects each item equal to `unit`, so if several match the last one wins. With no match,
        // the spinner keeps its current unit.
        for (int i = 0; i < units.getCount(); i++) {
            if (unit.equals(units.getItemAtPosition(i))) {
                units.setSelection(i);
            }
        }
        dialog.findViewById(R.id.qms_button_save).performClick();
        idle();
    }

    /** A quick stroke by (dx, dy) over the view; waits for the product shown and its detail reply. */
    private void swipe(View view, float dx, float dy, final String code, final String name) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Presses at (400, 400), moves in quarter steps every 10 ms and lifts at the full offset
        // at 40 ms. For example, dx -300 gives x values of 325, 250, 175 and then 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 400 + dx * i / 4, 400 + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400 + dx, 400 + dy, 0));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Done when the name shows and getProductDetailsMO(code).moApp is no longer empty.
                return name.equals(text(R.id.pd_tv_name)) && !ProductDetailsMO.getProductDetailsMO(code).moApp.isEmpty();
            }
        });
    }
}
