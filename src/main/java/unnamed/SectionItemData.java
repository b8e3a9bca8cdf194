/*
 * Immutable holder of one title string, compared by value. Two instances with the same title,
 * including both null, are equal and hash alike.
 */
package unnamed;

import java.util.Objects;

/**
 * A section title row of the home hot page, e.g. the heading above the random recommendations.
 */
public final class SectionItemData {
    public final String title;

    public SectionItemData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        return other instanceof SectionItemData && Objects.equals(title, ((SectionItemData) other).title);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(title);
    }
}
