package json;

import java.io.IOException;

/** Writes a value of one class through the encoder. */
public interface ObjectEncoder {
    void encode(Object value, JsonEncoder out) throws IOException;
}
