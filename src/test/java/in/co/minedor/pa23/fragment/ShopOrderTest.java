/*
 * Robolectric tests that drive the shop screens of the home activity through clicks and typed
 * text, and check both the views and the server object's lists. They cover saved addresses, cash
 * and online orders, cancelling an order, feedback and drawer navigation. After most actions the
 * tests call idle so that queued main-thread work runs before anything is asserted. The order
 * tests share openConfirmOrder and fillAddress. The online test installs a WebView shadow that
 * records posts, and payInBrowser replays the gateway round trip over HTTP, then calls the page's
 * JavaScript bridge directly.
 */
package in.co.minedor.pa23.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.co.minedor.pa23.activity.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest extends ShopHost {

    @Test
    public void savedAddressesAreAddedEditedAndDeleted() throws Exception {
        openShop();
        openDrawerItem(home, R.id.nd_item_addresses);
        waitForFragment(home, ManageAddressList.class);
        RecyclerView list = home.findViewById(R.id.mi_rv_list);

        // The five-digit pincode is rejected. The field carries an error, the dialog stays open
        // and no row is added, so the next steps correct that same dialog and save it again.
        click(home, R.id.mi_button_add_new);
        fillAddress("House 7, Hill Road", "32400");
        TextView pincode = addressDialog().getView().findViewById(R.id.ana_et_pincode);
        assertTrue(pincode.getError() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        pincode.setText("324005");
        addressDialog().getView().findViewById(R.id.ana_button_save).performClick();
        assertEquals("Address added.", message());
        assertEquals(1, list.getAdapter().getItemCount());

        // Editing reopens the dialog for the existing row and fillAddress overwrites every field.
        // The count staying at one shows the row was replaced, not added.
        row(list, 0).findViewById(R.id.ai_button_edit).performClick();
        idle();
        fillAddress("Flat 2, River View", "324006");
        assertEquals("Address changed.", message());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Flat 2, River View", ((TextView) row(list, 0).findViewById(R.id.ai_tv_first_line)).getText().toString());

        // Delete takes effect straight away with no confirmation step; idle is enough for the list
        // to empty.
        row(list, 0).findViewById(R.id.ai_button_delete).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void cashOnDeliveryOrderIsPlacedAndShown() throws Exception {
        // Counting before placing the order keeps the later check valid whatever orders the server
        // already holds.
        int ordersBefore = server.getList("orders").size();
        openConfirmOrder();
        click(home, R.id.co_button_add_new_address);
        idle();
        fillAddress("House 7, Hill Road", "324001");
        // This message shows that an address added from the confirm screen is already selected
        // when the dialog closes.
        assertEquals("Address selected. Tap Place Order.", message());
        click(home, R.id.co_button_place_order);
        // List position 1 of the payment dialog leads to cash on delivery; position 0 opens the
        // gateway page in the online test.
        choosePayment(1);
        waitForFragment(home, ViewOrderDetail.class);
        assertEquals(ordersBefore + 1, server.getList("orders").size());
        JsonObject order = lastOrder();
        assertEquals("C", order.get("payType").getAsString());
        assertEquals("S", order.get("status").getAsString());
        // The typed comma comes back as a semicolon in the stored address: "House 7, Hill Road" is
        // entered and "House 7; Hill Road" is kept.
        assertTrue(order.get("address").getAsString().contains("House 7; Hill Road"));
        assertEquals(order.get("orderId").getAsString(), text(R.id.od_tv_order_id));
        // 50.0 is the total for the single first product that openConfirmOrder puts in the cart.
        assertEquals("50.0", text(R.id.od_tv_total));
        assertEquals("Order placed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = PaymentPageWebView.class)
    public void onlinePaymentDeclinedByTheGatewayShowsAFailedOrder() throws Exception {
        openConfirmOrder();
        click(home, R.id.co_button_add_new_address);
        idle();
        fillAddress("House 7, Hill Road", "324001");
        RecyclerView addresses = home.findViewById(R.id.co_recycler_view);
        row(addresses, 0).findViewById(R.id.ai_ll_rect).performClick();
        click(home, R.id.co_button_place_order);
        choosePayment(0);
        waitForFragment(home, PayUMoneyPGWebView.class);
        // payInBrowser relies on the shadow installed by @Config, which recorded the gateway URL
        // and body that the screen posted.
        payInBrowser((WebView) home.findViewById(R.id.lpgwv_wv_browser));
        waitForFragment(home, ViewOrderDetail.class);
        JsonObject order = lastOrder();
        assertEquals("P", order.get("payType").getAsString());
        assertEquals("F", order.get("payStatus").getAsString());
        assertEquals(order.get("orderId").getAsString(), text(R.id.od_tv_order_id));
        // After a declined payment, the order status and the pay status show the same text.
        assertEquals(text(R.id.od_tv_status), text(R.id.od_tv_pay_status));
        assertEquals("Payment declined by the test gateway", message());
    }

    @Test
    public void ordersAreListedAndOneIsCancelled() throws Exception {
        openSeededOrder();

        // The cancel dialog takes a reason in its text field, and the positive button submits it.
        click(home, R.id.od_button_cancel_order);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.std_et_text)).setText("Ordered twice");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Cancelling completes asynchronously, so the test polls for the confirmation message
        // before it reads the server.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Order cancelled.".equals(message());
            }
        });
        // The cancelled order is expected at index 0 of the server's orders.
        JsonObject order = server.getList("orders").get(0).getAsJsonObject();
        assertEquals("F", order.get("status").getAsString());
        // The reason only has to appear somewhere in the stored record; no field name is fixed
        // here.
        assertTrue(order.toString().contains("Ordered twice"));
        assertEquals(View.GONE, home.findViewById(R.id.od_button_cancel_order).getVisibility());
    }

    @Test
    public void orderFeedbackIsSent() throws Exception {
        openShop();
        // Taken before the screen opens, so the wait below detects exactly one new entry.
        int before = server.getList("feedback").size();
        openDrawerItem(home, R.id.nd_item_feedback);
        waitForFragment(home, Feedback.class);
        ((RatingBar) home.findViewById(R.id.feedback_rating)).setRating(2);
        ((Spinner) home.findViewById(R.id.feedback_spinner_reasons)).setSelection(2);
        // Position 2 is selected and idled before position 1, so the final selection differs from
        // the one before it; only position 1 shows up in the stored comment.
        idle();
        ((Spinner) home.findViewById(R.id.feedback_spinner_reasons)).setSelection(1);
        idle();
        click(home, R.id.feedback_button_submit);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.getList("feedback").size() == before + 1;
            }
        });
        // The new entry sits at index before, the first slot after the entries counted earlier.
        JsonObject feedback = server.getList("feedback").get(before).getAsJsonObject();
        // A rating of 2 set on the bar is stored as "2.0".
        assertEquals("2.0", feedback.get("rating").getAsString());
        assertEquals("Reason : LATE_DELIVERY", feedback.get("comment").getAsString());
    }

    @Test
    public void drawerOpensNewsInformationDocumentsQueriesAndSurveys() throws Exception {
        openShop();
        // items and screens are parallel arrays: drawer item i must open screen i.
        int[] items = {R.id.nd_item_news, R.id.nd_item_information, R.id.nd_item_documents, R.id.nd_item_queries, R.id.nd_item_survey};
        Class<?>[] screens = {OrgNewsList.class, OrgCsvInfoList.class, OrgFileList.class, QueryMenu.class, SurveyList.class};
        for (int i = 0; i < items.length; i++) {
            openDrawerItem(home, items[i]);
            // asSubclass narrows the class to a Fragment type and throws ClassCastException if an
            // entry is not one.
            waitForFragment(home, screens[i].asSubclass(Fragment.class));
        }
    }

    /** Orders the first product (Rs 50) from the catalogue and confirms the cart. */
    private void openConfirmOrder() throws Exception {
        // openShop returns the catalogue list, and row 0's order button puts that product into the
        // cart.
        RecyclerView list = openShop();
        row(list, 0).findViewById(R.id.pi_button_order).performClick();
        waitForFragment(home, MyCart.class);
        click(home, R.id.mc_button_confirm_order);
        waitForFragment(home, ConfirmOrder.class);
    }

    /**
     * Idles first so that a dialog shown by the last click is attached before the lookup by its
     * "Dialog" tag. The result is null when no fragment has that tag.
     */
    private AddNewAddressDialog addressDialog() {
        idle();
        return (AddNewAddressDialog) home.getSupportFragmentManager().findFragmentByTag("Dialog");
    }

    /** Fills the open address dialog and saves it. */
    private void fillAddress(String firstLine, String pincode) {
        // The dialog must already be open. When a field is rejected, the save click leaves the
        // dialog open for the caller to correct.
        View form = addressDialog().getView();
        ((TextView) form.findViewById(R.id.ana_et_name)).setText("Asha Sharma");
        ((TextView) form.findViewById(R.id.ana_et_phone)).setText("5550100001");
        ((TextView) form.findViewById(R.id.ana_et_email)).setText("asha@example.com");
        ((TextView) form.findViewById(R.id.ana_et_first_line)).setText(firstLine);
        ((TextView) form.findViewById(R.id.ana_et_pincode)).setText(pincode);
        ((TextView) form.findViewById(R.id.ana_et_city)).setText("Green Valley");
        // This idle lets the save's effects, such as the message and the list update, run before
        // the caller asserts.
        form.findViewById(R.id.ana_button_save).performClick();
        idle();
    }

    private void choosePayment(int option) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // option is a position in the latest dialog's list; with a null view, the same number is
        // passed as both position and id.
        dialog.getListView().performItemClick(null, option, option);
        idle();
    }

    private JsonObject lastOrder() {
        // The entry at size minus one is the order appended last.
        return server.getList("orders").get(server.getList("orders").size() - 1).getAsJsonObject();
    }

    /** Robolectric's WebView runs no page: this one also keeps what was posted to it. */
    @Implements(WebView.class)
    public static class PaymentPageWebView extends ShadowWebView {
        /**
         * Only the last postUrl call is kept, because each call replaces both fields.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
            // Calling loadUrl after recording keeps the shadow's own record of the last loaded URL
            // in step with the post.
            loadUrl(url);
        }
    }

    /** Plays the browser: posts the WebView's form, follows the gateway's form, calls the "PayUMoney" bridge. */
    private void payInBrowser(WebView webView) throws Exception {
        PaymentPageWebView browser = Shadow.extract(webView);
        // This first post sends the screen's own body to the gateway and fetches the gateway's
        // form page.
        String page = post(browser.postedUrl, browser.postedData);
        // The form's action becomes the next target; if it is not found, the assertion prints the
        // page.
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\">").matcher(page);
        assertTrue(page, form.find());
        StringBuilder fields = new StringBuilder();
        // Each name/value pair on the page becomes one form field. Example: name="a"
        // value="x&amp;y" is unescaped to x&y and appended as a=x%26y, with & only between fields.
        Matcher input = Pattern.compile("name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (input.find()) {
            fields.append(fields.length() == 0 ? "" : "&").append(input.group(1)).append('=')
                    .append(URLEncoder.encode(input.group(2).replace("&amp;", "&"), "UTF-8"));
        }
        // Posting through the WebView lets the shadow record the new URL and body, which the next
        // line reads back. The two lines must stay in this order.
        webView.postUrl(form.group(1), fields.toString().getBytes("UTF-8"));
        page = post(browser.postedUrl, browser.postedData);
        // The returned page must contain a PayUMoney.success call with three quoted strings. The
        // captured strings are handed straight to the registered bridge object, and idle lets its
        // result reach the screen.
        Matcher call = Pattern.compile("PayUMoney\\.success\\(\"([^\"]*)\", \"([^\"]*)\", \"([^\"]*)\"\\)").matcher(page);
        assertTrue(page, call.find());
        ((PayUMoneyPGWebView.PayUJavaScriptInterface) browser.getJavascriptInterface("PayUMoney")).success(call.group(1), call.group(2), call.group(3));
        idle();
    }

    private String post(String url, byte[] data) throws Exception {
        // setDoOutput turns the request into a POST carrying data as the form body; the reply is
        // read whole as UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(data);
        return new String(connection.getInputStream().readAllBytes(), "UTF-8");
    }
}
