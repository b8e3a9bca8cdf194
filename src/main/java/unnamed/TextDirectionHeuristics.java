/*
 * Supplies ready-made TextDirectionHeuristicCompat instances that decide whether a run of text is
 * right-to-left. Each pairs an optional TextDirectionAlgorithm with a default. The algorithm scans
 * characters and returns 0 for RTL, 1 for LTR or 2 for undecided, and the default is used when
 * there is no algorithm or it returns 2. isRtl checks the range, then either returns the default
 * or maps the algorithm's result through applyAlgorithm.
 */
package unnamed;

import java.util.Locale;
import androidx.core.text.TextDirectionHeuristicCompat;

public abstract class TextDirectionHeuristics {
    public static final TextDirectionHeuristicCompat LTR;
    public static final TextDirectionHeuristicCompat RTL;
    /**
     * Takes the direction of the first character with a strong, embedding or override
     * directionality. Text with no such character falls back to LTR here and to RTL on the next
     * line.
     */
    public static final TextDirectionHeuristicCompat FIRSTSTRONG_LTR = new TextDirectionHeuristicImpl(FirstStrong.INSTANCE, false);
    public static final TextDirectionHeuristicCompat FIRSTSTRONG_RTL = new TextDirectionHeuristicImpl(FirstStrong.INSTANCE, true);
    /**
     * RTL if any strong RTL character appears; otherwise LTR, because the default is false.
     */
    public static final TextDirectionHeuristicCompat ANYRTL_LTR = new TextDirectionHeuristicImpl(AnyStrong.INSTANCE_RTL, false);
    /**
     * Ignores the characters and follows the default Locale.
     */
    public static final TextDirectionHeuristicCompat LOCALE = LocaleHeuristic.INSTANCE;

    static {
        // With no algorithm, isRtl returns this fixed default whatever the characters are.
        TextDirectionHeuristicImpl textDirectionHeuristicImpl = new TextDirectionHeuristicImpl(null, false);
        LTR = textDirectionHeuristicImpl;
        TextDirectionHeuristicImpl textDirectionHeuristicImpl2 = new TextDirectionHeuristicImpl(null, true);
        RTL = textDirectionHeuristicImpl2;
    }

    /**
     * Used by AnyStrong, where only strong codes count: DIRECTIONALITY_LEFT_TO_RIGHT (0) gives 1,
     * RIGHT_TO_LEFT (1) and RIGHT_TO_LEFT_ARABIC (2) give 0, and anything else, such as digits or
     * spaces, gives 2.
     */
    public static int classifyDirectionality(int directionality) {
        if (directionality != 0) {
            if (directionality == 1 || directionality == 2) {
                return 0;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Used by FirstStrong. Unlike classifyDirectionality it also counts embeddings and overrides,
     * so 14 and 15 (LTR) give 1 and 16 and 17 (RTL) give 0.
     */
    public static int classifyBidiType(int bidiType) {
        if (bidiType == 0) {
            return 1;
        }
        if (bidiType != 1 && bidiType != 2) {
            switch (bidiType) {
                case 14:
                case 15:
                    return 1;
                case 16:
                case 17:
                    break;
                default:
                    return 2;
            }
        }
        return 0;
    }

    public interface TextDirectionAlgorithm {
        int computeDirection(CharSequence text, int start, int count);
    }

    public static class TextDirectionHeuristicImpl extends TextDirectionHeuristicBase {
        public final boolean defaultRtl;

        public TextDirectionHeuristicImpl(TextDirectionAlgorithm textDirectionAlgorithm, boolean defaultRtl) {
            super(textDirectionAlgorithm);
            this.defaultRtl = defaultRtl;
        }

        @Override // unnamed.TextDirectionHeuristics.TextDirectionHeuristicBase
        public boolean isDefaultRtl() {
            return this.defaultRtl;
        }
    }

    public static abstract class TextDirectionHeuristicBase implements TextDirectionHeuristicCompat {
        public final TextDirectionAlgorithm algorithm;

        public abstract boolean isDefaultRtl();

        public TextDirectionHeuristicBase(TextDirectionAlgorithm textDirectionAlgorithm) {
            this.algorithm = textDirectionAlgorithm;
        }

        @Override // androidx.core.text.TextDirectionHeuristicCompat
        public boolean isRtl(CharSequence text, int start, int count) {
            // start + count must not exceed the length. It is checked as a subtraction so it
            // cannot overflow: for length 5, start 3 and count 3, 5 - 3 = 2 < 3, so it throws. An
            // empty range with count 0 passes.
            if (text == null || start < 0 || count < 0 || text.length() - count < start) {
                throw new IllegalArgumentException();
            }
            TextDirectionAlgorithm textDirectionAlgorithm = this.algorithm;
            if (textDirectionAlgorithm == null) {
                return isDefaultRtl();
            }
            return applyAlgorithm(text, start, count);
        }

        public final boolean applyAlgorithm(CharSequence text, int start, int count) {
            int direction = this.algorithm.computeDirection(text, start, count);
            // 0 means RTL and 1 means LTR; 2 or any other value falls back to isDefaultRtl.
            if (direction != 0) {
                if (direction != 1) {
                    return isDefaultRtl();
                }
                return false;
            }
            return true;
        }
    }

    public static class FirstStrong implements TextDirectionAlgorithm {
        public static final FirstStrong INSTANCE = new FirstStrong();

        @Override // unnamed.TextDirectionHeuristics.TextDirectionAlgorithm
        public int computeDirection(CharSequence text, int i, int count) {
            int end = count + i;
            int result = 2;
            // Stops at the first character whose class is not 2. For "12 ab", the digits and the
            // space give 2 and 'a' gives 1, so the result is LTR.
            while (i < end && result == 2) {
                result = TextDirectionHeuristics.classifyBidiType(Character.getDirectionality(text.charAt(i)));
                i++;
            }
            return result;
        }
    }

    public static class AnyStrong implements TextDirectionAlgorithm {
        public static final AnyStrong INSTANCE_RTL = new AnyStrong(true);
        public final boolean rtl;

        public AnyStrong(boolean rtl) {
            this.rtl = rtl;
        }

        @Override // unnamed.TextDirectionHeuristics.TextDirectionAlgorithm
        public int computeDirection(CharSequence text, int i, int count) {
            int end = count + i;
            boolean sawStrong = false;
            // With rtl true, the first strong RTL character returns 0 at once, while strong LTR
            // characters only set sawStrong. All-Latin text therefore returns 1, and text of only
            // digits returns 2.
            for (; i < end; i++) {
                int directionality = TextDirectionHeuristics.classifyDirectionality(Character.getDirectionality(text.charAt(i)));
                if (directionality != 0) {
                    if (directionality != 1) {
                        continue;
                    } else if (!this.rtl) {
                        return 1;
                    }
                } else if (this.rtl) {
                    return 0;
                }
                sawStrong = true;
            }
            return sawStrong ? this.rtl ? 1 : 0 : 2;
        }
    }

    public static class LocaleHeuristic extends TextDirectionHeuristicBase {
        public static final LocaleHeuristic INSTANCE = new LocaleHeuristic();

        public LocaleHeuristic() {
            super(null);
        }

        @Override // unnamed.TextDirectionHeuristics.TextDirectionHeuristicBase
        public boolean isDefaultRtl() {
            // Read on every call, so a change of default Locale takes effect without rebuilding
            // LOCALE; only a result of 1 counts as RTL.
            return LayoutDirectionUtils.getLayoutDirection(Locale.getDefault()) == 1;
        }
    }
}
