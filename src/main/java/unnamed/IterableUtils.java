/*
 * Static helpers over raw Iterables that delegate to Guava's Iterators and FluentIterable. They
 * take shortcuts when the argument is a Collection, List or RandomAccess list, and otherwise fall
 * back to walking an iterator. filter, transform and concat return lazy views that reread their
 * source on each iteration, while the other methods act at once. removeIf compacts random-access
 * lists in place and switches to element removal when the list rejects set.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import com.google.common.base.Preconditions;

/**
 * A utility class for iterables.
 */
public abstract class IterableUtils {
    /**
     * Returns true if a changed. A null b is not a Collection, so it reaches checkNotNull and
     * throws NullPointerException.
     */
    public static boolean addAllTo(final Collection a, final Iterable b) {
        if (b instanceof Collection) {
            return a.addAll((Collection) b);
        } else {
            return Iterators.addAll(a, Preconditions.checkNotNull(b).iterator());
        }
    }

    /**
     * Stops at the first element that matches.
     */
    public static boolean any(final Iterable iterable, final Predicate predicate) {
        return Iterators.any(iterable.iterator(), predicate);
    }

    /**
     * A Collection is returned itself, not copied, so toArray and copyToArray read it directly.
     * Other iterables are copied once into a new ArrayList.
     */
    public static Collection toCollection(final Iterable iterable) {
        return (iterable instanceof Collection) ? (Collection) iterable : Lists.newArrayList(iterable.iterator());
    }

    public static Iterable concat(final Iterable a, final Iterable b) {
        return FluentIterable.concat(a, b);
    }

    public static Iterable filter(final Iterable source, final Predicate predicate) {
        Preconditions.checkNotNull(source);
        Preconditions.checkNotNull(predicate);

        // The null checks run at once, but source is read only when iterator is called, so later
        // changes to source are seen.
        return new FluentIterable() {
            @Override
            public Iterator iterator() {
                return Iterators.filter(source.iterator(), predicate);
            }
        };
    }

    public static Object getFirstOrDefault(final Iterable source, final Object defaultValue) {
        // Reads at most one element and returns defaultValue when source is empty.
        return Iterators.getNext(source.iterator(), defaultValue);
    }

    /**
     * For a List the last element is read by index. The explicit empty check makes this path throw
     * NoSuchElementException, the same as the iterator path, rather than an index error.
     */
    public static Object getLast(final Iterable source) {
        if (source instanceof List) {
            List list = (List) source;
            if (list.isEmpty()) {
                throw new NoSuchElementException();
            }
            return getLastElement(list);
        }

        // iterate through the entire iterable to reach the last element.
        return Iterators.getLast(source.iterator());
    }

    public static Object getLastOrDefault(final Iterable source, final Object defaultValue) {
        // An empty Collection returns the default without creating an iterator, but non-List
        // collections still walk every element.
        if (source instanceof Collection) {
            if (((Collection) source).isEmpty()) {
                return defaultValue;
            }
            if (source instanceof List) {
                return getLastElement((List) source);
            }
        }

        return Iterators.getLast(source.iterator(), defaultValue);
    }

    public static Object getLastElement(final List list) {
        // callers pass a non-empty list.
        return list.get(list.size() - 1);
    }

    /**
     * Returns the only element of {@code iterable}.
     */
    public static Object getOnlyElement(Iterable iterable){
        // Throws NoSuchElementException when empty and IllegalArgumentException when there is more
        // than one element.
        return Iterators.getOnlyElement(iterable.iterator());
    }

    public static boolean isEmpty(Iterable iterable){
        if (iterable instanceof Collection){
            return ((Collection)iterable).isEmpty();
        }else{
            return !iterable.iterator().hasNext();
        }
    }

    /**
     * Only random-access lists take the compaction path; other iterables need an iterator that
     * supports remove. predicate is null-checked only on the first path.
     */
    public static boolean removeIf(Iterable iterable, Predicate predicate){
        if (iterable instanceof RandomAccess && iterable instanceof List){
            return removeIfFromRandomAccessList((List)iterable, Preconditions.checkNotNull(predicate));
        }else{
            return Iterators.removeIf(iterable.iterator(), predicate);
        }
    }

    /**
     * Compacts in place with a read index, from, and a write index, to: each kept element is
     * copied down to to, then the tail is cleared. Example: [a, B, c] with only B matching keeps
     * a, skips B, sets index 1 to c and clears from index 2, giving [a, c]. It returns true
     * because from ends at 3 and to at 2.
     */
    public static boolean removeIfFromRandomAccessList(List list, Predicate predicate) {
        int from = 0;
        int to = 0;

        for (; from < list.size(); from++) {
            Object element = list.get(from);
            if (!predicate.apply(element)) {
                // Copying only once from has passed to avoids set calls before the first match.
                if (from > to) {
                    try {
                        list.set(to, element);
                    } catch (UnsupportedOperationException e) {
                        // If the list rejects set, the rest of the work switches to removals. A
                        // match has already been seen, since from exceeds to, so the result is
                        // true.
                        removeMatchesAround(list, predicate, to, from);
                        return true;
                    } catch (IllegalArgumentException e) {
                        removeMatchesAround(list, predicate, to, from);
                        return true;
                    }
                }
                to++;
            }
        }

        list.subList(to, list.size()).clear();
        return from != to;
    }

    /**
     * Takes the write index and then the read index. Example: [a, B, c] failing with read 2 and
     * write 1: the first loop removes nothing and the second removes index 1, giving [a, c].
     */
    public static void removeMatchesAround(List list, Predicate predicate, int from, int to) {
        // remove matching elements after the current read position, from the end backwards.
        for (int i = list.size() - 1; i > to; i--) {
            if (predicate.apply(list.get(i))) {
                list.remove(i);
            }
        }
        // drop the already-processed slots between the write and read positions.
        for (int i = to - 1; i >= from; i--) {
            list.remove(i);
        }
    }

    public static Object[] toArray(final Iterable iterable) {
        return toCollection(iterable).toArray();
    }

    /**
     * Fills dest if it is large enough; otherwise returns a new array of dest's runtime type.
     */
    public static Object[] copyToArray(final Iterable iterable, final Object[] dest) {
        return toCollection(iterable).toArray(dest);
    }

    public static String toString(final Iterable iterable) {
        return Iterators.toString(iterable.iterator());
    }

    public static Iterable transform(final Iterable fromIterable,
                                             final Function function) {
        Preconditions.checkNotNull(fromIterable);
        Preconditions.checkNotNull(function);

        return new FluentIterable() {
            @Override
            public Iterator iterator() {
                // function is applied anew on each traversal, and no results are cached.
                return Iterators.transform(fromIterable.iterator(), function);
            }
        };
    }
}
