/*
 * Combines FusionRequest and SourceContract under one type.
 */
package unnamed;

public interface MediaItemSource extends FusionRequest, SourceContract {
}
