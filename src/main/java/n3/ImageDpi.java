/*
 * Reads and writes image density for JPEG and PNG data. readDpi opens a content URI and hands the
 * stream to parseDpi, which tells the two formats apart by their leading signature bytes. It then
 * reads either the JFIF density fields or a pHYs chunk at a fixed offset, and returns -1 on a
 * short read, a failed check or unequal axes. injectDpi builds a new PNG array with a pHYs chunk
 * spliced in, and writeJfifDensity edits a JPEG array in place. Both use fixed offsets and check
 * neither the format nor the length.
 */
package n3;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.CRC32;

public abstract class ImageDpi {
    private static final byte[] PNG_SIGNATURE = {-119, 80, 78, 71, 13, 10, 26, 10};
    private static final byte[] JPEG_SIGNATURE = {-1, -40, -1};
    private static final byte[] PHYS_CHUNK_HEAD = {0, 0, 0, 9, 112, 72, 89, 115};

    // Inserts a pHYs chunk right after the PNG IHDR chunk (byte 33).
    public static byte[] injectDpi(byte[] image, int dpi) {
        // The first 8 bytes come from PHYS_CHUNK_HEAD. They are followed by 9 data bytes (X per
        // metre, Y per metre and the unit) and a 4-byte CRC.
        byte[] physChunk = new byte[21];
        System.arraycopy(PHYS_CHUNK_HEAD, 0, physChunk, 0, PHYS_CHUNK_HEAD.length);
        // Converts dots per inch to pixels per metre. For example, 300 dpi gives 300 / 0.0254 =
        // 11811.02, which rounds to 11811.
        int ppm = Math.round(dpi / 0.0254f);
        // Writes ppm big-endian into the X field. The next lines copy it into Y, so both axes
        // match, as parseDpi requires.
        physChunk[8] = (byte) (ppm >>> 24);
        physChunk[9] = (byte) ((ppm >> 16) & 255);
        physChunk[10] = (byte) ((ppm >> 8) & 255);
        physChunk[11] = (byte) (ppm & 255);
        physChunk[12] = physChunk[8];
        physChunk[13] = physChunk[9];
        physChunk[14] = physChunk[10];
        physChunk[15] = physChunk[11];
        physChunk[16] = 1;
        CRC32 checksum = new CRC32();
        // The CRC covers the chunk type and data, bytes 4 to 16, but not the length field.
        checksum.update(physChunk, 4, 13);
        int sum = (int) checksum.getValue();
        physChunk[17] = (byte) (sum >>> 24);
        physChunk[18] = (byte) ((sum >> 16) & 255);
        physChunk[19] = (byte) ((sum >> 8) & 255);
        physChunk[20] = (byte) (sum & 255);
        byte[] newPng = new byte[image.length + 21];
        // The first 33 bytes are kept in place and everything after them moves 21 bytes later. An
        // array shorter than 33 bytes makes arraycopy throw.
        System.arraycopy(image, 0, newPng, 0, 33);
        System.arraycopy(physChunk, 0, newPng, 33, 21);
        System.arraycopy(image, 33, newPng, 54, image.length - 33);
        return newPng;
    }

    // Reads the density of a JFIF header or of a pHYs chunk directly after the PNG IHDR chunk; -1 if unknown.
    private static int parseDpi(InputStream in) throws IOException {
        // Reads 3 bytes first, which is enough to test the whole JPEG signature and the first 3
        // bytes of the PNG one.
        byte[] buffer = new byte[JPEG_SIGNATURE.length];
        int actualRead = in.read(buffer);
        // A single read may return fewer bytes than asked for, and any short read here gives -1.
        if (actualRead != JPEG_SIGNATURE.length) {
            return -1;
        }
        if (Arrays.equals(buffer, JPEG_SIGNATURE)) {
            // Reads the stream up to file byte 17. File offset k sits at restBuffer[k - 3], so
            // offsets 14-15 hold the X density and 16-17 the Y density, as in writeJfifDensity.
            byte[] restBuffer = new byte[18 - JPEG_SIGNATURE.length];
            int actualRead2 = in.read(restBuffer);
            if (actualRead2 != restBuffer.length) {
                return -1;
            }
            int dpiX = (restBuffer[14 - JPEG_SIGNATURE.length] & 255) << 8 | (restBuffer[15 - JPEG_SIGNATURE.length] & 255);
            int dpiY = (restBuffer[16 - JPEG_SIGNATURE.length] & 255) << 8 | (restBuffer[17 - JPEG_SIGNATURE.length] & 255);
            if (dpiX == dpiY) {
                return dpiX;
            }
            return -1;
        }
        // For data that is not JPEG, the same 3 bytes must match the start of the PNG signature.
        for (int i = 0; i < JPEG_SIGNATURE.length; i++) {
            if (PNG_SIGNATURE[i] != buffer[i]) {
                return -1;
            }
        }
        byte[] restBuffer2 = new byte[PNG_SIGNATURE.length - JPEG_SIGNATURE.length];
        int actualRead3 = in.read(restBuffer2);
        if (actualRead3 != restBuffer2.length) {
            return -1;
        }
        for (int i2 = JPEG_SIGNATURE.length; i2 < PNG_SIGNATURE.length; i2++) {
            // i2 - 3 maps signature offsets 3 to 7 onto restBuffer2 indices 0 to 4.
            if (PNG_SIGNATURE[i2] != restBuffer2[i2 - 3]) {
                return -1;
            }
        }
        // Reads up to file byte 54, which ends exactly where the chunk from injectDpi ends. The
        // last 21 bytes are therefore file offsets 33 to 53, so only a pHYs chunk at offset 33 is
        // found.
        byte[] restBuffer3 = new byte[54 - PNG_SIGNATURE.length];
        int actualRead4 = in.read(restBuffer3);
        if (actualRead4 != restBuffer3.length) {
            return -1;
        }
        byte[] physChunk = new byte[21];
        System.arraycopy(restBuffer3, actualRead4 - physChunk.length, physChunk, 0, physChunk.length);
        for (int i3 = 0; i3 < PHYS_CHUNK_HEAD.length; i3++) {
            if (PHYS_CHUNK_HEAD[i3] != physChunk[i3]) {
                return -1;
            }
        }
        CRC32 checksum = new CRC32();
        checksum.update(physChunk, 4, 13);
        int sum = (int) checksum.getValue();
        // The stored big-endian CRC must equal one recomputed over bytes 4 to 16, the same range
        // injectDpi uses.
        if (sum != ((physChunk[17] & 255) << 24 | (physChunk[18] & 255) << 16 | (physChunk[19] & 255) << 8 | (physChunk[20] & 255))) {
            return -1;
        }

        int ppmX = (physChunk[8] & 255) << 24 | (physChunk[9] & 255) << 16 | (physChunk[10] & 255) << 8 | (physChunk[11] & 255);
        int ppmY = (physChunk[12] & 255) << 24 | (physChunk[13] & 255) << 16 | (physChunk[14] & 255) << 8 | (physChunk[15] & 255);

        if (ppmX == ppmY) {
            // Converts back to dots per inch. For example, 11811 * 0.0254 = 299.9994 rounds to
            // 300, so a round trip through injectDpi keeps the value.
            return Math.round(ppmX * 0.0254f);
        }
        return -1;
    }

    // Sets the JFIF density unit to dots per inch and both densities to dpi.
    public static void writeJfifDensity(byte[] data, int dpi) {
        // Uses the offsets parseDpi reads: 13 for the unit, then 14-15 for X and 16-17 for Y, each
        // big-endian. A dpi above 65535 loses its high bits.
        data[13] = 1;
        data[14] = (byte) (dpi >> 8);
        data[15] = (byte) (dpi & 255);
        data[16] = data[14];
        data[17] = data[15];
    }

    public static int readDpi(Context context, Uri fileUri) {
        int out = -1;
        InputStream stream = null;
        try {
            try {
                stream = context.getContentResolver().openInputStream(fileUri);
                // A null stream is turned into an exception, so the catch below closes nothing and
                // returns -1.
                if (stream == null) {
                    throw new NullPointerException();
                }
                out = parseDpi(stream);
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
                return out;
            } catch (Exception e2) {
                e2.printStackTrace();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e3) {
                    }
                }
                return out;
            }
        } catch (Throwable error) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e4) {
                }
            }
            throw error;
        }
    }
}
