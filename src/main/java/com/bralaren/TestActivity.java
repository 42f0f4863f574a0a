package com.bralaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bralaren.bean.CabinDesc;
import com.bralaren.c2s.C2sEmptyCabinMap;
import com.bralaren.outer.CkiAllBralaRenDataApplier;
import com.bralaren.outer.SeatSelectManagerImp;
import com.bralaren.view.CkiAllBralaRen;
import com.example.cabinview.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the cabin view for one fixed flight query and binds the shared seat-select manager to it.
 */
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

        // Route codes, date and flight number are plain strings, and nothing here checks their
        // format.
        emptyCabinMap.destination = "TGO";
        emptyCabinMap.origin = "XIY";
        emptyCabinMap.flightDate = "2019-07-10";
        emptyCabinMap.flightNo = "9H8400";
        emptyCabinMap.includeTransit = false;

        cabinDataApplier = new CkiAllBralaRenDataApplier(bralaRen);

        seatSelectManager = SeatSelectManagerImp.getInstance();
        // An empty anonymous listener compiles only because SeatSelectListener declares no
        // abstract methods.
        CkiAllBralaRen.SeatSelectListener listener = new CkiAllBralaRen.SeatSelectListener() {};

        // reset the manager's state, then bind it to this cabin
        seatSelectManager.cabinDesc = null;
        seatSelectManager.enabled = true;
        seatSelectManager.seatRecords = null;
        seatSelectManager.selectedCount = 0;
        seatSelectManager.passengers = null;
        seatSelectManager.seatSelectListener = null;

        seatSelectManager.cabinDesc = cabinDesc;
        seatSelectManager.seatRecords = new HashMap<>();
        seatSelectManager.passengers = new ArrayList<>();
        seatSelectManager.seatSelectListener = listener;
        seatSelectManager.passengers = null;
        // refresh runs last, after cabinDesc, seatRecords and the listener are bound, with
        // passengers left null.
        seatSelectManager.refresh();
    }
}
