/*
 * Holds two fixed integer ID constants that callers reference by name.
 */
package unnamed;

public abstract class IdResources {
    public static final int is_pooling_container_tag = 2131362443;
    public static final int pooling_container_listener_holder_tag = 2131362861;
}
