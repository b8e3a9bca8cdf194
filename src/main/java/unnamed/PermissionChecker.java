/*
 * Checks runtime permissions, caching a positive answer only for the permissions named in the
 * cacheable set. A denial is never cached, so a later call checks again, and a granted permission
 * outside that set is checked again on every call.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 权限检查器
 */
public  abstract class PermissionChecker {
    // 已经检查授权, 标记权限授权结果
    public static final Set grantedPermissions = new HashSet<>();
    // 授权结果可以缓存的权限
    public static final Set autoGrantedPermissions = new HashSet<>();

    static {
        // Only permissions listed here can have a grant remembered by checkPermission.
        autoGrantedPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        // 用于获取网络信息状态，包括移动和当前连接的wifi的状态
        autoGrantedPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * A cached grant returns at once; otherwise the system is asked, and only a grant of a
     * cacheable permission is stored in the shared static set.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean checked = grantedPermissions.contains(permission);
        if (checked) {
            // 已经检查过该权限了, 说明有权限
            return true;
        }
        // 检查是否已授予该权限
        boolean granted = context.checkSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            return false;
        }

        // 只缓存允许缓存的权限
        if (autoGrantedPermissions.contains(permission)) {
            grantedPermissions.add(permission);
        }
        return granted;
    }
}
