package unnamed;

import java.io.Serializable;

public class SerializableHolder implements Serializable {
	public pg1 holder;

	/**
	 * The boolean parameter is ignored; only holder is stored.
	 */
	public SerializableHolder(pg1 holder, boolean dummy) {
		this.holder = holder;
	}
}
