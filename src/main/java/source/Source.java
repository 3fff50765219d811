package source;

/** What a type 6 ProxyHandler holds. */
public interface Source {
}
