package com.hymodule.data.responses;

import java.util.List;

/** 一个假期：名字与日期 (yyyyMMdd)。 */
public class HolidayResponse {
    String name;
    List<String> dates;
}
