package unnamed;

import java.nio.charset.Charset;
import androidx.media3.common.util.ParsableByteArray;
import com.google.common.base.Preconditions;
import androidx.media3.common.util.Util;

/**
 * Wraps a byte array and provides methods for reading or writing individual bits.
 */
public final class BitBuffer{

	/**
	 * Bits are read and written from the most significant bit of each byte down, so bitPos 0 is
	 * mask 0x80.
	 */
	public byte[] data;

	// limit is exclusive
	public int limit;

	// the current byte offset, as well as the bit offset within the byte.
	// invariant: bytePos >= 0 and (bytePos < limit or (bytePos == limit && bitOffset == 0))
	public int bytePos;
	public int bitPos;

	/**
	 * Creates a new instance with no data.
	 */
	public BitBuffer(){
		data = Util.EMPTY_BYTE_ARRAY;
	}

	/**
	 * Creates a new instance that wraps an existing array.
	 *
	 * @param data The array to wrap.
	 */
	public BitBuffer(byte[] data){
		this(data, data.length);
	}

	/**
	 * Creates a new instance that wraps an existing array.
	 *
	 * @param data The array to wrap.
	 * @param limit The limit of the wrapped array.
	 */
	public BitBuffer(byte[] data, int limit){
		this.data = data;
		this.limit = limit;
	}


	/**
	 * Checks the invariants of the buffer.
	 */
	public final void checkInvariants(){
		Preconditions.checkState(bytePos >= 0 && (bytePos < limit || (bytePos == limit && bitPos == 0)));
	}

	/**
	 * Returns the number of bits that can be read from the buffer before {@link #limit}.
	 */
	public int bitsRemaining(){
		// E.g. limit 4, bytePos 1, bitPos 3 gives (3 * 8) - 3 = 21.
		return ((limit - bytePos) * 8) - bitPos;
	}

	/**
	 * Moves the internal offset to the next byte aligned position.
	 * <p>
	 * The internal offset is pushed forward until it's byte aligned.
	 */
	public void alignToByte(){
		// A position that is already aligned does not move; otherwise byte 2 bit 5 becomes byte 3
		// bit 0.
		if (bitPos == 0){
			return;
		}
		bitPos = 0;
		bytePos++;
		checkInvariants();
	}

	/**
	 * Returns the current byte offset. The bit offset must be zero.
	 *
	 * @throws IllegalStateException If the bit offset isn't zero.
	 */
	public int getBytePosition(){
		Preconditions.checkState(bitPos == 0);
		return bytePos;
	}

	/**
	 * Returns the current position in bits from the start of the data.
	 */
	public int getBitPosition(){
		return (bytePos * 8) + bitPos;
	}

	/**
	 * Writes the low <code>numBits</code> bits of <code>value</code> at the current position and
	 * advances past them.
	 *
	 * @param value The value to write.
	 * @param numBits The number of bits to write.
	 */
	public void writeBits(int value, int numBits){
		// At 32 bits the mask is skipped because 1 << 32 is 1 in Java, which would make the mask
		// 0.
		if (numBits < 32){
			// keep only the bits that are written
			value &= (1 << numBits) - 1;
		}
		// firstBits is how many bits fit in the current byte, and firstPadding is how many of its
		// low bits lie after them, e.g. bitPos 3 and numBits 12 give 5, 0 and then remainingBits
		// 7.
		int firstBits = Math.min(8 - bitPos, numBits);
		int firstPadding = 8 - bitPos - firstBits;
		// clear the target bits in the current byte, then OR in the high bits of the value
		data[bytePos] = (byte)(((0xFF00 >> bitPos) | ((1 << firstPadding) - 1)) & data[bytePos]);
		int remainingBits = numBits - firstBits;
		data[bytePos] = (byte)(data[bytePos] | ((value >>> remainingBits) << firstPadding));
		int index = bytePos + 1;
		// write whole bytes in the middle
		while (remainingBits > 8){
			data[index] = (byte)(value >>> (remainingBits - 8));
			remainingBits -= 8;
			index++;
		}
		// write the remaining low bits into the last byte
		int lastPadding = 8 - remainingBits;
		data[index] &= (1 << lastPadding) - 1;
		data[index] = (byte)(((value & ((1 << remainingBits) - 1)) << lastPadding) | data[index]);
		// The position moves only after all bytes are written, because the writes above index from
		// the old bytePos.
		skipBits(numBits);
		checkInvariants();
	}

	/**
	 * Sets the buffer to the given byte array.
	 *
	 * @param data The byte array to wrap.
	 */
	public void setData(byte[] data){
		setDataLimit(data, data.length);
	}

	/**
	 * Sets the buffer to the given byte array with the given limit.
	 *
	 * @param data The byte array to wrap.
	 * @param limit The limit of the byte array
	 */
	public void setDataLimit(byte[] data, int limit){
		this.data = data;
		this.bytePos = 0;
		this.bitPos = 0;
		this.limit = limit;
	}

	/**
	 * Reads a single bit.
	 *
	 * @throws ArrayIndexOutOfBoundsException If the read exceeds the limit set on the byte array
	 * @see #advanceBit()
	 */
	public boolean readBoolean(){
		// 0x80 >> bitPos selects the bit, most significant first.
		boolean returnValue = (data[bytePos] & (0x0080 >> bitPos)) != 0; // true if the bit is set
		advanceBit();
		return returnValue;
	}

	/**
	 * Advances the position by a single bit.
	 *
	 * @see #skipBits(int)
	 */
	public void advanceBit(){
		// increment the bit position
		bitPos++;
		if (bitPos == 8){ // is over the current byte?
			bitPos = 0;
			bytePos++;
		}
		checkInvariants();
	}

	/**
	 * Skips forward the given number of bits in the buffer.
	 * <p>
	 * e.g. If the current <code>bitPos</code> is 6 and if the number of bits to skip is 4,
	 * then {@link #bitPos} becomes 2 and {@link #bytePos} increases by 1.
	 *
	 * @param numBits The number of bits to skip.
	 */
	public void skipBits(int numBits){
		int numBytes = (numBits / 8); // increase byte length by this number
		bytePos += numBytes;
		bitPos += (numBits - (numBytes * 8)); // add remaining bits to bit length
		if (bitPos > 7){ // does this cross a byte boundary?
			bytePos++; // increase byte length
			bitPos -= 8; // adjust bit length
		}
		checkInvariants();
	}


	/**
	 * Sets the read position relative to zero. e.g. if the first byte is already skipped and you
	 * want to seek to the next bit you would pass 8
	 *
	 * @param position The position to seek to in bits
	 */
	public void seekBit(int position){
		this.bytePos = position / 8;
		// E.g. position 19 gives bytePos 2 and bitPos 3.
		this.bitPos = position - this.bytePos * 8;
		checkInvariants();
	}


	/**
	 * Skips forward the given number of bytes. The bit offset must be zero.
	 *
	 * @throws  IllegalStateException If the internal bit offset is not at an even byte boundary
	 */
	public void skipBytes(int length){
		Preconditions.checkState(bitPos == 0);
		this.bytePos += length;
		checkInvariants();
	}

	/**
	 * Reads up to 32 bits.
	 * <p>
	 * After returning, {@link #getBitPosition()} will be <code>numBits</code> bits after the
	 * previous bit position.
	 *
	 * @param numBits The number of bits to read.
	 * @throws ArrayIndexOutOfBoundsException If the read exceeds the limit set on the byte array
	 */
	public int readBits(int numBits){
		// Returns early so that no byte is read, which matters when the position sits at the
		// limit.
		if (numBits == 0){
			return 0;
		}

		// E.g. bitPos 5 and numBits 10 give nextBit 15; the loop takes one byte shifted left by 7,
		// then the next byte is shifted right by 1 and the result is masked to 10 bits, leaving
		// bitPos 7.
		int returnValue = 0;

		// set the index of the last bit we'll read
		int nextBit = bitPos + numBits;

		// while that index is after our byte (i.e. we're reading over byte bounds)
		while (nextBit > 8){
			// decrease the last byte index
			nextBit -= 8;

			// OR in the remaining values
			returnValue |= (data[bytePos++] & 0x000000FF) << nextBit;
		}

		// OR in the last value in the final byte and align it.
		returnValue |= (data[bytePos] & 0x000000FF) >> (8 - nextBit);

		// keep only the low numBits bits
		returnValue &= 0xFFFFFFFF >>> (32 - numBits);

		// update byteLength and bitLength with the new offset
		bitPos = nextBit;

		// if this lands right on an even boundary, we increase the byte offset and set bits to zero
		if (bitPos == 8){
			// Landing exactly on bit 8 moves to the start of the next byte, which keeps bitPos in
			// 0..7.
			bitPos = 0;
			bytePos++;
		}

		// check the state of byteLength to make sure it's sensible
		checkInvariants();

		return returnValue;
	}

	/**
	 * Reads an arbitrary number of bits from the current bit position. This method handles
	 * non-byte aligned bits.
	 *
	 * @param buffer The buffer to write to.
	 * @param offset The offset within the buffer that data should be written to.
	 * @param length The number of bits to read.
	 * @throws ArrayIndexOutOfBoundsException If the read exceeds the limit set on the byte array
	 */
	public void readBytes(byte[] buffer, int offset, int length){

		// read full bytes first
		int toRead = length >> 3;
		// Each output byte joins the low (8 - bitPos) bits of one source byte with the high bitPos
		// bits of the next.
		for (int i = offset; i < offset + toRead; i++){
			// loop over the full bytes and bit shift them together to complete a byte
			buffer[i] = (byte)(data[bytePos++] << bitPos);
			buffer[i] |= (data[bytePos] & 0x00FF) >> (8 - bitPos);
		}

		// if we had a not complete byte then take the remainder and bit-smash it together
		int lastBits = length & 7;
		// length counts bits, so lastBits is the bit count past the whole bytes, e.g. 13 gives 1
		// whole byte and 5 bits.
		if (lastBits == 0){
			// complete byte boundary, return
			return;
		}

		// clear the bits that receive the leftover
		buffer[offset + toRead] &= 0xFF >> lastBits;

		// would we run over the boundary in the source buffer?
		if (bitPos + lastBits > 8){
			// yes, so OR in the rest of the current source byte first
			buffer[offset + toRead] |= (data[bytePos++] & 0xFF) << bitPos;
			// bitPos goes negative for a moment and the addition below restores it, e.g. bitPos 6
			// and lastBits 4 take 2 bits here and end at bitPos 2.
			bitPos -= 8;
		}

		bitPos += lastBits;

		// add the current LSBs
		buffer[offset + toRead] |= (byte)(
				(data[bytePos] & 0x000000FF) >> (8 - bitPos) << (8 - lastBits));

		if (bitPos == 8){
			bitPos = 0;
			bytePos++;
		}

		checkInvariants();
	}

	/**
	 * Reads a long number of bits, up to 64.
	 *
	 * @param numBits The number of bits required to represent the returned value
	 */
	public long readLong(int numBits){
		// The high part is read first, e.g. 40 bits read 8 bits and then 32.
		return (numBits > 32)
			   ? Util.toLong(readBits(numBits - 32), readBits(32))
			   : Util.toUnsignedLong(readBits(numBits));
	}

	/**
	 * Reads bytes from the current byte-aligned position.
	 *
	 * @throws ArrayIndexOutOfBoundsException If the read exceeds the limit set on the byte array.
	 * @throws IllegalStateException If the bit offset is not byte-aligned.
	 */
	public void readAlignedBytes(byte[] buffer, int offset, int length){
		Preconditions.checkState(bitPos == 0);
		// arraycopy checks only the array length; the limit is checked afterwards by
		// checkInvariants, once bytePos has moved.
		System.arraycopy(data, bytePos, buffer, offset, length);
		bytePos += length;
		checkInvariants();
	}

	/**
	 * Reads the specified number of bytes and interprets them as a string using the provided
	 * character set.
	 *
	 * @param length The number of bytes to include in the returned string.
	 * @throws ArrayIndexOutOfBoundsException If the read exceeds the limit set on the byte array.
	 * @throws IllegalStateException If the bit offset is not byte-aligned.
	 */
	public String readString(int length, Charset charset){
		byte[] bytes = new byte[length];
		readAlignedBytes(bytes, 0, length);
		return new String(bytes, charset);
	}

	/**
	 * Sets this buffer to the data and limit of <code>fromBuffer</code>, positioned at the
	 * current position of <code>fromBuffer</code>.
	 */
	public void resetFrom(ParsableByteArray fromBuffer){
		setDataLimit(fromBuffer.getData(), fromBuffer.limit());
		// The source position counts bytes, so it is converted to bits for seekBit.
		seekBit(fromBuffer.getPosition() * 8);
	}


}
