/*
 * Decodes big-endian two-, four- and eight-byte values from the start of a byte array, with the
 * most significant byte first; one shared instance is served through the nested holder class.
 * Example: {0x01, 0x02} reads as 258.
 */
package unnamed;

public class BigEndianDecoder {

    public abstract static class InstanceHolder {
        public static final BigEndianDecoder INSTANCE = new BigEndianDecoder();

        public static BigEndianDecoder instance() {
            return INSTANCE;
        }
    }

    public BigEndianDecoder() {
    }

    public static BigEndianDecoder getInstance() {
        return InstanceHolder.instance();
    }

    public short readShort(byte[] bytes) {
        return (short) ((short) ((bytes[0] & 255) << 8) | ((short) (bytes[1] & 255)));
    }

    public int readInt(byte[] bytes) {
        // Each shifted byte is masked to its own byte position, so sign extension from a negative
        // byte can't fill the higher bits.
        return (bytes[3] & 255) | ((bytes[0] << 24) & -16777216) | ((bytes[1] << 16) & 16711680) | ((bytes[2] << 8) & 65280);
    }

    public long readLong(byte[] bytes) {
        return (((long) bytes[1]) << 48) & 71776119061217280L |
                (((long) bytes[0]) << 56) & -72057594037927936L |
                (((long) bytes[2]) << 40) & 280375465082880L |
                (((long) bytes[3]) << 32) & 1095216660480L |
                (((long) bytes[4]) << 24) & 4278190080L |
                (((long) bytes[5]) << 16) & 16711680L |
                (((long) bytes[6]) << 8) & 65280L |
                (((long) bytes[7]) & 255);
    }
}
