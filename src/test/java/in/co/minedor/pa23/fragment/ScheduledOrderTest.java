/*
 * Robolectric tests cover scheduled orders on the shop side: a seeded order is made recurring, the
 * seeded schedule is viewed and stopped, and a skip date is added and then removed. The last test
 * opens the other seeded orders and checks the order a schedule shows. Checks read both the
 * screens and the server's "scheduledOrders" list. scheduled() always reads index 0, so it assumes
 * the seeded schedule is first, while a newly made schedule is appended after it. Helpers lean on
 * ShopHost's `home`, which openShop or openSeededOrder sets.
 */
package in.co.minedor.pa23.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.common.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduledOrderTest extends ShopHost {

    @Test
    public void anOrderIsMadeRecurring() throws Exception {
        // Counted before anything is added, so this count is also the index the new schedule will
        // take.
        int before = server.getList("scheduledOrders").size();
        openSeededOrder();
        click(home, R.id.od_button_schedule_order);
        waitForFragment(home, CreateScheduleOrder.class);

        click(home, R.id.cso_button_submit);
        // Submitting before a frequency is chosen is refused with a message and stays on the form.
        assertEquals("Please select a frequency.", message());
        click(home, R.id.cso_button_select_frequency);
        idle();
        // The frequency picker is a dialog fragment tagged "Select Data", so its view is reached
        // through the fragment manager.
        View dialog = home.getSupportFragmentManager().findFragmentByTag("Select Data").getView();
        TextView frequency = dialog.findViewById(R.id.sf_et_frequency);
        frequency.setText("99999999999");
        dialog.findViewById(R.id.sf_button_continue).performClick();
        idle();
        // The over-large value is refused with an error on the field, and the dialog stays open
        // for a second try.
        assertNotNull(frequency.getError());
        frequency.setText("2");
        dialog.findViewById(R.id.sf_button_continue).performClick();
        idle();
        // Once "2" is accepted, the description the dialog built is copied onto the create screen.
        assertEquals(((TextView) dialog.findViewById(R.id.sf_tv_frequency_description)).getText().toString(), text(R.id.cso_tv_frequency_description));
        click(home, R.id.cso_button_submit);
        confirmDoneAndBackToDashboard();

        assertEquals(before + 1, server.getList("scheduledOrders").size());
        JsonObject scheduled = server.getList("scheduledOrders").get(before).getAsJsonObject();
        assertEquals("1000601", scheduled.get("orderCode").getAsString());
        // The server stores the new schedule with status "R", frequency type "D" and frequency
        // "2", against order code 1000601.
        assertEquals("R", scheduled.get("status").getAsString());
        assertEquals("D", scheduled.getAsJsonObject("frequencyCO").get("fType").getAsString());
        assertEquals("2", scheduled.getAsJsonObject("frequencyCO").get("frequency").getAsString());
    }

    @Test
    public void aScheduledOrderIsViewedAndStopped() throws Exception {
        openScheduledOrder();
        assertEquals(View.VISIBLE, home.findViewById(R.id.vso_button_stop).getVisibility());
        click(home, R.id.vso_button_stop);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        confirmDoneAndBackToDashboard();
        // A stopped schedule's status becomes "C".
        assertEquals("C", scheduled().get("status").getAsString());
    }

    @Test
    public void aDeliveryDateIsSkippedAndTheSkipUndone() throws Exception {
        openScheduledOrder();
        click(home, R.id.vso_button_skipped_on);
        waitForFragment(home, ManageScheduledOrderSkippedOnList.class);
        final RecyclerView skips = home.findViewById(R.id.mi_rv_list);
        // The seeded schedule starts with one skip date.
        assertEquals(1, skips.getAdapter().getItemCount());

        pickDate(0);
        // Today (0 days ahead) is refused with a message. Two days ahead is accepted, growing both
        // the list and the server's skip list to two.
        assertEquals("Please pick a date from tomorrow onwards.", message());
        pickDate(2);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return skips.getAdapter().getItemCount() == 2;
            }
        });
        JsonArray onServer = scheduled().getAsJsonArray("scheduledOrderSkipOnCOList");
        assertEquals(2, onServer.size());
        // Formats the new skip's millisecond time with the same Utilities call, so it matches the
        // row's text and the row can be found by it.
        String shown = Utilities.getDateString(Long.valueOf(onServer.get(1).getAsJsonObject().get("skipOn").getAsString()));

        rowShowing(skips, shown).findViewById(R.id.button_mli_remove).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return skips.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals(1, scheduled().getAsJsonArray("scheduledOrderSkipOnCOList").size());
        // Only the added skip is removed, and the seeded skip "1000721" stays.
        assertEquals("1000721", scheduled().getAsJsonArray("scheduledOrderSkipOnCOList").get(0).getAsJsonObject().get("code").getAsString());
    }

    @Test
    public void theSeededOrdersOpenAndTheScheduleShowsItsOrder() throws Exception {
        openSeededOrder();
        // Going back from OD1000601 returns to the order list, from which each other seeded order
        // is opened by its id.
        home.onBackPressed();
        for (String orderId : new String[] {"OD1000602", "OD1000603"}) {
            waitForFragment(home, OrderList.class);
            rowShowing(rows(R.id.app_recycler_view_list), orderId).findViewById(R.id.oi_ll_container).performClick();
            waitForFragment(home, ViewOrderDetail.class);
            assertEquals(orderId, text(R.id.od_tv_order_id));
            home.onBackPressed();
        }

        showScheduledOrder();
        assertEquals("OD1000603", text(R.id.vso_tv_order_id));
        assertEquals("80.0", text(R.id.vso_tv_total));
        LinearLayout products = home.findViewById(R.id.vso_ll_order_product_list);
        // The schedule shows order OD1000603 with a total of 80.0, two child views in the product
        // list and "Milk Super, Half Litre" in the second.
        assertEquals(2, products.getChildCount());
        assertEquals("Milk Super, Half Litre", ((TextView) products.getChildAt(1).findViewById(R.id.pi_tv_name)).getText().toString());
    }

    /** Opens the seeded scheduled order from the drawer's scheduled-order list. */
    private void openScheduledOrder() throws Exception {
        openShop();
        showScheduledOrder();
    }

    /**
     * Needs `home` set already, and opens the first schedule in the list.
     */
    private void showScheduledOrder() throws Exception {
        openDrawerItem(home, R.id.nd_item_schedule_order);
        waitForFragment(home, ScheduledOrderList.class);
        RecyclerView list = rows(R.id.sol_rv_list);
        row(list, 0).findViewById(R.id.relativelayout_listitem_rect).performClick();
        waitForFragment(home, ViewScheduleOrder.class);
    }

    /** The first row of the list that shows the given text. */
    private View rowShowing(RecyclerView list, String text) {
        // Scans rows from position 0. The text must be present, because past the last row the row
        // lookup fails.
        int position = 0;
        while (findText(row(list, position), text) == null) {
            position++;
        }
        return row(list, position);
    }

    private JsonObject scheduled() {
        return server.getList("scheduledOrders").get(0).getAsJsonObject();
    }

    /** Confirms the "done" message and returns to the dashboard. */
    private void confirmDoneAndBackToDashboard() throws Exception {
        android.app.AlertDialog done = waitForMessageDialog();
        // The message must read exactly "Done. Going back to the dashboard." before it is
        // confirmed.
        assertEquals("Done. Going back to the dashboard.", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFragment(home, OrgDashboard.class);
    }

    /** Taps "add", picks the day daysAhead from today in the date picker and confirms it. */
    private void pickDate(int daysAhead) {
        click(home, R.id.mi_button_add_new);
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over months and years, so 2 days ahead of 31 January gives 2
        // February. Calendar.MONTH is zero-based, as updateDate expects.
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm before the caller checks the result.
        idle();
    }

}
