/*
 * Supplies the Serializer<T> matching a given version number.
 */
package unnamed;

public interface SlotProvider<T> {
	public Serializer<T> provide(int version);
}
