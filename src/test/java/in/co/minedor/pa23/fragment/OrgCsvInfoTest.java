/*
 * Robolectric tests cover the Information screen of a logged-in home activity against the stub
 * server. One test downloads a sheet, compares it byte for byte with the stub file and deletes it.
 * The others open the sheet as a table, search it, narrow it to a row range, hide and reorder
 * columns, and zoom. Each test reaches the list through openInformation, and the table tests go on
 * through openSheet, which taps the same row twice. Downloads are awaited by polling the stored
 * record's downloaded flag, and the main looper is drained after each click so that dialogs and
 * table rows are rebuilt before assertions read them.
 */
package in.co.minedor.pa23.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.OrgCsvInfoCO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrgCsvInfoTest extends AppHost {

    /**
     * Code of the "Members directory" sheet record, used to read its download flag and local path.
     */
    private static final String MEMBERS = "1000301";

    @Test
    public void sheetIsDownloadedFromItsLinkAndDeleted() throws Exception {
        Home home = logInToHome();
        OrgCsvInfoList list = openInformation(home);
        // row climbs from the title text to the RecyclerView's direct child, so that the row's own
        // buttons can be found inside it.
        View row = row(list, "Members directory");
        // A second title must also be listed, so the list is checked to hold more than the one
        // sheet.
        assertTrue(findText(list.getView(), "Maintenance dues") != null);

        row.findViewById(R.id.ocii_iv_download).performClick();
        // localPath is read only after this wait, once the record reports the file as downloaded.
        waitUntilDownloaded();
        File local = new File(OrgCsvInfoCO.getOrgCsvInfoCO(MEMBERS).localPath);
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/info/members.csv").toPath()), Files.readAllBytes(local.toPath()));
        // The row is looked up again rather than reusing row, so the assertion reads the view the
        // list shows after the download.
        assertEquals(View.VISIBLE, row(list, "Members directory").findViewById(R.id.ocii_iv_delete).getVisibility());

        row(list, "Members directory").findViewById(R.id.ocii_iv_delete).performClick();
        // Runs the delete's queued main-thread work before the file and the flag are checked.
        idle();
        assertFalse(local.exists());
        assertFalse(OrgCsvInfoCO.getOrgCsvInfoCO(MEMBERS).isDownloaded);
        assertEquals(View.GONE, row(list, "Members directory").findViewById(R.id.ocii_iv_delete).getVisibility());
    }

    @Test
    public void sheetIsViewedAsATableAndSearched() throws Exception {
        Home home = logInToHome();
        ViewCsvInformation sheet = openSheet(home);
        // Row 0 is the header, so 23 children are the header plus 22 data rows.
        assertEquals(23, table(sheet).getChildCount());
        assertEquals("[Sr.No., Name, Flat, Phone, Since]", cells(table(sheet), 0));
        assertEquals("[1, Arjun, A-101, 5550100011, 2005]", cells(table(sheet), 1));

        click(sheet, R.id.vci_button_search);
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.std_et_text)).setText("BELA");
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Two children remain: the header and the single matching row.
        assertEquals(2, table(sheet).getChildCount());
        assertEquals("[2, Bela, B-102, 5550100012, 2006]", cells(table(sheet), 1));
    }

    @Test
    public void sheetShowsAPickedRangeChosenColumnsAndZooms() throws Exception {
        Home home = logInToHome();
        ViewCsvInformation sheet = openSheet(home);

        click(sheet, R.id.vci_button_view);
        Dialog range = ShadowDialog.getLatestDialog();
        ((EditText) range.findViewById(R.id.srr_et_start_index)).setText("5");
        ((EditText) range.findViewById(R.id.srr_et_end_index)).setText("10");
        range.findViewById(R.id.srr_button_view).performClick();
        idle();
        // Seven children are the header plus rows 5 through 10, so both ends of the range are
        // included.
        assertEquals(7, table(sheet).getChildCount());
        // Characters 1 to 2 of the Arrays.toString form skip the opening bracket, giving the first
        // cell: "[5, ..." yields "5".
        assertEquals("5", cells(table(sheet), 1).substring(1, 2));

        click(sheet, R.id.vci_button_columns);
        Dialog columns = ShadowDialog.getLatestDialog();
        RecyclerView items = (RecyclerView) columns.findViewById(R.id.rl_rv_items);
        // Sr.No. is not in the picker, so index 0 is Name and index 3 is Since, and Sr.No. stays
        // first in the table.
        items.getChildAt(0).findViewById(R.id.rti_cb_item).performClick();        // Name off
        items.getChildAt(3).findViewById(R.id.rti_iv_up_arrow).performClick();    // Since before Phone
        // Drains the work queued by the two taps before Done is pressed.
        idle();
        columns.findViewById(R.id.rl_button_done).performClick();
        idle();
        assertEquals("[Sr.No., Flat, Since, Phone]", cells(table(sheet), 0));
        // The first data row still has Sr.No. 5, so the column change keeps the picked range.
        assertEquals("[5, B-105, 2009, 5550100015]", cells(table(sheet), 1));

        float size = cell(sheet).getTextSize();
        click(sheet, R.id.vci_button_zoom_in);
        assertTrue(cell(sheet).getTextSize() > size);
        // Two steps out after one step in leave the text one step below its starting size.
        click(sheet, R.id.vci_button_zoom_out);
        click(sheet, R.id.vci_button_zoom_out);
        assertTrue(cell(sheet).getTextSize() < size);
    }

    // ------------------------------------------------------------------ helpers

    private OrgCsvInfoList openInformation(Home home) throws Exception {
        openTile(home, "Information");
        final OrgCsvInfoList list = waitForFragment(home, OrgCsvInfoList.class);
        // Waits until the list has loaded its records, using the sheet's title as the marker.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return findText(list.getView(), "Members directory") != null;
            }
        });
        return list;
    }

    /** Taps the sheet's row: the first tap downloads it, the next opens it as a table. */
    private ViewCsvInformation openSheet(Home home) throws Exception {
        OrgCsvInfoList list = openInformation(home);
        row(list, "Members directory").findViewById(R.id.ocii_ll_container).performClick();
        // The second tap opens the table only after the first tap's download has finished.
        waitUntilDownloaded();
        row(list, "Members directory").findViewById(R.id.ocii_ll_container).performClick();
        return waitForFragment(home, ViewCsvInformation.class);
    }

    private void waitUntilDownloaded() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return OrgCsvInfoCO.getOrgCsvInfoCO(MEMBERS).isDownloaded;
            }
        });
    }

    private void idle() {
        // Runs the tasks already queued on the main looper, such as click handlers and dialog
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(ViewCsvInformation sheet, int id) {
        sheet.getView().findViewById(id).performClick();
        idle();
    }

    private static TableLayout table(ViewCsvInformation sheet) {
        return (TableLayout) sheet.getView().findViewById(R.id.vci_tl_information);
    }

    private static TextView cell(ViewCsvInformation sheet) {
        // Row 1, column 1 is the second cell of the first data row, so the zoom is measured on a
        // data cell and not on the header.
        return (TextView) ((TableRow) table(sheet).getChildAt(1)).getChildAt(1);
    }

    /**
     * Returns the row in Arrays.toString form, for example "[1, Arjun, A-101, 5550100011, 2005]";
     * every child of the row must be a TextView.
     */
    private static String cells(TableLayout table, int rowIndex) {
        TableRow row = (TableRow) table.getChildAt(rowIndex);
        String[] texts = new String[row.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) row.getChildAt(i)).getText().toString();
        }
        return Arrays.toString(texts);
    }

    private static View row(OrgCsvInfoList list, String name) {
        View row = findText(list.getView(), name);
        // Climbs parent by parent until the view is a direct child of the RecyclerView, which is
        // the whole list row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
