/*
 * Collects seat rows as a cabin traversal reports them and caches the vertical sizes used to place
 * seats. onSeatRow takes the largest type scale in a row as the row's height ratio and files the
 * row and its block key under level 1 or the other levels. It then turns that ratio into a pixel
 * height from the section width, the usable seat count, the cabin type and the default seat
 * bitmap's aspect. The heights of earlier rows in the same block are summed into the row's base
 * height, and the block's running height is stored. getBaseHeight later adds the block's plane
 * offset to that base, so a row's base counts only rows already reported. planeRectHelper,
 * cabinKeyManager and seatBitmapManager must be assigned before traversal starts.
 */
package com.bralaren.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bralaren.bean.CkiSeatInfo;
import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.constants.CabinType;
import com.bralaren.manager.CabinKeyManager;
import com.bralaren.manager.SeatBitmapManager;
import com.bralaren.outer.CabinDataTraversal;
import com.bralaren.outer.PlaneRectHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeatBlockCacheHeightHelper implements CabinDataTraversal.DataTraversalIf
{
	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * half-built instance.
	 */
	private static volatile SeatBlockCacheHeightHelper instance;

	// 一等座位行信息
	private List<SeatPositionDesc> primarySeats = new ArrayList<>();
	
	// 次等座位行信息
	private List<SeatPositionDesc> secondarySeats = new ArrayList<>();
	
	// 一等座区域信息（仅级别的标识字段有效）
	private List<SeatPositionDesc> primaryBlocks = new ArrayList<>();
	
	// 次等座区域信息（仅级别的标识字段有效）
	private List<SeatPositionDesc> secondaryBlocks = new ArrayList<>();
	
	// 对应各座位行计算高度
	private HashMap<SeatPositionDesc, Float> seatHeights = new HashMap<>();
	
	// 座位区域基础高度
	private HashMap<SeatPositionDesc, Float> baseHeights = new HashMap<>();
	
	/**
	 * Keyed by toBlockKey. Each new row of a block overwrites the value, so it holds the height up
	 * to the end of the latest reported row.
	 */
	public HashMap<SeatPositionDesc, Float> blockHeights = new HashMap<>();
	
	private HashMap<SeatPositionDesc, Float> extraHeights = new HashMap<>();
	
	// 座位型号标识的缩放比例
	private Map<String, Float> typeScales;
	
	// 是否镜像模式显示
	private boolean mirrored;
	
	// 在某舱位区域方位中获取平面布局信息的帮助类
	public PlaneRectHelper planeRectHelper;
	
	public CabinKeyManager cabinKeyManager;
	
	public SeatBitmapManager seatBitmapManager;
	
	private SeatBlockCacheHeightHelper()
	{
	
	}
	
	public static SeatBlockCacheHeightHelper getInstance()
	{
        if(instance == null) {
            synchronized (SeatBlockCacheHeightHelper.class) {
                if(instance == null) {
                    instance = new SeatBlockCacheHeightHelper();
                }
            }
        }
        return instance;
	}
	
	/**
	 * Falls back to 1.0 when the seat is null, its symbol is empty, no scale map is set, or the
	 * symbol has no entry. For example, with map {"X": 1.5}, seat "X" gives 1.5 and seat "Y" gives
	 * 1.0.
	 */
	private float getTypeScale(CkiSeatInfo seatInfo)
	{
		float typeScale = 1.0f;
		
		if(null == seatInfo)
		{
			return typeScale;
		}
		
		String typeSymbol = seatInfo.seatSymbol;
		
		if(!TextUtils.isEmpty(typeSymbol) && null != typeScales)
		{
			if(typeScales.containsKey(typeSymbol))
			{
				typeScale = typeScales.get(typeSymbol);
			}
		}
		
		return typeScale;
	}
	
	/**
	 * Returns the seat's type scale, a ratio rather than pixels; SeatRectHelper multiplies seat
	 * lengths by it.
	 */
	public final float getSeatHeight(SeatPositionDesc desc)
	{
		return getTypeScale(CabinDataTraversal.getInstance().getSeatInfo(desc));
	}
	
	@Override
	public final void onSeatRow(SeatPositionDesc desc, CkiSeatInfo[] seatInfos) {
		// 取一排最大行高（行高因座位型号而异）作为本排行高
		float higest = 0.0f;
		
		// higest starts at 0, so an empty row gets a height ratio of 0.
		for(int i=0; i<seatInfos.length; i++)
		{
			float height = getTypeScale(seatInfos[i]);
			
			if(higest < height)
			{
				higest = height;
			}
		}
		
		desc.lineHeightRatio = higest;
		
		int cabinLevel = desc.level;
		
		// The block key clears line and column, so every row of one block maps to the same key;
		// contains depends on SeatPositionDesc equality.
		SeatPositionDesc blockKey = toBlockKey(desc);
		
		// Level 1 goes to the primary lists; every other level goes to the secondary ones.
		if(cabinLevel == 1)
		{
			primarySeats.add(desc);
			
			if(!primaryBlocks.contains(blockKey))			
			{
				primaryBlocks.add(blockKey);
			}
		}
		else
		{
			secondarySeats.add(desc);
			
			if(!secondaryBlocks.contains(blockKey))
			{
				secondaryBlocks.add(blockKey);
			}
		}

		
		// 根据当前行的可用座位个数获取宽度
		
		SeatPositionDesc lineDesc = desc;
		
		int cabinLineCount = CabinDataTraversal.getInstance().getUsableSeatCount(desc.cabinKey, desc.level, mirrored);
		
		// This is the width per usable seat. For example, a section width of 600 over 6 seats
		// gives 100; an economy cabin then scales it to about 76.27.
		float tempFrontLineWidth = planeRectHelper.getSectionWidth(mirrored) / cabinLineCount;
		
		// 经济舱减小最小座位宽度为原来的0.7627119
		if(CabinType.CABIN_CHEAP == cabinKeyManager.getCabinType(lineDesc.cabinKey))
		{
			tempFrontLineWidth = tempFrontLineWidth * 0.7627119f;
		}
		
		float seatRowHeight = tempFrontLineWidth * lineDesc.lineHeightRatio;
		
		Bitmap bmpDef = seatBitmapManager.loadSeatBitmap(seatBitmapManager.cabinKeyManager.getCabinType(lineDesc.cabinKey), "*", "A");
		
		float seatHeightToWidthRatio = 1.0f;
		if(null != bmpDef)
		{
			// Height over width of the default seat image. For example, a 60-wide, 80-tall bitmap
			// gives 1.333; with no bitmap the ratio stays 1.0.
			seatHeightToWidthRatio = 1.0f* bmpDef.getHeight() / bmpDef.getWidth();
		}
		
		// For example, 100 × ratio 1.0 × 1.333 × 1.2 stores 160 for this row.
		seatHeights.put(lineDesc, seatRowHeight * seatHeightToWidthRatio * 1.2f);
		
		// 基础高度为区块内前面各行的行高之和, 区块高度为到本行为止的行高之和
		float baseHeight = 0.0f;
		// Works on a copy, because lineDesc is now a key in seatHeights, and changing its line
		// would break that lookup.
		SeatPositionDesc upperLine = lineDesc.copy();
		for(upperLine.line = 0; upperLine.line < lineDesc.line; upperLine.line++)
		{
			baseHeight += lookupHeight(seatHeights, upperLine);
		}
		baseHeights.put(lineDesc, baseHeight);
		// Block height is this row's base plus its own height, that is, the bottom edge of the
		// latest row.
		blockHeights.put(blockKey, baseHeight + lookupHeight(seatHeights, lineDesc));
	}

	/**
	 * Produces the shared key for a row's block: line and column set to -1 and seatPart set to 3.
	 */
	public static SeatPositionDesc toBlockKey(SeatPositionDesc src)
	{
		SeatPositionDesc dest = src.copy();
		
		dest.line = -1;
		dest.column = -1;
		
		dest.seatPart = 3;
		
		return dest;
	}
	
	/**
	 * No per-seat work; all sizing happens per row.
	 */
	@Override
	public final void onSeat(SeatPositionDesc desc, CkiSeatInfo seatInfo)
	{
	}

	/**
	 * 获取指定座位所在座位行的基础高度(区块起点加上区块内的行偏移)
	 * @param lineDesc
	 * @return
	 */
	public final float getBaseHeight(SeatPositionDesc lineDesc)
	{
		// Column and part are reset but line is kept, so the key targets this row's stored base.
		// When nothing matches, only the block offset is returned.
		SeatPositionDesc blockDesc = lineDesc.copy();
		blockDesc.column = -1;
		blockDesc.seatPart = 3;
		
		return planeRectHelper.getOffsetBefore(blockDesc.cabinKey) + lookupHeight(baseHeights, blockDesc);
	}
	
	/**
	 * Yields 0 both for an absent key and for a key mapped to null.
	 */
	public static float lookupHeight(HashMap<SeatPositionDesc, Float> heights, SeatPositionDesc key)
	{
		float height = 0.0f;
		
		if(heights.containsKey(key))
		{
			if(null == heights.get(key))
			{
				height = 0.0f;
			}
			else
			{
				height = heights.get(key);
			}
		}
		
		return height;
	}
}
