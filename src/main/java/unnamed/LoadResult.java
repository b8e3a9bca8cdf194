/*
 * A sealed-style result type with three variants: Success carries data, Loading carries an
 * optional ext string, and Failure carries a throwable and ext. Each variant uses value equality
 * on its fields. The constructors taking a mask and a DefaultConstructorMarker replace a masked
 * argument with null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LoadResult<T> {
    /**
     * Marker constructor that delegates to the no-argument one.
     */
    public LoadResult(DefaultConstructorMarker marker) {
        this();
    }

    public LoadResult() {
    }

    public static final class Success<T> extends LoadResult<T> {
        public final T data;

        public Success(T data) {
            super(null);
            this.data = data;
        }

        public final T getData() {
            return data;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof  Success)) {
                return false;
            }

            Success o = ( Success) other;

            // Null-safe comparison, so two Success values holding null are equal.
            return Intrinsics.areEqual(data, o.data);
        }

        @Override
        public int hashCode() {
            return data == null ? 0 : data.hashCode();
        }

        /**
         * Bit 1 of mask set makes data null. For example, a mask of 1 builds Success(null).
         */
        public  Success(T data, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : data);
        }

        @Override
        public String toString() {
            return "Success(ext=" +data +")";
        }
    }

    public static final class Loading<T> extends LoadResult<T> {
        public final String ext;

        /**
         * Bit 1 of mask set makes ext null.
         */
        public Loading(String ext, int mask, DefaultConstructorMarker marker) {
            this( (mask & 1) != 0 ? null : ext);
        }

        public Loading(String ext) {
            super(null);
            this.ext = ext;
        }

        /**
         * Equivalent to Loading(null).
         */
        public Loading() {
            this(null);
        }

        @Override
        public String toString() {
            return "Loading(ext=" +ext +")";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof  Loading)) {
                return false;
            }
            Loading o = ( Loading) other;

            return Intrinsics.areEqual(ext, o.ext);
        }

        @Override
        public int hashCode() {

            String e = ext;
            return e == null ? 0 : e.hashCode();
        }
    }

    public static final class Failure<T> extends LoadResult<T> {
        public final Throwable throwable;
        public final String ext;

        public Failure(Throwable throwable, String ext) {
            super(null);
            this.throwable = throwable;
            this.ext = ext;
        }

        public Failure(Throwable throwable) {
            this(throwable, null);
        }

        // 构造方法
        public Failure(Throwable throwable, String ext, int mask, DefaultConstructorMarker marker) {
            // Because ext is the second parameter, its bit is 2. For example, a mask of 2 builds
            // Failure(throwable, null).
            this(throwable, (mask & 2) != 0 ? null : ext);
        }

        public final String getExt() {
            return ext;
        }
        // 重写equals方法
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Failure)) {
                return false;
            } else {
                Failure failure = (Failure) other;
                // Both throwable and ext must match. The throwables are compared with their own
                // equals, which is identity unless that class overrides it.
                if (!Intrinsics.areEqual(throwable, failure.throwable)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(ext, failure.ext);
                }
            }
        }

        // 重写hashCode方法
        @Override
        public int hashCode() {
            // Combines the two field hashes, with null counted as 0. For example, a null throwable
            // with ext "a" gives 0 * 31 + 97 = 97.
            int hashCode = throwable == null ? 0 : throwable.hashCode();
            return ((hashCode * 31) + (ext == null ? 0 : ext.hashCode()));
        }

        // 重写toString方法
        @Override
        public String toString() {
            return "Fail(throwable=" + throwable + ", ext=" + ext + ')';
        }
    }
}
