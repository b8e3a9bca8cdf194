/*
 * Parses a chunk list from little-endian data into an immutable tree of chunk objects and lets
 * callers fetch a child by its exact class. parseContainer walks size-prefixed entries, recursing
 * into nested containers and sending other types to parseAtom. parseAtom returns null for unknown
 * types, so those entries are skipped. The track type from a stream header chunk is carried
 * forward to later format chunks.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.Iterator;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.avi.AviChunk;
import androidx.media3.extractor.avi.AviMainHeaderChunk;
import androidx.media3.extractor.avi.AviStreamHeaderChunk;
import androidx.media3.extractor.avi.StreamFormatChunk;
import androidx.media3.extractor.avi.StreamNameChunk;

public final class MetadataAtomContainer implements AviChunk {
   private final int type;
   private final ImmutableList atoms;

   public MetadataAtomContainer(final int containerType,
                                final ImmutableList children) {
       this.type = containerType;
       this.atoms = children;
   }

   @Override
   public int getType() {
       return this.type;
   }

   /**
    * Returns the first child whose runtime class equals the argument exactly, so subclasses do not
    * match; returns null when none does.
    */
   public AviChunk getChildOfClass(final Class atomClass) {
      Iterator iterator = this.atoms.iterator();

      AviChunk atom;
      do {
          if (!iterator.hasNext()) {
              return null;
          }

          atom = (AviChunk)iterator.next();
      } while(atom.getClass() != atomClass);

      return atom;
   }

   public static AviChunk parseAtom(final int atomType,
                                final int trackId,
                                final ParsableByteArray data) {
      switch(atomType) {
         case 1751742049:
            return AviMainHeaderChunk.parseFrom(data);
         case 1752331379:
            return AviStreamHeaderChunk.parseFrom(data);
         case 1718776947:
            return StreamFormatChunk.parseFrom(trackId, data);
         case 1852994675:
            return StreamNameChunk.parseFrom(data);
         default:
            return null;
      }
   }

   public static MetadataAtomContainer parseContainer(final int type, ParsableByteArray data) {
      ImmutableList.Builder children = new ImmutableList.Builder();
      int endPosition = data.limit();
      // Stays -2 until a stream header chunk is seen; each later one replaces it for the chunks
      // that follow.
      int trackId = -2;

      // Each pass needs more than the 8-byte type and size header. An entry whose size is negative
      // or runs past the data ends parsing and keeps what was read so far.
      while(data.bytesLeft() > 8) {
         int atomStart = data.readLittleEndianInt();
         int atomSize = data.readLittleEndianInt();
         if (atomSize < 0 || atomSize > data.bytesLeft()) {
            break;
         }
         int atomEnd = data.getPosition() + atomSize;
         // Narrowing the limit keeps a child parser inside its own entry. For example, an entry
         // starting at 0 with size 12 leaves the position at 8 after the header, so the limit
         // becomes 20; position and limit are then restored to continue after it.
         data.setLimit(atomEnd);
         AviChunk atom;
         // Nested container
         if (atomStart == 1414744396) {
            int containerType = data.readLittleEndianInt();
            atom = parseContainer(containerType, data);
         } else {
            atom = parseAtom(atomStart, trackId, data);
         }

         if (atom != null) {
            if (atom.getType() == 1752331379) {
               trackId = ((AviStreamHeaderChunk)atom).getTrackType();
            }

            children.add(atom);
         }

         data.setPosition(atomEnd);
         data.setLimit(endPosition);
      }

      return new MetadataAtomContainer(type, children.build());
   }
}
