/*
 * Gson model of one holiday: its name and its date strings.
 */
package com.hymodule.data.responses;

import java.util.List;

public class HolidayResponse {
    String name;
    List<String> dates;
}
