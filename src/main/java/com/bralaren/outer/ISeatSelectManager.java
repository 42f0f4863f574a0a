/*
 * Contract between the cabin view and seat-selection state: status checks on a seat position
 * (chosen, reserved, taken by a peer, selectable), passenger lookups for a seat, assigning and
 * releasing seats, and building or clearing the bottom tip. SeatSelectManagerImp implements it as
 * a singleton keyed by SeatPositionDesc.
 */
package com.bralaren.outer;

import com.bralaren.bean.CheckInPersonBean;
import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.manager.SeatBitmapManager;

/**
 * 分开管理座位和人的信息
 */

public interface ISeatSelectManager {

    /**
     * 座位是否被选择
     *
     * @param seat
     * @return
     */
    boolean isChosen(SeatPositionDesc seat);

    /**
     * 座位是否预留过
     *
     * @param seat
     * @return
     */
    boolean isReserved(SeatPositionDesc seat);

    /**
     * 座位是否已被同行人选过
     *
     * @param seat
     * @return
     */
    boolean isAssignedToPeer(SeatPositionDesc seat);

    /**
     * 下一位乘机人是否已有座位
     *
     * @return
     */
    boolean isNextPersonSeated();

    /**
     * 分配座位并根据是否自动切换人选择下一人
     */
    void assignSeat(SeatPositionDesc seat);

    /**
     * 释放座位
     *
     * @param seat
     */
    void releaseSeat(SeatPositionDesc seat);

    /**
     * 更新最下面提示内容
     */
    void updateBottomTip(SeatBitmapManager manager ,
                          SeatPositionDesc desc);

    /**
     * 清除选中提示
     */
    void clearSelection();

    /**
     * 某个座位是否可选
     */
    boolean isSelectable(SeatPositionDesc fakeDesc);

    /**
     * 获取座位记录里的乘机人在乘机人列表中的下标
     */
    int getPersonIndex(SeatPositionDesc fakeDesc);

    /**
     * In SeatSelectManagerImp this returns the passenger stored in the seat's record, or null when
     * the seat has no record.
     */
    CheckInPersonBean getPersonAt(SeatPositionDesc seat);

}
