package component;

/** A part of a host that is created first and made ready later. */
public abstract class Component {
    public final Object host;
    public boolean initialized;

    protected Component(Object host) {
        this.host = host;
    }
}
