/*
 * A VideoView that overrides its measured size after the default measure pass. It uses a 16:9 box
 * based on the width, or an explicit size given to setVideoSize. Calling setNotSetRate(true) keeps
 * the standard VideoView measurement.
 */
package com.braranor.android.lib.common.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
  private int videoWidth;
  private int videoHeight;
  private boolean notSetRate;

  public MyVideoView(Context context) {
    super(context);
  }

  public MyVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public final void setVideoSize(int width, int height) {
    this.videoWidth = width;
    this.videoHeight = height;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (!notSetRate) {
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      // For example, a 1080 px wide spec gives 1080x607. An explicit positive size replaces both
      // values and ignores the spec.
      int height = width * 9 / 16;
      if (videoWidth > 0 && videoHeight > 0) {
        width = videoWidth;
        height = videoHeight;
      }
      setMeasuredDimension(width, height);
    }
  }

  public void setNotSetRate(boolean notSetRate) {
    this.notSetRate = notSetRate;
  }
}
