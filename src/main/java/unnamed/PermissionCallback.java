package unnamed;

/**
 * Receives a permissions array and a single flag covering all of them.
 */
public interface PermissionCallback {
    void onPermissionResult(String[] permissions, boolean allGranted);
}
