/*
 * Parses an IPv4 pattern into a network address and mask, both 32-bit ints with the first octet in
 * the high byte. The constructor splits off an optional prefix length, reads up to four dotted
 * octets through parsePart, lets "*" stand for the rest, and takes the mask from the prefix or the
 * count of fixed octets.
 */
package app.survey;

/**
 * An IPv4 address or network: "a.b.c.d", "a.b.c.d/bits", or with trailing "*" parts such as
 * "192.168.*". The address is kept with the host bits cleared.
 */
final class IpPattern {

    int address;
    int mask;

    /**
     * @throws IllegalArgumentException when the text is no such pattern
     */
    IpPattern(String text) {
        String s = text.trim();
        int bits = -1;
        int slash = s.indexOf('/');
        if (slash >= 0) {
            bits = parsePart(s.substring(slash + 1), 32);
            s = s.substring(0, slash);
        }
        // The -1 limit keeps trailing empty parts, so "1.2.3.4." gives five parts and is refused
        // instead of passing as four octets.
        String[] parts = s.split("\\.", -1);
        if (parts.length > 4) {
            throw new IllegalArgumentException("no IP address: " + text);
        }
        int value = 0;
        int fixed = 0;
        boolean wildcard = false;
        for (int i = 0; i < 4; i++) {
            int part = 0;
            if (i >= parts.length || parts[i].equals("*")) {
                // Missing parts are only allowed after a "*".
                if (i < parts.length || wildcard) {
                    wildcard = true;
                } else {
                    throw new IllegalArgumentException("no IP address: " + text);
                }
            } else if (wildcard) {
                throw new IllegalArgumentException("no IP address: " + text);
            } else {
                part = parsePart(parts[i], 255);
                fixed += 8;
            }
            value = (value << 8) | part;
        }
        if (bits < 0) {
            bits = fixed;
        } else if (wildcard) {
            throw new IllegalArgumentException("no IP address: " + text);
        }
        // Without a prefix, "192.168.*" has 16 fixed bits, giving mask 0xFFFF0000; zero is handled
        // apart because Java reduces a shift of 32 to 0, so -1 << 32 would stay -1.
        mask = bits == 0 ? 0 : -1 << (32 - bits);
        address = value & mask;
    }

    private static int parsePart(String s, int max) {
        int value;
        try {
            value = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("no number: " + s);
        }
        if (value < 0 || value > max) {
            throw new IllegalArgumentException("out of range: " + s);
        }
        return value;
    }
}
