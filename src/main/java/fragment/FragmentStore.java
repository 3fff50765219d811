package fragment;

import android.app.Fragment;

import java.util.HashMap;

/** The active fragments by who. */
public final class FragmentStore {
    public final HashMap<String, Fragment> active = new HashMap<>();

    /** The active fragment with this who, or null. */
    public Fragment findActiveFragment(String who) {
        return active.get(who);
    }
}
