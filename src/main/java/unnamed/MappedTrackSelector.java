/*
 * Maps a period's track groups onto renderers, then lets a subclass build the actual selections.
 * selectTracks asks every renderer how well it supports each group's formats. It gives each group
 * to the renderer with the highest support, or to an extra unassigned slot when every renderer
 * reports zero. It then trims the per-renderer arrays and packs them into MappedTrackInfo. The
 * subclass's buildTrackSelection gets that info together with the raw support and mixed-MIME
 * flags. It returns renderer configurations paired with selections, from which the result and its
 * Tracks are built.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.RendererConfiguration;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.exoplayer.trackselection.TrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelectorResult;

import java.util.Arrays;
import androidx.media3.common.util.Util;

public abstract class MappedTrackSelector extends TrackSelector {
    /**
     * This is set only by onSelectionActivated. selectTracks builds a fresh info on every call
     * without storing it here.
     */
    public MappedTrackInfo mappedTrackInfo;

    /**
     * A per-renderer view of the mapping. Arrays are indexed by renderer, then by group within
     * that renderer, then by track, and unassigned groups are kept apart.
     */
    public static final class MappedTrackInfo {
        public final String[] rendererNames;
        public final int[] rendererTrackTypes;
        public final TrackGroupArray[] trackGroups;
        public final int[][][] trackSupport;
        public final int[] rendererCapabilities;
        public final int rendererCount;
        public final TrackGroupArray unassignedTrackGroups;

        public MappedTrackInfo(String[] rendererNames, int[] rendererTrackTypes, TrackGroupArray[] trackGroups, int[] rendererCapabilities, int[][][] trackSupport, TrackGroupArray unassignedTrackGroups) {
            this.rendererNames = rendererNames;
            this.rendererTrackTypes = rendererTrackTypes;
            this.trackGroups = trackGroups;
            this.trackSupport = trackSupport;
            this.rendererCapabilities = rendererCapabilities;
            this.unassignedTrackGroups = unassignedTrackGroups;
            // The renderer count comes from the track-type array, so every per-renderer array is
            // expected to have that length.
            this.rendererCount = rendererTrackTypes.length;
        }

        /**
         * Keeps only tracks whose format support is 4, or also 3 when includeSeamless is set.
         * Example: supports [4, 3, 1] keep track 0 alone when includeSeamless is false, and tracks
         * 0 and 1 when it is true.
         */
        public int getAdaptiveSupport(int rendererIndex, int groupIndex, boolean includeSeamless) {
            int trackCount = this.trackGroups[rendererIndex].get(groupIndex).length;
            int[] supportedTracks = new int[trackCount];
            int supportedCount = 0;
            for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                int formatSupport = getFormatSupport(rendererIndex, groupIndex, trackIndex);
                if (formatSupport == 4 || (includeSeamless && formatSupport == 3)) {
                    int nextCount = supportedCount + 1;
                    supportedTracks[supportedCount] = trackIndex;
                    supportedCount = nextCount;
                }
            }
            // The copy trims the scratch array to the kept tracks. If none are kept, an empty
            // array is passed and the next method returns 16.
            return getAdaptiveSupportForTracks(rendererIndex, groupIndex, Arrays.copyOf(supportedTracks, supportedCount));
        }

        // Support values are read by position in trackIndices, formats by the track index itself.
        public int getAdaptiveSupportForTracks(int rendererIndex, int groupIndex, int[] trackIndices) {
            // 16 is the value returned when no tracks are given. Each track can only lower it
            // through Math.min, so the result is the lowest adaptive support across the tracks.
            int lowestBitSet = 16;
            String firstMimeType = null;
            boolean mimeTypesDiffer = false;
            int position = 0;
            for (int trackIndex : trackIndices) {
                String mimeType = this.trackGroups[rendererIndex].get(groupIndex).getFormat(trackIndex).sampleMimeType;
                int nextPosition = position + 1;
                if (position == 0) {
                    firstMimeType = mimeType;
                } else {
                    // Util.areEqual treats two null MIME types as equal, so tracks that all lack
                    // one count as the same type.
                    mimeTypesDiffer |= !Util.areEqual(firstMimeType, mimeType);
                }
                lowestBitSet = Math.min(lowestBitSet, RendererCapabilities.getAdaptiveSupport(this.trackSupport[rendererIndex][groupIndex][position]));
                position = nextPosition;
            }
            // The renderer's mixed-MIME flag caps the result only when the MIME types differ.
            // Example: a lowest per-track value of 16 and a flag of 8 give 8 when the types differ
            // and 16 when they don't.
            return mimeTypesDiffer ? Math.min(lowestBitSet, this.rendererCapabilities[rendererIndex]) : lowestBitSet;
        }

        public int getRendererCount() {
            return this.rendererCount;
        }

        public int getRendererTrackType(int rendererIndex) {
            return this.rendererTrackTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return this.trackGroups[rendererIndex];
        }

        public int getTrackSupport(int rendererIndex, int groupIndex, int trackIndex) {
            return this.trackSupport[rendererIndex][groupIndex][trackIndex];
        }

        public int getFormatSupport(int rendererIndex, int groupIndex, int trackIndex) {
            return RendererCapabilities.getFormatSupport(getTrackSupport(rendererIndex, groupIndex, trackIndex));
        }

        public TrackGroupArray getUnassignedTrackGroups() {
            return this.unassignedTrackGroups;
        }
    }

    // Returns renderers.length when no renderer is chosen.
    public static int selectRenderer(RendererCapabilities[] renderers, TrackGroup trackGroup, int[] rendererSupportCounts, boolean allowUnassignedSupport) throws ExoPlaybackException {
        // Best support starts at 0, so a renderer is chosen only if it reports support above zero
        // for some format. A group with no tracks always ends up in the unassigned slot.
        int bestRendererIndex = renderers.length;
        int bestSupport = 0;
        boolean bestRendererUnused = true;
        for (int rendererIndex = 0; rendererIndex < renderers.length; rendererIndex++) {
            RendererCapabilities renderer = renderers[rendererIndex];
            int maxSupport = 0;
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                maxSupport = Math.max(maxSupport, RendererCapabilities.getFormatSupport(renderer.supportsFormat(trackGroup.getFormat(trackIndex))));
            }
            boolean rendererUnused = rendererSupportCounts[rendererIndex] == 0;
            // Only strictly higher support wins, so the earlier renderer keeps a tie, with one
            // exception. With allowUnassignedSupport, a tie moves to a later renderer when the
            // current best already holds groups and the later one holds none. Example: two
            // renderers both at 4 with counts [1, 0] choose renderer 1, while counts [0, 0] keep
            // renderer 0.
            if (maxSupport > bestSupport || (maxSupport == bestSupport && allowUnassignedSupport && !bestRendererUnused && rendererUnused)) {
                bestRendererUnused = rendererUnused;
                bestRendererIndex = rendererIndex;
                bestSupport = maxSupport;
            }
        }
        return bestRendererIndex;
    }

    /**
     * Stores the full supportsFormat value for each track, with its packed adaptive and other
     * bits, not only the format-support part.
     */
    public static int[] getFormatSupport(RendererCapabilities rendererCapabilities, TrackGroup trackGroup) throws ExoPlaybackException {
        int[] formatSupport = new int[trackGroup.length];
        for (int i = 0; i < trackGroup.length; i++) {
            formatSupport[i] = rendererCapabilities.supportsFormat(trackGroup.getFormat(i));
        }
        return formatSupport;
    }

    /**
     * One mixed-MIME adaptation flag per renderer, in renderer order.
     */
    public static int[] getRendererCapabilities(RendererCapabilities[] renderers) throws ExoPlaybackException {
        int length = renderers.length;
        int[] capabilities = new int[length];
        for (int i = 0; i < length; i++) {
            capabilities[i] = renderers[i].supportsMixedMimeTypeAdaptation();
        }
        return capabilities;
    }

    @Override
    public final void onSelectionActivated(Object info) {
        this.mappedTrackInfo = (MappedTrackInfo) info;
    }

    @Override
    public final TrackSelectorResult selectTracks(RendererCapabilities[] rendererCapabilitiesList, TrackGroupArray trackGroupArray, MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline) throws ExoPlaybackException {
        // An extra slot at index rendererCapabilitiesList.length collects the groups that no
        // renderer takes.
        int[] rendererTrackGroupCounts = new int[rendererCapabilitiesList.length + 1];
        TrackGroup[][] rendererTrackGroups = new TrackGroup[rendererCapabilitiesList.length + 1][];
        int[][][] rendererFormatSupports = new int[rendererCapabilitiesList.length + 1][][];
        for (int i = 0; i < rendererTrackGroups.length; i++) {
            // Each slot is sized for every group, covering the case where all groups go to one
            // renderer. The unused tail is trimmed later.
            rendererTrackGroups[i] = new TrackGroup[trackGroupArray.length];
            rendererFormatSupports[i] = new int[trackGroupArray.length][];
        }
        int[] rendererCapabilityFlags = getRendererCapabilities(rendererCapabilitiesList);
        for (int groupIndex = 0; groupIndex < trackGroupArray.length; groupIndex++) {
            TrackGroup trackGroup = trackGroupArray.get(groupIndex);
            // Counts so far feed the choice, so group order matters: earlier groups mark renderers
            // as used. The tie rule for unused renderers applies only when trackGroup.type is 5.
            int rendererIndex = selectRenderer(rendererCapabilitiesList, trackGroup, rendererTrackGroupCounts, trackGroup.type == 5);
            // Unassigned groups get an all-zero support array of the group's length instead of
            // querying a renderer.
            int[] formatSupport = rendererIndex == rendererCapabilitiesList.length ? new int[trackGroup.length] : getFormatSupport(rendererCapabilitiesList[rendererIndex], trackGroup);
            int count = rendererTrackGroupCounts[rendererIndex];
            rendererTrackGroups[rendererIndex][count] = trackGroup;
            rendererFormatSupports[rendererIndex][count] = formatSupport;
            rendererTrackGroupCounts[rendererIndex] = count + 1;
        }
        TrackGroupArray[] rendererTrackGroupArrays = new TrackGroupArray[rendererCapabilitiesList.length];
        String[] rendererNames = new String[rendererCapabilitiesList.length];
        int[] rendererTrackTypes = new int[rendererCapabilitiesList.length];
        int index = 0;
        while (index < rendererCapabilitiesList.length) {
            int count = rendererTrackGroupCounts[index];
            // nullSafeArrayCopy keeps only the first count entries and drops the null tail.
            rendererTrackGroupArrays[index] = new TrackGroupArray((TrackGroup[]) Util.nullSafeArrayCopy(rendererTrackGroups[index], count));
            // The trimmed support arrays replace the scratch ones in place. MappedTrackInfo and
            // buildTrackSelection therefore see only assigned groups for each renderer, while the
            // extra last slot stays untrimmed.
            rendererFormatSupports[index] = (int[][]) Util.nullSafeArrayCopy(rendererFormatSupports[index], count);
            rendererNames[index] = rendererCapabilitiesList[index].getName();
            rendererTrackTypes[index] = rendererCapabilitiesList[index].getTrackType();
            index++;
        }
        int unassignedCount = rendererTrackGroupCounts[rendererCapabilitiesList.length];
        TrackGroupArray unassignedTrackGroups = new TrackGroupArray((TrackGroup[]) Util.nullSafeArrayCopy(rendererTrackGroups[rendererCapabilitiesList.length], unassignedCount));
        MappedTrackInfo mappedTrackInfo = new MappedTrackInfo(rendererNames, rendererTrackTypes, rendererTrackGroupArrays, rendererCapabilityFlags, rendererFormatSupports, unassignedTrackGroups);
        // Tracks are built from the mapping and the chosen selections. The info travels inside the
        // result, which is how onSelectionActivated receives it later.
        Pair selection = buildTrackSelection(mappedTrackInfo, rendererFormatSupports, rendererCapabilityFlags, mediaPeriodId, timeline);
        Tracks tracks = TrackSelectionUtil.buildTracks(mappedTrackInfo, (TrackSelection[]) selection.second);
        return new TrackSelectorResult((RendererConfiguration[]) selection.first, (ExoTrackSelection[]) selection.second, tracks, mappedTrackInfo);
    }

    /**
     * Must return a Pair with RendererConfiguration[] first and ExoTrackSelection[] second.
     * selectTracks casts both without checking, so any other types throw ClassCastException there.
     */
    public abstract Pair buildTrackSelection(MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports, int[] rendererCapabilities, MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline);
}
