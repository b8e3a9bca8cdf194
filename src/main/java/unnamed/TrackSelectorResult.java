/*
 * Holds one track selection outcome: for each renderer, a configuration (null when disabled) and a
 * selection, plus the tracks and an opaque info object. The renderer and selection arrays are read
 * by the same index, and isEquivalentTo compares two results index by index.
 */
package unnamed;

import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.RendererConfiguration;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

public final class TrackSelectorResult {


    /**
     * Taken from the renderer configuration array's length at construction.
     */
    public final int rendererCount;


    public final Tracks tracks;


    public final ExoTrackSelection[] selections;


    /**
     * Opaque here: stored but never read or compared by this class.
     */
    public final Object info;

    public final RendererConfiguration[] renderers;

    public TrackSelectorResult(
            RendererConfiguration[] rendererConfigurations,
            ExoTrackSelection[] selections,
            Tracks tracks,
            Object info) {
        this.renderers = rendererConfigurations;
        // selections is cloned, so later edits to the caller's array do not affect this object.
        // The renderers array is stored as given.
        this.selections = selections.clone();
        this.tracks = tracks;
        this.info = info;
        rendererCount = rendererConfigurations.length;
    }


    /**
     * Equivalent only with the same number of selections and an equal renderer config and
     * selection at every index. renderers must be at least that long.
     */
    public boolean isEquivalentTo(TrackSelectorResult other) {
        if (other == null || other.selections.length != selections.length) {
            return false;
        }
        for (int i = 0; i < selections.length; i++) {
            if (!isEquivalentRenderer(other, i)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Util.areEqual treats two nulls as equal, so two disabled renderers with null selections
     * match.
     */
    public boolean isEquivalentRenderer(
            TrackSelectorResult other, int rendererIndex) {
        if (other == null) {
            return false;
        }
        return (Util.areEqual(renderers[rendererIndex], other.renderers[rendererIndex]) && Util.areEqual(selections[rendererIndex], other.selections[rendererIndex]));
    }


    public boolean isRendererEnabled(int rendererIndex) {
        // A null renderer config means the renderer at that index is disabled.
        return renderers[rendererIndex] != null;
    }

}
