/*
 * One-method contract through which callers empty a comment input's current text.
 */
package unnamed;

/**
 * A comment input that sends what the user wrote; it is cleared once the comment is taken or
 * posted.
 */
public interface CommentSender {
    void clear();
}
