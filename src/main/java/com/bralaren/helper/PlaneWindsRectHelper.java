/*
 * Builds a closed four-point Path for the left (key 1) or right (key 2) wind area, using the first
 * and last of the given seat positions. getWindRect turns those two seats into a rectangle, and
 * buildWindPath joins two bottom corners of it with two upper points, one of them a slanted corner
 * from getWindCorner. The three public fields must be set before any call, and at least two
 * positions are needed.
 */
package com.bralaren.helper;

import android.graphics.Path;
import android.graphics.Rect;

import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.outer.PlaneRectHelper;
import com.bralaren.util.CustomUtil;

import java.util.List;

public class PlaneWindsRectHelper {

    public SeatRectHelper seatRectHelper;
    public PlaneRectHelper planeRectHelper;

    public List<SeatPositionDesc> seatPositions;

    private Rect getWindRect(int windKey) {

        // Fewer than two seats returns null.
        if (!hasEnoughSeats()) return null;

        //找到特定区域的第一个seat所在rect
        SeatPositionDesc fstSpd = seatPositions.get(0);
        SeatPositionDesc lstSpd = seatPositions.get(seatPositions.size() - 1);

        // Rows are always looked up with flipped set to true here.
        Rect fstRowRect = planeRectHelper.getRowRect(fstSpd.cabinKey, true);
        Rect lstRowRect = planeRectHelper.getRowRect(lstSpd.cabinKey, true);

        // Column is zeroed on copies, so the seat rectangle is taken at column 0 while the
        // caller's positions are left unchanged.
        fstSpd = copyWithZeroColumn(fstSpd);
        lstSpd = copyWithZeroColumn(lstSpd);

        Rect fstSeatRect = seatRectHelper.getSeatRect(fstSpd, fstRowRect);
        Rect lstSeatRect = seatRectHelper.getSeatRect(lstSpd, lstRowRect);

        // The height runs from the first seat's top to the last seat's bottom. Example: tops of
        // 100 and 400 with a seat height of 50 give 350.
        int top = fstSeatRect.top;
        int left = fstRowRect.left;
        int bottom = lstSeatRect.top + lstSeatRect.height();

        int x = 0;

        // Key 1 keeps x at 0. Key 2 moves x to the row's left edge plus one section width.
        if (windKey == 2) {
            x += left + planeRectHelper.getSectionWidth(true);
        }

        return CustomUtil.makeRect(x, top, left, bottom - top);
    }

    private static SeatPositionDesc copyWithZeroColumn(SeatPositionDesc desSpd){
        desSpd = desSpd.copy();
        desSpd.column = 0;
        return desSpd;
    }

    // windKey: 1 = 左侧, 2 = 右侧
    public final Path buildWindPath(int windKey) {

        if(!hasEnoughSeats()) return null;

        Path windPath = new Path();
        Rect windRect = getWindRect(windKey);

        SeatPositionDesc fspd = null;

        if(seatPositions != null && !seatPositions.isEmpty()){
            // The anchor is the first seat for key 1 and the last seat for key 2. Any other key
            // returns null below.
            if(windKey == 1){
                fspd = seatPositions.get(0);
            }else if(windKey == 2){
                fspd = seatPositions.get(seatPositions.size()-1);
            }
        }

        if(fspd == null){
            return null;
        }

        int bomL = 3, bomR = 4;

        PlaneWindPathPoint fPoint, sPoint;
        PlaneWindPathPoint lBomPoint, rBomPoint;

        lBomPoint = getRectCorner(windRect, bomL);
        rBomPoint = getRectCorner(windRect, bomR);
        // Key 1 starts at the slanted corner and goes to the rectangle's right top. Key 2 starts
        // at the rectangle's left top and goes to the slanted corner.
        if(windKey == 1){
            fPoint = getWindCorner(windKey);
            sPoint = getRectCorner(windRect, 2);
        }else {
            fPoint = getRectCorner(windRect, 1);
            sPoint = getWindCorner(windKey);
        }

        // From the second point the path runs to the right bottom, then to the left bottom, and
        // closes back to the start.
        windPath.moveTo(fPoint.x, fPoint.y);
        windPath.lineTo(sPoint.x, sPoint.y);
        windPath.lineTo(rBomPoint.x, rBomPoint.y);
        windPath.lineTo(lBomPoint.x, lBomPoint.y);
        windPath.close();

        return windPath;
    }

    private PlaneWindPathPoint getWindCorner(int windKey) {

        // Recomputes the same rectangle as buildWindPath, since both read the same fields.
        Rect windRect = getWindRect(windKey);

        float x = -1f;
        float y;

        // Example: a rectangle 80 wide with top 100 gives y = 148 for both keys. Key 1 puts x at
        // 0, and key 2 puts x at the rectangle's right edge.
        float gap = 0.6f * windRect.width();

        if (windKey == 1) {
            x = 0f;
            y = windRect.top + gap;
        } else if (windKey == 2) {
            x = windRect.left + windRect.width();
            y = windRect.top + gap;
        } else {
            y = -1f;
        }

        return new PlaneWindPathPoint(x, y);
    }

    private static PlaneWindPathPoint getRectCorner(Rect rect, int rectKey) {
        // A null rectangle returns null. An unknown key returns the point (-1, -1).
        if (rect == null) return null;
        float x = -1f;
        float y = -1f;

        switch (rectKey) {
            case 1://left top
                x = rect.left;
                y = rect.top;
                break;

            case 2://right top
                x = rect.right;
                y = rect.top;
                break;
            case 3://left bottom
                x = rect.left;
                y = rect.bottom;
                break;
            case 4://right bottom
                x = rect.right;
                y = rect.bottom;
                break;
        }

        return new PlaneWindPathPoint(x, y);
    }

    public final boolean hasEnoughSeats(){
        return seatPositions != null && seatPositions.size() >= 2;
    }
}
