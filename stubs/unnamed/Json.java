// Stand-in for the engine's JSON object mapper: hands on to Gson.
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

public class Json {
    public final Gson gson = new Gson();

    /** Reads json as type; a collection type holds elements of elementType. */
    @SuppressWarnings("unchecked")
    public <T> T fromJson(Class<T> type, Class elementType, String json) {
        if (elementType != null && Collection.class.isAssignableFrom(type))
            return (T) gson.fromJson(json, TypeToken.getParameterized(type, elementType).getType());
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(Class<T> type, Class elementType, FileHandle file) {
        return fromJson(type, elementType, file.readString());
    }
}
