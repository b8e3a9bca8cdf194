/*
 * Single-method listener, so it can be supplied as a lambda.
 */
package unnamed;

/**
 * Receives a comment when the user presses send, with the input it came from.
 */
public interface OnSendListener {
    void onSend(CommentSender sender, CommentPayload payload);
}
