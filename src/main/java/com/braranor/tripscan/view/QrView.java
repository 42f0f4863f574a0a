/*
 * Draws a scanner overlay over the barcode camera preview. The overlay has green corner marks on
 * the framing rectangle and a dimmed mask outside it. Inside the frame it shows either the result
 * bitmap or an animated scan line with candidate points. The base view supplies the framing rect,
 * the preview's rect, the paint, the colours and the point lists, and refreshSizes must run first
 * so these are current. While no result bitmap is set, every draw schedules a redraw of the frame
 * area after 16 ms, which drives the animation.
 */
package com.braranor.tripscan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class QrView extends ViewfinderView {

	/**
	 * Length of each corner mark in pixels: 20 density-independent pixels converted with the
	 * screen density.
	 */
	private int cornerSize;
	public int scanOffset = 0;
	public float[] gradientPositions = new float[]{0, 0.5f, 1};
	/**
	 * The first and last colours have zero alpha and the middle one is opaque, so the scan line
	 * fades out toward both ends.
	 */
	public int[] gradientColors = new int[]{0x41B24E, 0xFF41B24E, 0x41B24E};
	public LinearGradient gradient;

	public QrView(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		cornerSize = (int) (dm.density * 20);
	}

	@Override
	public void onDraw(Canvas canvas) {
		refreshSizes();

		if (framingRect == null || cameraPreview.getPreviewFramingRect() == null) {
			return; // not ready yet, early draw before done configuring
		}
		Rect frame = framingRect;
		Rect previewFrame = cameraPreview.getPreviewFramingRect();
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the corner marks of the framing rect
		paint.setColor(0xFF41B24E);
		// Each corner is two 8-pixel-thick bars, one horizontal and one vertical, each cornerSize
		// long and meeting at the frame corner.
		canvas.drawRect(frame.left, frame.top, frame.left + cornerSize, frame.top + 8, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + 8, frame.top + cornerSize, paint);
		canvas.drawRect(frame.right - cornerSize, frame.top, frame.right, frame.top + 8, paint);
		canvas.drawRect(frame.right - 8, frame.top, frame.right, frame.top + cornerSize, paint);
		canvas.drawRect(frame.left, frame.bottom - 8, frame.left + cornerSize, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerSize, frame.left + 8, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerSize, frame.bottom - 8, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - 8, frame.bottom - cornerSize, frame.right, frame.bottom, paint);

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The mask is four bands covering everything outside the frame: the full width above and
		// below it, and strips to its left and right.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(160);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {

			// The line moves 8 pixels per draw and wraps to the top. With a 600-pixel frame, one
			// sweep takes 75 draws, about 1.2 s at 16 ms each.
			scanOffset += 8;
			if (scanOffset >= frame.height()) {
				scanOffset = 0;
			}
			gradient = new LinearGradient(frame.left + 1, frame.top + scanOffset, frame.right - 1, frame.top + 10 + scanOffset, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
			paint.setShader(gradient);
			canvas.drawRect(frame.left + 1, frame.top + scanOffset, frame.right - 1, frame.top + 10 + scanOffset, paint);
			paint.setShader(null);

			// Candidate points are in preview coordinates, so they are scaled by the ratio of
			// frame size to preview size before being offset to the frame's corner.
			float scaleX = frame.width() / (float) previewFrame.width();
			float scaleY = frame.height() / (float) previewFrame.height();

			List<ResultPoint> currentPossible = possibleResultPoints;
			List<ResultPoint> currentLast = lastPossibleResultPoints;
			int frameLeft = frame.left;
			int frameTop = frame.top;
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				// Points are moved to the "last" list and a fresh list is started. Points reported
				// from now on are drawn large on the next frame, while this batch is drawn small,
				// and then dropped once no new points arrive.
				possibleResultPoints = new ArrayList<>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(160);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), 6.0f, paint);
				}
			}

			if (currentLast != null) {
				paint.setAlpha(80);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), 3.0f, paint);
				}
			}

			postInvalidateDelayed(16L, frame.left, frame.top, frame.right, frame.bottom);

		}

	}

}
