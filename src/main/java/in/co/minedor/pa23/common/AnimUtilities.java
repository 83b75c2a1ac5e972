package in.co.minedor.pa23.common;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.List;

/**
 * Visual feedback of the form base classes.
 */
public final class AnimUtilities {

    /**
     * Blinks every view that failed validation three times.
     */
    public static void blinkAllViews(List<View> views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                Animation blink = new AlphaAnimation(1.0f, 0.2f);
                blink.setDuration(150);
                blink.setRepeatMode(Animation.REVERSE);
                blink.setRepeatCount(5);
                view.startAnimation(blink);
            }
        }
    }

    /**
     * Turns every view half a turn round its vertical axis and back, after a form reset.
     */
    public static void rotateViewsHorizontalHalf(View[] views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setRotationY(0f);
                view.animate().rotationY(180f).setDuration(200).withEndAction(new RotateBackAction(view)).start();
            }
        }
    }

    private static class RotateBackAction implements Runnable {
        private final View view;

        RotateBackAction(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.animate().rotationY(0f).setDuration(200).start();
        }
    }
}
