package com.zenrimex.calendar.decorator;

/**
 * 装饰器适配器接口。
 */
public interface DayViewAdapter {
}
