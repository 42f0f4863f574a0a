/*
 * Hosts a single SurfaceView and starts the camera preview on it once both of two things hold: a
 * caller has set camera and pendingStart, and the surface has been created. surfaceCreated and
 * onLayout both call startPreview, so whichever runs once both hold is the one that starts the
 * camera. startPreview then clears pendingStart and requests a new layout. onLayout sizes every
 * child to the camera preview's aspect ratio, swapping width and height outside portrait.
 */
package com.norsabex.android.alivedetect.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.IOException;

public class SenseCameraPreview extends ViewGroup
{
  private SurfaceView  surfaceView;
  public Rect          previewRect = null;
  /**
   * Must be assigned before pendingStart is set to true, because startPreview calls it without a
   * null check.
   */
  public SenseCamera   camera;
  /**
   * startPreview clears this only after camera.start returns, so a start that throws leaves the
   * request standing for the next call.
   */
  public boolean       pendingStart;
  /**
   * True between surfaceCreated and surfaceDestroyed; startPreview does nothing while it is false.
   */
  private boolean      surfaceReady;
  private Context      context;
  
  public SenseCameraPreview (Context context, AttributeSet attr)
  {
    super(context, attr);
    this.context = context;
    pendingStart = false;
    surfaceReady = false;

    this.surfaceView = new SurfaceView(context);
    this.surfaceView.getHolder().addCallback(new SurfaceCallback());
    this.addView(this.surfaceView);
    
  }

  final class SurfaceCallback implements SurfaceHolder.Callback
  {
    /**
     * Size changes are ignored here; the child's size comes from onLayout instead.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder,
        int format, int width, int height)
    {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
      // Set before calling startPreview, which checks it, so a start requested before the surface
      // existed begins here.
      SenseCameraPreview.this.surfaceReady = true;
      try{
        startPreview();
      }catch (Exception e) {
          // Any exception from the start, not only IOException, is logged and shown as a short
          // toast instead of leaving the callback.
          e.printStackTrace();
          Toast.makeText(context,"打开相机失败",Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
      SenseCameraPreview.this.surfaceReady = false;
    }
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
      // Without a camera or a preview size the children are not laid out at all.
      if (this.camera != null)
      {
          Size previewSize = this.camera.previewSize;
          if (previewSize != null)
          {
              int previewWidth = previewSize.getWidth();
              int previewHeight = previewSize.getHeight();

              int orientation = context.getResources().getConfiguration().orientation;                            //很坑，需要参考它的SurfaceView和Camera显示的处理。
              // Swap the preview dimensions unless the screen is in portrait
              if (orientation != 1)
              {
                  // XOR swap of the two ints, e.g. 640 and 480 become 480 and 640.
                  previewWidth ^= previewHeight;
                  previewHeight ^= previewWidth;
                  previewWidth ^= previewHeight;
              }
              int layoutWidth = right - left;
              int layoutHeight = bottom - top;
              float viewWidth = layoutWidth;
              float viewHeight = layoutHeight;
              float ratio = (float) previewHeight / previewWidth;
              // Keeps one side of the view and stretches the other so the child has the preview's
              // ratio and covers the view. E.g. portrait, preview 640x480, ratio 0.75: a 1080x1920
              // view gives 0.5625 <= 0.75, so width becomes 1440 and height stays 1920.
              if (Float.compare(viewWidth / viewHeight, ratio) <= 0) {
                  layoutWidth = (int)(viewHeight * ratio);
              } else {
                  layoutHeight = (int)(viewWidth / ratio);
              }
              for (int index = 0; index < getChildCount(); index++)
              {
                  // Children are anchored at the top-left, so any overflow lies to the right or
                  // bottom.
                  getChildAt(index).layout(0, 0, layoutWidth, layoutHeight);
              }

              try
              {
                  startPreview();
              }catch (Exception e) {
                  e.printStackTrace();
                  Toast.makeText(context,"打开相机失败",Toast.LENGTH_SHORT).show();
              }
          }
      }
}

  
  public final void release()
  {
    if (this.camera != null) {
      this.camera.release();
    }
  }

  public final void startPreview() throws IOException
  {
    if ((this.pendingStart) && (this.surfaceReady))
    {
      this.camera.start(this.surfaceView.getHolder());
      // Schedules a new layout pass; pendingStart is cleared first, so the startPreview call
      // inside that pass does nothing.
      requestLayout();
      this.pendingStart = false;
    }
  }
  
}
