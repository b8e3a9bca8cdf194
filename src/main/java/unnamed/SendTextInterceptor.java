/*
 * A single-method hook that receives the comment payload before it is sent.
 */
package unnamed;

/**
 * Checked before a comment is sent; returning true stops the send.
 */
public interface SendTextInterceptor {
    boolean intercept(CommentPayload payload);
}
