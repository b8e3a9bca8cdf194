/*
 * Contract through which a short-video list item reports taps to its host. Each method passes only
 * the item's position, so the host has to look up the item itself.
 */
package unnamed;

/**
 * Receives the user actions on an item of the short video list, each with the item's position.
 */
public interface VideoItemActionListener {
    void onDetailClick(int position);

    void onBackClick(int position);

    void onPraiseClick(int position);

    void onShareClick(int position);

    void onCollectClick(int position);

    void onFullscreenClick(int position);

    void onCommentClick(int position);

    void onAttentionClick(int position);

    void onAuthorClick(int position);

    void onLoginClick(int position);

    void onPlayerClick(int position);

    void onFloatPortClick(int position);
}
