/*
 * Finds the largest texture size the device's OpenGL ES 2 driver reports. It does this by briefly
 * setting up EGL offscreen and querying GL. getMaxTextureSize wraps the query and turns any
 * exception into a logged 0.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

public abstract class EglUtils {
    /**
     * Returns the maximum texture size available, or 0 if querying it throws an exception.
     */
    public static int getMaxTextureSize() {
        try {
            return queryMaxTextureSize();
        } catch (Exception e) {
            Log.d("EglUtils", "getMaxTextureSize: ", e);
        }
        return 0;
    }

    /** Returns the maximum supported texture size, or 0 if no EGL config matches. */
    public static int queryMaxTextureSize() {
        // Requests an RGB, ES2-renderable config that supports pbuffer surfaces, since no window
        // is available.
        final int[] configAttrs = {
                EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                EGL14.EGL_LEVEL, 0,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        final int[] surfaceAttrs = {
                EGL14.EGL_WIDTH, 64,
                EGL14.EGL_HEIGHT, 64,
                EGL14.EGL_NONE
        };
        final int[] contextAttrs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major and minor version numbers are written into slots 0 and 1 of the same array.
        EGL14.eglInitialize(display, version, 0, version, 1);
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        Log.i("EglUtils", "getMaxTextureSize: ");
        EGL14.eglChooseConfig(
                display, configAttrs, 0, configs, 0, configs.length, numConfigs, 0);
        if (numConfigs[0] == 0) {
            return 0;
        }
        EGLConfig config = configs[0];
        Log.i("EglUtils", "getMaxTextureSize: ");
        // A 64x64 pbuffer serves only as a surface that the context can be made current on.
        EGLSurface dummySurface =
                EGL14.eglCreatePbufferSurface(display, config, surfaceAttrs, 0);
        EGLContext context =
                EGL14.eglCreateContext(
                        display, config, EGL14.EGL_NO_CONTEXT, contextAttrs, 0);
        // glGetIntegerv needs a current GL context on this thread. Without one, the query has no
        // context to read from.
        EGL14.eglMakeCurrent(display, dummySurface, dummySurface, context);
        int[] maxSize = new int[1];
        Log.i("EglUtils", "getMaxTextureSize: ");
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // The context is unbound before the surface and context are destroyed and the display is
        // terminated.
        EGL14.eglMakeCurrent(
                display,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, dummySurface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
        return maxSize[0];
    }
}
