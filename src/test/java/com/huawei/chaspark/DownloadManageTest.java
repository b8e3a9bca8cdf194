/*
 * Writes two files into the repository's attachment folder, then opens the download manager and
 * waits until its list has loaded them. It then searches through the screen's own controls. The
 * files must exist before the activity is built, because the activity reads the folder after it
 * starts.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.main.mine.MineDownLoadManageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.MineDownloadRepository;

/** The download manager lists the files the downloads left in the app's folder and searches them by name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class DownloadManageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * mkdirs creates any missing parent folders and does nothing when the folder already exists.
     * FileOutputStream replaces a file of the same name, so reruns do not add copies.
     */
    private static void download(String name, String text) throws IOException {
        File dir = new File(MineDownloadRepository.ATTACHMENT_DIR_PATH);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void listsDownloadedFilesAndSearchesByName() throws Exception {
        LocalServer.online();
        download("Annual report.pdf", "report");
        download("Meeting notes.docx", "notes");
        MineDownLoadManageActivity page = Robolectric.buildActivity(MineDownLoadManageActivity.class).setup().get();
        long end = System.currentTimeMillis() + 30_000;
        // The list fills after the activity is set up, so the test polls for up to 30 s, idling
        // the looper and sleeping 10 ms each round.
        while (page.downloadList.size() < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle lets any adapter update posted after the list filled reach the
        // RecyclerView before its count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_download)).getAdapter().getItemCount());

        page.findViewById(R.id.iv_search).performClick();
        EditText search = page.findViewById(R.id.et_search);
        // Only "Annual report.pdf" contains "report"; "Meeting notes.docx" has to drop out of the
        // results.
        search.setText("report");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.searchResults.size());
        assertEquals("Annual report.pdf", page.searchResults.get(0).getName());
    }
}
