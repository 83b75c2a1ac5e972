/*
 * Robolectric tests drive the shop's query centre through its screens: they log in, open the
 * queries drawer item, check the priority and type pie charts, raise queries with and without a
 * photo, sort the sent-query list, and open or reopen one query. Assertions read both the views
 * and the server's "queries" list. Three queries exist before each test, so a fourth entry marks a
 * newly raised one. Every helper reads the inherited `home` activity, which openQueryCentre sets,
 * so that helper must run before any other helper touches views.
 */
package in.co.minedor.pa23.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.activity.ShopHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QueryJobsTest extends ShopHost {

    /** Logs in to ShopHome and opens the query centre from the drawer, with the sent queries fetched. */
    private QueryMenu openQueryCentre() throws Exception {
        // Each later helper finds its views through this field.
        home = logInToHome();
        assertEquals(ShopHome.class, home.getClass());
        NavigationView drawer = home.findViewById(R.id.home_navigation_view);
        assertTrue(drawer.getMenu().findItem(R.id.nd_item_queries).isVisible());
        openDrawerItem(home, R.id.nd_item_queries);
        QueryMenu menu = waitForFragment(home, QueryMenu.class);
        final PieChart type = home.findViewById(R.id.query_piechart_query_type);
        // The type chart gets its data only once the sent queries have loaded. Callers rely on
        // this wait before they read either chart.
        waitUntil(() -> type.getData() != null);
        return menu;
    }

    /**
     * Pairs each x label with the y value at the same index, giving label to slice value. For
     * example, labels [HIGH, MEDIUM] with values [2, 1] give {HIGH=2, MEDIUM=1}. The TreeMap only
     * sorts the keys, and a repeated label keeps its last value.
     */
    private Map<String, Float> slices(int chartId) {
        PieData data = ((PieChart) home.findViewById(chartId)).getData();
        Map<String, Float> slices = new TreeMap<>();
        // Assumes the data set has one y entry for each x label, in the same order.
        for (int i = 0; i < data.getXVals().size(); i++) {
            slices.put(data.getXVals().get(i), data.getDataSet().getYVals().get(i).getVal());
        }
        return slices;
    }

    private AskQuery openAskQuery() throws Exception {
        openQueryCentre();
        click(home, R.id.query_ll_ask);
        return waitForFragment(home, AskQuery.class);
    }

    private void fillQuery(String subject) {
        type(home, R.id.aq_et_subject, subject);
        type(home, R.id.aq_et_query, "The lift in tower C stops between floors.");
    }

    /**
     * The list starts with three queries, as askQueryRefusesAnEmptySubject confirms. A size of
     * four therefore means exactly one was appended, and it sits at index 3.
     */
    private JsonObject waitForNewQuery() throws Exception {
        waitUntil(() -> server.getList("queries").size() == 4);
        return server.getList("queries").get(3).getAsJsonObject();
    }

    private void confirmAndExpectDashboard() throws Exception {
        // The positive button closes the result message, after which the app is expected to show
        // OrgDashboard.
        waitForMessageDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFragment(home, OrgDashboard.class);
    }

    private SentQueryList openSentQueries() throws Exception {
        openQueryCentre();
        click(home, R.id.query_ll_sent);
        return waitForFragment(home, SentQueryList.class);
    }

    /**
     * `option` is the item's position in the filter dialog's list and is passed as both position
     * and id. Idling runs the posted sort and dismissal, so the list is re-ordered and the dialog
     * closed before the assertion.
     */
    private void sortBy(int option) {
        click(home, R.id.sql_fab_filter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, option, option);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }

    private ViewQuery openSentQuery(String title) throws Exception {
        openSentQueries();
        // listedNames lays out every row, so the holder for this position exists. A title that is
        // not listed gives -1, and the lookup below then fails.
        int position = listedNames(R.id.sql_recycler_view_query_list).indexOf(title);
        RecyclerView list = home.findViewById(R.id.sql_recycler_view_query_list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relativelayout_listitem_rect).performClick();
        return waitForFragment(home, ViewQuery.class);
    }

    @Test
    public void queryCentreChartsCountTheSentQueriesByPriorityAndType() throws Exception {
        openQueryCentre();
        Map<String, Float> priority = slices(R.id.query_piechart_query_importance);
        // The three sent queries split as two HIGH and one MEDIUM. The size checks below rule out
        // any other label.
        assertEquals(2f, priority.get("HIGH"), 0);
        assertEquals(1f, priority.get("MEDIUM"), 0);
        assertEquals(2, priority.size());
        Map<String, Float> type = slices(R.id.query_piechart_query_type);
        assertEquals(2f, type.get("COMPLAIN"), 0);
        assertEquals(1f, type.get("SUGGESTION"), 0);
        assertEquals(2, type.size());
    }

    @Test
    public void askQueryWithoutPhotoRaisesItOnTheServer() throws Exception {
        openAskQuery();
        // The "for" field is filled before the user types anything, and the server must store that
        // same value as intendedFor.
        assertEquals("Administrator", text(R.id.aq_et_for));
        fillQuery("Lift stuck");
        click(home, R.id.aq_button_send);
        JsonObject query = waitForNewQuery();
        assertEquals("Lift stuck", query.get("title").getAsString());
        assertEquals("Administrator", query.get("intendedFor").getAsString());
        assertEquals("1001", query.get("raisedBy").getAsString());
        assertEquals("OPEN", query.get("currentStatus").getAsString());
        // With no photo picked, the query goes up with an empty image list.
        assertEquals(0, query.getAsJsonArray("queryImageList").size());
        waitForMessage(home, "Query sent.");
        confirmAndExpectDashboard();
    }

    @Test
    public void askQueryWithPhotoUploadsTheImage() throws Exception {
        openAskQuery();
        fillQuery("Broken tile");
        click(home, R.id.aq_iv_select_image);
        // Lets the click start the chooser before it is peeked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent photo = new Intent();
        photo.putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        // Answers the chooser with RESULT_OK and a 60x40 bitmap in the "data" extra. The
        // BitmapDrawable check below shows the result reached the fragment.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, photo);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((ImageView) home.findViewById(R.id.aq_iv_select_image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        click(home, R.id.aq_button_send);
        JsonObject query = waitForNewQuery();
        assertEquals("Broken tile", query.get("title").getAsString());
        JsonObject image = query.getAsJsonArray("queryImageList").get(0).getAsJsonObject();
        assertEquals("MAIN", image.get("qiFor").getAsString());
        // The first image is tagged "MAIN", and its imagePath must name a file the server actually
        // received.
        assertNotNull(server.getUploadedFile(image.get("imagePath").getAsString()));
        confirmAndExpectDashboard();
    }

    @Test
    public void askQueryRefusesAnEmptySubject() throws Exception {
        openAskQuery();
        fillQuery("");
        click(home, R.id.aq_button_send);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An empty subject sets an error on the field, keeps AskQuery on screen and leaves the
        // server's count at three.
        assertNotNull(((EditText) home.findViewById(R.id.aq_et_subject)).getError());
        assertTrue(shownFragment(home) instanceof AskQuery);
        assertEquals(3, server.getList("queries").size());
    }

    @Test
    public void sentQueriesSortByImportanceTypeAndTime() throws Exception {
        openSentQueries();
        String light = "Street light not working", leak = "Water leakage in block B", gate = "Paint the gate blue";
        // Option 1 gives leak, gate, light and option 2 gives leak, light, gate. Option 0 restores
        // the order first shown.
        assertEquals(List.of(light, leak, gate), listedNames(R.id.sql_recycler_view_query_list));
        sortBy(1);
        assertEquals(List.of(leak, gate, light), listedNames(R.id.sql_recycler_view_query_list));
        sortBy(2);
        assertEquals(List.of(leak, light, gate), listedNames(R.id.sql_recycler_view_query_list));
        sortBy(0);
        assertEquals(List.of(light, leak, gate), listedNames(R.id.sql_recycler_view_query_list));
    }

    @Test
    public void viewQueryShowsItsImagesAndHistory() throws Exception {
        openSentQuery("Water leakage in block B");
        // The title carries the status appended in brackets, here "[ RESOLVED]".
        assertEquals("Water leakage in block B[ RESOLVED]", text(R.id.vq_tv_title));
        assertEquals("The roof was repaired on Friday.", text(R.id.vq_tv_answer));
        final ImageView question = home.findViewById(R.id.vq_iv_question_image);
        final ImageView answer = home.findViewById(R.id.vq_iv_answer_image);
        // Volley's image loader hands its replies over after a delay on the main looper.
        waitUntil(() -> {
            // Advancing the main looper's clock by 100 ms on each poll lets delayed posts run
            // until both images arrive.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return question.getDrawable() != null && answer.getDrawable() != null;
        });
        assertEquals(View.VISIBLE, answer.getVisibility());
        View history = home.findViewById(R.id.vq_ll_query_details);
        assertEquals(View.VISIBLE, history.getVisibility());
        // findViewById returns the first detail row, which holds "Plumber visited". The reopen
        // button is shown for this resolved query.
        assertEquals("Plumber visited", ((TextView) history.findViewById(R.id.qd_tv_param_value)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.vq_button_reopen).getVisibility());
    }

    @Test
    public void reopenARejectedQuery() throws Exception {
        openSentQuery("Paint the gate blue");
        click(home, R.id.vq_button_reopen);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.std_et_text)).setText("Please ask the members too.");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The title's status suffix changes to "[ REOPEN]", and the button hides once the server
        // accepts the reopen.
        waitUntil(() -> text(R.id.vq_tv_title).endsWith("[ REOPEN]"));
        assertEquals(View.GONE, home.findViewById(R.id.vq_button_reopen).getVisibility());
        JsonObject query = null;
        for (JsonElement q : server.getList("queries")) {
            // Keeps the last query whose code matches. If none matches, `query` stays null and the
            // next line fails.
            query = "1000503".equals(q.getAsJsonObject().get("code").getAsString()) ? q.getAsJsonObject() : query;
        }
        assertEquals("REOPEN", query.get("currentStatus").getAsString());
        // The reopen comment is added after the one existing detail, so it is at index 1, and the
        // layout then shows two detail rows.
        JsonObject reopen = query.getAsJsonArray("queryDetailList").get(1).getAsJsonObject();
        assertEquals("COMMENT_REOPEN", reopen.get("paramName").getAsString());
        assertEquals("Please ask the members too.", reopen.get("paramValue").getAsString());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.vq_ll_query_details)).getChildCount());
    }
}
