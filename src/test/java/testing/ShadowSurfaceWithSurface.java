package testing;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Robolectric's surface holder has no Surface, where a device always has one; the engine's GL
 * views ask it whether it is valid before each native call. This holder answers with a Surface
 * that has no native window, so the views see it as not valid yet, as before the first frame.
 */
@Implements(GLSurfaceView.class)
public class ShadowSurfaceWithSurface extends ShadowGLSurfaceView {
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        private final Surface surface = new Surface();

        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }
}
