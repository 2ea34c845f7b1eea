package ca.syberia.util;

/**
 * Reads and writes big-endian numbers in byte arrays, most significant byte first, as the
 * messages of the server protocol hold them.
 */
public class BigEndian {

  private BigEndian() {
  }

  public static int readInt(byte[] buf, int offset) {
    // The first byte needs no mask because its sign extension is shifted out past bit 31.
    return (buf[offset] << 24)
      | ((buf[offset + 1] & 0xFF) << 16)
      | ((buf[offset + 2] & 0xFF) << 8)
      | (buf[offset + 3] & 0xFF);
  }

  public static float readFloat(byte[] buf, int offset) {
    return Float.intBitsToFloat(readInt(buf, offset));
  }

  public static void writeInt(byte[] buf, int offset, int value) {
    // The byte casts keep the low 8 bits, so no mask is needed. For example, 0x12345678 is written
    // as 12 34 56 78.
    buf[offset] = (byte)(value >> 24);
    buf[offset + 1] = (byte)(value >> 16);
    buf[offset + 2] = (byte)(value >> 8);
    buf[offset + 3] = (byte)value;
  }

  public static void writeFloat(byte[] buf, int offset, float value) {
    writeInt(buf, offset, Float.floatToIntBits(value));
  }
}
