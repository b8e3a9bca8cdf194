/*
 * Immutable value pairing a text label with an integer count, marked as a media3
 * LanguageFeatureSpan.
 */
package unnamed;

import androidx.media3.common.text.LanguageFeatureSpan;

public final class KeyedPair implements LanguageFeatureSpan {
    public final int count;
    public final String label;

    public KeyedPair(String label, int count) {
        this.label = label;
        this.count = count;
    }


}
