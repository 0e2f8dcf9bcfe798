package app.util;

import okio.Buffer;
import okio.Options;
import okio.Segment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.io.EOFException;

public abstract class BufferUtils {
    /**
     * Lowercase hex digits, where index 0..15 holds the ASCII byte for that digit. For example,
     * HEX_DIGITS[10] is 'a'.
     */
    public static final byte[] HEX_DIGITS;

    static {
        HEX_DIGITS = "0123456789abcdef".getBytes(Charsets.UTF_8);
    }

    // Reads up to the newline at newlineIndex, dropping a preceding '\r' if present, and skips the terminator.
    public static final String readUtf8Line(Buffer buffer, long newlineIndex) throws EOFException {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        // 13 is '\r'. The newlineIndex > 0 guard keeps getByte() from reading index -1 when the line is
        // empty. For "ab\r\n" with the newline at 3, two bytes are read and two are skipped.
        if (newlineIndex <= 0 || buffer.getByte(newlineIndex - 1) != 13) {
            String line = buffer.readString(newlineIndex, Charsets.UTF_8);
            buffer.skip(1L);
            return line;
        }
        String line = buffer.readString(newlineIndex - 1, Charsets.UTF_8);
        buffer.skip(2L);
        return line;
    }

    // Walks the options trie over the buffered segments and returns the index of the matched option,
    // -1 if none matches, or -2 if the buffer ran out and selectTruncated is set.
    public static final int select(Buffer buffer, Options options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        Segment head = buffer.head;
        // An empty buffer has no head segment, so nothing can match.
        if (head == null) {
            if (selectTruncated) {
                return -2;
            }
            return -1;
        }
        int pos = head.pos;
        int limit = head.limit;
        byte[] data = head.data;
        Segment segment = head;
        int prefixIndex = -1;
        int triePos = 0;
        outer:
        while (true) {
            int[] trie = options.getTrie$okio();
            int scanOrPrefixSize = trie[triePos];
            int possiblePrefixIndex = trie[triePos + 1];
            triePos += 2;
            // Remember the longest option that is a full prefix of the bytes seen so far. It is
            // the fallback result when a later byte fails to match.
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // A null segment means every buffered byte has been consumed.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrPrefixSize < 0) {
                // Scan node: each following byte must match in sequence
                int trieLimit = triePos + scanOrPrefixSize * -1;
                while (true) {
                    nextPos = pos + 1;
                    int value = data[pos] & 255;
                    int nextTriePos = triePos + 1;
                    if (value != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTriePos == trieLimit;
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(segment);
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        limit = segment.limit;
                        data = segment.data;
                        // Segments form a ring, so coming back to head means the buffer is
                        // exhausted. A partial scan is treated as truncated input.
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
                // Select node: the current byte picks one of the listed branches
                nextPos = pos + 1;
                int value = data[pos] & 255;
                // A select node lists scanOrPrefixSize candidate bytes, followed by the same
                // number of next steps. A match at offset k uses the step at k + scanOrPrefixSize.
                int selectLimit = triePos + scanOrPrefixSize;
                while (true) {
                    if (triePos == selectLimit) {
                        return prefixIndex;
                    }
                    if (value == trie[triePos]) {
                        nextStep = trie[triePos + scanOrPrefixSize];
                        if (nextPos == limit) {
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            limit = segment.limit;
                            data = segment.data;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A non-negative step is the index of the matched option. A negative step is the
            // negated trie position of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
