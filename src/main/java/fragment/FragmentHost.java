package fragment;

import java.util.ArrayDeque;

/** A host's fragments and its permission requests in the order they were launched. */
public final class FragmentHost {
    public final ArrayDeque<LaunchedRequest> launchedRequests = new ArrayDeque<>();
    public final FragmentStore store = new FragmentStore();
}
