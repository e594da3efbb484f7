/*
 * Base activity that turns Android lifecycle, touch, key and accelerometer callbacks into calls on
 * abstract hooks that a subclass implements. onCreate makes the window fullscreen, fills the
 * shared static handles (context, assets, input method manager, decor view) and then calls
 * systemInit, which hands the asset manager to init. onDestroy ends with systemCleanup, which
 * calls cleanup. Touches become touchEvent2 calls with action codes 0, 1 or 2, and keys reach
 * keyEvent when the framework has not consumed them. Accelerometer readings reach sensorEvent1
 * while the listener is registered, from onResume until onStop.
 */
package SyvaRa.SF3DFree;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/*
 * The base activity for OpenGL ES and OpenGL applications.
 * If you choose not to use the GLES or GLES2 subclass, you must
 * provide your own EGL initialization.
 */
public abstract class NvActivity extends Activity implements SensorEventListener{
    /**
     * Capacity of multiData: up to 10 pointers with 5 floats each, so the array holds 50 floats.
     */
    protected static final int MULTI_MAX_INPUTS = 10;
    protected static final int MULTI_DATA_STRIDE = 5;

    protected Handler handler = null;
    protected boolean wantsMultitouch = true;
    protected boolean wantsAccelerometer = true;
    /**
     * Allocated in onCreate from the two constants above and set to null in onDestroy.
     */
    protected float[] multiData;

    public abstract boolean init( AssetManager assetmanager );

    public native long nvGetSystemTime();
    public native void nvAcquireTimeExtension();

    /**
     * These static handles are shared by every instance; each onCreate overwrites them, so they
     * refer to the most recently created activity.
     */
    public static AssetManager assetManager;
    public static Context appContext = null;
    public static InputMethodManager inputManager;
    /**
     * Replaced with a fresh 20-element array on each onCreate.
     */
    public static int[] vecLoadSaveArray;
    
    /**
     * Returns true whatever the subclass hook returns.
     */
    public boolean multitouchEvent( int action, int numInputs, float []data, int dataStride, MotionEvent event)
    {
        multitouchinputEvent(action, numInputs, data, dataStride, event);
        return true;
    }

    public void touchEvent(int action, float x, float y, int id)
    {
        touchEvent2(action, x, y, id);
    }

    public boolean sensorEvent(int sensorType, float x, float y, float z)
    {
        return sensorEvent1(sensorType, x, y, z);
    }

    /**
     * Relies on onCreate having assigned assetManager first.
     */
    protected boolean systemInit()
    {
        return init(assetManager); 
    }

    protected void systemCleanup()
    {
        cleanup();
    }
    
    public abstract boolean multitouchinputEvent(int action, int numInputs, float []data, int dataStride, MotionEvent event);
    public abstract boolean inputEvent(int action, float x, float y, MotionEvent event);
    public abstract void touchEvent2(int action, float x, float y, int id);
    public abstract boolean sensorEvent1(int sensorType, float x, float y, float z);
    public abstract boolean keyEvent(int action, int unicodeChar, KeyEvent event);

    public abstract void cleanup();
    
    public abstract void AppPause();
    public abstract void AppResume();

    /**
     * Decor view of the latest created activity's window, stored in onCreate.
     */
    public static View win;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before the input method manager lookup below, which goes through appContext.
        NvActivity.appContext = this;
        handler = new Handler();

        multiData = new float[MULTI_MAX_INPUTS * MULTI_DATA_STRIDE];

        // Only obtains the manager; the listener is registered in onResume, so a subclass that
        // sets wantsAccelerometer to false before this runs keeps mSensorManager null and gets no
        // sensor input.
        if (wantsAccelerometer)
        {
            if (this.mSensorManager == null)
            {
                this.mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            }
        }

        // Window features must be requested before the decor view exists, and getDecorView below
        // creates it, so this call has to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        vecLoadSaveArray = new int[20];
        // Assigned before systemInit so that init receives the asset manager.
        NvActivity.assetManager = getAssets();
        inputManager = (InputMethodManager) NvActivity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        win = getWindow().getDecorView();
        // Runs last so all handles above are ready when the subclass init runs; its boolean result
        // is discarded here.
        systemInit();
    }

    protected SensorManager mSensorManager;
    protected int mSensorDelay = SensorManager.SENSOR_DELAY_GAME;
    @Override
    protected void onResume()
    {
        super.onResume();

        // Registers on every resume, paired with the unregister in onStop.
        if (this.mSensorManager != null)
            this.mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                mSensorDelay);
    }

    @Override
    protected void onStop()
    {
        // Unregistering before super.onStop stops accelerometer callbacks while the activity is
        // not visible.
        if (this.mSensorManager != null)
            this.mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The buffer is dropped before cleanup runs, so cleanup must not use multiData.
        multiData = null;
        systemCleanup();
    }
    
    @Override
    public boolean onTouchEvent( MotionEvent event ) 
    {
        // The subclass sees the touch only when the base Activity did not handle it.
        boolean ret = super.onTouchEvent(event);

        if (!ret) 
        {
            // For down and up events the action index names the pointer that changed; the move
            // case ignores it and reports every pointer.
            int idx = event.getActionIndex();
            int id = event.getPointerId(idx);
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                {
                    // Code 0 means press; first and later fingers are treated alike, so a second
                    // finger arriving reports action 0 with its own id.
                    touchEvent(0, event.getX(idx), event.getY(idx), id);
                }
                break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                {
                    // Code 1 means release; a cancelled gesture is reported as a release too.
                    touchEvent(1, event.getX(idx), event.getY(idx), id);
                }
                break;

                case MotionEvent.ACTION_MOVE:
                {
                    // A move event carries positions for all active pointers, so each is reported
                    // with action 2 and its own id.
                    int size = event.getPointerCount();
                    for (idx = 0; idx < size; idx++)
                    {
                        id = event.getPointerId(idx);
                        touchEvent(2, event.getX(idx), event.getY(idx), id);
                    }
                }
                break;
            }
        }

        return ret; 
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) 
    {
    	// Try to do the base class stuff first since that might be eating some of the keys.
        boolean ret = super.onKeyDown(keyCode, event);
        if (!ret) 
        {
            // Passes the key's action and Unicode character on; a true result from the subclass
            // marks the key handled.
            ret = keyEvent(event.getAction(), event.getUnicodeChar(), event);
        }
        
        // Volume keys raise or lower the music stream and show the volume panel whether or not the
        // key was handled above; the returned value is unaffected.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
        {
            audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI); 
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 
        {
            audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI); 
        }
        
        return ret;
    }
    
    /**
     * Fetched again from the system service on each volume key press.
     */
    private  AudioManager audio;
  
    @Override
    public boolean onKeyUp( int keyCode, KeyEvent event ) 
    {
    	// Try to do the base class stuff first since that might be eating some of the keys.
        boolean ret = super.onKeyUp(keyCode, event);
        if (!ret) 
        {
            // Same forwarding as onKeyDown, here with the release action; volume keys get no extra
            // handling on release.
            ret = keyEvent(event.getAction(), event.getUnicodeChar(), event);
        }
        
        return ret;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { /*ignored*/}

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer readings are forwarded, as their x, y and z axis values.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            sensorEvent(event.sensor.getType(), event.values[SensorManager.DATA_X],
                event.values[SensorManager.DATA_Y], event.values[SensorManager.DATA_Z]);
        }
    }

}
