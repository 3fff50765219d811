/*
 * Exposes a client's service object, returned as Object so callers must cast it.
 */
package api;

public interface ApiClient {
    Object getService();
}
