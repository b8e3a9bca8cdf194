/*
 * Applies the player's sound state to one item's sound icon. With state PLAYED, only the item
 * whose content id matches currentPlayingId is set to PLAYED. Any other item that has a voice is
 * set to PAUSED.
 */
package unnamed;

import com.huawei.chaspark.bean.ISoundAbleItem;
import com.huawei.chaspark.bean.RecommendActivityList.SoundState;

/**
 * Applies the current player state to the sound icon state of one item.
 */
public final class ItemUpdater {

    /**
     * Items without voice keep their state. While playing, the item of the playing content shows
     * PLAYED and every other voiced item PAUSED; PAUSED and INVISIBLE are applied as they are.
     */
    public void update(ISoundAbleItem item, SoundState state, String currentPlayingId) {
        if (item == null || !item.hasVoice() || state == null) {
            return;
        }
        if (state == SoundState.PLAYED) {
            // Example: with state PLAYED and currentPlayingId "a", the item with id "a" becomes
            // PLAYED and the item with id "b" becomes PAUSED. An item with a null content id
            // always becomes PAUSED, even when currentPlayingId is null.
            item.setSoundState(item.getContentId() != null && item.getContentId().equals(currentPlayingId)
                    ? SoundState.PLAYED : SoundState.PAUSED);
        } else {
            item.setSoundState(state);
        }
    }

    /**
     * Same as update, but returns the item so the call can sit inside an expression; a null item
     * is returned as null.
     */
    public <T extends ISoundAbleItem> T apply(T item, SoundState state, String currentPlayingId) {
        update(item, state, currentPlayingId);
        return item;
    }
}
