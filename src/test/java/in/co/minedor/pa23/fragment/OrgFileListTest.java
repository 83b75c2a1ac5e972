/*
 * Robolectric tests download documents from the Documents tile and check what tapping a downloaded
 * one does. A PDF opens in the single installed reader, with bytes matching the stub file, and an
 * image's stored copy matches too. A document that no app handles brings the no-app message. The
 * setup method registers pdf and txt MIME mappings and one reader for application/pdf. It also
 * turns on activity checking, so starting an intent that nothing resolves fails. Every document
 * goes through downloadAndTap: tap, wait for the stored record's downloaded flag, tap again, then
 * drain the looper.
 */
package in.co.minedor.pa23.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.OrgFileCO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrgFileListTest extends AppHost {

    /**
     * A device with shared storage, the usual extension types and one installed PDF reader, that
     * refuses to start what no app handles.
     */
    @Before
    public void deviceWithAPdfReader() throws Throwable {
        // Maps file extensions to MIME types; tapping a downloaded file depends on these mappings.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.ViewPdf");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        // The reader is registered only for ACTION_VIEW of application/pdf in the default
        // category.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, pdf);
        // With checking on, starting an activity that no registered one resolves throws instead of
        // being recorded.
        shadowOf(app).checkActivities(true);
    }

    @Test
    public void documentIsDownloadedByteForByteAndOpenedInTheMatchingViewer() throws Exception {
        Home home = logInToHome();
        OrgFileList list = openDocuments(home);
        // 1000351 is the stored record code for "Meeting minutes".
        downloadAndTap(list, "Meeting minutes", "1000351");
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The intent's type comes from the pdf mapping added in setup.
        assertEquals("application/pdf", view.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/docs/meeting-minutes.pdf").toPath()),
                Files.readAllBytes(new File(view.getData().getPath()).toPath()));
        // For the image only the stored copy is compared; the started intent is not inspected.
        downloadAndTap(list, "Notice board", "1000354");
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/docs/notice-board.png").toPath()),
                Files.readAllBytes(new File(OrgFileCO.getOrgFileCO("1000354").localPath).toPath()));
    }

    @Test
    public void documentNoAppHandlesGetsTheMessage() throws Exception {
        Home home = logInToHome();
        OrgFileList list = openDocuments(home);
        downloadAndTap(list, "Society rules", "1000352");
        // No registered activity handles this document's type, so the app shows its no-app message
        // instead.
        assertEquals(app.getString(R.string.no_app_for_file_type), lastMessage(home));
    }

    // ------------------------------------------------------------------ helpers

    private OrgFileList openDocuments(Home home) throws Exception {
        openTile(home, "Documents");
        final OrgFileList list = waitForFragment(home, OrgFileList.class);
        // Waits until the list has loaded, using one known document title as the marker.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return findText(list.getView(), "Notice board") != null;
            }
        });
        return list;
    }

    /** The first tap on the row downloads the document, the next one opens it. */
    private void downloadAndTap(OrgFileList list, String name, final String code) throws Exception {
        // First tap starts the download.
        row(list, name).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return OrgFileCO.getOrgFileCO(code).isDownloaded;
            }
        });
        // Second tap, after the download, opens the file.
        row(list, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The clickable part of the document's row. */
    private static View row(OrgFileList list, String name) {
        View row = findText(list.getView(), name);
        assertNotNull(name, row);
        // Climbs to the nearest ancestor that has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row;
    }
}
