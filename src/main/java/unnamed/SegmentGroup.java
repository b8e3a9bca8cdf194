package unnamed;

import java.util.BitSet;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Ordered list of segments laid out into one ElementGroup, with spacing, break positions and
 * kerning applied between neighbours.
 */
public class SegmentGroup extends BaseTransformation implements ChainableDelegate {
    /**
     * End types of the previous holder that reset a following holder of start type 2 to override
     * value 0 (see applyBreakRule).
     */
    public static BitSet breakingTypes;
    /**
     * Start types 0 to 6: a ManagedDelegateDelegate with one of these start types may be merged
     * into the holder before it.
     */
    public static BitSet kerningTypes;
    public LinkedList<BaseTransformation> segments = new LinkedList<>();
    public boolean dirty = false;
    public DelegateHolder previous = null;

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
     * A SegmentGroup argument is flattened one level by copying its list entries, not by nesting
     * it. Null gives an empty group.
     */
    public SegmentGroup(BaseTransformation segment) {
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

    @Override
    public void onResult(DelegateHolder delegateHolder) {
        // Used as the left neighbour of the first segment in the next layout call only, because
        // layout clears it at the end.
        this.previous = delegateHolder;
    }

    @Override
    public BaseDrawable layout(DecodeRequest decodeRequest) {
        SessionRequest req = decodeRequest.getSessionRequest();
        ElementGroup elementGroup = new ElementGroup(decodeRequest.getStyle(), decodeRequest.getSize());

        // Clears state before the loop, since updateType below changes it per child.
        decodeRequest.resetState();
        ListIterator listIterator = this.segments.listIterator();
        // Counts elements taken from the iterator, so i - 1 is the list index of the current
        // segment.
        int i = 0;
        while (listIterator.hasNext()) {
            BaseTransformation baseTransformation = (BaseTransformation) listIterator.next();
            i++;

            // Leading whitespace is consumed here. Its presence is kept for the break position
            // below.
            SegmentRun segrun = collectGroup(listIterator, i);
            baseTransformation = segrun.segment;
            i = segrun.index;
            boolean skippedSpacer = segrun.skippedSpacer;

            // Unwrapping edits the list itself. The old iterator must not be used after a flatten,
            // so it is replaced from the result.
            IterationResult result = unwrapNested(baseTransformation, listIterator, i);

            if (result.flattened) {
                listIterator = result.iterator;
                baseTransformation = result.segment;
                i = result.index;
            }

            DelegateHolder delegateHolder = new DelegateHolder(baseTransformation);

            BaseTransformation nextSegment = null;
            // Peeks at the next segment, then steps back so the cursor does not move.
            if (listIterator.hasNext()) {
                nextSegment = (BaseTransformation) listIterator.next();
            }

            if (nextSegment != null) {
                listIterator.previous();
            }

            // Uses the field, which holds the last holder that was not special.
            applyBreakRule(delegateHolder, previous, nextSegment);

            AdvanceResult advanceResult = applyKerning(delegateHolder, listIterator, i, req, decodeRequest);

            float advance = advanceResult.advance;
            listIterator = advanceResult.iterator;
            i = advanceResult.index;

            // Checked before linkTo, so the tone is chosen from the holder before this one.
            if (shouldFlush(previous, delegateHolder, listIterator)) {
                elementGroup.addChild(ColorTone.selectTone(previous.getEndValue(), delegateHolder.getStartValue(), decodeRequest));
            }

            delegateHolder.linkTo(previous);
            BaseDrawable baseDrawable = delegateHolder.processRequest(decodeRequest);

            // Recorded before addChild, so the position equals the index this child is about to
            // get.
            if (isDigitAfter(skippedSpacer, baseTransformation))
                elementGroup.addBreakPosition(elementGroup.children.size());
            elementGroup.addChild(baseDrawable);
            decodeRequest.updateType(baseDrawable.getType());

            // Advances within 1e-7 of zero add no spacer.
            if (Math.abs(advance) > 1.0E-7F)
                elementGroup.addChild(new SpacerElement(advance, 0.0F, 0.0F, 0.0F));
            // Special holders never become the left neighbour of the next segment.
            if (!delegateHolder.isSpecialDelegate()) {
                previous = delegateHolder;
            }
        }

        // Cleared so a value set by onResult does not leak into a later layout call.
        previous = null;

        return elementGroup;
    }

    @Override
    public int getStartType() {
        // An empty group reports type 0 at both ends.
        return (segments.size() == 0) ? 0 : this.segments.get(0).getStartType();
    }

    @Override
    public int getEndType() {
        return (this.segments.size() == 0) ? 0 : this.segments.get(this.segments.size() - 1).getEndType();
    }

    public final void append(BaseTransformation segment) {
        if (segment != null) {
            this.segments.add(segment);
        }
    }

    /**
     * A start of type 2 gets override 0 with no previous holder, after a breaking end type, or as
     * the last segment. Otherwise, an end of type 2 gets override 0 before a segment starting with
     * type 3, 5 or 6.
     */
    public final void applyBreakRule(DelegateHolder holder, DelegateHolder previousHolder, BaseTransformation nextSegment) {
        if (holder.getStartValue() == 2 && (previousHolder == null || breakingTypes
                .get(previousHolder.getEndValue()) || nextSegment == null)) {
            holder.setOverrideValue(0);
        } else if (nextSegment != null && holder.getEndValue() == 2) {
            int i = nextSegment.getStartType();

            if (i == 3 || i == 5 || i == 6) {
                holder.setOverrideValue(0);
            }
        }
    }

    /** Replaces a wrapped nested group by its segments, restarting iteration at its position. */
    public final IterationResult unwrapNested(BaseTransformation segment, ListIterator<BaseTransformation> iterator, int index) {
        if (segment instanceof BreakWrapper) {
            BreakWrapper breakWrapper = (BreakWrapper) segment;

            if (breakWrapper.isWrapper()) {
                BaseTransformation baseTransformation = breakWrapper.unwrap();

                if (baseTransformation instanceof SegmentGroup) {
                    // The index counts consumed elements, so the wrapper sits at index - 1.
                    int position = index - 1;
                    this.segments.remove(position);
                    this.segments.addAll(position, ((SegmentGroup) baseTransformation).segments);
                    // The new iterator's next() consumes the first inserted segment, so iteration
                    // goes on after it. For an empty nested group, it returns the segment after
                    // the wrapper or throws NoSuchElementException.
                    ListIterator<BaseTransformation> listIterator = this.segments.listIterator(position);
                    BaseTransformation first = listIterator.next();
                    return new IterationResult(first, listIterator, index, true);
                }

                return new IterationResult(baseTransformation, iterator, index, false);
            }
        }

        return new IterationResult(segment, iterator, index, false);
    }

    /**
     * On an empty group, returns a new SpecialDelegateDelegate with type 3 and zero values instead
     * of null.
     */
    public BaseTransformation popLast() {
        if (this.segments.size() != 0) {
            return this.segments.removeLast();
        }

        return new SpecialDelegateDelegate(3, 0.0F, 0.0F, 0.0F);
    }

    public static class IterationResult {
        public BaseTransformation segment;
        public ListIterator iterator;
        public int index;
        public boolean flattened;

        public IterationResult(BaseTransformation segment, ListIterator iterator, int index, boolean flattened) {
            this.segment = segment;
            this.iterator = iterator;
            this.index = index;
            this.flattened = flattened;
        }
    }

    /** Merges following kernable segments into the holder; when one cannot be merged, returns the kerning advance. */
    public final AdvanceResult applyKerning(DelegateHolder delegateHolder, ListIterator<BaseTransformation> iterator,
            int index, SessionRequest sessionRequest, DecodeRequest decodeRequest) {
        float advance = 0.0F;
        // Merging continues only while the holder ends in type 0 and is tracking.
        while (iterator.hasNext()
                && delegateHolder.getEndValue() == 0 && delegateHolder.isTrackingDelegate()) {
            BaseTransformation baseTransformation = iterator.next();

            if (baseTransformation instanceof ManagedDelegateDelegate
                    && kerningTypes.get(baseTransformation.getStartType())) {
                delegateHolder.enableWrapping();
                AnimatedValue animatedValue = delegateHolder.prepareSession(sessionRequest);
                AnimatedValue animatedValue1 = ((ManagedDelegateDelegate) baseTransformation).createRequest(sessionRequest);
                AnimatedValue animatedValue2 = sessionRequest.merge(animatedValue, animatedValue1);

                // A merged segment is consumed, and the index counts it.
                if (animatedValue2 != null) {
                    delegateHolder.setDelegate(new DelegateSource(animatedValue2));
                    index++;
                    continue;
                }
                advance = sessionRequest.kerningAdvance(animatedValue, animatedValue1, decodeRequest.getKerningFactor());
                // Steps back so the unmerged segment is laid out on its own next turn. Its kerning
                // advance is returned.
                iterator.previous();
            } else {
                iterator.previous();
            }
            break;
        }

        return new AdvanceResult(advance, iterator, index);
    }

    public final boolean isDigitAfter(boolean skippedSpacer, BaseTransformation segment) {
        // True when whitespace was skipped before the segment, or when it is a CharacterElement
        // holding a digit.
        return (skippedSpacer || (segment instanceof CharacterElement && Character.isDigit(((CharacterElement) segment).getCharacter())));
    }

    public final boolean shouldFlush(DelegateHolder previousHolder, DelegateHolder currentHolder, ListIterator iterator) {
        // False while the iterator has consumed only the first list element.
        return (iterator.previousIndex() != 0 && previousHolder != null && !previousHolder
                .isSpecialDelegate() && !currentHolder
                .isSpecialDelegate());
    }

    /** Skips whitespace elements, remembering whether any were met. */
    public final SegmentRun collectGroup(ListIterator iterator, int index) {
        // previous() then next() re-reads the element just returned, leaving the cursor where it
        // was. The iterator must already have returned one element.
        BaseTransformation baseTransformation = (BaseTransformation) iterator.previous();
        iterator.next();
        boolean skipped = false;
        while (baseTransformation instanceof WhitespaceElement) {
            if (!skipped) {
                skipped = true;
            }
            // If the list ends in whitespace, that whitespace element is returned as the segment.
            if (!iterator.hasNext()) {
                break;
            }
            baseTransformation = (BaseTransformation) iterator.next();
            index++;
        }
        return new SegmentRun(baseTransformation, index, skipped);
    }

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

    public static class SegmentRun {
        public BaseTransformation segment;
        public int index;
        public boolean skippedSpacer;

        public SegmentRun(BaseTransformation segment, int index, boolean skippedSpacer) {
            this.segment = segment;
            this.index = index;
            this.skippedSpacer = skippedSpacer;
        }
    }
}
