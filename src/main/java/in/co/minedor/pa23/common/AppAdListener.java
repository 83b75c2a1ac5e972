/*
 * Extends AdListener without overriding anything, so every ad callback keeps its default behavior.
 */
package in.co.minedor.pa23.common;

import com.google.android.gms.ads.AdListener;

public class AppAdListener extends AdListener {

}
