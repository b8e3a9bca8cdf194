/*
 * Provides a two-argument non-null fallback and a builder that renders objects as
 * ClassName{name=value, ...}. ToStringHelper stores entries in a singly linked list of ValueHolder
 * nodes behind an empty head sentinel. tail always points at the last node, so each append takes
 * constant time. toString walks the list once and skips null or empty values when the omit flags
 * are set, except NullNamedHolder entries, which always print.
 */
package unnamed;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public abstract class ObjectHelper {
    /**
     * Returns first when it is non-null and second otherwise; it throws only when both are null.
     */
    public static <T> T firstNonNull(T first,
                                     T second) {
        if (first == null) {
            if (second == null) {
                throw new NullPointerException("Both parameters are null");
            } else {
                return second;
            }
        } else {
            return first;
        }
    }

    public static ToStringHelper toStringHelper(Object instance) {
        // Uses the simple class name, so an anonymous class gives an empty name. A null instance
        // throws from getClass.
        return new ToStringHelper(instance.getClass().getSimpleName());
    }

    public static final class ToStringHelper {
        public final String className;
        public final ValueHolder head = new ValueHolder();
        public ValueHolder tail;
        public boolean omitNullValues;
        public boolean omitEmptyValues;

        public ToStringHelper(String className) {
            this.tail = this.head;
            this.omitNullValues = false;
            this.omitEmptyValues = false;
            this.className = Preconditions.checkNotNull(className);
        }

        public ToStringHelper addValue(Object value) {
            return this.appendValue(value);
        }

        /**
         * Zero-length text, empty collections and maps, absent Guava Optionals and zero-length
         * arrays count as empty, and any other object is non-empty. A null argument throws, which
         * toString avoids by testing for null first.
         */
        public static boolean isEmptyValue(Object value) {
            if (value instanceof CharSequence) {
                return ((CharSequence) value).length() == 0;
            } else if (value instanceof Collection) {
                return ((Collection) value)
                               .isEmpty();
            } else if (value instanceof Map) {
                return ((Map) value)
                               .isEmpty();
            } else if (value instanceof Optional) {
                return !((Optional) value).isPresent();
            } else {
                return value.getClass().isArray()
                       && Array.getLength(value) == 0;
            }
        }

        public ToStringHelper addInt(String name, int value) {
            // Stores the number as a string in a NullNamedHolder, so it prints even when the omit
            // flags are set.
            return this.addNamedHolder(name, String.valueOf(value));
        }

        public ToStringHelper addNamed(String name,
                                       Object value) {
            return this.addNamedValue(name, value);
        }

        public final ValueHolder appendHolder() {
            ValueHolder valueHolder = new ValueHolder();
            // The assignment runs right to left: the old tail links to the new node, then tail
            // moves onto it.
            this.tail = this.tail.next = valueHolder;
            return valueHolder;
        }

        public final ToStringHelper appendValue(Object value) {
            ValueHolder valueHolder = this.appendHolder();
            valueHolder.value = value;
            return this;
        }

        public final ToStringHelper addNamedValue(String name, Object value) {
            ValueHolder parent = this.appendHolder();
            parent.value = value;
            parent.name = Preconditions.checkNotNull(name);
            return this;
        }

        public final NullNamedHolder appendNullHolder() {
            NullNamedHolder nullHolder = new NullNamedHolder();
            this.tail = this.tail.next = nullHolder;
            return nullHolder;
        }

        public final ToStringHelper addNamedHolder(String name, Object value) {
            ValueHolder parent = this.appendNullHolder();
            parent.value = value;
            parent.name = Preconditions.checkNotNull(name);
            return this;
        }

        public String toString() {
            // The flags are read once, so every entry in this call is filtered by the same
            // settings.
            boolean omitNullValuesSnapshot = this.omitNullValues;
            boolean omitEmptyValuesSnapshot = this.omitEmptyValues;
            StringBuilder builder = new StringBuilder(32);
            builder.append(this.className).append('{');
            String separator = "";

            for (ValueHolder valueHolder = this.head.next;
                    valueHolder != null;
                    valueHolder = valueHolder.next) {
                Object value = valueHolder.value;
                // A NullNamedHolder always prints. A null value prints unless nulls are omitted. A
                // non-null value prints unless empties are omitted and the value is empty, so with
                // omitEmptyValues set an entry holding "" is skipped.
                if (valueHolder instanceof NullNamedHolder || (
                        value == null ? !omitNullValuesSnapshot :
                                        !omitEmptyValuesSnapshot || !isEmptyValue(value)
                )) {
                    builder.append(separator);
                    // The separator is empty before the first printed entry and a comma after it,
                    // so skipped entries leave no stray commas.
                    separator = ", ";
                    if (valueHolder.name != null) {
                        builder.append(valueHolder.name).append('=');
                    }

                    if (value != null && value.getClass().isArray()) {
                        // Wrapping the value in a one-element Object array lets deepToString
                        // format primitive and nested arrays. The outer brackets are then cut off,
                        // so int[]{1, 2} prints as [1, 2].
                        Object[] objectArray = new Object[] {value};
                        String arrayString = Arrays.deepToString(
                                objectArray);
                        builder.append(arrayString, 1,
                                arrayString.length() - 1);
                    } else {
                        builder.append(value);
                    }
                }
            }

            return builder.append('}').toString();
        }

        public static final class NullNamedHolder extends ValueHolder {
            public NullNamedHolder() {
            }
        }

        public static class ValueHolder {
            public String name;
            public Object value;
            public ValueHolder next;
        }
    }
}
