package common;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Generates 22-character URL-safe Base64 identifiers from random UUIDs.
 */
public class CompactUuid {

    private static final byte VERSION_BITS = Byte.parseByte("01110000", 2);
    private static final byte LOW_NIBBLE_MASK = Byte.parseByte("00001111", 2);

    /**
     * Writes the 16 UUID bytes at the start of bytes, which must hold at least 16; any later bytes
     * are left as they are.
     */
    private static byte[] toBytes(final UUID uuid, final byte[] bytes) {
        final ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());
        return byteBuffer.array();
    }

    private static String toBase64(final byte[] bytes) {
        // The 17 bytes encode to 23 characters. Cutting to 22 keeps 132 bits: all 128 UUID bits
        // plus the four fixed bits.
        return new String(Base64.encode(bytes, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE), Charset.defaultCharset()).substring(0, 22);
    }

    public String generate() {

        final UUID raw = UUID.randomUUID();
        byte[] bytes = new byte[17];
        toBytes(raw, bytes);
        // Move the first byte to the end, then replace its high bits with the fixed version bits.
        bytes[16] = bytes[0];

        // The old high nibble of byte 0 survives in byte 16. The fixed 0111 bits make the first
        // character always c, d, e or f.
        bytes[0] = (byte) (VERSION_BITS | (bytes[0] & LOW_NIBBLE_MASK));

        return toBase64(bytes);
    }
}
