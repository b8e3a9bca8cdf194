/*
 * Checks the app's server settings. A system property overrides every host with one server and
 * keeps each host's path, and an environment switch survives a second init. Each test calls init
 * itself.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.environment.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** EnvManager: the one setting that points the app at a server, and the environment switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvManagerTest {

    @After
    public void clearServer() {
        // The property would otherwise still point the next test at the loopback server.
        System.clearProperty(EnvManager.SERVER_PROPERTY);
    }

    @Test
    public void serverSettingPointsEveryHostAtThatServerKeepingItsPath() {
        EnvManager.init(RuntimeEnvironment.getApplication());
        // The property is set after init, yet the values below follow it, so the override is read
        // when the URLs are built.
        System.setProperty(EnvManager.SERVER_PROPERTY, "http://127.0.0.1:8123/");

        assertEquals("http://127.0.0.1:8123/chasiwu/", EnvManager.currentConfig().getApiUrl());
        assertEquals("http://127.0.0.1:8123/", EnvManager.getBaseUrl());
        assertEquals("http://127.0.0.1:8123/login?client=app", EnvManager.getLoginUrl());
    }

    @Test
    public void switchedEnvironmentIsInForceAfterARestart() {
        Application app = RuntimeEnvironment.getApplication();
        EnvManager.init(app);
        EnvManager.switchEnvironment(Environment.UAT, null);

        // The second init stands in for a restart; UAT is still current, so the switch was stored,
        // not just kept in memory.
        EnvManager.init(app);
        assertEquals(Environment.UAT, EnvManager.currentEnvironment());
        assertEquals("https://uat.portal.example/chasiwu/", EnvManager.currentConfig().getApiUrl());
    }
}
