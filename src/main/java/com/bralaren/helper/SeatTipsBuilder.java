/*
 * Lazily created singleton that decides whether a seat may show a tip, by querying the seat
 * selection manager for that seat's record and status. A seat qualifies when it has no record, or
 * when its recorded status is 2 or 1.
 */
package com.bralaren.helper;

import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.outer.SeatSelectManagerImp;

import java.util.Map;

public class SeatTipsBuilder
{
	public Map<String, String> tipTexts;
	
	public static volatile SeatTipsBuilder instance;

	public boolean showTips;
	
	public SeatSelectManagerImp seatSelectManager;
	
	private SeatTipsBuilder()
	{
		// Fetched once when the singleton is built and reused by every later check.
		seatSelectManager = SeatSelectManagerImp.getInstance();
	}
	
	public static SeatTipsBuilder getInstance()
	{
        if(instance == null) {
            synchronized (SeatTipsBuilder.class) {
                if(instance == null) {
                    instance = new SeatTipsBuilder();
                }
            }
        }
        return instance;
	}

	/**
	 * 无记录或处于指定状态时可提示
	 * @param colDesc
	 * @return
	 */
	public final boolean isTipAllowed(SeatPositionDesc colDesc)
	{
		boolean selected = false;
		
		boolean recorded = seatSelectManager.hasRecord(colDesc);
		
		// Short-circuits, so the status checks run only for recorded seats; a recorded seat with
		// any status other than 2 or 1 gets false.
		if(!recorded
		|| seatSelectManager.hasStatus(colDesc, 2)
		|| seatSelectManager.hasStatus(colDesc, 1)
		)
		{
			selected = true;
		}
		
		return selected;
	}
}
