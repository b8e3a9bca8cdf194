/*
 * A Gson JsonElement singleton whose instances all compare equal and share one hash code; deepCopy
 * returns the shared instance instead of a copy.
 */
package unnamed;

import com.google.gson.JsonElement;

public final class TypeEqualityKey extends JsonElement {
    public static final TypeEqualityKey instance
            = new TypeEqualityKey();

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeEqualityKey;
    }

    @Override
    public int hashCode() {
        return TypeEqualityKey.class.hashCode();
    }

    @Override
    public TypeEqualityKey deepCopy() {
        return instance;
    }
}
