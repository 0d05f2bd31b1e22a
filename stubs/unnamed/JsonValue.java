// Stand-in for the engine's JSON tree node: wraps a Gson element; set() writes through to its parent object.
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JsonValue {
    public JsonElement value;
    public final JsonObject parent;
    public final String name;

    public JsonValue(JsonElement value, JsonObject parent, String name) {
        this.value = value;
        this.parent = parent;
        this.name = name;
    }

    public boolean has(String name) {
        return value.isJsonObject() && value.getAsJsonObject().has(name);
    }

    /** The named child, or null. */
    public JsonValue get(String name) {
        if (!has(name)) return null;
        return new JsonValue(value.getAsJsonObject().get(name), value.getAsJsonObject(), name);
    }

    /** The named child as a string; throws when there is no such child. */
    public String getString(String name) {
        JsonValue child = get(name);
        if (child == null) throw new IllegalArgumentException("Named value not found: " + name);
        return child.asString();
    }

    public String asString() {
        return value.isJsonNull() ? null : value.getAsString();
    }

    public void set(String value) {
        this.value = value == null ? JsonNull.INSTANCE : new JsonPrimitive(value);
        if (parent != null) parent.add(name, this.value);
    }

    public String toJson(OutputType outputType) {
        return value.toString();
    }

    public String toString() {
        return value.toString();
    }
}
