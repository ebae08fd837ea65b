package app.survey;

/**
 * Base64 (RFC 2045) for whole strings and for the 3-byte/4-character groups that
 * Base64OutputStream works in. In decodeTable a value of 0 to 63 is a digit, -1 the padding '=',
 * -5 white space and -9 a character that must not occur.
 */
public final class Base64Codec {
    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    public static final byte[] decodeTable = new byte[128];

    static {
        java.util.Arrays.fill(decodeTable, (byte) -9);
        for (int i = 0; i < ALPHABET.length; i++) {
            decodeTable[ALPHABET[i]] = (byte) i;
        }
        decodeTable['='] = -1;
        decodeTable[' '] = -5;
        decodeTable['\t'] = -5;
        decodeTable['\n'] = -5;
        decodeTable['\r'] = -5;
        decodeTable['\f'] = -5;
    }

    private Base64Codec() {
    }

    /**
     * Encodes the first numBytes (1 to 3) bytes of src into dest as four characters, padded with
     * '='.
     *
     * @return dest
     */
    public static byte[] encodeBlock(byte[] dest, byte[] src, int numBytes) {
        int bits = ((src[0] & 0xFF) << 16) | (numBytes > 1 ? (src[1] & 0xFF) << 8 : 0)
                | (numBytes > 2 ? src[2] & 0xFF : 0);
        dest[0] = ALPHABET[(bits >>> 18) & 0x3F];
        dest[1] = ALPHABET[(bits >>> 12) & 0x3F];
        dest[2] = numBytes > 1 ? ALPHABET[(bits >>> 6) & 0x3F] : (byte) '=';
        dest[3] = numBytes > 2 ? ALPHABET[bits & 0x3F] : (byte) '=';
        return dest;
    }

    /**
     * Decodes four characters from src at srcOffset into dest at destOffset.
     *
     * @return the number of bytes written, 1 to 3
     */
    public static int decodeBlock(byte[] src, int srcOffset, byte[] dest, int destOffset) {
        int bits = 0;
        int count = 0;
        for (int i = 0; i < 4; i++) {
            byte value = decodeTable[src[srcOffset + i] & 0x7F];
            if (value < 0) {
                break;
            }
            bits |= value << (18 - 6 * i);
            count++;
        }
        if (count < 2) {
            throw new IllegalArgumentException("Invalid Base64 group.");
        }
        dest[destOffset] = (byte) (bits >>> 16);
        if (count > 2) {
            dest[destOffset + 1] = (byte) (bits >>> 8);
        }
        if (count > 3) {
            dest[destOffset + 2] = (byte) bits;
        }
        return count - 1;
    }

    public static String encode(byte[] data) {
        StringBuffer buf = new StringBuffer((data.length + 2) / 3 * 4);
        byte[] group = new byte[3];
        byte[] chars = new byte[4];
        for (int i = 0; i < data.length; i += 3) {
            int n = Math.min(3, data.length - i);
            System.arraycopy(data, i, group, 0, n);
            encodeBlock(chars, group, n);
            for (int j = 0; j < 4; j++) {
                buf.append((char) chars[j]);
            }
        }
        return buf.toString();
    }

    /**
     * Decodes text, skipping white space.
     *
     * @throws IllegalArgumentException on a character outside Base64 or a group cut short
     */
    public static byte[] decode(String text) {
        byte[] group = new byte[4];
        byte[] out = new byte[text.length() / 4 * 3 + 3];
        int pos = 0;
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            byte value = c < 128 ? decodeTable[c] : -9;
            if (value == -5) {
                continue;
            }
            if (value == -9) {
                throw new IllegalArgumentException("Invalid character in Base64 data: " + c);
            }
            group[n++] = (byte) c;
            if (n == 4) {
                pos += decodeBlock(group, 0, out, pos);
                n = 0;
            }
        }
        if (n != 0) {
            throw new IllegalArgumentException("Base64 input not properly padded.");
        }
        byte[] result = new byte[pos];
        System.arraycopy(out, 0, result, 0, pos);
        return result;
    }
}
