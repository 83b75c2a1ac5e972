/*
 * Launches Login with no intent and prints each non-empty text of the visible view tree, parent
 * before children. It then draws the decor view into a bitmap and writes it as a full-quality PNG.
 */
package in.co.minedor.pa23;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import in.co.minedor.pa23.activity.Login;

/**
 * The start: the stub server and the launcher activity, Login, under Robolectric. Prints the
 * screen's texts and saves a screenshot to target/screens/login.png. Run with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppHost {

    @Test
    public void start() throws Exception {
        Activity login = launch(Login.class, null).get();
        View root = login.getWindow().getDecorView();
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // createBitmap rejects a zero width or height, which a decor view that has not been laid
        // out reports, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File(dir, "login.png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + new File(dir, "login.png").getAbsolutePath());
    }

    static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, including children that are VISIBLE
        // themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
