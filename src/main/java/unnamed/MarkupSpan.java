/*
 * One-method contract for spans in comment text: toMarkup gives the markup string the span is
 * written out as when the comment is sent.
 */
package unnamed;

/**
 * A span that stands for something other than its visible text (such as a mentioned user) and
 * writes itself out in the markup form the comment is sent with.
 */
public interface MarkupSpan {
    String toMarkup();
}
