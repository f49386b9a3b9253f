/*
 * Setter-style contract for editing a workout history filter: content type, period type, unit,
 * count and start or end date, workout type, plus reset and release.
 */
package com.jalvatix.suiff.presenter.HistorySectionPresenter;

import java.util.Date;

interface HistoryWorkoutFilter {

    void resetFilter();

    void setTipusContentFilter(int tipus);

    int getTipusContentFilter();

    void setContentFilter();

    void setTipusPeriodFilter(int tipus);

    void setPeriodUnitTime(int unit_time);

    void setPeriodNum(int num);

    void setPeriodCalendar(Date date, int tipus);

    void setPeriodFilter();

    void setTipusWorkoutFilter(int tipus);

    void onDestroy();
}
