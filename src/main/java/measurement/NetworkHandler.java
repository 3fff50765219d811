/*
 * Receives an upload's key, status code, exception, body and headers; Analytics implements it.
 */
package measurement;

import java.io.IOException;
import java.util.Map;

public interface NetworkHandler {
    void onResponse(String key, int responseCode, IOException exception, byte[] body, Map headers);
}
