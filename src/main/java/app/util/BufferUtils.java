package app.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import java.io.EOFException;

public abstract class BufferUtils {
    /**
     * Lowercase hex digits, where index 0..15 holds the ASCII byte for that digit. For example,
     * HEX_DIGITS[10] is 'a'.
     */
    public static final byte[] HEX_DIGITS;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        HEX_DIGITS = bytes;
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

    // Finds the option that is a prefix of the buffered bytes (without consuming them) and returns its index,
    // -1 if none matches, or -2 if the buffer ran out and selectTruncated is set.
    public static final int select(Buffer buffer, Options options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        // An empty buffer has no head segment, so nothing can match.
        if (buffer.size() == 0) {
            if (selectTruncated) {
                return -2;
            }
            return -1;
        }
        // okio keeps its segments and the options trie internal, so the options are tried in list
        // order through the public API: the first one that is a prefix of the buffer wins, as in
        // the trie (an option after its own prefix is never chosen).
        boolean truncated = false;
        for (int i = 0; i < options.size(); i++) {
            ByteString option = options.get(i);
            long count = Math.min(option.size(), buffer.size());
            if (buffer.rangeEquals(0L, option, 0, (int) count)) {
                if (count == option.size()) {
                    // An earlier option that the buffer ran out on may still match longer input.
                    return truncated && selectTruncated ? -2 : i;
                }
                truncated = true;
            }
        }
        if (truncated && selectTruncated) {
            return -2;
        }
        return -1;
    }
}
