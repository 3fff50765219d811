package fragment;

/** A menu provider as a menu host lists it. */
public final class MenuEntry {
    public final Provider provider;

    public MenuEntry(Provider provider) {
        this.provider = provider;
    }

    public interface Provider {
        /** Returns whether it handled the selected item. */
        boolean onItemSelected();
    }
}
