/*
 * Shared constants: an immutable empty list and a single ContactInfo built by its no-argument
 * constructor.
 */
package unnamed;

import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;

import java.util.Collections;
import java.util.List;

public abstract class ContactDefaults {
    public static final List emptyList = Collections.emptyList();
    public static final ContactInfo defaultContact = new ContactInfo();
}
