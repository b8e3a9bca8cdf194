/*
 * Lazily filters a Kotlin Sequence. Each iterator pulls items from a new iterator of the source
 * and yields only those whose predicate result equals sendWhen, so true keeps matches and false
 * keeps non-matches. The iterator's state field drives a one-item look-ahead: -1 means not yet
 * known, 1 means nextItem holds a pending item, and 0 means the source is exhausted.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

/**
 * Filtered result of another sequence.
 */
public final class FilteringSequence implements Sequence{

	public final Sequence sequence;
	public final boolean sendWhen;
	public final Function1 predicate;


	public FilteringSequence(Sequence sequence, boolean sendWhen, Function1 predicate){
		Intrinsics.checkNotNullParameter(sequence, "sequence");
		Intrinsics.checkNotNullParameter(predicate, "predicate");
		this.sequence = sequence;
		this.sendWhen = sendWhen;
		this.predicate = predicate;
	}


	@Override
	public Iterator iterator(){
		return new FilteringIterator();
	}


/**
 * An iterator that filters the source sequence
 */
private final class FilteringIterator implements Iterator,KMappedMarker {

	/**
	 * Each FilteringIterator calls iterator() on the source again, so every pass over this
	 * sequence re-reads the source.
	 */
	public final Iterator iterator = getSequence(FilteringSequence.this).iterator();
	public int state = -1;
	public Object nextItem;

	public final void advance(){
		while (this.iterator.hasNext()){
			Object item = this.iterator.next();
			// The predicate must return a Boolean; a null or non-Boolean result fails the cast or
			// the unboxing.
			boolean matches = ((Boolean) getPredicate(FilteringSequence.this).invoke(item)).booleanValue();

			if (matches == getSendWhen(FilteringSequence.this)){
				this.nextItem = item;
				this.state = 1;
				return;
			}
		}
		this.state = 0;
	}
	@Override
	public boolean hasNext(){
		if (this.state == -1){
			this.advance();
		}
		return (this.state == 1);
	}
	@Override
	public Object next(){
		if (this.state == -1){
			this.advance();
		}
		// State 0 is never reset, so once the source runs out, hasNext keeps returning false and
		// next keeps throwing.
		if (this.state == 0){
			throw new NoSuchElementException();
		}
		Object item = this.nextItem;
		// Avoid holding reference after it's returned
		this.nextItem = null;
		// Setting state back to -1 makes the following hasNext or next pull the next kept item
		// from the source.
		this.state = -1;
		return item;
	}
	@Override
	public void remove(){
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}


}


public static final Function1 getPredicate(FilteringSequence filter){
	return filter.predicate;
}

public static final boolean getSendWhen(FilteringSequence filter){
	return filter.sendWhen;
}

public static final Sequence getSequence(FilteringSequence filter){
	return filter.sequence;
}


}
