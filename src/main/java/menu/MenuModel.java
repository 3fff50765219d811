package menu;

/** A menu that the callbacks are told of; they do not read it. */
public final class MenuModel {
}
