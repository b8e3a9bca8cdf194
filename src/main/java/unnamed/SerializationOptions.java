package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Retained at runtime so the flags can be read by reflection while the code runs.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializationOptions {
    /**
     * Whether the annotated element is included when serializing.
     * The default is true.
     */
    boolean serialize() default true;

    /**
     * Whether the annotated element is included when deserializing.
     * The default is true.
     */
    boolean deserialize() default true;
}
