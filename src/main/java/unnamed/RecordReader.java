/*
 * Wraps a byte array in a DataInputStream that reads from the given offset to the array's end,
 * covering data.length - offset bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class RecordReader
{
  private final DataInputStream stream;

  public RecordReader(byte offset, byte[] data)
  {
    this.stream = new DataInputStream(new ByteArrayInputStream(data, offset, data.length - offset));
  }

  public DataInputStream getStream()
  {
    return this.stream;
  }
}
