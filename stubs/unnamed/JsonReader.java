// Stand-in for the engine's JSON tree reader: parses text with Gson into a JsonValue.
package unnamed;

import com.google.gson.JsonParser;

public class JsonReader {
    public JsonValue parse(String json) {
        return new JsonValue(JsonParser.parseString(json), null, null);
    }

    public JsonValue parse(FileHandle file) {
        return parse(file.readString());
    }
}
