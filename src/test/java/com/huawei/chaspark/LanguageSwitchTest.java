/*
 * Switches the app's language twice and checks that every visible surface follows. The test opens
 * a page whose user agent shows the English language marker. It goes from Settings to the language
 * screen, picks Chinese and confirms in the dialog, then waits until the language provider reports
 * "zh". After that it checks the screen title, a Settings string and the page's user agent, and
 * the page's switchLanguage call is expected to return everything to English and reload the page.
 * The settings and language screens stay alive across both switches so their strings can be read
 * again.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.mine.MineSettingActivity;
import com.huawei.chaspark.ui.main.mine.MineSettingLanguageActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LanguageProvider;

/**
 * J10: Settings → language → Chinese after the confirm; the screen and an open web page reload
 * in Chinese; the page's switchLanguage call turns the app back to English.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class LanguageSwitchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * The do-while runs the looper at least once even when the language already matches, and waits
     * up to 30 s of wall time. It then runs a further 1600 ms so delayed reloads and relabelling
     * finish before assertions.
     */
    private static void waitFor(String language) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        do {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        } while (!language.equals(LanguageProvider.getCurrentLanguage()) && System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void settingsThenPageSwitchLanguage() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        Application app = RuntimeEnvironment.getApplication();
        MyH5WebViewActivity page = WebPages.open(new Intent(app, MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/home")).get();
        WebView web = WebPages.webView(page);
        // The page's user agent carries the current language between ";language:" and ";".
        assertTrue(web.getSettings().getUserAgentString().contains(";language:en;"));

        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_language).performClick();
        MineSettingLanguageActivity screen = Robolectric.buildActivity(MineSettingLanguageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        assertEquals("Language", title.getText().toString());
        screen.findViewById(R.id.rl_zh).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Switch the language to Chinese ?",
                ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        ((ButtonGroup) confirm.findViewById(R.id.button_group)).rightButton.performClick();
        waitFor("zh");
        // The same TextView reference is read before and after, so the text must change on the
        // existing view.
        assertEquals("语言", title.getText().toString());
        assertEquals("设置", settings.getString(R.string.setting_settings));
        assertTrue(web.getSettings().getUserAgentString().contains(";language:zh;"));

        WebPages.call(web, "switchLanguage", "");
        waitFor("en");
        assertEquals("Settings", settings.getString(R.string.setting_settings));
        assertTrue(web.getSettings().getUserAgentString().contains(";language:en;"));
        // After switchLanguage, the last URL loaded into the web view is a forced reload script.
        assertEquals("javascript:window.location.reload(true)", shadowOf(web).getLastLoadedUrl());
    }
}
