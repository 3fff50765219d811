package core;

/** The application's static companion; the listeners read it only to load the application class. */
public final class ApplicationCompanion {
}
