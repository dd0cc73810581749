/*
 * Reads any JSON value depth-first, calling read again for each array element and each object
 * member, so nesting of any depth comes back as nested lists and maps. Writing is not supported:
 * write always throws.
 */
package hik.common.hi.core.server.client.msg.protocol;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a pushed message into plain Java values: objects as maps, arrays as ArrayList, whole
 * numbers as Long (others Double), so receivers can cast them as they expect.
 */
public class GsonTypeAdapter extends TypeAdapter<Object> {

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // LinkedTreeMap keeps the members in the order they appear in the JSON; a repeated
                // name keeps the later value.
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // Reading the number as text keeps its exact literal, so a large whole number is
                // not rounded through a double first.
                String raw = in.nextString();
                try {
                    // For example, 42 returns Long 42, while 1.5, 1e3 or a number beyond the long
                    // range fails here and falls through.
                    return Long.parseLong(raw);
                } catch (NumberFormatException e) {
                    // not a plain whole number literal, fall back to double handling
                }
                double number = Double.parseDouble(raw);
                // A double with no fraction still becomes a Long: 1e3 gives 1000 and 2.0 gives 2,
                // while 1.5 stays Double 1.5 and 1e20, beyond the long range, stays a Double.
                if (number == Math.rint(number) && Math.abs(number) < Long.MAX_VALUE) {
                    return (long) number;
                }
                return number;
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // Reached for tokens such as END_DOCUMENT, which are not values.
                throw new IllegalStateException("unexpected " + token);
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        throw new UnsupportedOperationException("read only");
    }
}
