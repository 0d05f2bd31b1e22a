/*
 * Wraps another Serializer and skips the call when a needed argument is null. A write with a null
 * delegate, stream or object does nothing. A read with a null delegate or stream returns null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NullSafeSerializer<ObjectType> implements Serializer<ObjectType>{

	public final Serializer<ObjectType> delegate;
	

	public NullSafeSerializer(Serializer<ObjectType> delegate) {
		this.delegate = delegate;
	}


	@Override
	public void write(OutputStream outputStream, ObjectType object) throws IOException {
		if(delegate != null && outputStream != null && object != null) {
			delegate.write(outputStream, object);
		}
		
	}

	@Override
	public ObjectType read(InputStream inputStream) throws IOException {
		
		// A null return here cannot be told apart from a delegate that itself read a null object.
		if(delegate != null && inputStream != null) {
			return delegate.read(inputStream);
		}
		
		return null;
	}

}
