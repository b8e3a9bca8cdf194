/*
 * Each constant carries a string resource used as its display label. Hosts and the saved choice
 * are matched by constant name, so renaming a constant changes which settings keys apply and which
 * stored choice is recognised.
 */
package com.huawei.chaspark.environment;

import androidx.annotation.StringRes;

import com.huawei.chaspark.R;

/**
 * The server environments the app can be pointed at; each one's hosts come from EnvManager.
 */
public enum Environment {
    PRD(R.string.environment_prd),
    MAGIC(R.string.environment_magic),
    PRE(R.string.environment_pre),
    UAT(R.string.environment_uat),
    ICSL(R.string.environment_icsl);

    @StringRes
    private final int label;

    Environment(@StringRes int label) {
        this.label = label;
    }

    @StringRes
    int getLabel() {
        return label;
    }

    public EnvironmentConfig getConfig() {
        return EnvManager.configOf(this);
    }

    /**
     * Names are compared exactly and case-sensitively: "PRE" gives PRE, while "pre", an unknown
     * name or null gives the fallback.
     */
    static Environment fromName(String name, Environment fallback) {
        if (name != null) {
            for (Environment environment : values()) {
                if (environment.name().equals(name)) {
                    return environment;
                }
            }
        }
        return fallback;
    }
}
