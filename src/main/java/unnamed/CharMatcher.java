/*
 * Matches single chars against a rule: subclasses implement matches(char), PredicateMatcher
 * bridges the Predicate interface to it, and indexIn scans a sequence for the first match. The
 * built-in matchers cover one fixed char and nothing at all, and formatHex prints a char for
 * toString.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;

public abstract class CharMatcher implements Predicate {

    public static String toHexString(char c) {
        return formatHex(c);
    }

    public static CharMatcher isChar(char match) {
        return new CharMatcher.SingleCharMatcher(match);
    }

    public static CharMatcher none() {
        return CharMatcher.NoneMatcher.NONE;
    }

    // 辅助方法，将 char 转换为十六进制字符串
    public static String formatHex(char c) {
        // Holds a backslash and a u, followed by four digit slots that are filled from the right.
        char[] hex = {'\\', 'u', '\0', '\0', '\0', '\0'};
        for (int i = 0; i < 4; i++) {
            // Each pass writes the lowest 4 bits and shifts them out; for 'A' (0x41) the slots
            // become 0, 0, 4, 1, giving the digits 0041.
            hex[5 - i] = "0123456789ABCDEF".charAt(c & 0xF);
            c >>= 4;
        }
        return String.copyValueOf(hex);
    }

    public boolean matchesChar(Character ch) {
        return this.matches(ch);
    }


    public int indexIn(CharSequence sequence, int start) {
        int length = sequence.length();
        // start may equal length, which returns -1; a negative start or one past length throws
        // IndexOutOfBoundsException.
        Preconditions.checkPositionIndex(start, length);

        for (int i = start; i < length; ++i) {
            if (this.matches(sequence.charAt(i))) {
                return i;
            }
        }


        return -1;
    }


    public abstract boolean matches(char value);

    public static final class NoneMatcher extends NamedMatcher {
        public static final CharMatcher NONE = new NoneMatcher();

        public NoneMatcher() {
            super("CharMatcher.none()");
        }

        @Override
        public int indexIn(CharSequence sequence, int start) {
            // Keeps the same bounds check as the general scan but skips the loop, since nothing
            // can match.
            Preconditions.checkPositionIndex(start, sequence.length());
            return -1;
        }

        @Override
        public boolean matches(char ch) {
            return false;
        }

    }


    public abstract static class NamedMatcher extends PredicateMatcher {
        public final String description;

        public NamedMatcher(String description) {
            // A null description fails here with NullPointerException.
            this.description = Preconditions.checkNotNull(description);
        }

        @Override
        public final String toString() {
            return description;
        }
    }


    public static final class SingleCharMatcher extends PredicateMatcher {
        public final char character;

        public SingleCharMatcher(char match) {
            this.character = match;
        }

        @Override
        public boolean matches(char value) {
            return value == this.character;
        }

        @Override
        public String toString() {
            return "CharMatcher.is('" + CharMatcher.toHexString(this.character) + "')";
        }
    }

    public abstract static class PredicateMatcher extends CharMatcher {
        @Override
        public boolean apply(Object character) {
            // The cast accepts any Character; null passes the cast but fails with
            // NullPointerException when it is unboxed for matches(char).
            return super.matchesChar((Character) character);
        }
    }

}
