/*
 * Chart periods, each pairing a DateHelper time-unit constant returned by getValue with a string
 * resource label.
 */
package com.jalvatix.suiff.object.Enum;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.object.GlobalVariables;

public enum Period {
    DAY(DateHelper.UNIT_TIME_DAY, R.string.enum_period_day),
    WEEK(DateHelper.UNIT_TIME_WEEK, R.string.enum_period_week),
    MONTH(DateHelper.UNIT_TIME_MONTH, R.string.enum_period_month),
    YEAR(DateHelper.UNIT_TIME_YEAR, R.string.enum_period_year);

    private final int value;
    private final int label;

    Period(int value, int label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    /**
     * Resolves the label through the context held by GlobalVariables, so that context must be set
     * before a period is shown as text.
     */
    @Override
    public String toString() {
        return GlobalVariables.getContext().getString(label);
    }
}
