package com.norsabex.android.msky.business;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The months of the date picker, one row each: the month's title over its days. A tapped day goes
 * to the onDateSelectedCallback as "yyyy-MM-dd".
 */
public class CalendarListAdapter extends BaseAdapter {

    /** The year shown. */
    public static int year;

    private final Context context;
    private List<List<String>> list = new ArrayList<>();
    private boolean unusePreviousDate;
    private onDateSelectedCallback callback;

    public CalendarListAdapter(Context context) {
        this.context = context;
    }

    /** Days before today can no longer be picked. */
    public void UnusePreviousDate() {
        unusePreviousDate = true;
    }

    /** One list of CalendarUtil.getMonthDateList cells per month, January first. */
    public void setList(List<List<String>> list) {
        this.list = list;
    }

    public void setOnDateSelectedCallback(onDateSelectedCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setPadding(24, 16, 24, 16);
            row.addView(title);
            row.addView(new CalendarView(context));
        }
        ((TextView) row.getChildAt(0)).setText(year + "年" + (position + 1) + "月");
        ((CalendarView) row.getChildAt(1)).setDays(list.get(position), unusePreviousDate, callback);
        return row;
    }

    public interface onDateSelectedCallback {
        void callback(String date);
    }
}
