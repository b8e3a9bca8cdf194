/*
 * Base for single-argument transforms, whose toString joins the class name and identity hash with
 * "@".
 */
package unnamed;

public abstract class Transformation {

    public abstract Object apply(Object arg);

    @Override
    public String toString() {
        return ObjectDescriptions.getClassName(this) + "@" + ObjectDescriptions.getIdentityHash(this);
    }
}
