package unnamed;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import androidx.core.os.LocaleListCompat;

public abstract class LocaleListMerger {

    // Joins both lists in order, dropping duplicates and null entries.
    public static LocaleListCompat merge(LocaleListCompat current, LocaleListCompat add) {
        Set<Locale> set = new LinkedHashSet<>();
        // Index i walks current first, then add: with current.size() equal to 2, i equal to 3 reads
        // add.get(1).
        for (int i = 0; i < (add.size() + current.size()); i++) {
            Locale locale = i < current.size() ? current.get(i) : add.get(i - current.size());
            if (locale != null) {
                set.add(locale);
            }
        }
        return LocaleListCompat.create(set.toArray(new Locale[set.size()]));
    }

    public static LocaleListCompat mergeWithFallback(LocaleListCompat current,
                                        LocaleListCompat add) {
        // A null current, or one whose isEmpty() is true, gives getEmptyLocaleList() and ignores add.
        if (current == null || current.isEmpty()) {
            return LocaleListCompat.getEmptyLocaleList();
        }
        return merge(current, add);
    }
}
