/*
 * Runs the label editor's add and search requests against the stub server through the app's real
 * client. A helper is bound to a lifecycle owner held in STARTED, each request's success and
 * failure both write into one AtomicReference, and await runs the main looper until that reference
 * is filled. The add must succeed with code "0" before the search, because the search is expected
 * to find exactly that label.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.Label;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.edit.LabelEditHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The label editor's requests go through the app's own ChasparkApi, as ApiClientFactory builds it,
 * to the stub server: a label it adds is stored there and its search finds it.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelEditHelperTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void addedLabelIsStoredAndFoundBySearch() {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // The owner is already STARTED, so lifecycle-bound deliveries reach the callbacks without
        // an activity.
        LabelEditHelper helper = new LabelEditHelper(new StartedOwner(), "post");

        AtomicReference<Object> added = new AtomicReference<>();
        // Success and failure share one reference, so the assertion message prints whatever
        // arrived if it is not a BaseResultEntity.
        helper.addLabel("quantum dots", added::set, added::set);
        assertTrue(String.valueOf(await(added)), await(added) instanceof BaseResultEntity);
        assertEquals("0", ((BaseResultEntity<?>) added.get()).getCode());

        AtomicReference<Object> found = new AtomicReference<>();
        helper.queryLabels("quantum", found::set, found::set);
        // The cast is unchecked; if the search failed, the reference holds an error object and the
        // cast throws rather than returning records.
        @SuppressWarnings("unchecked")
        List<Label> records = helper.extractRecords((BaseResultEntity<BaseRecords<Label>>) await(found));
        assertNotNull(String.valueOf(found.get()), records);
        assertEquals(1, records.size());
        assertEquals("quantum dots", records.get(0).description);
    }

    /** Runs the main looper until the request has answered. */
    private static Object await(AtomicReference<Object> result) {
        // Gives up after 30 s of wall time and then returns null, which makes the caller's
        // assertions fail.
        long end = System.currentTimeMillis() + 30_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return result.get();
    }

    /**
     * Minimal LifecycleOwner fixed at STARTED for the helper's requests.
     */
    private static final class StartedOwner implements LifecycleOwner {
        /**
         * The unsafe registry skips the main-thread check, so it can be built and moved to STARTED
         * from the test thread.
         */
        private final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        StartedOwner() {
            registry.setCurrentState(Lifecycle.State.STARTED);
        }

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}
