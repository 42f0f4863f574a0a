/*
 * Connects a CkiAllBralaRen view to its level-switching radio buttons and loads one flight's seat
 * map from a JSON asset. The constructor finds the view and buttons and wires each button to set
 * the shown level on the view; applyData must run after construction because it reads assets
 * through the view's context. applyData hands the parsed seat grids to the CabinDataTraversal
 * singleton, the cabin keys to a new CabinKeyManager, the tip texts to the SeatTipsBuilder
 * singleton, then binds everything to the view together with the SeatSelectManagerImp singleton.
 */
package com.bralaren.outer;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bralaren.bean.CabinDesc;
import com.bralaren.bean.CkiSeatInfo;
import com.bralaren.bean.SeatPositionDesc;
import com.bralaren.c2s.C2sEmptyCabinMap;
import com.bralaren.helper.SeatTipsBuilder;
import com.bralaren.manager.CabinKeyManager;
import com.bralaren.view.CkiAllBralaRen;
import com.example.cabinview.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norsabex.android.umelog.UmeLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 绑定飞机数据接口(CKI)
 */
public class CkiAllBralaRenDataApplier {

    /**
     * 用于显示的视图
     */
    private CkiAllBralaRen bralaRen;
    /**
     * Taken from the found view and used only to open the asset file.
     */
    private Context context;

    /**
     * 单选按钮
     */
    private RadioGroup radioGroup;
    /**
     * 用于切换楼层的按钮
     */
    private RadioButton firstRadio;
    private RadioButton secondRadio;

    /**
     * 当前显示的层
     */
    private int level = 0;
    /**
     * 切换到第 0 层
     */
    private View.OnClickListener levelZeroListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A click on the level already shown returns early, so the view is not reset to the
            // same level.
            if (level == 0) {
                return;
            }
            level = 0;
            bralaRen.setLevel(0);
            // Checking the radio keeps the buttons in step with the level set on the view.
            firstRadio.setChecked(true);
        }
    };
    /**
     * 切换到第 1 层
     */
    private View.OnClickListener levelOneListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (level == 1) {
                return;
            }
            level = 1;
            bralaRen.setLevel(1);
            secondRadio.setChecked(true);
        }
    };

    public CkiAllBralaRenDataApplier(View view) {
        // Records whether view is null before it is dereferenced below.
        String tmplog = "CkiAllBralaRenDataApplier constructor , canWrap view is null " + (view == null);
        UmeLog.logInfo("CkiAllBralaRenDataAppl_cabin", tmplog);
        // The view must contain wholeViewBackground and ll_ud, and ll_ud needs RadioButton
        // children at indices 0 and 1 for the casts to succeed.
        bralaRen = view.findViewById(R.id.wholeViewBackground);
        //控制切换上下楼层的按钮,本质是一个单选按组件
        radioGroup = view.findViewById(R.id.ll_ud);
        firstRadio = (RadioButton) radioGroup.getChildAt(0);
        secondRadio = (RadioButton) radioGroup.getChildAt(1);
        firstRadio.setOnClickListener(levelZeroListener);
        secondRadio.setOnClickListener(levelOneListener);
        context = bralaRen.getContext();
        UmeLog.logInfo("CkiAllBralaRenDataAppl_cabin", "CkiAllBralaRenDataApplier constructor success!");
    }

    /**
     * 读取航班的座位图数据(assets/cabinmap/航班号_日期_出发地_目的地.json)并绑定到视图
     * 数据: seatMap 舱区 -> 每层的座位[行][列], cabinKeys 舱区 -> 舱位, tipTexts 座位类型 -> 提示, wingRows 机翼首尾行
     */
    public void applyData(C2sEmptyCabinMap emptyCabinMap, CabinDesc cabinDesc) {
        // The asset path joins flightNo, flightDate, origin and destination with underscores under
        // cabinmap/ and ends in .json.
        String fileName = "cabinmap/" + emptyCabinMap.flightNo + "_" + emptyCabinMap.flightDate + "_"
                + emptyCabinMap.origin + "_" + emptyCabinMap.destination + ".json";
        // try-with-resources closes the reader on every path; the file is read as UTF-8.
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8")) {
            Gson gson = new Gson();
            JsonObject data = gson.fromJson(reader, JsonObject.class);
            Map<String, List<CkiSeatInfo[][]>> seatMap = gson.fromJson(data.get("seatMap"),
                    new TypeToken<Map<String, List<CkiSeatInfo[][]>>>() {}.getType());
            // The seat grids go into the shared traversal before the view gets its data, so the
            // view's lookups can find them.
            CabinDataTraversal.getInstance().setCabinSeatMap(seatMap);

            CabinKeyManager cabinKeyManager = new CabinKeyManager();
            cabinKeyManager.keyToValue = gson.fromJson(data.get("cabinKeys"),
                    new TypeToken<Map<String, String>>() {}.getType());
            // cabinCodes are the zone keys of the seat map, not the cabinKeys section of the file.
            cabinKeyManager.cabinCodes = new ArrayList<>(seatMap.keySet());
            SeatTipsBuilder.getInstance().tipTexts = gson.fromJson(data.get("tipTexts"),
                    new TypeToken<Map<String, String>>() {}.getType());
            List<SeatPositionDesc> wingRows = gson.fromJson(data.get("wingRows"),
                    new TypeToken<List<SeatPositionDesc>>() {}.getType());

            bralaRen.setData(cabinKeyManager, wingRows, cabinDesc, SeatSelectManagerImp.getInstance());
        } catch (IOException e) {
            UmeLog.logThrowable("CkiAllBralaRenDataAppl_cabin", e);
        }
    }

}
