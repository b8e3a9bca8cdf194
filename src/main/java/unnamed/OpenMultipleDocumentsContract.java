/*
 * Requests documents through the system document picker with multiple selection allowed, and
 * returns the chosen URIs, or an empty list when the user cancels or nothing comes back.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.List;
import kotlin.collections.CollectionsKt;

public class OpenMultipleDocumentsContract extends ActivityResultContract<String[], List<? extends Uri>> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, String[] input) {
        // Type is set to any type and the input array is passed as the allowed MIME types extra,
        // so the picker filters by that array.
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT")
                .putExtra("android.intent.extra.MIME_TYPES", (String[]) input)
                .putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                .setType("*/*");
        return intent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<Uri> parseResult(int resultCode, Intent intent) {
        // Any result other than OK is handled like a missing intent, which falls through to the
        // empty list.
        if (resultCode != Activity.RESULT_OK) {
            intent = null;
        }
        List<Uri> list;
        if (intent != null) {
            // Collects the URIs the picker returned in the intent.
            list = ActivityResultContracts.GetMultipleContents.Companion.getClipDataUris$activity_release(intent);
            if (list != null) {
                return list;
            }
        }
        list = CollectionsKt.emptyList();
        return list;
    }

    /**
     * No synchronous result is available; always returns {@code null}.
     */
    @SuppressLint("UnknownNullness")
    @Override
    public final ActivityResultContract.SynchronousResult getSynchronousResult(Context context, String[] input) {
        return null;
    }
}
