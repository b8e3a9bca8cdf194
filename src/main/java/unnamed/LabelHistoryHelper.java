package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.chaspark.bean.Domain;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the label history that LabelHistoryView shows: the labels just confirmed come first,
 * followed by the earlier history, each label once (by domainId), at most MAX_COUNT labels.
 */
public final class LabelHistoryHelper {
    public static final int MAX_COUNT = 20;

    public final HistoryStore historyStore;

    public LabelHistoryHelper(Context context) {
        this.historyStore = new HistoryStore(context);
    }

    public void saveHistory(List<Domain> labels, List<Domain> history) {
        List<Domain> merged = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        addUnique(merged, seen, labels);
        addUnique(merged, seen, history);
        historyStore.saveItems(merged);
    }

    private static void addUnique(List<Domain> merged, Set<String> seen, List<Domain> source) {
        if (source == null) {
            return;
        }
        for (Domain label : source) {
            if (merged.size() >= MAX_COUNT) {
                return;
            }
            if (label == null || TextUtils.isEmpty(label.domainId) || !seen.add(label.domainId)) {
                continue;
            }
            merged.add(new Domain(label));
        }
    }
}
