package unnamed;

import java.io.Serializable;

public class SerializableHolder implements Serializable {
	public SavedPiece payload;

	/**
	 * The boolean parameter is ignored; only payload is stored.
	 */
	public SerializableHolder(SavedPiece holder, boolean dummy) {
		this.payload = holder;
	}
}
