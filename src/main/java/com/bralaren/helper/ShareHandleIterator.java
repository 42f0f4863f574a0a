/*
 * Holds one receiver for handle callbacks, each carrying a column, a half type and seat info.
 */
package com.bralaren.helper;

import com.bralaren.bean.CkiSeatInfo;

public class ShareHandleIterator
{
	public interface HandleFinderIf
	{
		void onHandle(int column, int halfType, CkiSeatInfo seatInfo);
	}
	
	public HandleFinderIf handleFinder;
	
}
