/*
 * Converts between String values and UTF-8 bytes on streams for the Serializer interface.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StringSerializer implements Serializer
{
  @Override
  public final void write(OutputStream out, Object object) throws IOException
  {
    // A non-String object fails this cast; a null object or stream writes nothing.
    String string = (String) object;
    if (out == null || string == null)
      return;
    byte[] bytes = string.getBytes("utf-8");
    out.write(bytes, 0, bytes.length);
  }

  @Override
  public final Object read(InputStream in) throws IOException
  {
    if (in == null)
      return null;

    // Input is copied into a memory buffer, then decoded as UTF-8 in one step.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    StreamUtils.copy(in, out);
    String string = out.toString("utf-8");
    return string;
  }
}
