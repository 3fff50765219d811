package actionmenu;

/** What an ActionMenuView tells of a clicked item; CallbackHolder is the one that a Toolbar sets. */
public interface ItemClickListener {
}
