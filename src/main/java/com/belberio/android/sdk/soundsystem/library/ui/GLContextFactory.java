/*
 * Creates and destroys EGL contexts for a GLSurfaceView. Each new context asks for client version
 * 2. Before and after each EGL call, any pending EGL errors are logged. createContext and
 * destroyContext share only the checkEglError helper.
 */
package com.belberio.android.sdk.soundsystem.library.ui;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GLContextFactory implements GLSurfaceView.EGLContextFactory
{
    private static final String TAG = "GLContextFactory";

    /**
     * EGL 1.3 attribute key for the client API version; EGL10 has no constant for it.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private static void checkEglError(String prompt, EGL10 egl)
    {
        int error;
        // Each eglGetError call returns one error and resets it, so the loop drains all queued
        // errors; it only logs and never throws.
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS)
        {
            Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig)
    {
        Log.w(TAG, "creating OpenGL ES 2.0 context");

        checkEglError("Before eglCreateContext", egl);

        // Key-value list ended by EGL_NONE; the value 2 asks for an OpenGL ES 2.0 context.
        int[] attribList = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        // EGL_NO_CONTEXT here means no shared context; a failed result is returned unchanged after
        // logging.
        EGLContext eglContext = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribList);

        checkEglError("After eglCreateContext", egl);

        return eglContext;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
    {
        Log.w(TAG, "destroying OpenGL ES 2.0 context");

        checkEglError("Before eglDestroyContext", egl);
        egl.eglDestroyContext(display, context);

        checkEglError("After eglDestroyContext", egl);
    }
}
