/*
 * Base64-encodes or decodes bytes as they are written and passes the result to the wrapped stream.
 * Writes are collected into a group of 3 raw bytes when encoding or 4 characters when decoding.
 * Each full group is converted by Base64Codec and written at once, and close writes out any
 * partial encode group.
 */
package app.survey;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends FilterOutputStream
{
    private boolean encoding;
    private int bufferPos;
    private byte[] buffer;
    private int bufferSize;
    private int lineLength;
    private boolean breakLines;
    private byte[] encodeBuffer;
    private boolean suspended;
    
    public Base64OutputStream(final OutputStream stream, final int options) {
        super(stream);
        // bit 1 selects encoding, bit 8 turns off line breaks
        this.breakLines = (options & 8) != 8;
        this.encoding = (options & 1) == 1;
        // Encoding turns 3 input bytes into 4 characters, and decoding turns 4 characters into at
        // most 3 bytes.
        this.bufferSize = this.encoding ? 3 : 4;
        this.buffer = new byte[this.bufferSize];
        this.bufferPos = 0;
        this.lineLength = 0;
        this.suspended = false;
        this.encodeBuffer = new byte[4];
    }
    
    @Override
    public final void write(final int n) throws IOException {
        if (this.encoding) {
            this.buffer[this.bufferPos++] = (byte)n;
            if (this.bufferPos >= this.bufferSize) {
                this.out.write(Base64Codec.encodeBlock(this.encodeBuffer, this.buffer, this.bufferSize));
                this.lineLength += 4;
                if (this.breakLines && this.lineLength >= 76) {
                    this.out.write(10);
                    this.lineLength = 0;
                }
                this.bufferPos = 0;
            }
        }
        else if (Base64Codec.decodeTable[n & 0x7F] > -5) {
            this.buffer[this.bufferPos++] = (byte)n;
            if (this.bufferPos >= this.bufferSize) {
                // encodeBuffer doubles as the decode output; decodeBlock returns how many bytes it
                // filled, and only those are written.
                final int decodedLength = Base64Codec.decodeBlock(this.buffer, 0, this.encodeBuffer, 0);
                this.out.write(this.encodeBuffer, 0, decodedLength);
                this.bufferPos = 0;
            }
        }
        else if (Base64Codec.decodeTable[n & 0x7F] != -5) {
            throw new IOException("Invalid character in Base64 data.");
        }
    }
    
    @Override
    public final void write(final byte[] array, final int n, final int n2) throws IOException {
        // Forwards each byte through the single-byte write so the group and line counters stay
        // consistent.
        for (int i = 0; i < n2; ++i) {
            this.write(array[n + i]);
        }
    }
    
    @Override
    public final void close() throws IOException {
        final Base64OutputStream base64OutputStream = this;
        // Leftover encode input of 1 or 2 bytes is written as a padded final group; leftover
        // decode input means an incomplete group and raises an IOException.
        if (base64OutputStream.bufferPos > 0) {
            if (!base64OutputStream.encoding) {
                throw new IOException("Base64 input not properly padded.");
            }
            base64OutputStream.out.write(Base64Codec.encodeBlock(base64OutputStream.encodeBuffer, base64OutputStream.buffer, base64OutputStream.bufferPos));
            base64OutputStream.bufferPos = 0;
        }
        super.close();
        // With the buffer and wrapped stream cleared, any write after close throws.
        this.buffer = null;
        this.out = null;
    }
}
