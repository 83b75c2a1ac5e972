package in.co.minedor.pa23.common;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import in.co.minedor.pa23.co.AppBusinessRules;
import in.co.minedor.pa23.constants.IPreferences;

/**
 * The Application of the app (named in the manifest). It is the app-wide Context and holds the
 * shared Gson, the Volley request queue and image loader, and the in-memory business rules.
 */
public class AppController extends Application {

    private static final String TAG = AppController.class.getSimpleName();

    public static final Gson gson = new Gson();

    private static AppController instance;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private AppBusinessRules appBusinessRules;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null until the Application has been created.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * The organization logo saved at login under the APP_LOGO_PATH preference, or null when there
     * is none or it cannot be read.
     */
    public static Drawable getActionBarIcon() {
        String logoPath = AppUtilities.readFromPref(IPreferences.APP_LOGO_PATH);
        if (AppValidate.isEmpty(logoPath)) {
            return null;
        }
        Bitmap logo = BitmapFactory.decodeFile(logoPath);
        if (logo == null) {
            return null;
        }
        return new BitmapDrawable(getInstance().getResources(), logo);
    }

    /**
     * Rebuilt from the preferences and the database when cleared (AppUtilities.clearDatabase sets
     * it to null).
     */
    public AppBusinessRules getAppBusinessRules() {
        if (appBusinessRules == null) {
            AppUtilities.refreshAppBusinessRules();
        }
        return appBusinessRules;
    }

    public void setAppBusinessRules(AppBusinessRules appBusinessRules) {
        this.appBusinessRules = appBusinessRules;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new LruBitmapCache());
        }
        return imageLoader;
    }

    /**
     * Queues the request under tag (the class TAG when empty), so cancelPendingRequests(tag) can
     * cancel it.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Bitmap cache of the image loader, limited to an eighth of the heap (counted in kilobytes).
     */
    private static class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        LruBitmapCache() {
            super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
