/*
 * Draws a handle bitmap at seat positions as handle callbacks arrive. obtain reuses one instance,
 * swapping in the canvas, rect and rect helper on each call. seatDesc and handleBitmap must be set
 * before callbacks run. onHandle places the handle on the given column for halfType 1, or on the
 * next column otherwise, gets the rect from SeatRectHelper and draws there. It skips drawing when
 * the canvas or seat info is null.
 */
package com.bralaren.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.bralaren.bean.CkiSeatInfo;
import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.util.CustomUtil;

public class ShareHandleDrawer implements ShareHandleIterator.HandleFinderIf
{
	private Canvas canvas;
	private Rect drawRect;
	private SeatRectHelper seatRectHelper;
	public SeatPositionDesc seatDesc;
	public Bitmap handleBitmap;
	
    private static ShareHandleDrawer instance;
    
    private ShareHandleDrawer(Canvas canvas, Rect drawRect, SeatRectHelper seatRectHelper)
    {
    	this.drawRect = drawRect;
    	this.canvas = canvas;
    	this.seatRectHelper = seatRectHelper;
    }

	public static ShareHandleDrawer obtain(Canvas canvas, Rect drawRect, SeatRectHelper seatRectHelper)
	{
        if(instance == null) {
            instance = new ShareHandleDrawer(canvas, drawRect, seatRectHelper);
        } else {
			instance.canvas = canvas;
			instance.drawRect = drawRect;
			instance.seatRectHelper = seatRectHelper;
		}

        return instance;
	}

	@Override
	public final void onHandle(int column, int halfType, CkiSeatInfo seatInfo)
	{
		if(null != canvas && null != seatInfo)
		{
			// Copies seatDesc so the column change stays local and later callbacks start from the
			// same descriptor.
			SeatPositionDesc currentSeat = this.seatDesc.copy();

			if(halfType == 1)
			{
				currentSeat.column = column;

				Rect position = seatRectHelper.getSeatRect(currentSeat, drawRect);

				CustomUtil.drawBitmap(canvas, handleBitmap, position);
			}
			else
			{
				currentSeat.column = column + 1;

				Rect position = seatRectHelper.getSeatRect(currentSeat, drawRect);

				CustomUtil.drawBitmap(canvas, handleBitmap, position);
			}
		}
	}
}
