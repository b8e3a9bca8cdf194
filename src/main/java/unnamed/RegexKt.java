package unnamed;

import java.util.Iterator;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import kotlin.ranges.IntRange;
import kotlin.text.MatcherMatchResult;
import kotlin.text.RegexOption;

/**
 * The first five methods forward to the implementations below them.
 */
public abstract class RegexKt {
    public static final kotlin.text.MatchResult find(Matcher $this$findAt, int index, CharSequence input) {
        return RegexKt.findFromIndex($this$findAt, index, input);
    }

    public static final kotlin.text.MatchResult matchEntire(Matcher $this$matchEntire, CharSequence input) {
        return RegexKt.matchWhole($this$matchEntire, input);
    }

    public static final IntRange range(MatchResult $this$range) {
        return RegexKt.rangeOfMatch($this$range);
    }

    public static final IntRange rangeOfGroup(MatchResult $this$rangeOfGroup, int index) {
        return RegexKt.rangeOfGroupMatch($this$rangeOfGroup, index);
    }

    public static final int combineValues(Iterable iterable) {
        return orValues(iterable);
    }

    public static final kotlin.text.MatchResult findFromIndex(Matcher matcher, int from, CharSequence input) {
        kotlin.text.MatchResult m;
        // find(from) resets the matcher and searches from that index; no match gives null.
        boolean find = matcher.find(from);
        if (!find) {
            m = null;
        } else {
            m = new MatcherMatchResult(matcher, input);
        }
        return m;
    }

    public static final kotlin.text.MatchResult matchWhole(Matcher matcher, CharSequence input) {
        kotlin.text.MatchResult m;
        // Unlike find, matches() succeeds only if the whole input region matches.
        boolean matches = matcher.matches();
        if (!matches) {
            m = null;
        } else {
            m = new MatcherMatchResult(matcher, input);
        }
        return m;
    }

    public static final IntRange rangeOfMatch(MatchResult matchResult) {
        return MathUtil.intRange(matchResult.start(), matchResult.end());
    }

    public static final IntRange rangeOfGroupMatch(MatchResult matchResult, int groupIndex) {
        // For a group that took no part in the match, start and end are both -1.
        return MathUtil.intRange(matchResult.start(groupIndex), matchResult.end(groupIndex));
    }

    // Combines the values of all options with a bitwise OR.
    public static final int orValues(Iterable iterable) {
        int result = 0;
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            // Each element must be a RegexOption, or a ClassCastException is thrown; an empty
            // iterable gives 0.
            RegexOption regexOption = (RegexOption) iterator.next();
            result |= regexOption.getValue();
        }
        return result;
    }
}
