/*
 * Packs a 20-bit payload, an id plus a page number, into 35 bits as five Hamming(7,4) codewords,
 * and unpacks it again while correcting one flipped bit per codeword. encodeBlock splits it into
 * 17 id bits and 3 page bits, encodeBlockWide into 13 id bits and 7 page bits. Both give the same
 * length and nothing in the bits tells the layouts apart, so each block must be read with its
 * matching decode method. Nibbles are emitted most significant first, and each codeword is written
 * starting with its bit 6.
 */
package app.survey;

import org.apache.log4j.Logger;

public class HammingCoder
{

    private static Logger log = Logger.getLogger(HammingCoder.class);

    /**
     * Layout: the id's top 16 bits form four nibbles, and a fifth nibble holds the id's lowest bit
     * at weight 8 plus the page at weights 4 to 1. For n=5 and page=3 the nibbles are 0, 0, 0, 2
     * and 8+3=11.
     */
    public static boolean[] encodeBlock(int n, int page)
    {
        if (page < 0 || page > 7)
        {
            throw new IllegalArgumentException(
                    "need page between 0 and 7 incl, not " + page);
        }

        if (n < 0 || n > 131071)
        {
            throw new IllegalArgumentException(
                    "need id between 0 and 131071 incl, not " + n);
        }

        // Five codewords of seven bits each.
        boolean ret[] = new boolean[35];
        int index = 0;

        int value = 0;
        int nextTwoPow = 131072;
        int nextTwoPow2 = 8;

        // Walks the 17 id bits from bit 16 down; nextTwoPow2 is the weight the bit gets inside the
        // current nibble and cycles through 8, 4, 2, 1.
        do
        {
            nextTwoPow = nextTwoPow / 2;
            int bit = (n & nextTwoPow) / nextTwoPow; // value of current bit
            value = value + nextTwoPow2 * bit; // add to current value

            // After the fourth bit of a nibble, the nibble is encoded and its seven bits appended,
            // and the next nibble starts again at weight 8.
            if (nextTwoPow2 == 1)
            {
                int encoded = encodeNibble(value);
                int nextTwoPow6 = 128;
                do
                {
                    nextTwoPow6 = nextTwoPow6 / 2;
                    // extract bits: identify & shift
                    int bit1 = (encoded & nextTwoPow6) / nextTwoPow6;
                    ret[index++] = bit1 == 1;
                } while (nextTwoPow6 > 1);

                value = 0;
                nextTwoPow2 = 8;
            } else
            {
                nextTwoPow2 = nextTwoPow2 / 2;
            }
        } while (nextTwoPow > 1);

        // The loop above ends with value holding the id's lowest bit at weight 8 and nextTwoPow2
        // at 4, so the three page bits fill weights 4, 2 and 1.
        int nextTwoPow3 = 8;
        do
        {
            nextTwoPow3 = nextTwoPow3 / 2;

            // add to current value
            int bit = (page & nextTwoPow3) / nextTwoPow3;
            value = value + nextTwoPow2 * bit;
            nextTwoPow2 = nextTwoPow2 / 2;
        } while (nextTwoPow3 > 1);

        int encoded = encodeNibble(value);
        // store
        int nextTwo7 = 128;
        do
        {
            nextTwo7 = nextTwo7 / 2;
            int bit = (encoded & nextTwo7) / nextTwo7;
            ret[index++] = bit == 1;
        } while (nextTwo7 > 1);

        // The debug string groups the bits per codeword, seven to a group.
        if (log.isDebugEnabled())
        {
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < ret.length; i++)
            {
                b.append(ret[i] ? "1" : "0");
                if ( (i + 1) % 7 == 0)
                {
                    b.append(" ");
                }
            }

            log.debug("ret: " + b);
        }

        return ret;
    }

    /**
     * Wide layout: the page's top four bits form the first nibble, the id's top 12 bits the next
     * three, and the last nibble holds the id's lowest bit at weight 8 plus the page's low three
     * bits. For n=5 and page=100 the nibbles are 12, 0, 0, 2, 12.
     */
    public static boolean[] encodeBlockWide(int n, int page)
    {
        if (page < 0 || page > 127)
        {
            throw new IllegalArgumentException(
                    "need page between 0 and 127 incl, not " + page);
        }

        if (n < 0 || n > 8191)
        {
            throw new IllegalArgumentException(
                    "need id between 0 and 8191 incl, not " + n);
        }

        boolean ret[] = new boolean[35];
        int index = 0;

        int value = 0;
        int nextTwoPow = 128;
        int nextTwoPow2 = 8;

        // Takes page bits 6 to 3; the loop stops after weight 8, which leaves bits 2 to 0 for the
        // last nibble.
        do
        {
            nextTwoPow = nextTwoPow / 2;
            int bit = (page & nextTwoPow) / nextTwoPow; // value of current bit
            value = value + nextTwoPow2 * bit; // add to current value

            if (nextTwoPow2 == 1)
            {
                int encoded = encodeNibble(value);
                int nextTwoPow6 = 128;
                do
                {
                    nextTwoPow6 = nextTwoPow6 / 2;
                    // extract bits: identify & shift
                    int bit1 = (encoded & nextTwoPow6) / nextTwoPow6;
                    ret[index++] = bit1 == 1;
                } while (nextTwoPow6 > 1);

                value = 0;
                nextTwoPow2 = 8;
            } else
            {
                nextTwoPow2 = nextTwoPow2 / 2;
            }
        } while (nextTwoPow > 8);

        // Thirteen id bits from bit 12 down; after twelve of them three nibbles are written, and
        // the lowest bit stays in value at weight 8.
        int nextTwoPow3 = 8192;
        do
        {
            nextTwoPow3 = nextTwoPow3 / 2;
            // add to current value
            int bit = (n & nextTwoPow3) / nextTwoPow3;
            value = value + nextTwoPow2 * bit;

            if (nextTwoPow2 == 1)
            {
                int encoded = encodeNibble(value);
                int nextTwoPow6 = 128;
                do
                {
                    nextTwoPow6 = nextTwoPow6 / 2;
                    // extract bits: identify & shift
                    int bit1 = (encoded & nextTwoPow6) / nextTwoPow6;
                    ret[index++] = bit1 == 1;
                } while (nextTwoPow6 > 1);

                value = 0;
                nextTwoPow2 = 8;
            } else
            {
                nextTwoPow2 = nextTwoPow2 / 2;
            }

        } while (nextTwoPow3 > 1);

        // nextTwoPow2 is 4 here, so page bits 2, 1 and 0 take weights 4, 2 and 1.
        int nextTwoPow4 = 8;
        do
        {
            nextTwoPow4 = nextTwoPow4 / 2;

            // add to current value
            int bit = (page & nextTwoPow4) / nextTwoPow4;
            value = value + nextTwoPow2 * bit;
            nextTwoPow2 = nextTwoPow2 / 2;
        } while (nextTwoPow4 > 1);

        int encoded = encodeNibble(value);
        // store
        int nextTwo7 = 128;
        do
        {
            nextTwo7 = nextTwo7 / 2;
            int bit = (encoded & nextTwo7) / nextTwo7;
            ret[index++] = bit == 1;
        } while (nextTwo7 > 1);

        if (log.isDebugEnabled())
        {
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < ret.length; i++)
            {
                b.append(ret[i] ? "1" : "0");
                if ( (i + 1) % 7 == 0)
                {
                    b.append(" ");
                }
            }

            log.debug("ret: " + b);
        }

        return ret;
    }

    /**
     * Reverses encodeBlock and returns {id, page}: it reads five 7-bit codewords, bit 6 first,
     * from the first 35 entries; a shorter array throws ArrayIndexOutOfBoundsException, and
     * entries past 35 are ignored.
     */
    public static int[] decodeBlock(boolean b[])
    {
        int index = 0;
        int a[] = new int[5];

        for (int i = 0; i < a.length; i++)
        {
            int value = 0;
            int nextTwo = 128;

            do
            {
                nextTwo = nextTwo / 2;
                int bit = 0;
                if (b[index++])
                {
                    bit = 1;
                }

                // add to current value
                value = value + nextTwo * bit;
            } while (nextTwo > 1);

            // Each codeword is corrected and reduced to its four data bits.
            a[i] = decodeNibble(value);
        }

        // decode value, reverse!
        int n = a[0] * 16 + a[1];
        n = n * 16 + a[2];
        n = n * 16 + a[3];
        // The fifth nibble's weight-8 bit is the id's lowest bit and its low three bits are the
        // page; with nibbles 0, 0, 0, 2, 11 this gives n=2*2+1=5 and page=11%8=3.
        n = n * 2 + (a[4] & 8) / 8;

        int page = a[4] % 8;

        return new int[ ] { n, page };
    }

    /**
     * Reverses encodeBlockWide: the first nibble holds the page's high bits, and the fifth holds
     * the id's lowest bit and the page's low bits. With nibbles 12, 0, 0, 2, 12 this gives
     * page=12*8+4=100 and n=2*2+1=5.
     */
    public static int[] decodeBlockWide(boolean b[])
    {
        int index = 0;
        int a[] = new int[5];

        for (int i = 0; i < a.length; i++)
        {
            int value = 0;
            int nextTwo = 128;

            do
            {
                nextTwo = nextTwo / 2;
                int bit = 0;
                if (b[index++])
                {
                    bit = 1;
                }

                // add to current value
                value = value + nextTwo * bit;
            } while (nextTwo > 1);

            a[i] = decodeNibble(value);
        }

        // decode value, reverse!
        int page = a[0] * 8 + a[4] % 8;
        int n = a[1] * 16 + a[2];
        n = n * 16 + a[3];
        n = n * 2 + (a[4] & 8) / 8;

        return new int[ ] { n, page };
    }

    /**
     * Hamming(7,4) encoder: data bits p0 to p3 go to positions 3, 5, 6, 7 (result bits 2, 4, 5, 6)
     * and parity bits to positions 1, 2, 4 (bits 0, 1, 3). Each parity bit makes the positions
     * whose number contains its bit XOR to zero. For example, 5 gives p4=1, p5=0, p6=1 and the
     * result 45, binary 0101101.
     */
    private static int encodeNibble(int i)
    {
        if (i < 0 || i > 15)
        {
            throw new IllegalArgumentException("need exactly 4 input bits");
        }

        int p0 = (i & 1);
        int p1 = (i & 2) / 2;
        int p2 = (i & 4) / 4;
        int p3 = (i & 8) / 8;

        int p4 = p0 ^ p1 ^ p3;
        int p5 = p0 ^ p2 ^ p3;
        int p6 = p1 ^ p2 ^ p3;

        int ret = p4 + 2 * p5 + 4 * p0 + 8 * p6 + 16 * p1 +
                  32 * p2 + 64 * p3;
        if (log.isDebugEnabled())
        {
            log.debug(
                    "encoded " + i + " to " + ret + "=" + p3 + p2 + p1 + p6 +
                    p0 + p5 + p4);

        }

        return ret;
    }

    /**
     * Inverse of encodeNibble with single-error correction; only the low seven bits of c are read,
     * so higher bits are ignored.
     */
    private static int decodeNibble(int c)
    {
        int c0 = c & 1;
        int c1 = (c & 2) / 2;
        int c2 = (c & 4) / 4;
        int c3 = (c & 8) / 8;
        int c4 = (c & 16) / 16;
        int c5 = (c & 32) / 32;
        int c6 = (c & 64) / 64;

        String idf = null;
        if (log.isDebugEnabled())
        {
            idf = c + " = " + c6 + c5 + c4 + c3 + c2 + c1 +
                  c0;
        }

        // compute syndromes
        int s0 = c0 ^ c2 ^ c4 ^ c6;
        // s0, s1 and s2 check the positions whose number has bit 1, 2 or 4 set; read as a binary
        // number they give the position of a single flipped bit, and zero when none flipped.
        int s1 = c1 ^ c2 ^ c5 ^ c6;
        int s2 = c3 ^ c4 ^ c5 ^ c6;

        // correct bits:
        if (s0 + s1 +
            s2 == 3)
        {
            // All three set means position 7, c6. The branches below match syndromes 3, 5 and 6,
            // the other data positions; a syndrome with only one bit set marks a flipped parity
            // bit, which leaves the data unchanged.
            c6 = c6 ^ 1;
        } else if (s0 + s1 == 2)
            {
            c2 = c2 ^ 1;
        } else if (s0 + s2 == 2)
            {
            // Example: 45 with bit 4 flipped is 61; s0=1, s1=0, s2=1 gives syndrome 5, so c4 is
            // flipped back and 5 is returned.
            c4 = c4 ^ 1;
        } else if (s1 + s2 == 2)
            {
            c5 = c5 ^ 1;
        }

        // With two or more flipped bits in one codeword the syndrome points elsewhere or at a
        // parity bit, so the returned nibble can be wrong.
        int ret = c2 + 2 * c4 + 4 * c5 + 8 * c6;
        if (log.isDebugEnabled())
        {
            log.debug(
                    idf + " -> " + ret + "=" + c2 + " " + c4 + " " + c5 +
                    " " + c6);
        }

        return ret;
    }
}
