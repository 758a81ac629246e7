/*
 * A GL view that owns the game renderer and forwards touches to native code as down 0, move 1 and
 * up 2. Other actions are ignored. Touches are dropped until the renderer's first surface exists
 * and while setPaused(true) holds.
 */
package jp.quatenex.SJLGBZLFR;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class GameSurface extends GLSurfaceView 
{
	GameRenderer mRenderer;
    public boolean mPaused = false;
    
    public GameSurface(Context context, int nDeviceWidth, int nDeviceHeight)
    {
        super(context);
        mRenderer = new GameRenderer(context, nDeviceWidth, nDeviceHeight);
        
        // Use a surface format with an Alpha channel:
        setEGLConfigChooser(8, 8, 8, 8, 1, 0);
        this.getHolder().setFormat(PixelFormat.RGBA_8888);
        
        // setEGLConfigChooser has to come before this, because GLSurfaceView rejects a config
        // chooser once a renderer is set.
        setRenderer(mRenderer);
        setDebugFlags(GLSurfaceView.DEBUG_LOG_GL_CALLS);
    }    

    @Override 
    public boolean onTouchEvent(MotionEvent event)
    {
    	if(mRenderer.mbCreate && !mPaused)
    	{
            switch (event.getAction())
            {
	            case MotionEvent.ACTION_DOWN:
	            {
                     nativeTouchEvent(event.getX(), event.getY(), 0);
                     break;
	            }        
	            case MotionEvent.ACTION_UP:
	            {
                     nativeTouchEvent(event.getX(), event.getY(), 2);
                     break;
	            }
	            case MotionEvent.ACTION_MOVE:
	            {
	                 nativeTouchEvent(event.getX(), event.getY(), 1);
	                 break;
	            }
            }
    	}

         // Returning true even for dropped events keeps the view receiving the rest of each
         // gesture.
         return true;
    }
    
    public boolean isCreated()
    {
    	return mRenderer.mbCreate;
    }
    
    public void setPaused(boolean b)
    {
    	mPaused = b;
    }

    //===========JNI Interface==============
    private static native void nativeTouchEvent(float x, float y, int nType);    
    //====================================    
}
