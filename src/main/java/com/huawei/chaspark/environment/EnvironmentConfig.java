/*
 * A read-only view over the shared settings for one environment: every getter looks up
 * "<ENV>.<key>", trims it and returns empty when the key is absent. Host getters pass the value
 * through pointAt when a server override was supplied. Plain keys such as the sign key and app ids
 * are never rewritten. The config holds a reference to EnvManager's settings rather than a copy,
 * so a later init changes what it returns.
 */
package com.huawei.chaspark.environment;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import java.net.URI;
import java.util.Properties;

/**
 * The hosts and keys of one environment, read from the environment settings; when a server
 * override is set, every host keeps its path but points at that server.
 */
public final class EnvironmentConfig {
    private final Environment environment;
    private final Properties settings;
    private final String server;

    EnvironmentConfig(Environment environment, Properties settings, String server) {
        this.environment = environment;
        this.settings = settings;
        this.server = server;
    }

    @StringRes
    public int env() {
        return environment.getLabel();
    }

    public String getEnvName() {
        return environment.name();
    }

    /** Root of the REST API; relative Retrofit paths ("v1/...") resolve against it. */
    public String getApiUrl() {
        return host("apiUrl");
    }

    /** Root of the H5 site; its pages are "#/..." routes under it. */
    public String getBaseUrl() {
        return host("baseUrl");
    }

    public String getWebUrl() {
        return host("webUrl");
    }

    public String getMediaHost() {
        return host("mediaHost");
    }

    /** H5 login page; it carries a query, so callers append "&name=value". */
    public String getLoginUrl() {
        return host("loginUrl");
    }

    public String getRegisterUrl() {
        return host("registerUrl");
    }

    public String getIndexUrl() {
        return host("indexUrl");
    }

    public String getAccountManageUrl() {
        return host("accountManageUrl");
    }

    /** Where the event-tracking SDK posts its batches. */
    public String getAnalyticsUrl() {
        return host("analyticsUrl");
    }

    public String getSignKey() {
        return value("signKey");
    }

    public String getWechatAppId() {
        return value("wechatAppId");
    }

    public String getWeiboAppKey() {
        return value("weiboAppKey");
    }

    public String getWeiboRedirectUrl() {
        return host("weiboRedirectUrl");
    }

    private String value(String name) {
        // Example: for UAT and the name apiUrl, the key is "UAT.apiUrl".
        return settings.getProperty(environment.name() + "." + name, "").trim();
    }

    private String host(String name) {
        String url = value(name);
        // Applies to every host getter, the redirect url included, so under an override all of
        // them share one scheme and authority.
        return TextUtils.isEmpty(server) ? url : pointAt(url, server);
    }

    /**
     * Keeps the path, query and fragment of url and takes scheme, host and port (and any path
     * prefix) from server: "https://a.example/api/?x=1" with "http://127.0.0.1:8080/" gives
     * "http://127.0.0.1:8080/api/?x=1".
     */
    static String pointAt(String url, String server) {
        URI target = URI.create(server.endsWith("/") ? server : server + "/");
        String prefix = target.getRawPath() == null ? "" : target.getRawPath();
        if (prefix.endsWith("/")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        String rest = "/";
        // An empty url still yields the server root, with "/" as its path.
        if (!TextUtils.isEmpty(url)) {
            URI source = URI.create(url);
            String path = source.getRawPath();
            rest = TextUtils.isEmpty(path) ? "/" : path;
            if (source.getRawQuery() != null) {
                rest += "?" + source.getRawQuery();
            }
            if (source.getRawFragment() != null) {
                rest += "#" + source.getRawFragment();
            }
        }
        // The raw authority keeps the server's user info and port; a server or url that cannot be
        // parsed makes URI.create throw IllegalArgumentException.
        return target.getScheme() + "://" + target.getRawAuthority() + prefix + rest;
    }
}
