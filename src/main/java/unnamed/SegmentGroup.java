/*
 * Lays out an ordered list of atoms into one HorizontalBox. createBox walks segments with a
 * ListIterator and a count of consumed elements: collectGroup skips BreakMarkAtoms, unwrapNested
 * splices in the segments of a nested group wrapped by an insert-mode DynamicAtom, each resulting
 * atom is wrapped in a Dummy, applyBreakRule may reset its type, and applyKerning merges ligatures
 * or returns a kern. Glue goes between neighbouring non-kern holders and a strut after a kerned
 * one. The previous field carries the left neighbour across iterations, is seeded by
 * setPreviousAtom and cleared at the end, and layout itself may change segments.
 */
package unnamed;

import java.util.BitSet;
import java.util.LinkedList;
import java.util.ListIterator;

import maximsblog.blogspot.com.jlatexmath.core.Atom;
import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.BreakMarkAtom;
import maximsblog.blogspot.com.jlatexmath.core.CharAtom;
import maximsblog.blogspot.com.jlatexmath.core.CharFont;
import maximsblog.blogspot.com.jlatexmath.core.CharSymbol;
import maximsblog.blogspot.com.jlatexmath.core.Dummy;
import maximsblog.blogspot.com.jlatexmath.core.FixedCharAtom;
import maximsblog.blogspot.com.jlatexmath.core.Glue;
import maximsblog.blogspot.com.jlatexmath.core.HorizontalBox;
import maximsblog.blogspot.com.jlatexmath.core.Row;
import maximsblog.blogspot.com.jlatexmath.core.SpaceAtom;
import maximsblog.blogspot.com.jlatexmath.core.StrutBox;
import maximsblog.blogspot.com.jlatexmath.core.TeXEnvironment;
import maximsblog.blogspot.com.jlatexmath.core.TeXFont;
import maximsblog.blogspot.com.jlatexmath.dynamic.DynamicAtom;

/**
 * Ordered list of segments laid out into one HorizontalBox, with spacing, break positions and
 * kerning applied between neighbours.
 */
public class SegmentGroup extends Atom implements Row {
    /**
     * Right types of the previous holder, 1, 2, 3, 4 and 6 as set below, after which a holder with
     * left type 2 is reset to type 0 in applyBreakRule.
     */
    public static BitSet breakingTypes;
    /**
     * Start types 0 to 6: a CharSymbol with one of these start types may be merged
     * into the holder before it.
     */
    public static BitSet kerningTypes;
    /**
     * Children in layout order; createBox may rewrite this list by replacing a wrapped nested
     * group with its segments, and that change remains after layout.
     */
    public LinkedList<Atom> segments = new LinkedList<>();
    public boolean dirty = false;
    /**
     * Left neighbour for the next child: seeded by setPreviousAtom, replaced by each non-kern
     * holder during createBox and set back to null when it ends.
     */
    public Dummy previous = null;

    static {
        (breakingTypes = new BitSet(16)).set(2);
        breakingTypes.set(1);
        breakingTypes.set(3);
        breakingTypes.set(4);
        breakingTypes.set(6);
        (kerningTypes = new BitSet(16)).set(0);
        kerningTypes.set(1);
        kerningTypes.set(2);
        kerningTypes.set(3);
        kerningTypes.set(4);
        kerningTypes.set(5);
        kerningTypes.set(6);
    }

    /**
     * A SegmentGroup argument contributes its segments rather than itself, so nesting is flattened
     * here; the atoms are shared with that group but the list is new. A null argument gives an
     * empty group.
     */
    public SegmentGroup(Atom segment) {
        super();
        this.dirty = false;

        if (segment != null) {
            if (segment instanceof SegmentGroup) {
                this.segments.addAll(((SegmentGroup) segment).segments);
            } else {
                this.segments.add(segment);
            }
        }
    }

    public SegmentGroup() {
        super();
    }

    /**
     * The stored holder is used only by the next createBox call, which clears it when done, so it
     * must be set again before each layout that needs a left neighbour.
     */
    @Override
    public void setPreviousAtom(Dummy delegateHolder) {
        this.previous = delegateHolder;
    }

    @Override
    public Box createBox(TeXEnvironment decodeRequest) {
        // This font serves applyKerning's ligature and kern lookups.
        TeXFont req = decodeRequest.getTeXFont();
        HorizontalBox elementGroup = new HorizontalBox(decodeRequest.getColor(), decodeRequest.getBackground());

        // Clears state before the loop, since setLastFontId below changes it per child.
        decodeRequest.reset();
        // i counts elements consumed so far, so after next() the current element sits at list
        // index i - 1; the helpers advance it whenever they consume more.
        ListIterator listIterator = this.segments.listIterator();
        int i = 0;
        while (listIterator.hasNext()) {
            Atom baseTransformation = (Atom) listIterator.next();
            i++;

            // collectGroup re-reads the element just returned and moves past any BreakMarkAtoms,
            // reporting whether it skipped one.
            SegmentRun segrun = collectGroup(listIterator, i);
            baseTransformation = segrun.segment;
            i = segrun.index;
            boolean skippedSpacer = segrun.skippedSpacer;

            IterationResult result = unwrapNested(baseTransformation, listIterator, i);

            // After splicing, the old iterator must not be used, because the list was changed
            // through the list itself and a LinkedList iterator then throws
            // ConcurrentModificationException.
            if (result.flattened) {
                listIterator = result.iterator;
                baseTransformation = result.segment;
                i = result.index;
            }

            Dummy delegateHolder = new Dummy(baseTransformation);

            // Peeks at the following segment without consuming it: next() then previous() leaves
            // the iterator where it was, so applyBreakRule can see it and applyKerning still
            // starts from it.
            Atom nextSegment = null;
            if (listIterator.hasNext()) {
                nextSegment = (Atom) listIterator.next();
            }

            if (nextSegment != null) {
                listIterator.previous();
            }

            applyBreakRule(delegateHolder, previous, nextSegment);

            // May consume following segments merged into the holder as ligatures; the returned
            // iterator and index replace the local ones.
            AdvanceResult advanceResult = applyKerning(delegateHolder, listIterator, i, req, decodeRequest);

            float advance = advanceResult.advance;
            listIterator = advanceResult.iterator;
            i = advanceResult.index;

            // Checked before setPreviousAtom, so the tone is chosen from the holder before this one.
            if (shouldFlush(previous, delegateHolder, listIterator)) {
                // Glue is chosen from the previous holder's right type and this holder's left
                // type.
                elementGroup.add(Glue.get(previous.getRightType(), delegateHolder.getLeftType(), decodeRequest));
            }

            delegateHolder.setPreviousAtom(previous);
            Box baseDrawable = delegateHolder.createBox(decodeRequest);

            // Recorded before add, so the position equals the index this child is about to
            // get.
            if (isDigitAfter(skippedSpacer, baseTransformation))
                elementGroup.addBreakPosition(elementGroup.children.size());
            elementGroup.add(baseDrawable);
            // Passes this box's last font id to the environment for the next child.
            decodeRequest.setLastFontId(baseDrawable.getLastFontId());

            // A kern from applyKerning becomes a StrutBox of that width after the child, and
            // values within 1e-7 of zero are dropped; a kern of -0.1 adds a strut of width -0.1.
            if (Math.abs(advance) > 1.0E-7F)
                elementGroup.add(new StrutBox(advance, 0.0F, 0.0F, 0.0F));
            // Kern holders never become previous, so glue and the break rule look back to the last
            // non-kern holder.
            if (!delegateHolder.isKern()) {
                previous = delegateHolder;
            }
        }

        // Cleared so a value set by setPreviousAtom does not leak into a later layout call.
        previous = null;

        return elementGroup;
    }

    @Override
    public int getLeftType() {
        // An empty group reports type 0 on both sides.
        return (segments.size() == 0) ? 0 : this.segments.get(0).getLeftType();
    }

    @Override
    public int getRightType() {
        return (this.segments.size() == 0) ? 0 : this.segments.get(this.segments.size() - 1).getRightType();
    }

    /**
     * Unlike the constructor, a SegmentGroup passed here is added as one element and not
     * flattened; null is ignored.
     */
    public final void append(Atom segment) {
        if (segment != null) {
            this.segments.add(segment);
        }
    }

    /**
     * Only setType(0) is ever applied. A holder with left type 2 is reset when it has no left
     * neighbour, when that neighbour's right type is in breakingTypes, or when nothing follows it;
     * otherwise a holder with right type 2 is reset when the next segment's left type is 3, 5 or
     * 6. Example: left type 2 after a neighbour with right type 4 is reset, since bit 4 is set.
     */
    public final void applyBreakRule(Dummy holder, Dummy previousHolder, Atom nextSegment) {
        if (holder.getLeftType() == 2 && (previousHolder == null || breakingTypes
                .get(previousHolder.getRightType()) || nextSegment == null)) {
            holder.setType(0);
        } else if (nextSegment != null && holder.getRightType() == 2) {
            int i = nextSegment.getLeftType();

            if (i == 3 || i == 5 || i == 6) {
                holder.setType(0);
            }
        }
    }

    /** Replaces a wrapped nested group by its segments, restarting iteration at its position. */
    public final IterationResult unwrapNested(Atom segment, ListIterator<Atom> iterator, int index) {
        if (segment instanceof DynamicAtom) {
            DynamicAtom breakWrapper = (DynamicAtom) segment;

            if (breakWrapper.getInsertMode()) {
                Atom baseTransformation = breakWrapper.getAtom();

                if (baseTransformation instanceof SegmentGroup) {
                    // index counts consumed elements, so index - 1 is the wrapper's list index.
                    // Example: the wrapper as third element gives index 3 and position 2; a nested
                    // group of two segments then fills positions 2 and 3, and later segments shift
                    // by one.
                    int position = index - 1;
                    this.segments.remove(position);
                    this.segments.addAll(position, ((SegmentGroup) baseTransformation).segments);
                    // The new iterator's next() consumes the first inserted segment, so iteration
                    // goes on after it. For an empty nested group, it returns the segment after
                    // the wrapper, or the empty group itself when nothing follows.
                    ListIterator<Atom> listIterator = this.segments.listIterator(position);
                    Atom first = listIterator.hasNext() ? listIterator.next() : baseTransformation;
                    // index stays unchanged because the first inserted segment now holds the
                    // wrapper's place and counts as consumed.
                    return new IterationResult(first, listIterator, index, true);
                }

                // An insert-mode wrapper around any other atom is laid out as its inner atom in
                // place, with the list untouched.
                return new IterationResult(baseTransformation, iterator, index, false);
            }
        }

        // Anything else, including a DynamicAtom not in insert mode, passes through as given.
        return new IterationResult(segment, iterator, index, false);
    }

    /**
     * On an empty group, returns a new SpaceAtom with type 3 and zero values instead
     * of null.
     */
    public Atom popLast() {
        if (this.segments.size() != 0) {
            return this.segments.removeLast();
        }

        return new SpaceAtom(3, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Carries unwrapNested's results; flattened tells createBox to adopt the new iterator and
     * index.
     */
    public static class IterationResult {
        public Atom segment;
        public ListIterator iterator;
        public int index;
        public boolean flattened;

        public IterationResult(Atom segment, ListIterator iterator, int index, boolean flattened) {
            this.segment = segment;
            this.iterator = iterator;
            this.index = index;
            this.flattened = flattened;
        }
    }

    /** Merges following kernable segments into the holder; when one cannot be merged, returns the kerning advance. */
    public final AdvanceResult applyKerning(Dummy delegateHolder, ListIterator<Atom> iterator,
            int index, TeXFont sessionRequest, TeXEnvironment decodeRequest) {
        float advance = 0.0F;
        // Runs only while the holder has right type 0 and is a char symbol. Each ligature found
        // replaces the holder's atom and loops on to the next segment; three characters whose
        // first two form a ligature become one FixedCharAtom, and the third is then tried against
        // it. Running out of segments leaves the advance at 0.
        while (iterator.hasNext()
                && delegateHolder.getRightType() == 0 && delegateHolder.isCharSymbol()) {
            Atom baseTransformation = iterator.next();

            if (baseTransformation instanceof CharSymbol
                    && kerningTypes.get(baseTransformation.getLeftType())) {
                delegateHolder.markAsTextSymbol();
                CharFont animatedValue = delegateHolder.getCharFont(sessionRequest);
                CharFont animatedValue1 = ((CharSymbol) baseTransformation).getCharFont(sessionRequest);
                CharFont animatedValue2 = sessionRequest.getLigature(animatedValue, animatedValue1);

                if (animatedValue2 != null) {
                    delegateHolder.changeAtom(new FixedCharAtom(animatedValue2));
                    // The merged segment is consumed, so index moves in step with the iterator.
                    index++;
                    continue;
                }
                // With no ligature the kern between the two fonts is returned and the segment
                // stepped back over, so createBox's next iteration lays it out as its own child.
                advance = sessionRequest.getKern(animatedValue, animatedValue1, decodeRequest.getStyle());
                iterator.previous();
            } else {
                // A segment that is not a kernable CharSymbol is also left for the next iteration,
                // with no kern.
                iterator.previous();
            }
            break;
        }

        return new AdvanceResult(advance, iterator, index);
    }

    public final boolean isDigitAfter(boolean skippedSpacer, Atom segment) {
        // True when whitespace was skipped before the segment, or when it is a CharAtom
        // holding a digit.
        return (skippedSpacer || (segment instanceof CharAtom && Character.isDigit(((CharAtom) segment).getCharacter())));
    }

    public final boolean shouldFlush(Dummy previousHolder, Dummy currentHolder, ListIterator iterator) {
        // previousIndex() is 0 only when just the first list element has been consumed, so no glue
        // precedes a first child reached without skipping or merging, even when setPreviousAtom
        // supplied a neighbour.
        return (iterator.previousIndex() != 0 && previousHolder != null && !previousHolder
                .isKern() && !currentHolder
                .isKern());
    }

    /** Skips whitespace elements, remembering whether any were met. */
    public final SegmentRun collectGroup(ListIterator iterator, int index) {
        // ListIterator has no way to read the current element, so stepping back and forward again
        // re-reads the one next() just returned.
        Atom baseTransformation = (Atom) iterator.previous();
        iterator.next();
        boolean skipped = false;
        // If a run of BreakMarkAtoms reaches the end of the list, the last mark itself is returned
        // as the segment; for [mark, mark] with index 1 the result is the second mark, index 2,
        // skipped true.
        while (baseTransformation instanceof BreakMarkAtom) {
            if (!skipped) {
                skipped = true;
            }
            if (!iterator.hasNext()) {
                break;
            }
            baseTransformation = (Atom) iterator.next();
            index++;
        }
        return new SegmentRun(baseTransformation, index, skipped);
    }

    /**
     * Carries the kern from applyKerning, with the iterator and index after any merged segments.
     */
    public static class AdvanceResult {
        public float advance;
        public ListIterator iterator;
        public int index;

        public AdvanceResult(float advance, ListIterator iterator, int index) {
            this.advance = advance;
            this.iterator = iterator;
            this.index = index;
        }
    }

    /**
     * Result of collectGroup: the first non-mark segment or a trailing mark, the updated consumed
     * count, and whether marks were skipped.
     */
    public static class SegmentRun {
        public Atom segment;
        public int index;
        public boolean skippedSpacer;

        public SegmentRun(Atom segment, int index, boolean skippedSpacer) {
            this.segment = segment;
            this.index = index;
            this.skippedSpacer = skippedSpacer;
        }
    }
}
