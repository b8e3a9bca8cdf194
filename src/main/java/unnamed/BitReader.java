/*
 * Reads a byte array as a stream of bits, lowest bit of each byte first. bytePos and bitPos form
 * one cursor that every read moves forward through skipBits, which then checks the bounds.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class BitReader {
    public final byte[] data;
    public final int length;
    public int bytePos = 0, bitPos = 0;

    public BitReader(byte[] data) {
        this.data = data;
        this.length = data.length;
    }

    /**
     * The cursor may sit exactly at the end only on a bit boundary, so a fully read array passes
     * the check, while any position past it throws IllegalStateException.
     */
    public final void checkBounds() {
        Preconditions.checkState(bytePos >= 0 && (bytePos < length || (bytePos == length && bitPos == 0)));
    }

    public int getBitPosition() {
        return bytePos * 8 + bitPos;
    }

    public boolean readBit() {
        boolean bool = ((data[bytePos] & 255) >> bitPos & 0x1) == 1;
        skipBits(1);
        return bool;
    }


    /**
     * Example: with bitPos 3 and n 7, it takes 5 bits from the current byte, then ORs in the next
     * byte shifted left by 5. The final mask keeps the low 7 bits.
     */
    public int readBits(int n) {
        int result = 0;
        int i = bytePos;
        int remBits = Math.min(n, 8 - bitPos);
        result |= ((data[i++] & 255) >> bitPos) & (255 >> (8 - remBits));
        while (remBits < n) {
            result |= (data[i++] & 255) << remBits;
            remBits += 8;
        }
        skipBits(n);
        return result & (-1 >>> ((32 - n)));
    }

    /**
     * Example: at bitPos 6, skipping 3 bits gives bitPos 9, which carries into the next byte as
     * bitPos 1.
     */
    public void skipBits(int n) {
        bytePos += (n / 8);
        bitPos += (n - (n / 8) * 8);
        if (bitPos > 7) {
            bytePos++;
            bitPos -= 8;
        }
        checkBounds();
    }




}
