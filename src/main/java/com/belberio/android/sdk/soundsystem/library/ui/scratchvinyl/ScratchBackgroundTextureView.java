/*
 * Draws one background element for the scratch vinyl in an OpenGL texture view. The constructor
 * picks an OpenGL ES 3 or ES 2 context from the device configuration. initWithDeckId then builds
 * the BackgroundElement and installs the inner VinylRenderer, which passes surface creation, size
 * changes and each frame on to that element. The renderer reads the outer mBackgroundElement field
 * at each callback, so initWithDeckId has to run before the surface is created, and replacing the
 * field changes what is drawn.
 */
package com.belberio.android.sdk.soundsystem.library.ui.scratchvinyl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.util.AttributeSet;

import com.belberio.android.sdk.soundsystem.library.ui.GLTextureView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ScratchBackgroundTextureView extends GLTextureView {

    private static final String TAG = "ScratchVinylTextureView";

    public static final int MODE_SMARTPHONE = 1;
    public static final int MODE_TABLET = 2;

    /**
     * Starts as MODE_TABLET and is read by initWithDeckId, both to choose the offset branch and as
     * an argument when the background element is built.
     */
    private @ScratchVinylMode int mMode = MODE_TABLET;
    protected	int			mBackgroundResourceId;
    private 	int 		mBackgroundPKMResourceId;

    private float mLeftOffset;

    /** Constant indicating an invalid id for native renderer */
    private static final int INVALID_RENDERER_ID = -1;

    /**
     * Null until initWithDeckId runs; the renderer's create, change and draw callbacks all
     * dereference it.
     */
    BackgroundElement mBackgroundElement;

    private Context mContext;

    /**
     * This constructor delegates to the two-argument constructor with no attributes.
     */
    public ScratchBackgroundTextureView( Context context) {
        this(context, null);
    }

    public ScratchBackgroundTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Set in the constructor, before initWithDeckId installs any renderer on the base view.
        setPreserveEGLContextOnPause(true);

        final ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo    configurationInfo = activityManager.getDeviceConfigurationInfo();
        // The device's GL ES version string is only tested for containing the character 3; any
        // string without it selects ES 2.
        final boolean supportsEs3 = configurationInfo.getGlEsVersion().contains("3");

        if(supportsEs3)
        {
            setEGLContextClientVersion(3);
        }
        else
        {
            setEGLContextClientVersion(2); // Fallback to ES2

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Initializes the top element renderer with the specified opengl elements
     */
    public void initWithDeckId(int deckId, float leftOffset, //Top params
                               int backgroundRid, int backgroundPKMRid )
    {
        mDeckId = deckId;

        // Initialize
        mBackgroundResourceId = backgroundRid;
        mBackgroundPKMResourceId = backgroundPKMRid;

        // Element
        if(mMode == MODE_SMARTPHONE)
        {
            // Each of the two known modes stores leftOffset as given; any other mMode value would
            // leave the offset at its previous value, which starts at 0.
            mLeftOffset = leftOffset;
        }
        else if(mMode == MODE_TABLET)
        {
            mLeftOffset = leftOffset;
        }

        // Built from the resource ids, mode and offset stored above; the renderer created next
        // draws through this field rather than holding its own reference.
        mBackgroundElement = new BackgroundElement(mContext, mBackgroundResourceId, mBackgroundPKMResourceId,
                mMode, mLeftOffset, 3);

        // Each call creates a new renderer, and setRenderer below receives it.
        mVinylRenderer = new VinylRenderer();

        // Initialize renderer
        setRenderer(mVinylRenderer, 60);
        setRenderMode(0);

    }

    private VinylRenderer mVinylRenderer = null;

    private byte mNativeRendererId = (byte)INVALID_RENDERER_ID;
    private int mDeckId = (int)INVALID_RENDERER_ID;

    /**
     * <p>Annotation for the different mode of {@link ScratchBackgroundTextureView}</p>
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScratchVinylMode {
    }

    /**
     * Simple vinyl renderer (contains only one element : the vinyl background)
     *
     */
    class VinylRenderer implements GLTextureView.Renderer
    {
        // =========================================================================
        // [===== BEGIN Implementation of GLTextureView.Renderer interface: ========
        // =========================================================================

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
            // set background color to (0, 0, 0, 0)
            gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            // The clear color is fully transparent, and element setup runs only after it is set,
            // inside the surface-created callback.
            mBackgroundElement.onSurfaceCreated();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height)
        {
            // The element learns the new size first; the viewport is then set to cover the whole
            // surface.
            mBackgroundElement.onSurfaceChanged(width, height);
            gl.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl)
        {
            // Each frame starts by clearing to the transparent color set in onSurfaceCreated, then
            // the element draws over it.
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            mBackgroundElement.render();
        }

        /**
         * No cleanup is done when the surface is destroyed.
         */
        @Override
        public void onSurfaceDestroyed(GL10 gl)
        {
        }

        // =========================================================================
        // [===== END Implementation of GLTextureView.Renderer interface: ==========
        // =========================================================================
    }

}
