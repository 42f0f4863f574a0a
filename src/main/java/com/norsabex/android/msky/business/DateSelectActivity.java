/*
 * Shows a scrollable calendar one year at a time, as twelve month grids, and returns the tapped
 * date to the caller. At startup an optional "Parameter" extra of the form year-month-day is read
 * into static fields, and the list is then built for CalendarListAdapter.year. That static year
 * moves down on pull-to-refresh, up on load-more, and back to the current year from the title bar
 * button. Each time it changes, initDate rebuilds the month lists, and callback ends the activity
 * with the chosen date.
 */
package com.norsabex.android.msky.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.braranor.android.lib.common.util.UmeDateTime;
import com.braranor.android.lib.common.util.calendar.CalendarUtil;
import com.braranor.android.lib.common.view.XListView;
import com.norsabex.android.umeutils.ParseUtils;
import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.base.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateSelectActivity extends AbstractActivity implements View.OnClickListener, XListView.IXListViewListener,
		CalendarListAdapter.onDateSelectedCallback
{

	private XListView				listView;
	private CalendarListAdapter		mAdapter;
	/**
	 * Reused by initDate as scratch space for each month, so its fields are overwritten on every
	 * rebuild; curYear is read from it before the first initDate runs.
	 */
	private Calendar				calendar							= Calendar.getInstance();
	/**
	 * Being static, these values outlive the activity. initData clears them, then sets them when
	 * "Parameter" splits into three parts, and a part that does not parse becomes 0.
	 */
	public static int				selectyear		= 0, selectmonth = 0, selectday = 0;
	/**
	 * Current year, captured once in initPanel; onRefresh compares against it to stop pulling
	 * toward earlier years when past dates are blocked.
	 */
	private int						curYear;
	/**
	 * Twelve lists, one per month of CalendarListAdapter.year; initDate clears and refills this
	 * same instance instead of replacing it.
	 */
	private List<List<String>>		arrayLists							= new ArrayList<List<String>>();
	/**
	 * Created with no Looper argument, so it posts to the thread that constructs the activity;
	 * used to delay each year switch by one second.
	 */
	private Handler					myHandler							= new Handler();
	/**
	 * Taken from the "UnusePreviousDate" extra; when true, pull-down toward earlier years is
	 * disabled at startup and again whenever the list returns to curYear.
	 */
	private boolean 	unusePreviousDate;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_select_layout);
		// initData must run first, because initPanel reads selectyear and selectmonth to choose
		// the starting year and month.
		initData();
		initPanel();
	}
	
	private void initData()
	{
		String intentStr = getIntent().getStringExtra("Parameter");
		selectyear = selectmonth = selectday = 0;
		if(intentStr != null)
		{
			String[] datestr = intentStr.split("-");
			// Any other split count, such as "2024-05", keeps all three at 0, which initPanel
			// treats as no preselection.
			if(datestr.length == 3)
			{
				selectyear = ParseUtils.parseInt(datestr[0], 0);
				selectmonth = ParseUtils.parseInt(datestr[1], 0);
				selectday = ParseUtils.parseInt(datestr[2], 0);
			}
		}
	}
	
	private void initPanel()
	{
		initTitleBar();
		listView = (XListView) findViewById(R.id.list);
		listView.setXListViewListener(this);
		listView.setClickable(false);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setHeaderColor(Color.WHITE);
		listView.setFootColor(Color.WHITE);
		listView.setHeaderTextColor(0xFFbebebe);
		curYear = calendar.get(Calendar.YEAR);
		mAdapter = new CalendarListAdapter(this);
		unusePreviousDate = getIntent().getBooleanExtra("UnusePreviousDate", false);
		// Pull-down moves to the previous year, so with past dates blocked it is off from the
		// start.
		if (unusePreviousDate)
		{
			mAdapter.UnusePreviousDate();
			listView.setPullRefreshEnable(false);
		}
		mAdapter.setOnDateSelectedCallback(this);
		// A year of 0 falls back to the current year; for example "abc-3-1" parses to year 0, so
		// the current year is shown.
		if(selectyear != 0)
		{
			CalendarListAdapter.year = selectyear;
		}
		else
		{
			CalendarListAdapter.year = calendar.get(Calendar.YEAR);
		}
		// Hints name the neighbouring years: if year is Y, pulling down offers Y-1 and pulling up
		// offers Y+1.
		listView.setRefreshHintText("下拉，查看" + (CalendarListAdapter.year - 1), "松开，加载" + (CalendarListAdapter.year - 1));
		listView.setLoadMoreHintText("上拉，查看" + (CalendarListAdapter.year + 1), "松开，加载" + (CalendarListAdapter.year + 1));
		initDate();
		mAdapter.setList(arrayLists);
		listView.setAdapter(mAdapter);
		
		// selectmonth is 1-based while Calendar.MONTH is 0-based, so the +1 in the else branch
		// puts both branches on the same scale; March gives position 3 either way.
		if(selectmonth != 0)
		{
			listView.setSelection(selectmonth);
		}
		else
		{
			listView.setSelection(Calendar.getInstance().get(Calendar.MONTH) + 1);
		}
	}

	private void initTitleBar()
	{
		CommonTitleBar titleBar = (CommonTitleBar)findViewById(R.id.common_toolbar);
		titleBar.setReturn(true);
		titleBar.setLogoVisible(false);
		titleBar.setReturnOrRefreshClick(systemBack);
		titleBar.setTitle("日期选择");
		titleBar.setRightText("今天");
		View tvRight = titleBar.findViewById(R.id.titlebar_tv_right);
		tvRight.setOnClickListener(this);
	}

	private void initDate()
	{
		// Cleared first so the list always holds exactly twelve entries, however often the year
		// changes.
		arrayLists.clear();
		for (int i = 0; i < 12; i++)
		{
			// Day is set to 1 before the month so that a calendar left on, say, the 31st does not
			// roll into the next month when switched to a shorter one under lenient Calendar
			// rules.
			calendar.set(Calendar.DATE, 1);
			calendar.set(Calendar.MONTH, i);
			calendar.set(Calendar.YEAR, CalendarListAdapter.year);
			// The month is passed 1-based here (i + 1), while the Calendar field set above is
			// 0-based.
			List<String> array = CalendarUtil.getMonthDateList(calendar, UmeDateTime.getDaysOfMonth(i + 1,
					CalendarListAdapter.year));
			arrayLists.add(array);
		}
	}

	@Override
	public void onRefresh()
	{
		// The year changes at once, but the list is rebuilt only when the delayed task runs one
		// second later.
		CalendarListAdapter.year--;
		myHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				initDate();
				// Both indicators are stopped, whichever gesture started the load.
				listView.stopLoadMore();
				listView.stopRefresh();
				listView.setRefreshHintText("下拉，查看" + (CalendarListAdapter.year - 1),
						"松开，加载" + (CalendarListAdapter.year - 1));
				listView.setLoadMoreHintText("上拉，查看" + (CalendarListAdapter.year + 1),
						"松开，加载" + (CalendarListAdapter.year + 1));
				// Back at curYear with past dates blocked, pull-down is turned off again, so the
				// list cannot go below the current year.
				if(curYear == CalendarListAdapter.year && unusePreviousDate)
				{
					listView.setPullRefreshEnable(false);
				}
				mAdapter.notifyDataSetChanged();
				// Position 11 rather than 0, since the user arrived from the following year.
				listView.setSelection(11);
			}
		}, 1000);
	}
	
	@Override
	public void onLoadMore()
	{
		// Years stop at 2050; past that the footer is only closed and the year stays unchanged.
		if (CalendarListAdapter.year < 2050)
		{
			CalendarListAdapter.year++;
			myHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					initDate();
					listView.stopLoadMore();
					listView.stopRefresh();
					listView.setRefreshHintText("下拉，查看" + (CalendarListAdapter.year - 1),
							"松开，加载" + (CalendarListAdapter.year - 1));
					listView.setLoadMoreHintText("上拉，查看" + (CalendarListAdapter.year + 1),
							"松开，加载" + (CalendarListAdapter.year + 1));
					// Moving forward leaves an earlier year to return to, so pull-down is turned
					// back on here even when past dates are blocked.
					listView.setPullRefreshEnable(true);
					mAdapter.notifyDataSetChanged();
					// Position 0 opens the new year at its top, next to the year just left.
					listView.setSelection(0);
				}
			}, 1000);
		}
		else
		{
			listView.stopLoadMore();
		}
	}

	@Override
	public void callback(String date)
	{
		// The date string is passed on as the adapter produced it, under the "date" extra with
		// RESULT_OK.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("date", date);
		setResult(RESULT_OK, returnIntent);
		finish();
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			// Only the title bar's right-hand "今天" text has this listener.
			case R.id.titlebar_tv_right:
				gotoToday();
				break;
		}
	}

	private void gotoToday()
	{
		// Jumps straight to the current year and month; unlike onRefresh and onLoadMore, this runs
		// at once without the handler delay.
		Calendar c = Calendar.getInstance();
		CalendarListAdapter.year = c.get(Calendar.YEAR);
		initDate();
		listView.setRefreshHintText("下拉，查看" + (CalendarListAdapter.year - 1),
				"松开，加载" + (CalendarListAdapter.year - 1));
		listView.setLoadMoreHintText("上拉，查看" + (CalendarListAdapter.year + 1),
				"松开，加载" + (CalendarListAdapter.year + 1));
		mAdapter.notifyDataSetChanged();
		int m = c.get(Calendar.MONTH);
		listView.setSelection(m + 1);
		CalendarView.drawToday = true;
	}

	@Override
	public String getPageId()
	{
		return "106301";
	}
	
	public static Map getParameters()
	{
		// Returns a new empty map on each call.
		return new HashMap();
	}
}
