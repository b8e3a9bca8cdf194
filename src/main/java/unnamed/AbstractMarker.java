/*
 * Empty abstract base type with no members; it declares no state or behavior of its own.
 */
package unnamed;

public abstract class AbstractMarker
{
}
