/*
 * Mutable pair of permission strings, a key and a value, set by the constructor and replaceable
 * through the setters.
 */
package com.huawei.chaspark.bean;

public class MenuPermissions {
    private String permissionsKey;

    private String permissionsValue;

    public String getPermissionsKey() {
        return permissionsKey;
    }

    public String getPermissionsValue() {
        return permissionsValue;
    }

    /**
     * The parameter named includes is stored as permissionsKey, just as the parameter named
     * permissions becomes permissionsValue in the next setter.
     */
    public void setPermissionsKey(String includes) {
        this.permissionsKey = includes;
    }

    public void setPermissionsValue(String permissions) {
        this.permissionsValue = permissions;
    }

    public MenuPermissions(String permissionsKey, String permissionsValue) {
        this.permissionsKey = permissionsKey;
        this.permissionsValue = permissionsValue;
    }
}
