/*
 * Takes the same arguments as NetworkHandler, under the name handleResponse.
 */
package measurement;

import java.io.IOException;
import java.util.Map;

public interface NetworkListener {
    void handleResponse(String key, int responseCode, IOException exception, byte[] body, Map headers);
}
