package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A set that also tracks the number of occurrences of each unique element. Any
 * element present in the set will always have a positive count.
 * @param <T>
 *            the type of elements in the set
 */
public final class CountingSet<T> implements Iterable<T> {

    /**
     * Guards all reads and writes of counts, elements and uniqueElements. Iteration of the
     * published elements and uniqueElements needs no lock, because they are replaced rather than
     * changed.
     */
    public final Object lock = new Object();

    public final Map<T, Integer> counts = new HashMap<>();

    public Set<T> uniqueElements = Collections.emptySet();

    /**
     * Keeps every added element, duplicates included, in insertion order. The list is rebuilt on
     * each change, so an iterator taken earlier keeps seeing the old snapshot. Each add or remove
     * costs O(n) copying.
     */
    public List<T> elements = Collections.emptyList();

    /**
     * Adds an element to the set.
     * @param element
     *            the element to add.
     */
    public void add(T element) {
        synchronized (this.lock) {
            // Copy elements into a new list and add the new element to the copy.
            final List<T> elementsCopy = new ArrayList<>(this.elements);
            elementsCopy.add(element);
            this.elements = Collections.unmodifiableList(elementsCopy);

            // If the element didn't exist in counts, then it must not exist in
            // uniqueElements.
            // Add the element to a new uniqueElements variable.
            Integer count = this.counts.get(element);
            // A null count means the element is new, so uniqueElements gains it. A count is never
            // stored as zero, because remove deletes the key at 1.
            if (count == null) {
                final Set<T> uniqueElementsCopy = new HashSet<>(this.uniqueElements);
                uniqueElementsCopy.add(element);
                this.uniqueElements = Collections.unmodifiableSet(uniqueElementsCopy);
            }

            if (count != null) {
                count += 1;
            }
            else {
                count = 1;
            }
            this.counts.put(element, count);
        }
    }

    /**
     * Removes an element from the set.
     * @param element
     *            the element to remove.
     */
    public void remove(T element) {
        synchronized (this.lock) {
            final Integer count = this.counts.get(element);
            // Removing an absent element leaves all three structures untouched.
            if (count == null) {
                // the element does not exist so do nothing.
                return;
            }

            // Remove the element from elements.
            final List<T> elementsCopy = new ArrayList<>(this.elements);
            // List.remove(Object) drops only the first equal occurrence. For example, [a, b, a]
            // becomes [b, a] after remove(a), and the count of a goes from 2 to 1.
            elementsCopy.remove(element);
            this.elements = Collections.unmodifiableList(elementsCopy);

            // Remove the element from counts or just update its count.
            // Remove the element from uniqueElements if it no longer exists.
            if (count == 1) {
                this.counts.remove(element);
                final Set<T> uniqueElementsCopy = new HashSet<>(this.uniqueElements);
                uniqueElementsCopy.remove(element);
                this.uniqueElements = Collections.unmodifiableSet(uniqueElementsCopy);
            }
            else {
                this.counts.put(element, count - 1);
            }
        }
    }

    /**
     * Returns the number of times an element occurs in the set.
     * @param element
     *            the element to query.
     * @return the number of times the element occurs.
     */
    public int count(Object element) {
        synchronized (this.lock) {
            if (this.counts.containsKey(element)) {
                return this.counts.get(element);
            }
            else {
                return 0;
            }
        }
    }

    /**
     * Returns a set of all the unique element values in this set.
     * @return a set of all unique elements
     */
    public Set<T> elementSet() {
        synchronized (this.lock) {
            // Returns the current unmodifiable snapshot, which later changes do not update.
            return this.uniqueElements;
        }
    }

    @Override
    public Iterator<T> iterator() {
        synchronized (this.lock) {
            // The returned iterator walks an unmodifiable snapshot. Calling remove() on it throws
            // UnsupportedOperationException, and later add/remove calls do not affect it.
            return this.elements.iterator();
        }
    }
}
