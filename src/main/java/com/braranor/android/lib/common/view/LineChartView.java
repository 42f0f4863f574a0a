/*
 * Draws an hourly line chart of one data series, or two overlaid series, over 24 alternating
 * background columns, with a highlighted label board at one selected index. The constructor reads
 * styled attributes for the colors and point and board bitmaps. The style attribute picks single
 * or multi mode, and multi mode loads a second bitmap set. Callers hand data in through the
 * setters and then call notifyDataChanged, which turns values into pixel Points and touch Rects;
 * onDraw paints from those lists, and onTouchEvent changes the selected index. Every draw helper
 * shares and mutates mPaint, so each one sets the color, alpha and stroke it needs first.
 */
package com.braranor.android.lib.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.util.MaxMinListView;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {

	/**
	 * Left margin in pixels before the first column, also subtracted on the right when column
	 * width is computed.
	 */
	private final int BOUNDWEIGHT = 45; // 两边预留出框框的宽度
	/**
	 * Screen positions of the main series, rebuilt by notifyDataChanged; index i is data slot i.
	 */
	private List<Point> pointList = new ArrayList<Point>(25);
	/**
	 * Touch targets parallel to pointList, one point-bitmap-sized box around each point.
	 */
	private List<Rect> pointRects = new ArrayList<Rect>(25);

	private List<Point> multi_PointList = new ArrayList<Point>(25);
	private List<Rect> multi_PointRects = new ArrayList<Rect>(25);

	private MaxMinListView sourceData;
	private MaxMinListView multi_SourceData;
	private int height; // items的总高度
	private int weight; // 总宽度,需要计算

	private int itemWeight; // item的宽度

	/**
	 * Integer.MIN_VALUE means no zero line is set; when set and equal to the data minimum, the
	 * chart uses a taller value range so that minimum lands on the bottom band.
	 */
	private int zeroLineNum = Integer.MIN_VALUE; // 基准线数值,与最小值相同时调整图表的高度范围

	private Bitmap bitmap_Point;
	private Bitmap bitmap_SelectedPoint;
	private Bitmap bitmap_SelectedBoard;// 点的图片、小点图片、文字图片
	private Rect rect_Point;
	private Rect rect_SelectedPoint;
	private Rect rect_SelectedBoard;// 点的大小、小点大小、文字大小
	private double pointWRadius;
	private double pointHRadius;
	private double selectPointWRadius;
	private double selectPointHRadius;// 点的宽高、小点的宽高

	private Bitmap bitmap_multi_Point;
	private Bitmap bitmap_multi_SelectedPoint;
	private Bitmap bitmap_multi_SelectedBoard;// 点的图片、小点图片、文字图片
	private Rect rect_multi_Point;
	private Rect rect_multi_SelectedPoint;
	private Rect rect_multi_SelectedBoard;// 点的大小、小点大小、文字大小
	private double multi_pointWRadius;
	private double multi_pointHRadius;
	private double multi_selectPointWRadius;
	private double multi_selectPointHRadius;// 点的宽高、小点的宽高

	private Paint mPaint;
	private float smallTextWidths;
	private float bigTextWidths;
	private float frontHeight;

	private float showTextAboveBottom;// 显示的文字距离上方的距离

	/**
	 * Selected slot index, initialised to the current hour of day and replaced by touches.
	 */
	private int hour; // 显示哪个点
	private int color; // 显示的主要颜色
	private int multicolor; // 显示的副颜色

	/**
	 * True when the last touched point belongs to the main series, false for the second series.
	 */
	private boolean isPointSelected = false;
	/**
	 * Set on ACTION_DOWN over a point so that the following ACTION_UP triggers a redraw.
	 */
	private boolean isSelectPoint;
	
	/**
	 * Stays 0 unless set, which turns off the automatic scroll in notifyDataChanged.
	 */
	private int widthPixels;//显示屏的宽度，用作滚动

	private String endStr = "";// 末尾字符，比如MB、%

	private boolean style_isSingle = true;// 标记画哪种图

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
			R.styleable.Norsabex);
		color = typedArray.getColor(R.styleable.Norsabex_maincolor, 0xff60a831);// 设置画笔主颜色，默认绿色

		int point_id = typedArray.getResourceId(R.styleable.Norsabex_point,
			R.drawable.green_dian);// 设置点的图片样式

		int selectpoint_id = typedArray.getResourceId(
			R.styleable.Norsabex_selectedPoint, R.drawable.green_dian2);// 设置选择的点的样式

		int selectBoard_id = typedArray.getResourceId(
			R.styleable.Norsabex_selectedBoard, R.drawable.green_kapian);// 设置选择的点后面的那块板子的样式

		float selectPointTextSize = typedArray.getDimension(
			R.styleable.Norsabex_textSize, 20);// 设置字体的大小

		showTextAboveBottom = typedArray.getFloat(
			R.styleable.Norsabex_showTextAboveBottom, 1.6f);// 设置选中点的后面那块板子显示的文字距离底部的距离

		String style = typedArray.getString(R.styleable.Norsabex_style);

		// The style attribute is required, and any value other than "single" or "multi" also
		// throws, so a misconfigured layout fails at inflation.
		if (TextUtils.isEmpty(style))
			throw new RuntimeException(this.getClass().getName()
					+ " NOT THE SYTLE ");

		if (style.equals("multi")) {
			style_isSingle = false;
			multicolor = typedArray.getColor(R.styleable.Norsabex_multicolor,
				0xff60a831);
			int multi_point_id = typedArray.getResourceId(
				R.styleable.Norsabex_multipoint, R.drawable.green_dian);// 设置多组的点的样式
			int multi_selectpoint_id = typedArray.getResourceId(
				R.styleable.Norsabex_multiSelectedPoint,
				R.drawable.green_dian2);// 设置多组的选择的点的样式
			int multi_selectBoard_id = typedArray
					.getResourceId(R.styleable.Norsabex_multiSelectedBoard,
						R.drawable.green_kapian);// 设置多组的选择的点后面板子的样式
			// 初始多组的图片
			bitmap_multi_Point = BitmapFactory.decodeResource(
				context.getResources(), multi_point_id);
			bitmap_multi_SelectedPoint = BitmapFactory.decodeResource(
				context.getResources(), multi_selectpoint_id);
			bitmap_multi_SelectedBoard = BitmapFactory.decodeResource(
				context.getResources(), multi_selectBoard_id);

			rect_multi_Point = new Rect(0, 0, bitmap_multi_Point.getWidth(),
					bitmap_multi_Point.getHeight());

			rect_multi_SelectedPoint = new Rect(0, 0,
					bitmap_multi_SelectedPoint.getWidth(),
				bitmap_multi_SelectedPoint.getHeight());
			rect_multi_SelectedBoard = new Rect(0, 0,
					bitmap_multi_SelectedBoard.getWidth(),
				bitmap_multi_SelectedBoard.getHeight());
			// Integer division runs before widening to double, so a 15px bitmap gives a radius of
			// 7.0.
			multi_pointWRadius = bitmap_multi_Point.getWidth() / 2;
			multi_pointHRadius = bitmap_multi_Point.getHeight() / 2;
			multi_selectPointWRadius = bitmap_multi_SelectedPoint.getWidth() / 2;
			multi_selectPointHRadius = bitmap_multi_SelectedPoint.getHeight() / 2;
		} else if (!style.equals("single")) {
			throw new RuntimeException(this.getClass().getName()
					+ " NOT FOUND SYTLE : " + style);
		}

		bitmap_Point = BitmapFactory.decodeResource(context.getResources(),
			point_id);
		bitmap_SelectedPoint = BitmapFactory.decodeResource(
			context.getResources(), selectpoint_id);
		bitmap_SelectedBoard = BitmapFactory.decodeResource(
			context.getResources(), selectBoard_id);

		rect_Point = new Rect(0, 0, bitmap_Point.getWidth(),
				bitmap_Point.getHeight());

		rect_SelectedPoint = new Rect(0, 0, bitmap_SelectedPoint.getWidth(),
				bitmap_SelectedPoint.getHeight());
		rect_SelectedBoard = new Rect(0, 0, bitmap_SelectedBoard.getWidth(),
				bitmap_SelectedBoard.getHeight());
		pointWRadius = bitmap_Point.getWidth() / 2;
		pointHRadius = bitmap_Point.getHeight() / 2;
		selectPointWRadius = bitmap_SelectedPoint.getWidth() / 2;
		selectPointHRadius = bitmap_SelectedPoint.getHeight() / 2;

		mPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
		mPaint.setTextSize(selectPointTextSize);
		mPaint.setAntiAlias(true);

		// Fixed widths of one-digit and two-digit hour labels, used by drawBackground to center
		// each label on its column edge.
		smallTextWidths = getFrontWeight("0:00");
		bigTextWidths = getFrontWeight("15:00");
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Ascent is negative and descent positive, so top -19 and bottom 5 give a text height of
		// 14.
		frontHeight = Math.abs(fm.bottom
				+ fm.top);

		Time ti = new Time();
		ti.setToNow();
		hour = ti.hour;

		typedArray.recycle();
	}

	/**
	 * Returns the pixel width of text in the current paint; used for fixed axis labels and for
	 * each value label, and an empty string gives 0.
	 */
	private float getFrontWeight(String text) {
		float[] widths = new float[text.length()];
		// The sum is the glyph widths getTextWidths fills in, one per character.
		mPaint.getTextWidths(text, widths);
		float smallWidth = 0;
		for (int i = 0; i < widths.length; i++) {
			smallWidth += widths[i];
		}
		return smallWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		weight = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);

		// Example: 1170px wide gives (1170 - 90) / 24 = 45px per column; the remainder from
		// integer division is painted gray at the right by drawBackground.
		itemWeight = (weight - BOUNDWEIGHT * 2) / 24;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Main-series hit boxes are tested first, so where boxes of both series overlap the main
		// series wins.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();
			for (int i = 0; i < pointRects.size(); i++) {
				if (pointRects.get(i).contains(touchX, touchY)) {
					hour = i;
					isPointSelected = true;
					isSelectPoint = true;
					// Consuming ACTION_DOWN keeps this view receiving the gesture, so the matching
					// ACTION_UP arrives and redraws with the new index.
					return true;
				}
			}
			if (!style_isSingle) {
				for (int i = 0; i < multi_PointRects.size(); i++) {
					if (multi_PointRects.get(i).contains(touchX, touchY)) {
						hour = i;
						isPointSelected = false;
						isSelectPoint = true;
						return true;
					}
				}
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isSelectPoint) {
				isSelectPoint = false;
				invalidate();
			}
		}
		// Touches that miss every point fall through to the default handling, leaving the parent
		// scroll view free to scroll.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setAlpha(255);
		mPaint.setColor(color);
		// Bottom 10% band in the main color, which the white hour labels from drawBackground sit
		// on.
		canvas.drawRect(0, (float) (height * 0.9), weight, height, mPaint);
		drawBackground(canvas);
		// 画线
		if (style_isSingle) {
			if (pointList.size() > 0) {
				drawLineScope(canvas, pointList, color);
				drawLine(canvas, pointList, color);
				// 画点
				drawPoint(canvas, pointList, bitmap_Point, rect_Point);
				// 画点下方的文字和背景
				drawTextAndBg(canvas, pointList, sourceData, color);
			}

		} else {

			// Both translucent fills go first and the second series is drawn under the main one,
			// so lines and points are painted over the fills.
			if (multi_PointList.size() > 0) {
				drawLineScope(canvas, multi_PointList, multicolor);
			}
			if (pointList.size() > 0) {
				drawLineScope(canvas, pointList, color);
			}

			if (multi_PointList.size() > 0) {
				drawLine(canvas, multi_PointList, multicolor);
			}
			if (pointList.size() > 0) {
				drawLine(canvas, pointList, color);
			}

			if (pointList.size() > 0 && multi_PointList.size() > 0) {
				drawVerticalBoundary(canvas, pointList.get(0),
					multi_PointList.get(0));
			}
			// Closing edges and the label board need both series to have the same non-zero length,
			// since they index both lists at the same position.
			if (pointList.size() == multi_PointList.size()
					&& pointList.size() != 0) {
				drawVerticalBoundary(canvas,
					pointList.get(pointList.size() - 1),
					multi_PointList.get(multi_PointList.size() - 1));
			}

			drawPoint(canvas, multi_PointList, bitmap_multi_Point,
				rect_multi_Point);
			drawPoint(canvas, pointList, bitmap_Point, rect_Point);

			if (pointList.size() == multi_PointList.size()
					&& pointList.size() != 0) {
				drawMultiText(canvas, pointList, multi_PointList, sourceData,
					multi_SourceData);
			}

		}
	}

	/**
	 * Draws a vertical edge to the bottom band from whichever point sits lower on screen (larger
	 * y), in that series' color; equal heights draw nothing.
	 */
	private void drawVerticalBoundary(Canvas canvas, Point soucePoint,
			Point multiPoint) {
		if (soucePoint.y > multiPoint.y) {
			mPaint.setColor(color);
			canvas.drawLine(soucePoint.x, soucePoint.y, soucePoint.x,
				(float) (height * 0.9), mPaint);
		} else if (soucePoint.y < multiPoint.y) {
			mPaint.setColor(multicolor);
			canvas.drawLine(multiPoint.x, multiPoint.y, multiPoint.x,
				(float) (height * 0.9), mPaint);
		}

	}

	/**
	 * Draws the selected-point bitmap and board for the series recorded by the last touch,
	 * skipping it when the index is past that series' end.
	 */
	private void drawSelectTextAndBg(Canvas canvas) {
		mPaint.setAlpha(255);
		if (isPointSelected) {
			if (pointList.size() > hour) {
				mPaint.setColor(color);
				drawSelectTextAndBg(
					canvas,
					sourceData.get(hour) + endStr,
					pointList.get(hour),
					bitmap_SelectedPoint,
					rect_SelectedPoint,
					bitmap_SelectedBoard,
					rect_SelectedBoard,
					selectPointWRadius,
					selectPointHRadius);
			}
		} else {

			if (multi_PointList.size() > hour) {
				mPaint.setColor(multicolor);
				drawSelectTextAndBg(canvas, multi_SourceData.get(hour) + endStr,
					multi_PointList.get(hour), bitmap_multi_SelectedPoint,
					rect_multi_SelectedPoint, bitmap_multi_SelectedBoard,
					rect_multi_SelectedBoard, multi_selectPointWRadius,
					multi_selectPointHRadius);
			}
		}
	}

	/**
	 * Places the selection board on whichever series has the larger value at the selected index,
	 * with ties going to the second series; a null value on one side shows only the other, and two
	 * nulls draw nothing.
	 */
	private void drawMultiText(Canvas canvas, List<Point> soucePointList,
			List<Point> multiPointList, MaxMinListView sourceData,
			MaxMinListView multi_source) {
		mPaint.setAlpha(255);
		Rect rect = new Rect();
		Integer single = sourceData.get(hour);
		Integer multi = multi_source.get(hour);
		Point point;
		Bitmap bitmap;
		Bitmap board;
		Rect pointSrc;
		Rect boardSrc;
		double wRadius;
		double hRadius;
		String des = "";
		if (single != null && multi != null) {
			if (single > multi) {
				point = soucePointList.get(hour);
				bitmap = bitmap_SelectedPoint;

				board = bitmap_SelectedBoard;
				pointSrc = rect_SelectedPoint;
				boardSrc = rect_SelectedBoard;
				wRadius = selectPointWRadius;
				hRadius = selectPointHRadius;
			} else {
				point = multiPointList.get(hour);
				bitmap = bitmap_multi_SelectedPoint;

				board = bitmap_multi_SelectedBoard;
				pointSrc = rect_multi_SelectedPoint;
				boardSrc = rect_multi_SelectedBoard;
				wRadius = multi_selectPointWRadius;
				hRadius = multi_selectPointHRadius;
			}
			// The board is sized from this combined string even though the text is drawn below as
			// two separately colored parts.
			des = "计划" + single + endStr + "  实际" + multi + endStr;
		} else if (single == null && multi != null) {
			point = multiPointList.get(hour);
			bitmap = bitmap_multi_SelectedPoint;

			board = bitmap_multi_SelectedBoard;
			pointSrc = rect_multi_SelectedPoint;
			boardSrc = rect_multi_SelectedBoard;
			wRadius = multi_selectPointWRadius;
			hRadius = multi_selectPointHRadius;
			mPaint.setColor(multicolor);
			des = "实际" + multi + endStr;
		} else if (single != null && multi == null) {
			point = soucePointList.get(hour);
			bitmap = bitmap_SelectedPoint;

			board = bitmap_SelectedBoard;
			pointSrc = rect_SelectedPoint;
			boardSrc = rect_SelectedBoard;
			wRadius = selectPointWRadius;
			hRadius = selectPointHRadius;
			mPaint.setColor(color);
			des = "计划" + single + endStr;
		} else {
			return;
		}

		float smallTextWidths = getFrontWeight(des);
		float textHeight = frontHeight;
		float textWidth = smallTextWidths;

		rect.set((int) (point.x - wRadius),
			(int) (point.y - hRadius),
			(int) (point.x + wRadius),
		(int) (point.y + hRadius));

		canvas.drawBitmap(bitmap, pointSrc, rect, mPaint);

		// Board spans the text width plus 12px, and runs from two text heights plus 5px above the
		// point bitmap's top edge down to 4px below that edge.
		rect.set((int) (point.x - (textWidth + 12) / 2),
			(int) (point.y - textHeight * 2 - hRadius - 5),
			(int) (point.x + (textWidth + 12) / 2),
		(int) (point.y - hRadius + 4));

		canvas.drawBitmap(board, boardSrc, rect, mPaint);

		// Baseline offset above the point; with the default factor 1.6 and text height 14 the text
		// sits 22.4px above the point.
		double size = frontHeight * showTextAboveBottom;

		if (single != null && multi != null) {
			mPaint.setColor(color);
			// The two parts start 8px right of the centered start and 2px left of the point's x,
			// so the combined text straddles the point.
			canvas.drawText("计划" + single + endStr + " ", point.x
				- smallTextWidths / 2 + 8, (float) (point.y - size), mPaint);
			mPaint.setColor(multicolor);
			canvas.drawText(" 实际" + multi + endStr, point.x - 2, (float) (point.y
				- size), mPaint);
		} else {
			canvas.drawText(des + " ", point.x - smallTextWidths / 2,
				(float) (point.y - size), mPaint);
		}
	}

	/**
	 * Draws a selected-point bitmap centered on the point, a board above it and the text centered
	 * inside the board, using the geometry drawMultiText uses.
	 */
	private void drawSelectTextAndBg(Canvas canvas, String des, Point point,
			Bitmap bitmapPoint, Rect rectPoint, Bitmap board, Rect rectBoard,
			double selectPointWRadius, double selectPointHRadius) {
		float smallTextWidths = getFrontWeight(des);
		double size = frontHeight * showTextAboveBottom;
		Rect rect = new Rect();

		rect.set((int) (point.x - selectPointWRadius),
			(int) (point.y - selectPointHRadius),
			(int) (point.x + selectPointWRadius),
		(int) (point.y + selectPointHRadius));

		canvas.drawBitmap(bitmapPoint, rectPoint, rect, mPaint);

		rect.set((int) (point.x - (smallTextWidths + 12) / 2),
			(int) (point.y - frontHeight * 2 - selectPointHRadius - 5),
			(int) (point.x + (smallTextWidths + 12) / 2),
		(int) (point.y - selectPointHRadius + 4));

		canvas.drawBitmap(board, rectBoard, rect, mPaint);
		canvas.drawText(des, point.x - smallTextWidths / 2,
			(float) (point.y - size), mPaint);
	}

	/**
	 * Single mode labels every point with its value; only the point at the selected index also
	 * gets the enlarged bitmap and board.
	 */
	private void drawTextAndBg(Canvas canvas, List<Point> pointList,
			MaxMinListView sourceData, int color) {
		mPaint.setColor(color);
		mPaint.setAlpha(255);
		Rect rect = new Rect();
		for (int i = 0; i < pointList.size(); i++) {
			Point point = pointList.get(i);
			String des = sourceData.get(i) + endStr;
			float smallTextWidths = getFrontWeight(des);
			// Unselected labels sit 1.2 text heights above the point; the selected one moves up to
			// the showTextAboveBottom factor so it lands inside its board.
			double size = frontHeight * 1.2;
			double textWidth = smallTextWidths;
			if (i == hour) {
				rect.set((int) (point.x - selectPointWRadius),
					(int) (point.y - selectPointHRadius),
					(int) (point.x + selectPointWRadius),
				(int) (point.y + selectPointHRadius));

				canvas.drawBitmap(bitmap_SelectedPoint, rect_SelectedPoint,
					rect, mPaint);

				rect.set(
					(int) (point.x - (textWidth + 12) / 2),
					(int) (point.y - frontHeight * 2 - selectPointHRadius - 5),
					(int) (point.x + (textWidth + 12) / 2),
				(int) (point.y - selectPointHRadius + 4));

				canvas.drawBitmap(bitmap_SelectedBoard, rect_SelectedBoard,
					rect, mPaint);
				size = frontHeight * showTextAboveBottom;
			}

			canvas.drawText(des, point.x - smallTextWidths / 2,
				(float) (point.y - size), mPaint);

		}
	}

	/**
	 * Uses the main-series radii for every bitmap passed in, so both series' points are drawn at
	 * the main bitmap's size.
	 */
	private void drawPoint(Canvas canvas, List<Point> pointList,
			Bitmap bitmap_Point, Rect rect_Point) {
		Rect rect = new Rect();
		for (int i = 0; i < pointList.size(); i++) {
			Point point = pointList.get(i);
			rect.set((int) (point.x - pointWRadius),
				(int) (point.y - pointHRadius), (int) (point.x + pointWRadius),
			(int) (point.y + pointHRadius));
			canvas.drawBitmap(bitmap_Point, rect_Point, rect, mPaint);

		}
	}

	/**
	 * Expects a non-empty list; draws a vertical edge up from the bottom band, the polyline
	 * through the points, then a vertical edge back down from the last point.
	 */
	private void drawLine(Canvas canvas, List<Point> pointList, int color) {
		mPaint.setAlpha(255);
		mPaint.setColor(color);
		Point firstPoint = pointList.get(0);
		canvas.drawLine(firstPoint.x, (float) (height * 0.9), firstPoint.x,
			firstPoint.y, mPaint);
		Point lastPoint = null;
		for (int i = 1; i < pointList.size(); i++) {
			Point point = pointList.get(i);
			canvas.drawLine(firstPoint.x, firstPoint.y, point.x, point.y, mPaint);
			lastPoint = point;
			firstPoint = point;
		}
		// A one-point list leaves lastPoint null, so only the first vertical edge is drawn.
		if (lastPoint != null) {
			canvas.drawLine(lastPoint.x, lastPoint.y, lastPoint.x,
				(float) (height * 0.9), mPaint);
		}

	}

	/**
	 * Fills the area under the series at alpha 50 so backgrounds show through; the stroke width 3
	 * set here stays on mPaint and affects the lines drawn later.
	 */
	private void drawLineScope(Canvas canvas, List<Point> pointList, int color) {
		Path path = new Path();
		mPaint.setColor(color);
		mPaint.setStrokeWidth(3);
		mPaint.setAlpha(50);

		Point point = pointList.get(0);
		path.moveTo(point.x, (float) (height * 0.9));
		path.lineTo(point.x, point.y);
		for (int i = 1; i < pointList.size(); i++) {
			point = pointList.get(i);
			path.lineTo(point.x, point.y);
		}
		point = pointList.get(pointList.size() - 1);
		path.lineTo(point.x, (float) (height * 0.9));
		// The outline ends at x = 0 on the bottom band, so the fill reaches the left edge of the
		// view.
		path.lineTo(0, (float) (height * 0.9));

		canvas.drawPath(path, mPaint);
		path.close();
	}

	private void drawBackground(Canvas canvas) {
		int startX = BOUNDWEIGHT;
		mPaint.setColor(Color.WHITE);
		// The left margin is painted white so the first hour label can overhang it.
		canvas.drawRect(0, 0, BOUNDWEIGHT, (float) (height * 0.9), mPaint);

		// Runs 25 times, for labels 0:00 through 24:00, each centered on a column's left edge, and
		// paints one column per pass.
		for (int i = 0; i <= 24; i++) {
			if (i >= 0 && i < 10) {
				mPaint.setColor(Color.WHITE);
				// Centers text vertically in the bottom band: height 400 and text height 14 give a
				// baseline at 400 - (40 - 14) / 2 = 387.
				double index = height - (height * 0.1 - frontHeight) / 2;
				canvas.drawText(i + ":00",
					startX - smallTextWidths / 2, (float) index, mPaint);
			} else if (i >= 10 && i <= 24) {
				mPaint.setColor(Color.WHITE);
				double index = height - (height * 0.1 - frontHeight) / 2;
				canvas.drawText(i + ":00",
					startX - bigTextWidths / 2, (float) index, mPaint);
			}
			if (i % 2 == 0) {
				mPaint.setColor(Color.rgb(230, 230, 230));
			} else {
				mPaint.setColor(Color.WHITE);
			}
			canvas.drawRect(startX, 0, startX + itemWeight,
				(float) (height * 0.9), mPaint);
			startX += itemWeight;
		}
		mPaint.setColor(Color.rgb(230, 230, 230));
		// Fills whatever remains between the last column and the full width.
		canvas.drawRect(startX, 0, weight, (float) (height * 0.9), mPaint);
	}

	/**
	 * Must run after measurement, because it uses height and itemWeight; both series are scaled to
	 * one shared range so they stay comparable.
	 */
	public void notifyDataChanged() {
		if (sourceData != null) {

			int maxdata = Integer.MIN_VALUE;
			int minData = Integer.MAX_VALUE;

			// In multi mode the range starts from the second series, then widens to cover the main
			// series.
			if (!style_isSingle && multi_SourceData != null) {
				maxdata = multi_SourceData.getMax();
				minData = multi_SourceData.getMin();
			}
			pointList.clear();
			maxdata = maxdata > sourceData.getMax() ? maxdata : sourceData
					.getMax();

			minData = minData < sourceData.getMin() ? minData : sourceData
					.getMin();
			// Example: height 400, max 80, min 20 gives perHeight 220 / 60 ≈ 3.67 and baseLine 60,
			// so 80 maps to y 60 and 20 to y 280. With a zero line equal to 20, the span becomes
			// 300 and 20 lands on y 360, the top of the bottom band.
			double size = height * 0.55;
			if (zeroLineNum != Integer.MIN_VALUE && zeroLineNum == minData) {
				size = height * 0.75;
			}
			double baseLine = height * 0.15;
			double perHeight = 0;
			// A flat series equal to the zero line is pinned to the bottom band, and perHeight
			// stays 0 so every point shares that y.
			if (maxdata == minData && zeroLineNum != Integer.MIN_VALUE
					&& zeroLineNum == minData) {
				baseLine = height * 0.9;
			} else {
				// A flat series without a zero line is placed low, middle or high depending on how
				// its value compares with the data's mid and high limits.
				if (maxdata == minData) {
					if (maxdata < sourceData.getMidLineLimit()) {
						baseLine = height * 0.65;
					} else {
						if (maxdata < sourceData.getHighLimeLimit()) {
							baseLine = height * 0.45;
						} else {
							baseLine = height * 0.15;
						}
					}
				} else {
					perHeight = size / (maxdata - minData);
				}
			}
			pointRects.clear();
			for (int i = 0; i < sourceData.size(); i++) {
				Integer num = sourceData.get(i);
				// x is the left edge of column i after the margin: with 45px columns, slot 2 sits
				// at 45 * 2 + 45 = 135.
				Point point = new Point(itemWeight * i + BOUNDWEIGHT,
						(int) (baseLine + perHeight * (maxdata - num)));
				pointList.add(point);
				Rect rect = new Rect((int) (point.x - pointWRadius),
					(int) (point.y - pointHRadius),
					(int) (point.x + pointWRadius),
				(int) (point.y + pointHRadius));
				pointRects.add(rect);
				if (i == hour) {
					// Expects the view's grandparent to be a HorizontalScrollView; the cast fails
					// otherwise.
					HorizontalScrollView scrollView = (HorizontalScrollView) getParent()
							.getParent();
					// Scrolls so the selected point is centered on screen, but only when it lies
					// past the first half screen; smaller x keeps the current scroll.
					if (widthPixels>0&&pointList.get(i).x > widthPixels/2) {
						scrollView.scrollTo(pointList.get(i).x
							- widthPixels/2, 0);
					}
				}
			}
			// The second series reuses the shared baseLine and perHeight, so equal values land on
			// the same y in both series.
			if (!style_isSingle && multi_SourceData != null) {
				multi_PointRects.clear();
				multi_PointList.clear();
				for (int i = 0; i < multi_SourceData.size(); i++) {
					Integer num = multi_SourceData.get(i);
					Point point = new Point(itemWeight * i + BOUNDWEIGHT,
							(int) (baseLine + perHeight * (maxdata - num)));
					multi_PointList.add(point);

					Rect rect = new Rect(
						(int) (point.x - multi_pointWRadius),
						(int) (point.y - multi_pointHRadius),
						(int) (point.x + multi_pointWRadius),
					(int) (point.y + multi_pointHRadius));
					multi_PointRects.add(rect);
				}
			}
		}
		// Redraws even when no data is set, which then shows only the background.
		invalidate();
	}

	public MaxMinListView getSourceData() {
		return sourceData;
	}

	/**
	 * Takes effect only after the next notifyDataChanged call, because drawing reads the point
	 * lists rather than the data.
	 */
	public void setSourceData(MaxMinListView sourceData) {
		this.sourceData = sourceData;
	}

	public MaxMinListView getMulti_SourceData() {
		return multi_SourceData;
	}

	public void setMulti_SourceData(MaxMinListView multi_SourceData) {
		this.multi_SourceData = multi_SourceData;
	}

	/**
	 * Appended after every value label, in both the point labels and the selection board.
	 */
	public void setEndStr(String endStr) {
		this.endStr = endStr;
	}

	/**
	 * Used only in notifyDataChanged to center the selected point; a value of 0 or less turns
	 * scrolling off.
	 */
	public void setWidthPixels(int widthPixels) {
		this.widthPixels = widthPixels;
	}

	/**
	 * Read only by notifyDataChanged, so set it before that call.
	 */
	public void setZeroLineNum(int zeroLineNum) {
		this.zeroLineNum = zeroLineNum;
	}

}
