package events;

/** An event handed to ActionHandler, which does not read it. */
public final class Event {
}
