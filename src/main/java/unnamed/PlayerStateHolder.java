package unnamed;

import androidx.media3.common.Player;

/**
 * Holds the player of type Player and reports the playback position.
 */
public interface PlayerStateHolder {
    /**
     * 设置播放器
     *
     * @param player 播放器
     */
    void setPlayer(Player player);

    /**
     * 获取播放器
     *
     * @return 播放器
     */
    Player getPlayer();

    /**
     * 获取播放位置
     *
     * @return 播放位置
     */
    long getPosition();
}
