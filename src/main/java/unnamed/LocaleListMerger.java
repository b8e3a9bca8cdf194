package unnamed;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public abstract class LocaleListMerger {

    // Joins both lists in order, dropping duplicates and null entries.
    public static ou1 merge(ou1 current, ou1 add) {
        Set<Locale> set = new LinkedHashSet<>();
        // Index i walks current first, then add: with current.f() equal to 2, i equal to 3 reads
        // add.c(1).
        for (int i = 0; i < (add.f() + current.f()); i++) {
            Locale locale = i < current.f() ? current.c(i) : add.c(i - current.f());
            if (locale != null) {
                set.add(locale);
            }
        }
        return ou1.a(set.toArray(new Locale[set.size()]));
    }

    public static ou1 mergeWithFallback(ou1 current,
                                        ou1 add) {
        // A null current, or one whose e() is true, gives ou1.d() and ignores add.
        if (current == null || current.e()) {
            return ou1.d();
        }
        return merge(current, add);
    }
}
