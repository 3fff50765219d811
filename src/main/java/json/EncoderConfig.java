package json;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The encoders by class: an object encoder writes the fields of a JSON object, a value encoder
 * one value; the fallback takes any other class.
 */
public final class EncoderConfig {
    public final Map<Class<?>, ObjectEncoder> objectEncoders = new HashMap<>();
    public final Map<Class<?>, ObjectEncoder> valueEncoders = new HashMap<>();
    public ObjectEncoder fallbackEncoder = (value, out) -> {
        throw new IOException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
    public boolean ignoreNullValues;
}
