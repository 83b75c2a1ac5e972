// Stand-in for Google Mobile Ads' AdListener (play-services-ads): an empty base class, since no ad
// is ever loaded and the app's subclass overrides no callback. Not the real library.
package com.google.android.gms.ads;

public abstract class AdListener {
}
