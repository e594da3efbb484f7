package SyvaRa.SF3DFree;

import javax.microedition.khronos.egl.EGL10;

/*
 * The base activity for OpenGL ES 2.0.
 */
public abstract class NvGLES2Activity extends NvGLESActivity
{ 
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_RENDERABLE_TYPE = 0x3040;
    
    @Override
    protected boolean initEGL()
    {
        // Adjust the config attributes to ask for GLES2.
        if (configAttrs == null) configAttrs = new int[] { EGL10.EGL_NONE };
        
        // The old array must end with EGL_NONE. For example, {A, a, EGL_NONE} of length 3 becomes
        // {A, a, EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL_NONE} of length 5.
        int [] oldConf = configAttrs;
        // The old end marker is dropped; EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT and EGL_NONE are added.
        configAttrs = new int[oldConf.length + 3 - 1];
        
        int i;
        for(i = 0; i < oldConf.length - 1; i++) // Do not copy end marker
        {
            configAttrs[i] = oldConf[i];
        }
        
        configAttrs[i++] = EGL_RENDERABLE_TYPE;
        configAttrs[i++] = EGL_OPENGL_ES2_BIT;
        configAttrs[i++] = EGL10.EGL_NONE;
        
        // Enable client context 2.
        contextAttrs = new int[] { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
        
        // The base setup runs only after both attribute arrays are replaced, so it uses the GLES2
        // values.
        return super.initEGL();
    }

}
