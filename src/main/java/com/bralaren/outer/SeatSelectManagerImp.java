/*
 * Singleton that tracks which passenger holds which seat: a list of passengers, the index of the
 * passenger currently choosing, and a HashMap from SeatPositionDesc to SeatStatusRecord, so
 * lookups depend on SeatPositionDesc's equals and hashCode. Status 1 is read as chosen, 3 as
 * reserved and 4 as taken by a peer; isSelectable also accepts seats whose record has status 2.
 * restoreRecords fills the map from passenger data, assignSeat and releaseSeat change it and
 * notify seatSelectListener, and updateBottomTip combines seat data from CabinDataTraversal with
 * these records to build the tip shown under the cabin.
 */
package com.bralaren.outer;

import android.text.TextUtils;

import com.bralaren.bean.CabinBottomTouchTip;
import com.bralaren.bean.CabinDesc;
import com.bralaren.bean.CheckInPersonBean;
import com.bralaren.bean.CkiSeatInfo;
import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.bean.SeatStatusRecord;
import com.bralaren.constants.SeatKinds;
import com.bralaren.helper.SeatTipsBuilder;
import com.bralaren.manager.SeatBitmapManager;
import com.bralaren.view.CkiAllBralaRen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于彻底分开座位和乘客的抽象逻辑
 */

public class SeatSelectManagerImp implements ISeatSelectManager {

    /**
     * When false, assignSeat does nothing at all.
     */
    public boolean autoAdvance = true;
    public HashMap<SeatPositionDesc, SeatStatusRecord> seatRecords = new HashMap<>();
    /**
     * 乘机人列表
     */
    public List<CheckInPersonBean> persons = new ArrayList<>();
    /**
     * 当前选座的乘机人下标
     */
    public int currentPersonIndex = 0;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private volatile static SeatSelectManagerImp instance = null;
    public CabinDesc cabinDesc;
    /**
     * Receives seat selected, seat released and bottom tip callbacks; every notification is
     * skipped while it is null.
     */
    public CkiAllBralaRen.SeatSelectListener seatSelectListener;

    private SeatSelectManagerImp() {}

    /**
     * 产生单例
     *
     * @return
     */
    public static SeatSelectManagerImp getInstance() {
        // Same double-checked locking as CabinDataTraversal: the inner check prevents two threads
        // from each creating an instance.
        if (instance == null) {
            synchronized (SeatSelectManagerImp.class) {
                if (instance == null) {
                    instance = new SeatSelectManagerImp();
                }
            }
            return instance;
        }
        return instance;
    }

    /**
     * 获取有关联记录的<SeatPositionDesc,SeatStatusRecord>
     *
     * @param seat
     * @return
     */
    private SeatStatusRecord getStatusRecord(SeatPositionDesc seat) {
        if (seatRecords == null) {
            return null;
        }
        if (seat == null) {
            return null;
        }
        return seatRecords.get(seat);
    }

    /**
     * 这个座位的记录是否为指定状态
     */
    public final boolean hasStatus(SeatPositionDesc seat, int status) {
        // A seat with no record never matches any status.
        SeatStatusRecord record = getStatusRecord(seat);
        if (record == null) {
            return false;
        } else {
            return record.seatStatus == status;
        }
    }

    @Override
    public final boolean isSelectable(SeatPositionDesc seat) {
        // Only seats that SeatKinds.isSpecialSeat accepts can be selectable; among those, a seat
        // with no record is selectable.
        if (SeatKinds.isSpecialSeat(CabinDataTraversal.getInstance().getSeatInfo(seat))) {
            // 已有记录的座位只有状态为 2 时可选
            if (hasRecord(seat)) {
                return hasStatus(seat, 2);
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean isChosen(SeatPositionDesc seat) {
        return hasStatus(seat, 1);
    }

    @Override
    public final boolean isNextPersonSeated() {
        // persons must not be empty, since nextPersonIndex then returns -1 and get(-1) throws;
        // with 3 passengers and current index 2 the next index wraps to 0.
        int nextPersonIdx = nextPersonIndex(currentPersonIndex);
        CheckInPersonBean currentSeatPerson = persons.get(nextPersonIdx);
        return isPersonSeated(currentSeatPerson);
    }

    /**
     * 判断字段中是否存在此人的座位
     */
    private boolean isPersonSeated(CheckInPersonBean person) {
        //人对应的人的座位
        SeatPositionDesc personSeat = findSeatOfPerson(person);
        return personSeat != null;
    }

    /**
     * 返回这个人的座位
     */
    private SeatPositionDesc findSeatOfPerson(CheckInPersonBean person) {
        if (person == null) {
            return null;
        }
        if (seatRecords == null) {
            return null;
        }

        // Linear scan over all records, returning the first seat whose passenger equals the given
        // one.
        for (Map.Entry<SeatPositionDesc, SeatStatusRecord> record : seatRecords.entrySet()) {
            SeatStatusRecord value = record.getValue();
            if (value == null) {
                continue;
            }
            if (person.equals(value.passenger)) {
                return record.getKey(); //返回座位信息
            }
        }
        return null;
    }

    /**
     * 是否存在对应座位的缓存
     */
    public final boolean hasRecord(SeatPositionDesc seat) {
        if (seatRecords == null) {
            return false;
        }
        return seatRecords.containsKey(seat);
    }

    /**
     * 获取这个座位的人
     */
    @Override
    public final CheckInPersonBean getPersonAt(SeatPositionDesc seat) {
        if (seatRecords == null) {
            return null;
        }
        SeatStatusRecord record = seatRecords.get(seat);
        if (record == null) {
            return null;
        }
        return record.passenger;
    }

    /**
     * 座位是否为预留状态
     *
     * @param seat
     * @return
     */
    @Override
    public final boolean isReserved(SeatPositionDesc seat) {
        return hasStatus(seat, 3);
    }

    /**
     * 座位是否为同行人已选状态
     *
     * @param seat
     * @return
     */
    @Override
    public final boolean isAssignedToPeer(SeatPositionDesc seat) {
        return hasStatus(seat, 4);
    }

    @Override
    public final void assignSeat(SeatPositionDesc seat) {
        // Returns when auto advance is off, there are no passengers, or the current index is past
        // the end of the list.
        if (!autoAdvance || persons == null || currentPersonIndex >= persons.size())
            return;
        if (persons == null) {
            return;
        }
        CheckInPersonBean person = persons.get(currentPersonIndex);
        if (person == null) {
            return;
        }

        // A passenger with a reserved seat cannot be given another one here.
        String seatLabel = person.reservedSeat;
        if (!TextUtils.isEmpty(seatLabel)) {
            return;
        }
        if (isPersonSeated(person)) {
            // 先释放此人原来的座位
            SeatPositionDesc pdm = findSeatOfPerson(person);
            // The passenger's earlier record is dropped first, so reassigning moves the passenger
            // instead of leaving two seats.
            seatRecords.remove(pdm);
        }
        if (autoAdvance) {
            // The new record has status 1 and replaces any record already stored for that seat.
            SeatStatusRecord record = new SeatStatusRecord(person, seat, 1);
            seatRecords.put(seat, record);
            // Advances to the next passenger, wrapping around: with 2 passengers index 1 becomes
            // 0.
            currentPersonIndex = nextPersonIndex(currentPersonIndex);
            if (seatSelectListener != null) {
                seatSelectListener.onSeatSelected(seat, person);
            }
        }
    }

    private SeatStatusRecord peekRecord(SeatPositionDesc seat) {
        if (seatRecords == null) {
            return null;
        }
        if (seat == null) {
            return null;
        }
        return seatRecords.get(seat);
    }

    /**
     * 返回下一个人的index,到了最后一个人就会返回 开始
     *
     * @param idx
     * @return 没有乘机人时返回 -1
     */
    private int nextPersonIndex(int idx) {
        // -1 signals that there is no passenger to move to.
        if (persons == null || persons.isEmpty()) {
            return -1;
        }
        int result = idx + 1;
        if (result >= persons.size()) {
            return 0;
        }
        return result;
    }

    @Override
    public final void releaseSeat(SeatPositionDesc seat) {
        // The record is read before removal so the listener can still be told which passenger left
        // the seat.
        SeatStatusRecord record = peekRecord(seat);
        seatRecords.remove(seat);
        // Pulls the index back inside the list; with an empty list it becomes -1.
        if (currentPersonIndex >= persons.size()) {
            currentPersonIndex = persons.size() - 1;
        }
        // Only seats that actually had a record produce a release callback.
        if (seatSelectListener != null && record != null) {
            seatSelectListener.onSeatReleased(seat, record.passenger);
        }
    }

    @Override
    public final void updateBottomTip(SeatBitmapManager seatBitmapManager,
                                SeatPositionDesc seat) {
        // Without a listener nothing is computed, because the tip would have nowhere to go.
        if (seatSelectListener == null) {
            return;
        }
        SeatTipsBuilder tipsBuilder = SeatTipsBuilder.getInstance();
        CkiSeatInfo seatInfo = CabinDataTraversal.getInstance().getSeatInfo(seat);
        int tipBackgroundResId = -1;


        if (seatInfo != null) {
            String code = seatInfo.seatType;
            // Record and status here are read through the SeatTipsBuilder's seatSelectManager,
            // while peerSelected at the end uses this instance's hasStatus.
            SeatStatusRecord record = tipsBuilder.seatSelectManager.peekRecord(seat);

            // Where a tip is allowed, the background follows the seat type: A, O, G, F, E give the
            // default blue, C, B, J, I, H give the cannot-select one, and any other type leaves
            // -1.
            if (tipsBuilder.isTipAllowed(seat)) {
                if ("A".equals(code)
                        || "O".equals(code)
                        || "G".equals(code)
                        || "F".equals(code)
                        || "E".equals(code)
                ) {
                    tipBackgroundResId = seatBitmapManager.
                            getResourceId("seat_bottom_default_blue");
                } else if ("C".equals(code) || "B".equals(code)
                        || "J".equals(code) || "I".equals(code)
                        || "H".equals(code)) {
                    tipBackgroundResId = seatBitmapManager.getResourceId("seat_bottom_can_not_select");
                }

            } else if (record != null) {

                CheckInPersonBean person = record.passenger;
                if (person != null) {
                    if (tipsBuilder.seatSelectManager.hasStatus(seat, 3)) {
                        if (person.selected) {
                            tipBackgroundResId = seatBitmapManager.getResourceId("seat_bottom_main_peer_reserved");
                        } else {
                            tipBackgroundResId = seatBitmapManager.getResourceId("seat_bottom_sub_peer_reserved");
                        }
                    } else if (tipsBuilder.seatSelectManager.hasStatus(seat, 4)) {

                        if (person.selected) {
                            tipBackgroundResId = seatBitmapManager.getResourceId("seat_bottom_main_peer_select");
                        } else {
                            tipBackgroundResId = seatBitmapManager.getResourceId("seat_bottom_sub_peer_select");
                        }

                    }
                }
            }

        }


        // Second pass computes the tip text; the seat info is fetched again for it.
        CkiSeatInfo tmpSeatInfo = CabinDataTraversal.getInstance().getSeatInfo(seat);
        SeatTipsBuilder tipsBuilder1 = SeatTipsBuilder.getInstance();
        CkiSeatInfo seatInfo1 = CabinDataTraversal.getInstance().getSeatInfo(seat);
        String tipText = "";
        if (seatInfo1 != null) {
            String seatType = seatInfo1.seatType;
            SeatStatusRecord record = tipsBuilder1.seatSelectManager.peekRecord(seat);
            if (tipsBuilder1.isTipAllowed(seat)) {
                if (tipsBuilder1.tipTexts != null) {
                    //座位的类型返回建议的文字
                    String cabinTip = tipsBuilder1.tipTexts.get(seatType);
                    // A seat type missing from tipTexts leaves the text null.
                    tipText = cabinTip;
                }
            }
            // Status texts replace the type text; status 4 is checked last, so its wording is the
            // one kept.
            if (tipsBuilder1.seatSelectManager.hasStatus(seat,
                    3)) {
                String tmpTip = "这是" + record.passenger.name + "的预留座位";
                tipText = tmpTip;
            }
            if (tipsBuilder1.seatSelectManager.hasStatus(seat,
                    4)) {

                String tmpStr = "这是" + record.passenger.name;
                String tmpTip = null;
                // showTips chooses between two wordings for a seat taken by a peer.
                if (tipsBuilder1.showTips) {
                    tmpTip = tmpStr + "的预约座位";
                } else {
                    tmpTip = tmpStr + "的已办理座位";
                }
                tipText = tmpTip;
            }
        }
        // The tip is visible only when the seat exists and a background was chosen; for example a
        // type Z seat with a tip allowed keeps -1 and stays hidden.
        boolean tipVisible = tmpSeatInfo != null && tipBackgroundResId != -1;
        CabinBottomTouchTip bottomTip = new CabinBottomTouchTip(tipBackgroundResId, tmpSeatInfo, tipText);
        bottomTip.visible = tipVisible;

        CkiSeatInfo seatInfoLast = CabinDataTraversal.getInstance().getSeatInfo(seat);
        boolean isOrangeTip = false;
        if (seatInfoLast != null) {
            // Types C and J turn on the highlighted style.
            isOrangeTip = "C".equals(seatInfoLast.seatType);
            if ("J".equals(seatInfoLast.seatType)) {
                isOrangeTip = true;
            }
        }
        bottomTip.highlighted = isOrangeTip;

        // Left at CabinBottomTouchTip's own value when this manager has no cabinDesc.
        if (this.cabinDesc != null) {
            bottomTip.cabinDesc = this.cabinDesc;
        }
        boolean reserved = hasStatus(seat, 4);
        bottomTip.peerSelected = reserved;
        seatSelectListener.onBottomTip(bottomTip);
    }

    @Override
    public final void clearSelection() {
        if (seatSelectListener == null) {
            return;
        }
        // A tip with no background id (-1) and no seat info tells the listener to clear the
        // current tip.
        seatSelectListener.onBottomTip(new CabinBottomTouchTip(-1, null, ""));

    }

    @Override
    public final int getPersonIndex(SeatPositionDesc seat) {
        // Returns -1 when the seat has no record, the record has no passenger, or that passenger
        // is not in the list; otherwise its index found with equals.
        SeatStatusRecord record = seatRecords.get(seat);
        if (record == null) {
            return -1;
        }
        CheckInPersonBean person = record.passenger;

        if (persons == null || persons.isEmpty() || person == null) {
            return -1;
        }

        for (int k = 0; k < persons.size(); k++) {
            CheckInPersonBean curPerson = persons.get(k);
            if (person.equals(curPerson)) {
                return k;
            }

        }
        return -1;
    }

    /**
     * 根据乘机人的预留座位和已选座位恢复座位记录
     */
    public final void restoreRecords() {
        // Existing records are kept; restored ones are only added or replace the record on the
        // same seat.
        if (persons == null) {
            return;
        }

        for (CheckInPersonBean person : persons) {
            if (person == null) {
                continue;
            }
            String rsvSeat = person.reservedSeat;
            if (!TextUtils.isEmpty(rsvSeat)) {
                SeatPositionDesc seat
                        = CabinDataTraversal.getInstance().findSeatByLabel(rsvSeat);

                SeatStatusRecord record = new SeatStatusRecord(person,
                        seat, 3);

                if (seat != null && !TextUtils.isEmpty(seat.cabinKey)) {
                    seatRecords.put(seat, record);
                }
            }


            String selectedSeat = person.selectedSeat;
            if (!TextUtils.isEmpty(selectedSeat)) {
                SeatPositionDesc desc =
                        CabinDataTraversal.getInstance().findSeatByLabel(selectedSeat);
                SeatStatusRecord record =
                        new SeatStatusRecord(person, desc,
                                1);
                // Selected seats found in the cabin data are stored with status 1.
                // Because they are processed after reserved seats, they overwrite a status 3
                // record on the same seat.
                if (desc != null && !TextUtils.isEmpty(desc.cabinKey)) {
                    seatRecords.put(desc, record);
                }
            }

        }
    }

}
