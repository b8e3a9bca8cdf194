/*
 * A concrete BaseState that adds nothing to what BaseState defines.
 */
package unnamed;

public class DefaultState extends BaseState {
}
