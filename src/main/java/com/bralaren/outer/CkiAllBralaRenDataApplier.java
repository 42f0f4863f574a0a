package com.bralaren.outer;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bralaren.view.CkiAllBralaRen;
import com.example.cabinview.R;
import com.norsabex.android.umelog.UmeLog;

/**
 * 绑定飞机数据接口(CKI)
 */
public class CkiAllBralaRenDataApplier {

    /**
     * 用于显示的视图
     */
    private CkiAllBralaRen bralaRen;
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
        // The early return skips redrawing a level that is already shown. The field is updated
        // before the view.
        @Override
        public void onClick(View view) {
            if (level == 0) {
                return;
            }
            level = 0;
            bralaRen.setLevel(0);
            // Checking the radio keeps the button state in line with the displayed level.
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

    /**
     * view must be non-null: the log records whether it is, then findViewById dereferences it.
     */
    public CkiAllBralaRenDataApplier(View view) {
        String tmplog = "CkiAllBralaRenDataApplier constructor , canWrap view is null " + (view == null);
        UmeLog.info("CkiAllBralaRenDataAppl_cabin", tmplog);
        bralaRen = view.findViewById(R.id.wholeViewBackground);
        //控制切换上下楼层的按钮,本质是一个单选按组件
        radioGroup = view.findViewById(R.id.ll_ud);
        // The context comes from the found view, so a layout without wholeViewBackground throws
        // here.
        context = bralaRen.getContext();
        UmeLog.info("CkiAllBralaRenDataAppl_cabin", "CkiAllBralaRenDataApplier constructor success!");
    }

}
