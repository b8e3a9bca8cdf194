/*
 * Tests whether a value matches a caller-supplied FilterToken, which has no members.
 */
package unnamed;

public interface ItemFilter {
    boolean matches(Object value, FilterToken token);

    interface FilterToken {
    }
}
