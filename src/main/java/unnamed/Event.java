/*
 * Pairs a list of subtitle cues with a duration and converts the pair to and from an Android
 * Bundle. toBundle writes only the cues without a bitmap, using filterCues. fromBundle rebuilds an
 * Event from the stored cue bundles and duration, so a round trip drops every bitmap cue.
 */
package unnamed;

import android.os.Bundle;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.BundleCollectionUtil;
import androidx.media3.common.util.Util;

// 字幕事件类，实现媒体表示接口
public final class Event {

    // 表示没有字幕的空字幕事件
    public static final Event EMPTY = new Event(ImmutableList.of(), 0);

    // 字幕条目列表
    public final ImmutableList cues;

    // 字幕持续的时间
    public final long durationUs;

    // 构造事件对象
    public Event(List cues, long durationUs) {
        // copyOf gives the event its own immutable list, so later changes to the caller's list do
        // not reach cues; Guava's copyOf also rejects null elements.
        this.cues = ImmutableList.copyOf(cues);
        this.durationUs = durationUs;
    }

    // 只保留没有位图的字幕条目
    public static ImmutableList filterCues(List cues) {
        ImmutableList.Builder filtered = ImmutableList.builder();
        for (int i = 0; i < cues.size(); i++) {
            // Each element is cast to Cue, so a list holding any other type fails with
            // ClassCastException.
            if (((Cue) cues.get(i)).bitmap == null) {
                filtered.add((Cue) cues.get(i));
            }
        }
        return filtered.build();
    }

    // =============================================
    // 以下为媒体表示接口实现
    // =============================================

    public static final String FIELD_CUES = Util.intToStringMaxRadix(0);
    public static final String FIELD_DURATION_US = Util.intToStringMaxRadix(1);

    // 静态捆绑创建器，用于从捆绑恢复事件
    public static final Function<Bundle, Event> CREATOR = Event::fromBundle;

    public static final Event fromBundle(Bundle bundle) {
        // A Bundle without the cue key yields null and then an empty list, and a missing duration
        // reads as 0.
        ArrayList cueBundles = bundle.getParcelableArrayList(FIELD_CUES);
        ImmutableList cues =
                cueBundles == null
                        ? ImmutableList.of()
                        : BundleCollectionUtil.fromBundleList(Cue::fromBundle, cueBundles);
        long durationUs = bundle.getLong(FIELD_DURATION_US);
        return new Event(cues, durationUs);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(
                FIELD_CUES, BundleCollectionUtil.toBundleArrayList(filterCues(cues), Cue::toBundle));
        bundle.putLong(FIELD_DURATION_US, durationUs);
        return bundle;
    }

}
