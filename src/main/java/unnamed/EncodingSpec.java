/*
 * Runtime-visible annotation that names an encoding, with "binary" as the default.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface EncodingSpec {
    public String encoding() default "binary";
}
