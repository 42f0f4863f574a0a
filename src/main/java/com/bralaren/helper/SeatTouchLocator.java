/*
 * Holds a plane's touch-related state (labels, plane index, layout helpers and last touched seat)
 * and builds seat descriptors in the plane given by planeIndex.
 */
package com.bralaren.helper;

import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.outer.PlaneRectHelper;

import java.util.List;

public class SeatTouchLocator
{
    public List<String> seatLabels;
    
    public int planeIndex;
    
    // 在某舱位区域方位中获取平面布局信息的帮助类
    public PlaneRectHelper planeRectHelper;
    
    // 平面座椅绘图客户端帮助类
    public SeatRectHelper seatRectHelper;
    
    public SeatPositionDesc touchedSeat;
    
    // 根据行、列号创建信息封装类
    public final SeatPositionDesc createSeatPosition(String cabinKey, int row, int column)
    {
    	SeatPositionDesc desc = new SeatPositionDesc(planeIndex, cabinKey, row, column);
    	// Part 3 is the value SeatRectHelper sizes with the seat ratio and that its
    	// first/last-in-row tests require.
    	desc.seatPart = 3;
    	
    	return desc;
    }
}
