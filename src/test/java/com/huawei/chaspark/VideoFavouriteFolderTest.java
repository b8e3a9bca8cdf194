/*
 * Drives the video favourite folder sheet against the local server as a signed-in user. It checks
 * the sheet's folder rows, the folder that creating one stores, the folder id handed back on
 * "complete", and how the create sheet survives its screen being re-created. The server's store
 * persists through the one test method, so each later step counts on the folders made by the steps
 * before it. The two helpers at the end open the create dialog past the one-tap-a-second guard and
 * read a row's text without layout.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.video.CreateFavoriteBottomDialog;
import com.huawei.chaspark.ui.message.MessageFollowActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.basewidget.TextInput;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Json;
import com.google.gson.JsonObject;
import stubserver.StubServer;
import unnamed.SelectFavoritesDialog;

/** Video favourite button: the folder sheet lists the user's folders; a folder made in it is stored and chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class VideoFavouriteFolderTest {
    /**
     * Kept from start() so the test can query the server's stored favourite folders directly, not
     * only through the UI.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void newFolderIsStoredListedAndChosen() throws InterruptedException {
        // The token is stored and the user is fetched, and no sheet opens until LoginManager holds
        // user info, so the folder requests run for that user.
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", null, null);
        LocalServer.waitFor(() -> LoginManager.getInstance().getUserInfo() != null);
        MessageFollowActivity page = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();

        // as the video pager's favourite button opens it
        String[] chosen = new String[1];
        // The last argument null means the video sits in no folder yet, unlike the "gone" case
        // further down.
        SelectFavoritesDialog sheet = new SelectFavoritesDialog(page, "201", null) {
            @Override
            public void onFolderChosen(String folderId) {
                chosen[0] = folderId;
            }
        };
        sheet.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        RecyclerView list = shown.findViewById(R.id.recycler_view);
        // Rows arrive asynchronously; the single row expected here is the folder the server starts
        // with.
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Watch later", rowText(list, 0, R.id.tv_name));
        assertEquals("0 items · Public", rowText(list, 0, R.id.tv_desc));

        // "new folder": name it and create it
        Dialog create = createFolder(shown, "Papers");
        // A second row shows that the sheet reloaded its list after the create call succeeded.
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(create.isShowing());

        // Exactly one stored match shows the create tap was sent once, not repeated or dropped.
        List<JsonObject> stored = server.store().query("favoriteFolders", f -> "Papers".equals(Json.str(f, "name")));
        assertEquals(1, stored.size());
        assertEquals("n1001", Json.str(stored.get(0), "nid"));
        assertEquals("Papers", rowText(list, 1, R.id.tv_name));
        // the sheet, laid out at a phone's size, shows both rows
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount());
        assertEquals("Papers", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // The list must be at least two rows tall, so a list collapsed to one row's height fails
        // here even though it holds two items.
        assertTrue(list.getChildAt(0).getHeight() > 0 && list.getHeight() >= 2 * list.getChildAt(0).getHeight());

        // the newest folder is preselected; "complete" hands it over
        shown.findViewById(R.id.tv_ok).performClick();
        // The value handed over is the folder's "id" field, not the "nid" checked above.
        assertEquals(Json.str(stored.get(0), "id"), chosen[0]);
        assertFalse(shown.isShowing());

        // a video kept in a folder since deleted: no row is checked; the user checks the first,
        // makes a folder (the list loads again), checks the first again and completes
        SelectFavoritesDialog again = new SelectFavoritesDialog(page, "202", "gone") {
            @Override
            public void onFolderChosen(String folderId) {
                chosen[0] = folderId;
            }
        };
        // Cleared so the assertion below cannot pass on the id left from the first sheet.
        chosen[0] = null;
        again.show();
        Dialog second = ShadowDialog.getLatestDialog();
        RecyclerView rows = second.findViewById(R.id.recycler_view);
        // Two rows, because "Papers" from the first sheet is still stored beside the starting
        // folder.
        LocalServer.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        rows.getChildAt(0).performClick();
        createFolder(second, "Talks");
        // After "Talks" the list reloads with three rows, so the earlier tap on row 0 is redone on
        // the reloaded list.
        LocalServer.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        ShadowLooper.idleMainLooper();
        rows.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        second.findViewById(R.id.tv_ok).performClick();
        // The expected id is read from the sheet's own items, so the check does not hang on the
        // order in which the server returns folders.
        assertEquals(again.items.get(0).folder.getId(), chosen[0]);
        assertFalse(second.isShowing());

        // The new-folder sheet, open while its screen is re-created (rotation), comes back for the same video.
        ActivityController<MessageFollowActivity> rotating = Robolectric.buildActivity(MessageFollowActivity.class).setup();
        new CreateFavoriteBottomDialog("201").show(rotating.get().getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        // recreate() tears the activity down and builds it again; the dialog fragment must come
        // back under its tag with the same favoriteId.
        rotating.recreate();
        ShadowLooper.idleMainLooper();
        CreateFavoriteBottomDialog restored = (CreateFavoriteBottomDialog) rotating.get().getSupportFragmentManager()
                .findFragmentByTag("dialog");
        assertTrue(restored.requireDialog().isShowing());
        assertEquals("201", restored.favoriteId);
    }

    private static Dialog createFolder(Dialog sheet, String name) {
        // Moves the main looper clock two seconds ahead so the tap is not swallowed by the row's
        // once-a-second guard.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the row takes one tap a second
        sheet.findViewById(R.id.ll_new).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((TextInput) create.findViewById(R.id.input_name)).editText.setText(name);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        create.findViewById(R.id.bt_create).performClick();
        return create;
    }

    /**
     * Creates and binds a fresh holder of view type 0 off-screen, so a row's text can be read
     * before or without layout; it assumes type 0 is the adapter's row type.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
