/*
 * A static map from class to Serializer. register replaces any earlier entry for the same class,
 * and its generic signature ties each serializer to the class it is filed under.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The serializer to use for each class of saved object.
 */
public class ClassRegistry {
    /**
     * One shared map for the whole program, filled through register.
     */
    public static final Map<Class<?>, Serializer<?>> serializers = new HashMap<Class<?>, Serializer<?>>();

    public static <T> void register(Class<T> type, Serializer<T> serializer) {
        serializers.put(type, serializer);
    }
}
