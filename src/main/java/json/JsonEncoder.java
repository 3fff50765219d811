/*
 * Writes Java values as JSON through Android's JsonWriter. encode chooses by runtime type: null,
 * numbers, booleans and text are written directly. Maps become objects whose keys are turned into
 * strings and written through add, and iterables become arrays. Any other class goes to a
 * registered object encoder, wrapped in braces, else to a value encoder, else to the fallback,
 * which by default throws. Encoders call back into add and encode, so nested values recurse;
 * finish flushes the writer.
 */
package json;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public final class JsonEncoder {
    public final JsonWriter writer;
    private final Map<Class<?>, ObjectEncoder> objectEncoders;
    private final Map<Class<?>, ObjectEncoder> valueEncoders;
    private final ObjectEncoder fallbackEncoder;
    private final boolean ignoreNullValues;

    public JsonEncoder(Writer out, Map<Class<?>, ObjectEncoder> objectEncoders,
            Map<Class<?>, ObjectEncoder> valueEncoders, ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        writer = new JsonWriter(out);
        // Lenient, so that a plain value can stand alone.
        writer.setLenient(true);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    public JsonEncoder encode(Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof CharSequence) {
            writer.value(value.toString());
        } else if (value instanceof Map) {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            writer.endObject();
        } else if (value instanceof Iterable) {
            writer.beginArray();
            for (Object item : (Iterable<?>) value) {
                encode(item);
            }
            writer.endArray();
        } else if (objectEncoders.containsKey(value.getClass())) {
            writer.beginObject();
            objectEncoders.get(value.getClass()).encode(value, this);
            writer.endObject();
        } else {
            valueEncoders.getOrDefault(value.getClass(), fallbackEncoder).encode(value, this);
        }
        return this;
    }

    /** Writes one field of the current object; a null value is left out when nulls are ignored. */
    public JsonEncoder add(String name, Object value) throws IOException {
        // Only add skips nulls; a null passed straight to encode, such as a list element, is still
        // written as null.
        if (value == null && ignoreNullValues) {
            return this;
        }
        writer.name(name);
        return encode(value);
    }

    public void finish() throws IOException {
        writer.flush();
    }
}
