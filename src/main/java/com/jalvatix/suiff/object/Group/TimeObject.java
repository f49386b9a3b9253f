package com.jalvatix.suiff.object.Group;

/**
 * Objecte que pemetrà gestionar un TimeObject, que s'utilitzara en la agrupació de les mesures de un grup
 */
public class TimeObject {

    private int num_day;
    private int num_week;
    private int num_month;
    private int num_year;
    private String name;

    public TimeObject() {
    }

    public TimeObject(int numDay, int numWeek, int numMonth, int numYear, String name) {
        this.num_day = numDay;
        this.num_week = numWeek;
        this.num_month = numMonth;
        this.num_year = numYear;
        this.name = name;
    }

    /**
     * Metode que indica si el TimeObject es del mateix dia o no
     *
     * @param timeObject TimeObject amb el que comparem
     * @return si esta en el mateix dia o no
     */
    public boolean isSameDay(TimeObject timeObject) {

        // A day also needs the same week, month and year, since num_day alone repeats every month.
        return (this.num_day == timeObject.getNum_day() && this.num_week == timeObject.getNum_week() && this.num_month == timeObject.getNum_month() && this.num_year == timeObject.getNum_year()) ? true : false;

    }

    /**
     * Metode que indica si el TimeObject es de la mateixa setmana o no
     *
     * @param timeObject TimeObject amb el que comparem
     * @return si esta en la mateixa setmana o no
     */
    public boolean isSameWeek(TimeObject timeObject) {

        // Week numbers restart every month, so month and year must match too.
        return (this.num_week == timeObject.getNum_week() && this.num_month == timeObject.getNum_month() && this.num_year == timeObject.getNum_year()) ? true : false;

    }

    /**
     * Metode que indica si el TimeObject es del mateix mes o no
     *
     * @param timeObject TimeObject amb el que comparem
     * @return si esta en el mateix mes o no
     */
    public boolean isSameMonth(TimeObject timeObject) {

        return (this.num_month == timeObject.getNum_month() && this.num_year == timeObject.getNum_year()) ? true : false;

    }

    /**
     * Metode que indica si el TimeObject es del mateix any o no
     *
     * @param timeObject TimeObject amb el que comparem
     * @return si esta en el mateix any o no
     */
    public boolean isSameYear(TimeObject timeObject) {

        return (this.num_year == timeObject.getNum_year()) ? true : false;

    }

    /**
     * Metode que indica si el TimeObject es de un dia anterior o no
     *
     * @param timeObject TimeObject amb el que comparem
     * @return si es anterior o no
     */
    public boolean isPastDay(TimeObject timeObject) {

        // The isPast methods compare this object against the argument in the order year, month,
        // week, day. They return true when this object is later. Days are compared only inside the
        // same week.
        return (isPastWeek(timeObject)) ? true : ((isSameWeek(timeObject) && this.num_day > timeObject.getNum_day())) ? true : false;

    }

    /**
     * Metode que indica si el TimeObject es de una setmana anterior o no
     *
     * @param timeObject TimeObject amb el que comparem
     * @return si es anterior o no
     */
    public boolean isPastWeek(TimeObject timeObject) {

        return (isPastMonth(timeObject)) ? true : ((isSameMonth(timeObject) && this.num_week > timeObject.getNum_week())) ? true : false;

    }

    /**
     * Metode que indica si el TimeObject es del mes anterior o no
     *
     * @param timeObject TimeObject amb el que comparem
     * @return si es anterior o no
     */
    public boolean isPastMonth(TimeObject timeObject) {

        return (isPastYear(timeObject)) ? true : ((isSameYear(timeObject) && this.num_month > timeObject.getNum_month())) ? true : false;

    }

    /**
     * Metode que indica si el TimeObject es del any anterior o no
     *
     * @param timeObject TimeObject amb el que comparem
     * @return si es anterior o no
     */
    public boolean isPastYear(TimeObject timeObject) {

        // This is the base case that the other isPast checks build on.
        return (this.num_year > timeObject.getNum_year()) ? true : false;

    }

    /**
     * GET i SETTERS
     */

    public int getNum_day() {
        return num_day;
    }

    public void setNum_day(int num_day) {
        this.num_day = num_day;
    }

    public int getNum_week() {
        return num_week;
    }

    public void setNum_week(int num_week) {
        this.num_week = num_week;
    }

    public int getNum_month() {
        return num_month;
    }

    public void setNum_month(int num_month) {
        this.num_month = num_month;
    }

    public int getNum_year() {
        return num_year;
    }

    public void setNum_year(int num_year) {
        this.num_year = num_year;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
