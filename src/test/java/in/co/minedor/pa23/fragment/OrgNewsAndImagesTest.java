/*
 * Robolectric tests open the news list of organization 23 from the dashboard. They check that each
 * news title from the stub server is shown, stored in the local database and no longer counted as
 * unread. They then open an item's image full screen and use its save, share and open-folder
 * buttons. openNews waits until the list has one child per server record. openImageOf taps an
 * image repeatedly, moving the main looper clock forward, until the full-screen image fragment
 * shows. The image tests read the local path from a text view on that screen and compare it with
 * messages and intents.
 */
package in.co.minedor.pa23.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import in.co.minedor.pa23.activity.Home;
import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.AppHost;
import in.co.minedor.pa23.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrgNewsAndImagesTest extends AppHost {

    @Test
    public void newsIsFetchedShownMarkedReadAndItsImageOpensFullScreen() throws Exception {
        Home home = logInToHome();
        final OrgNewsList news = openNews(home);
        for (JsonElement item : server.getList("news")) {
            assertNotNull(findText(news.getView(), item.getAsJsonObject().get("title").getAsString()));
        }
        // Opening the list leaves no unread news for organization 23.
        assertEquals(0L, AppDbUtilities.getUnReadOrgNewsCount("23"));
        // One stored record per server news item.
        assertEquals(server.getList("news").size(), AppDbUtilities.getNewsByOrgId("23").size());

        ViewImage image = openImageOf(home, news, "Yoga classes");
        String localPath = ((TextView) image.getView().findViewById(R.id.iv_tv_image_local_path)).getText().toString();
        // The downloaded copy must exist and be non-empty; the path doubles as the failure
        // message.
        assertTrue(localPath, new File(localPath).length() > 0);
        assertNotNull(((ImageView) image.getView().findViewById(R.id.iv_iv_image)).getDrawable());
    }

    @Test
    public void viewedImageIsSavedSharedAndItsFolderOpened() throws Exception {
        Home home = logInToHome();
        ViewImage image = openImageOf(home, openNews(home), "Annual meet on Sunday");
        String localPath = ((TextView) image.getView().findViewById(R.id.iv_tv_image_local_path)).getText().toString();

        click(image, R.id.iv_ib_save);
        assertEquals("Image saved in : " + localPath, lastMessage(home));

        click(image, R.id.iv_ib_share);
        // The started intent carries the real one in EXTRA_INTENT, as a chooser intent does.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(image, R.id.iv_ib_image_directory);
        Intent folder = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, folder.getAction());
        // The folder intent's data is the image file's parent directory path.
        assertEquals(new File(localPath).getParent(), folder.getData().toString());
    }

    // ------------------------------------------------------------------ helpers

    private OrgNewsList openNews(Home home) throws Exception {
        waitForFragment(home, OrgDashboard.class).getView().findViewById(R.id.od_ll_news).performClick();
        final OrgNewsList news = waitForFragment(home, OrgNewsList.class);
        final int expected = server.getList("news").size();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getChildCount counts only laid-out rows, so this reaches the total only if every
                // row fits on the screen set by the class's qualifiers.
                return ((RecyclerView) news.getView().findViewById(R.id.app_recycler_view_list)).getChildCount() == expected;
            }
        });
        return news;
    }

    /** Taps the news item's image until it has been downloaded and the full-screen view opens. */
    private ViewImage openImageOf(final Home home, OrgNewsList news, String title) throws Exception {
        View row = findText(news.getView(), title);
        // Climbs to the list row so that the image inside that item can be found.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        final View image = row.findViewById(R.id.oni_iv_image);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll taps again and then advances the clock by 100 ms, so a tap made after
                // the image arrives opens the viewer.
                image.performClick();
                // Volley's image loader hands its replies over after a short delay on the main thread.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shownFragment(home) instanceof ViewImage;
            }
        });
        return (ViewImage) shownFragment(home);
    }

    private void click(ViewImage image, int id) {
        image.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
