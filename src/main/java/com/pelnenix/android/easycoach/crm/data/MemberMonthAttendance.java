/*
 * Immutable holder that pairs a month with that month's SummaryReport list and OverallSummary. The
 * list reference is stored as passed, so later changes by the caller show through getAttendances.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.pelnenix.android.easycoach.calendar.data.OverallSummary;
import com.pelnenix.android.easycoach.data.SummaryReport;

import java.util.List;

import org.joda.time.LocalDate;

public class MemberMonthAttendance {

    private final List<SummaryReport> attendances;
    private final LocalDate month;
    private final OverallSummary overallSummary;

    public MemberMonthAttendance(LocalDate month, List<SummaryReport> attendances, OverallSummary summary) {
        this.attendances = attendances;
        this.month = month;
        this.overallSummary = summary;
    }

    public LocalDate getMonth() {
        return month;
    }

    public List<SummaryReport> getAttendances() {
        return attendances;
    }

    public OverallSummary getOverallSummary() {
        return overallSummary;
    }
}
