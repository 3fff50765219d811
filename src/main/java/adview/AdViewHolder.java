package adview;

import com.google.android.gms.internal.ads.Xe;

/** An ad view's state; listener is the ad listener that its owner set, or null. */
public final class AdViewHolder {
    public Xe listener;
}
