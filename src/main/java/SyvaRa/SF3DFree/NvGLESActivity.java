/*
 * Builds a GLSurfaceView in onCreate, gives it an EGL config chooser and a context factory made
 * from the attribute arrays, and registers the activity as its renderer. The view's render thread
 * then calls onSurfaceCreated and onSurfaceChanged, which keep the GL object and the size. It also
 * calls onDrawFrame, which hands them to render together with the seconds since construction.
 * Pause and resume are passed to both the view and the subclass's AppPause and AppResume.
 */
package SyvaRa.SF3DFree;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/*
 * The base activity for OpenGL ES 1.x: a GLSurfaceView whose renderer is the activity itself.
 */
public abstract class NvGLESActivity extends NvActivity implements GLSurfaceView.Renderer
{
    protected GLSurfaceView surfaceView = null;
    /**
     * EGL attributes for the config and the context, each ended by EGL_NONE; null takes the
     * defaults of initEGL.
     */
    protected int[] configAttrs = null;
    protected int[] contextAttrs = null;

    protected GL10 m_GL = null;
    protected int surfaceWidth = 0, surfaceHeight = 0;
    /**
     * Set when the object is built, so a frame drawn 2500 ms later gets time 2.5.
     */
    private long startTime = SystemClock.uptimeMillis();

    public abstract boolean render(float time, int width, int height, boolean forceRedraw);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        surfaceView = new GLSurfaceView(this);
        // GLSurfaceView accepts a config chooser and a context factory only before setRenderer, so
        // initEGL must come first.
        initEGL();
        surfaceView.setRenderer(this);
        setContentView(surfaceView);
    }

    /**
     * Has the view choose its EGL config by configAttrs and create its context with
     * contextAttrs.
     */
    protected boolean initEGL()
    {
        // Subclasses can fill configAttrs before onCreate; left null, only a depth buffer of at
        // least 16 bits is asked for.
        if (configAttrs == null) configAttrs = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
        // The array references are captured here, so assigning new arrays to the fields afterwards
        // does not reach the view.
        final int[] config = configAttrs;
        final int[] context = contextAttrs;
        surfaceView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                EGLConfig[] configs = new EGLConfig[1];
                int[] num = new int[1];
                egl.eglChooseConfig(display, config, configs, 1, num);
                // num[0] counts the matching configs; with none, null is returned.
                return num[0] > 0 ? configs[0] : null;
            }
        });
        surfaceView.setEGLContextFactory(new GLSurfaceView.EGLContextFactory() {
            public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
                // A null contextAttrs passes no attribute list, so EGL's defaults apply.
                return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, context);
            }

            public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext eglContext) {
                egl.eglDestroyContext(display, eglContext);
            }
        });
        return true;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        m_GL = gl;
    }

    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        m_GL = gl;
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void onDrawFrame(GL10 gl)
    {
        // Width and height stay 0 until onSurfaceChanged has run, and forceRedraw is always false
        // from here.
        render((SystemClock.uptimeMillis() - startTime) / 1000.0f, surfaceWidth, surfaceHeight, false);
    }

    @Override
    protected void onPause()
    {
        // The render thread is stopped before the subclass hears of the pause, and it is restarted
        // before the subclass hears of the resume.
        surfaceView.onPause();
        AppPause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        surfaceView.onResume();
        AppResume();
    }
}
