/*
 * Contract for editing an evolution filter: content and period types, time unit, number, calendar
 * dates, and saving the chosen content.
 */
package com.jalvatix.suiff.presenter.HistorySectionPresenter;

import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;

import java.util.Date;

/**
 * interface for HistorySectionPresenter
 */
interface HistoryEvolutionFilter {

    void setTipusContentFilter(int tipus);
    void setTipusPeriodFilter(int tipus);
    void setPeriodUnitTime(int unit_time);
    void setPeriodNum(int num);
    void setPeriodCalendar(Date date, int calendar);
    void saveFilterContent(EvolutionFilterObject efo);
    int getTipusContentFilter();

    void onDestroy();
}
