/*
 * Helpers over an okio Buffer: one reads a line whose newline position is already known, and
 * selectPrefix walks the trie held by okio Options across the buffer's ring of segments to find
 * which option the buffered bytes begin with. selectPrefix advances only local positions and
 * removes no bytes from the buffer.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.Options;
import okio.Segment;

import org.jetbrains.annotations.NotNull;

public abstract class BufferUtilsKt {
    public static final byte[] HEX_DIGITS = HexCodec.toBytes("0123456789abcdef");

    public static final byte[] getHexDigits() {
        return HEX_DIGITS;
    }

    /**
     * newlineIndex must point at a newline byte; the bytes before it are returned and the
     * terminator is skipped. Example: for buffer "ab\r\n" with newlineIndex 3, it reads the 2
     * bytes "ab" and skips 2.
     */
    public static final String readUtf8Line(Buffer bufferSource, long newlineIndex) {
        String line;
        if (newlineIndex > 0 && bufferSource.getByte(newlineIndex - 1) == 13) {
            // "\r\n" ending: drop the carriage return too
            line = bufferSource.readUtf8(newlineIndex - 1);
            bufferSource.skip(2L);
        } else {
            line = bufferSource.readUtf8(newlineIndex);
            bufferSource.skip(1L);
        }
        return line;
    }

    /**
     * Returns the index of the matched option, -1 when none matches, or -2 when reportTruncated is
     * set and the buffer ends before the trie can decide. Each trie node is a step word followed
     * by the index of the option ending there, or -1.
     */
    public static final int selectPrefix(@NotNull Buffer bufferSource,
                                         @NotNull Options selectOptions,
                                         boolean reportTruncated) {
        Intrinsics.checkNotNullParameter(bufferSource, "<this>");
        Intrinsics.checkNotNullParameter(selectOptions, "options");
        Segment head = bufferSource.head;
        if (head == null) {
            // An empty buffer has no head segment, so nothing can match.
            return reportTruncated ? -2 : -1;
        }
        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        int[] trie = selectOptions.getTrie();
        Segment segment = head;
        int prefixIndex = -1;
        int triePos = 0;
        outer:
        while (true) {
            int step = trie[triePos];
            int candidateIndex = trie[triePos + 1];
            triePos += 2;
            // The option ending at this node is remembered, so a later mismatch falls back to the
            // most recent complete option instead of -1.
            if (candidateIndex != -1) {
                prefixIndex = candidateIndex;
            }
            // A null segment means the bytes ran out on the previous step, so the loop exits to
            // the truncation handling.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (step < 0) {
                // negative step: a run of bytes that must all match
                int scanEnd = triePos + step * -1;
                while (true) {
                    nextPos = pos + 1;
                    int value = data[pos] & 0xff;
                    int nextTriePos = triePos + 1;
                    if (value != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTriePos == scanEnd;
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(segment);
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        // Segments form a ring, so coming back to head means the buffer is
                        // exhausted; a literal cut short there is truncated, while a finished one
                        // still resolves its next node.
                        if (segment == head) {
                            if (!scanComplete) {
                                break outer;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // non-negative step: pick one of `step` byte alternatives
                nextPos = pos + 1;
                int value = data[pos] & 0xff;
                int selectEnd = triePos + step;
                while (true) {
                    // When all step alternatives have been tried without a match, the best option
                    // seen so far is returned.
                    if (triePos == selectEnd) {
                        return prefixIndex;
                    }
                    if (value == trie[triePos]) {
                        nextStep = trie[triePos + step];
                        if (nextPos == limit) {
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A non-negative value is a final option index; a negative value is the trie position
            // of the next node, negated.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        if (reportTruncated) {
            return -2;
        }
        return prefixIndex;
    }

    public static int selectPrefixDefault(@NotNull Buffer bufferSource, Options selectOptions, boolean reportTruncated, int mask, Object marker) {
        // Bit 2 in mask makes reportTruncated fall back to false whatever was passed; marker is
        // not read.
        if ((mask & 2) != 0) {
            reportTruncated = false;
        }
        return selectPrefix(bufferSource, selectOptions, reportTruncated);
    }
}
