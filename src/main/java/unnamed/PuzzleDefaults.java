/*
 * Holds only static constants; the private constructor keeps anything from creating an instance.
 */
package unnamed;

import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;

import java.util.Collections;
import java.util.List;

/**
 * Start values of the puzzle editor models: the placeholder contact (recognised by identity, never
 * written out) and the empty attachment list.
 */
public final class PuzzleDefaults {
    /**
     * Because identity is the test, callers must pass this exact object around rather than a copy.
     */
    public static final ContactInfo DEFAULT_CONTACT = new ContactInfo();
    /**
     * Collections.emptyList is immutable, so adding to it throws; a model must switch to its own
     * list before adding.
     */
    public static final List EMPTY_ATTACHMENTS = Collections.emptyList();

    private PuzzleDefaults() {
    }
}
