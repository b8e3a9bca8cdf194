/*
 * Declares a function taking four untyped arguments and returning an Object.
 */
package unnamed;

public interface Function4 {
    public Object apply(Object o, Object o2, Object o3, Object o4);
}
