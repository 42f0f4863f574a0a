/*
 * Sets up a sample screen that loads a layout and fills an empty-cabin request with fixed flight
 * values. It then wires the seat-selection manager to a cabin description and a listener that only
 * logs. The activity creates one CabinDesc and passes that same instance to both the manager and
 * the data applier, so both share one cabin object. onCreate follows a set order: it finds the
 * wrapper view before building the applier, and it sets every manager field before the data is
 * applied and the records are restored.
 */
package com.bralaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bralaren.bean.CabinBottomTouchTip;
import com.bralaren.bean.CabinDesc;
import com.bralaren.bean.CheckInPersonBean;
import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.c2s.C2sEmptyCabinMap;
import com.bralaren.outer.CkiAllBralaRenDataApplier;
import com.bralaren.outer.SeatSelectManagerImp;
import com.bralaren.view.CkiAllBralaRen;
import com.example.cabinview.R;
import com.norsabex.android.umelog.UmeLog;

import java.util.ArrayList;
import java.util.HashMap;

public class TestActivity extends Activity {

    private CabinDesc cabinDesc = new CabinDesc();
    private C2sEmptyCabinMap emptyCabinMap = new C2sEmptyCabinMap();
    private View bralaRen;
    private SeatSelectManagerImp seatSelectManager;
    private CkiAllBralaRenDataApplier cabinDataApplier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test_activity);

        bralaRen = findViewById(R.id.bralaRenWrap);

        // All five request fields are set here, before applyData reads the request near the end of
        // onCreate.
        emptyCabinMap.destination = "TGO";
        emptyCabinMap.origin = "XIY";
        emptyCabinMap.flightDate = "2019-07-10";
        emptyCabinMap.flightNo = "9H8400";
        emptyCabinMap.includeTransit = false;

        // This must come after setContentView and findViewById, so that the applier receives the
        // inflated wrapper view rather than null.
        cabinDataApplier = new CkiAllBralaRenDataApplier(bralaRen);

        // The manager is fetched once, and its public fields are then reassigned directly instead
        // of through setters.
        seatSelectManager = SeatSelectManagerImp.getInstance();
        // The listener only logs the tip and the seats chosen or released.
        CkiAllBralaRen.SeatSelectListener listener = new CkiAllBralaRen.SeatSelectListener() {
            @Override
            public void onBottomTip(CabinBottomTouchTip tip) {
                UmeLog.logInfo("TestActivity_cabin", "bottom tip visible " + tip.visible);
            }

            @Override
            public void onSeatSelected(SeatPositionDesc seat, CheckInPersonBean person) {
                UmeLog.logInfo("TestActivity_cabin", "seat selected " + seat);
            }

            @Override
            public void onSeatReleased(SeatPositionDesc seat, CheckInPersonBean person) {
                UmeLog.logInfo("TestActivity_cabin", "seat released " + seat);
            }
        };

        // reset the manager's state, then bind it to this cabin
        seatSelectManager.cabinDesc = null;
        seatSelectManager.autoAdvance = true;
        seatSelectManager.seatRecords = null;
        seatSelectManager.currentPersonIndex = 0;
        seatSelectManager.persons = null;
        seatSelectManager.seatSelectListener = null;

        // The manager holds the same cabinDesc instance that applyData receives below, not a copy
        // of it.
        seatSelectManager.cabinDesc = cabinDesc;
        seatSelectManager.seatRecords = new HashMap<>();
        // persons starts empty and currentPersonIndex was just set to 0, so index 0 refers to the
        // single passenger added next.
        seatSelectManager.persons = new ArrayList<>();
        seatSelectManager.seatSelectListener = listener;
        // one passenger chooses a seat
        seatSelectManager.persons.add(new CheckInPersonBean());
        // The request and the shared cabinDesc go to the applier together, after the manager is
        // fully bound.
        cabinDataApplier.applyData(emptyCabinMap, cabinDesc);
        // restoreRecords runs last, after cabinDesc, seatRecords, the listener and the seat data are
        // bound.
        seatSelectManager.restoreRecords();
    }
}
