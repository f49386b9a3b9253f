/*
 * Parses, formats, compares and shifts java.util.Date values for the app, building a fresh
 * SimpleDateFormat or Calendar in every call, so no mutable state is shared between methods. The
 * UNIT_TIME_* constants are the common switch key: getLastDate uses them to step back from a date,
 * delegating week, month and year starts to calculateFirstDay and calculateFirstDayMonth, while
 * isSameUnit and getDiferenceDates branch on the same values. Most parse and format failures come
 * back as null or 0 rather than an exception. Months and years are often approximated as 30 and
 * 365 days.
 */
package com.jalvatix.suiff.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.User.EvolutionDataObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateHelper {

    //Unitats de temps per determinar l'anterior
    public static final int UNIT_TIME_MINUT = 5;
    /**
     * These values are the case labels in getLastDate, isSameUnit and getDiferenceDates;
     * UNIT_TIME_MINUT is handled only by getLastDate, so the other two fall to their default
     * result (false or 0.0) for it.
     */
    public static final int UNIT_TIME_DAY = 1;
    public static final int UNIT_TIME_WEEK = 2;
    public static final int UNIT_TIME_MONTH = 3;
    public static final int UNIT_TIME_YEAR = 4;

    /**
     * A day count used by the week arithmetic in getLastDate and getNextWeek, not the
     * Calendar.DAY_OF_WEEK field read in calculateFirstDay.
     */
    public final static int DAY_OF_WEEK = 7;

    /*********** VALIDA DATES *************/
    public static boolean isValidDate(String check) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Non-lenient parsing rejects out-of-range parts such as 31/02/2021 instead of rolling
        // them into March; DateFormat.parse(String) still accepts text that trails a valid date.
        formatter.setLenient(false);

        try {
            formatter.parse(check);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /************* CONVERSIONS ******************/
    public static Date convertStringToDate(String dateRare){
        // Expects a "yyyy-MM-dd..." string at least 10 characters long, or substring throws; the
        // zero date and the literal text "null" both yield null.
        if (!dateRare.equals("0000-00-00") && !dateRare.equals("null")) {
            // Reorders the fields, e.g. "2021-03-15 08:30:00" becomes "15/03/2021" before the time
            // is appended.
            String copyDate = dateRare.substring(8,10) + "/" + dateRare.substring(5,7) + "/" + dateRare.substring(0,4);
            String hours ;
            if(dateRare.length() >= 19){
                // Takes the nine characters after the date, the separator plus hh:mm:ss; a
                // date-only string gets midnight instead.
                hours = dateRare.substring(10,19);
            }else{
                hours = "00:00:00";
            }
            copyDate = copyDate + " " + hours;

            // Uses the default locale and time zone; any parse failure becomes null rather than an
            // exception.
            SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date result = null;

            try{
                result = parser.parse(copyDate);
            }catch (Exception e){
                result = null;
            }
            return result;
        }else{
            return null;
        }
    }

    /**
     * Convert string from sql to date
     * @param dateRare
     * @return
     */
    public static Date convertStringSqlToDate (String dateRare) {

        // Input must already be dd/MM/yyyy; midnight is appended only when no colon is found, so
        // "15/03/2021" and "15/03/2021 08:30:00" both parse.
        String hours = (dateRare.indexOf(":") > 0) ? "" : " 00:00:00";
        dateRare += hours;

        SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date result = null;

        try{
            result = parser.parse(dateRare);
        }catch (Exception e){
            result = null;
        }
        return result;
    }

    public static String convertDateToString(Date data){

        // Output uses the same dd/MM/yyyy HH:mm:ss pattern that convertStringSqlToDate parses; any
        // exception yields null.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String result = null;

        try{
            result = formatter.format(data);
        }catch (Exception e){
            result = null;
        }
        return result;
    }

    public static String convertDateToString(Date data, String format){

        String result = null;

        try{
            // Building the formatter inside the try means an invalid pattern, which throws
            // IllegalArgumentException, also returns null.
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            result = formatter.format(data);
        }catch (Exception e){
            result = null;
        }
        return result;
    }

    public static java.sql.Date convertStringToSqlDate(String date){
        // Needs the full date and time; a date-only string fails to parse and returns null.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try{
            d = parser.parse(date);
            // java.sql.Date here keeps the whole millisecond value, time of day included.
            return new java.sql.Date(d.getTime());
        }catch (Exception e){
            return null;
        }
    }


    public static String getTimeView(Date date){
        Date currentDate = Calendar.getInstance().getTime();
        long diffInSec = (currentDate.getTime() - date.getTime());
        // The difference is in milliseconds; integer division by the milliseconds in a day
        // truncates, so 23 hours ago counts as 0 days.
        long diff = diffInSec / (24 * 60 * 60 * 1000);

        int days = (int) Math.floor(diff);
        int meses = (int) Math.floor(diff / 30);

        // Months are 30-day blocks and years 12 of them: 400 days gives meses 13, days 10, then
        // anyos 1 and meses 1, producing "Hace 1 año, 1 mes y 10 días".
        if(days>30){
            days = days % 30;
        }

        int anyos = 0;
        if(meses >= 12){
            anyos = (int) Math.floor(meses / 12);
        }
        if(meses >= 12){
            meses = meses % 12;
        }

        String string = "Hace ";

        if(anyos>0){
            string = string + Integer.toString(anyos);
            if(anyos == 1){
                string = string + " a\u00f1o";
            }else{
                string = string + " a\u00f1os";
            }
            if(meses > 0 && days > 0){
                string = string + ", ";
            }else if(meses > 0 && days == 0){
                string = string + " y ";
            }
        }

        if(meses > 0){
            string = string + Integer.toString(meses);
            if(meses == 1){
                string = string + " mes";
            }else{
                string = string + " meses";
            }
            if(days > 0){
                string = string + " y ";
            }
        }

        if(days > 0){
            string = string + Integer.toString(days);
            if(days == 1){
                string = string + " d\u00eda";
            }else{
                string = string + " d\u00edas";
            }
        }

        // These overrides run last and replace whatever was built: 0 days gives "Hoy", 1 gives
        // "Ayer" and exactly 7 gives "Hace una semana".
        if(anyos==0 && meses==0 && days==0){
            string = "Hoy";
        }else if(anyos==0 && meses==0 && days==1){
            string = "Ayer";
        }else if(anyos==0 && meses==0 && days==7){
            string = "Hace una semana";
        }


        return string;
    }


    public static boolean isToday(Date date){
        Date currentDate = Calendar.getInstance().getTime();
        long diffInSec = (currentDate.getTime() - date.getTime());
        // Elapsed time, not the calendar day, decides the result: 23 hours ago truncates to 0 and
        // counts as today even if it was yesterday's date, while 25 hours gives 1.
        long diff = diffInSec / (24 * 60 * 60 * 1000);

        long days = (int) Math.floor(diff);
        long meses = (int) Math.floor(diff / 30);

        if(days>30){
            days = days % 30;
        }
        if(meses > 12){
            meses = meses % 12;
        }

        int anyos = 0;
        if(meses >= 12){
            anyos = (int) Math.floor(meses / 12);
        }

        // Only diff matters here; a date less than a day in the future also truncates to 0 and
        // returns true.
        if(diff == 0){
            return true;
        }else{
            return false;
        }

    }

    /*********** DATES ACTUALS **********/
    public static Date getData(){
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    public static Date getSqlDate(){
        Calendar calendar = Calendar.getInstance();
        // Returns a java.sql.Date typed as Date, holding the current time in milliseconds.
        return new java.sql.Date(calendar.getTimeInMillis());
    }

    public static String getStringDateTime(){
        // The yyyy-MM-dd HH:mm:ss pattern matches what convertStringToSqlDate and daysBetween
        // parse back.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }
    public static String getStringDateTime(String format){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    /**
     * Compare if two dates have the same value in a calendar field
     * @param date1
     * @param date2
     * @param datefield Calendar field to compare
     * @return boolean true si el camp coincideix
     */
    public static boolean compareDates (Date date1, Date date2, int datefield) {

        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        calendar1.setTime(date1);
        calendar2.setTime(date2);

        // Only the one field is compared, so with Calendar.MONTH, 15 March 2020 and 2 March 2021
        // match.
        return calendar1.get(datefield) == calendar2.get(datefield);
    }

    public static String getTimeString (Date fecha, boolean horas0) {

        String mSec = "";
        String mMin = "";
        String mHor = "";

        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);

        int segundos = cal.get(Calendar.SECOND);
        int minutos = cal.get(Calendar.MINUTE);
        int horas = cal.get(Calendar.HOUR_OF_DAY);

        // StringHelper.returnString2Number is not shown; with horas0 false an hour of 0 leaves
        // mHor empty, and the method then returns "" whatever the minutes and seconds are.
        if (horas0) mHor = (horas > 0) ? StringHelper.returnString2Number(horas) : "00";
        else mHor = (horas > 0) ? StringHelper.returnString2Number(horas) : "";

        mMin = (minutos > 0) ? StringHelper.returnString2Number(minutos) : "00";
        mSec = (segundos > 0) ? StringHelper.returnString2Number(segundos) : "00";

        if (!mHor.equals("")) {
            return mHor + ":" + mMin + ":" + mSec;
        } else {
            return "";
        }
    }

    public static int daysBetween(String dateOne, String dateTwo){

        // Both strings must be yyyy-MM-dd HH:mm:ss; an unparseable one counts as 0 milliseconds
        // from convertStringDateToLong, and a dateTwo before dateOne gives a negative count.
        long between = convertStringDateToLong(dateTwo, "yyyy-MM-dd HH:mm:ss") - convertStringDateToLong(dateOne, "yyyy-MM-dd HH:mm:ss");

        // Truncates toward zero: "2021-03-01 00:00:00" to "2021-03-03 12:00:00" is 2.5 days and
        // returns 2.
        return (int) ((between)/(1000 * 60 * 60 * 24));
    }

    /**
     * Parse a date string with the given pattern
     * @param inp data
     * @param f pattern
     * @return Time in millis
     */
    public static long convertStringDateToLong (String inp, String f) {
        // An invalid pattern throws IllegalArgumentException here, outside the try.
        SimpleDateFormat sdf = new SimpleDateFormat(f);
        try {
            Date dd = sdf.parse(inp);
            return  dd.getTime();
        } catch (ParseException ex) {

            ex.printStackTrace();
            // A failed parse returns 0, which cannot be told apart from the epoch instant.
            return 0;
        }
    }

    /**
     * Truncate a date to the precision of the given pattern
     * @param inp data
     * @param f pattern
     * @return Date amb el format de data establert
     */
    public static Date getDateMask (Date inp, String f) {
        // Formatting then parsing with the same pattern drops every field the pattern lacks, so
        // "dd/MM/yyyy" maps a date to midnight of its day.
        SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.getDefault());
        String stringDate = sdf.format(inp); //convert to string date format indicated in does format
        try {
            Date dd = sdf.parse(stringDate);
            return  dd;
        } catch (ParseException ex) {

            ex.printStackTrace();
            return null;
        }
    }

    public static Date getDateMinusOneMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day of month, so 31 March becomes the last day of February.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    public static boolean isDateInLimit(Date date, int seconds) {
        long diff = getData().getTime() - date.getTime();
        // True when date is at most the given number of seconds in the past, and for any future
        // date, whose difference is negative; the long literal keeps the multiplication from
        // overflowing int.
        return(diff <= seconds * 1000L);
    }

    public static String getLastMinute() {
        // One minute before now, formatted as dd/MM/yyyy HH:mm:ss.
        return convertDateToString(getLastDate(UNIT_TIME_MINUT, 1, getData()));
    }

    /**
     * @param unit: uni por minutos, meses, etc.
     * @param number: num de unidades hacia atras.
     * @param date: fecha de referencia (actual si es null)
     * @return
     */
    public static Date getLastDate(int unit, int number, Date date){
        if(date == null){
            date = getData();
        }

        long nowDateTime = date.getTime();

        long lastDateTime = nowDateTime;
        long updateDateTime;

        // Minute and day cases subtract exact milliseconds and keep the time of day; week, month
        // and year count back from the start of the period that contains the date; an unknown unit
        // returns the date unchanged.
        switch (unit) {
            case UNIT_TIME_MINUT:
                updateDateTime = (long) number * 60;
                lastDateTime = nowDateTime - updateDateTime * 1000;
                break;
            case UNIT_TIME_DAY:
                updateDateTime = ((long) number * 24 * 60 * 60);
                lastDateTime = nowDateTime - updateDateTime * 1000;
                break;

            case UNIT_TIME_WEEK:
                // With number 0 this returns the start of the current week; each step is 7 fixed
                // 24-hour days.
                updateDateTime = ((long) number * DAY_OF_WEEK * 24 * 60 * 60 * 1000);
                lastDateTime = calculateFirstDay(nowDateTime, UNIT_TIME_WEEK) - updateDateTime;
                break;

            case UNIT_TIME_MONTH:
                // From 15 March 2021 with number 2: the month start is 1 March, then
                // calculateFirstDayMonth passes through 28 February to 1 February, and through 31
                // January to 1 January.
                lastDateTime = calculateFirstDayMonth(number,
                        calculateFirstDay(nowDateTime, UNIT_TIME_MONTH));
                break;

            case UNIT_TIME_YEAR:
                // Years are 365-day steps from 1 January, so a leap year shifts the result: one
                // year back from 1 January 2021 lands on 2 January 2020.
                updateDateTime = ((long) number * 365 * 24 * 60 * 60 * 1000);
                lastDateTime = calculateFirstDay(nowDateTime, UNIT_TIME_YEAR) - updateDateTime;
                break;

        }

        return new Date(lastDateTime);
    }

    /**
     * Each pass moves one day before the current month start, then snaps to that month's
     * first day. With number 2 there are two passes, ending two month starts back.
     */
    private static long calculateFirstDayMonth(int number, long nowDateTime){
        long day = 24L * 60 * 60 * 1000;
        for (int i = 0; i < number; i++) {
            nowDateTime = calculateFirstDay(nowDateTime - day, UNIT_TIME_MONTH);
        }
        return nowDateTime;
    }

    /**
     * Calculate the first day of the week, month or year containing the given time
     * @param time
     * @return
     */
    private static long calculateFirstDay(long time, int UNIT_TIME) {

        // Calendar.getInstance uses the default locale, so getFirstDayOfWeek and therefore the
        // week start differ by locale, e.g. Sunday or Monday.
        Calendar c = Calendar.getInstance();
        c.clear(); //E.g. clear millis
        // setTimeInMillis sets every field from the instant, and the loops step whole days, so the
        // returned value keeps the input's time of day; an unknown unit returns the time
        // unchanged.
        c.setTimeInMillis(time);
        switch (UNIT_TIME) {
            case UNIT_TIME_WEEK:
                while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek()) {
                    c.add(Calendar.DATE, -1);
                }
                break;
            case UNIT_TIME_MONTH:
                while (c.get(Calendar.DAY_OF_MONTH) > 1) {
                    c.add(Calendar.DATE, -1);
                }
                break;
            case UNIT_TIME_YEAR:
                while (c.get(Calendar.DAY_OF_YEAR) > 1) {
                    c.add(Calendar.DATE, -1);
                }
                break;
        }

        return c.getTimeInMillis();
    }

    public static boolean isSameUnit(Date date, Date dateCompare, int timeUnit) {

        Calendar calendar = Calendar.getInstance();
        Calendar calendarCompare = Calendar.getInstance();

        calendar.setTime(date);
        calendarCompare.setTime(dateCompare);

        // Every case also requires the same YEAR, so the same month in different years does not
        // match; minutes and unknown units return false.
        switch (timeUnit) {
            case UNIT_TIME_DAY:
                return (calendar.get(Calendar.YEAR) == calendarCompare.get(Calendar.YEAR) &&
                    calendar.get(Calendar.DAY_OF_YEAR) == calendarCompare.get(Calendar.DAY_OF_YEAR));
            case UNIT_TIME_WEEK:
                return  (calendar.get(Calendar.YEAR) == calendarCompare.get(Calendar.YEAR) &&
                calendar.get(Calendar.WEEK_OF_YEAR) == calendarCompare.get(Calendar.WEEK_OF_YEAR));
            case UNIT_TIME_MONTH:
                return  (calendar.get(Calendar.YEAR) == calendarCompare.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == calendarCompare.get(Calendar.MONTH));
            case UNIT_TIME_YEAR:
                return (calendar.get(Calendar.YEAR) == calendarCompare.get(Calendar.YEAR));
            default:
                return false;
        }

    }

    /**
     * Get the day of month and the year as text
     * @param date fecha actual
     * @return String = "dia year"
     */
    public static String getMonthAndYear (Date date) {
        int[] monthyear = getNumMonthYear(date);
        // Returns the day of month then the year, e.g. 15 March 2021 gives "15 2021".
        return Integer.toString(monthyear[0]) + " " + Integer.toString(monthyear[1]);
    }

    /**
     *
     * @param time En segundos [s]
     * @return minutos y segundos formateados
     */
    public static String getMinutesFromSec (final int time) {

        // Minutes are not capped at 59: 125 gives "02:05" and 3725 gives "62:05".
        final int minutes = time / 60;
        final int seconds = time - (minutes * 60);

        return (String.format("%s:%s", placeZeroIfNeede(minutes), placeZeroIfNeede(seconds)));

    }

    private static String placeZeroIfNeede(final int number) {
        // Pads values below 10 to two digits, e.g. 5 becomes "05".
        return (number >= 10 ? Integer.toString(number) : String.format("0%s", Integer.toString(number)));
    }

    /**
     * Get the day of month and the year
     * @param date fecha actual
     * @return int[] = {dia, year}
     */
    public static int[] getNumMonthYear (Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Calendar.DATE is the day of the month, not the month.
        int dia = calendar.get(Calendar.DATE);
        int y = calendar.get(Calendar.YEAR);

        int month[] = {dia,y};
        return month;
    }

    /**
     * Get week of the month by the current day
     * @param fecha dia actual
     * @return int num of week in the month
     */
    public static int getNumWeekOfMonth (Date fecha) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);

        // The week number depends on the locale's first day of the week and minimal days in the
        // first week.
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * Get the diference between firt and last day.
     * @param fDay primera fecha
     * @param lDay ultima fecha
     * @param typeReturn en que unidades queremos convertir la diferencia de fechas. UNIT_TIME_. Maxi "Year"
     * @return double con la diferencia en la unidad solicitada.
     */
    public static double getDiferenceDates (Date fDay, Date lDay, int typeReturn) {

        // Negative when lDay precedes fDay; the divisors are the milliseconds in a day, a week, 30
        // days and 365 days.
        long dif = lDay.getTime() - fDay.getTime();

        switch (typeReturn) {
            case UNIT_TIME_DAY:
                return MathHelper.round(dif / 86400000d, 1);
            case UNIT_TIME_WEEK:
                return MathHelper.round(dif / 604800000d, 1);
            case UNIT_TIME_MONTH:
                // E.g. 45 days is 1.5 in this unit, since a month is taken as 30 days.
                return MathHelper.round((dif / 2592000000d), 1);
            case UNIT_TIME_YEAR:
                return MathHelper.round((dif / 31536000000d), 1);
            default:
                return 0.0d;

        }
    }

    /**
     * Count the different days in the list
     * @param dataRAW List<EvolutionDataObject> amb totes les dades del trening
     * @return int nombre de dies diferents
     */
    public static int countDifferentDates (List<EvolutionDataObject> dataRAW) {

        int count = 1;
        // The list must not be empty, as get(0) throws on an empty list.
        Date tempDate = getDateMask(dataRAW.get(0).getDate(), "dd/MM/yyyy");
        for (EvolutionDataObject eo : dataRAW) {
            // Counts changes between neighbouring entries rather than distinct days, so it assumes
            // date order: days A, A, B, A give 3; the first entry is compared with itself and adds
            // nothing.
            if (!getDateMask(eo.getDate(), "dd/MM/yyyy").equals(tempDate)) {
                count++;
            }
            tempDate = getDateMask(eo.getDate(), "dd/MM/yyyy");
        }
        return count;
    }

    /**
     * Extract formatted the part string of the entered text
     * @param time date time of SUIFF
     * @return SpannableString recour per el TextView.setText()
     */
    public static SpannableString convertSecondsToDate (float time, float mySize, int flag, Context context) {

        int t = (int) time;
        SpannableString s1 = null;
        SpannableString s2 = null;
        // Splits the total into parts, e.g. 90061 s gives 1 day, 1 hour, 1 minute and 1 second;
        // that input takes the day branch and shows " 1 d  1 h", dropping minutes and seconds.
        int days = (int) TimeUnit.SECONDS.toDays(t);
        long hours = TimeUnit.SECONDS.toHours(t) - (days *24);
        long minutes = TimeUnit.SECONDS.toMinutes(t) - (TimeUnit.SECONDS.toHours(t)*60);
        long seconds = TimeUnit.SECONDS.toSeconds(t) - (TimeUnit.SECONDS.toMinutes(t) *60);
        // Both are totals, not remainders: 400 days gives months 13 and years 1, so the year
        // branch shows " 1 a" and " 1 m" (13 minus 12).
        int months = days / 30;
        int years = days / 365;

        if (years != 0) {
            // At most two parts are shown; a part that is zero makes the method return early with
            // only the larger one.
            if (months - (years * 12) == 0) {
                return GeneralHelper.getFormatPartialString(String.format("%2d a", years), mySize, flag);
            }
            s1 = GeneralHelper.getFormatPartialString(String.format("%2d a", years), mySize, flag);
            s2 = GeneralHelper.getFormatPartialString(String.format("%2d m", months - (years * 12)), mySize, flag);

        } else if (days != 0) {
            if (months != 0) {
                // 40 days gives " 1 m" and "10 d"; 60 days leaves no remainder and returns the
                // months alone with the R.string.period_month_singular text and flag + 2.
                if (days - (months * 30) <= 0) {
                    return GeneralHelper.getFormatPartialString(String.format("%2d " + context.getString(R.string.period_month_singular), months), mySize,
                            flag + 2);
                } else {
                    s1 = GeneralHelper.getFormatPartialString(String.format("%2d m", months), mySize, flag);
                    s2 = GeneralHelper.getFormatPartialString(String.format("%2d d", days - (months * 30)), mySize, flag);
                }

            } else {
                if (hours == 0) {
                    return GeneralHelper.getFormatPartialString(String.format("%2d d", days), mySize, flag);
                }
                s1 = GeneralHelper.getFormatPartialString(String.format("%2d d", days), mySize, flag);
                s2 = GeneralHelper.getFormatPartialString(String.format("%2d h", hours), mySize, flag);
            }

        } else if (hours > 0 && minutes == 0) {
            return GeneralHelper.getFormatPartialString(String.format("%2d h", hours), mySize, flag);

        } else {
            // Under a day the output is hours and minutes, or minutes and seconds, or seconds
            // alone; "%2d" pads single digits with a space.
            if (hours > 0) {
                s1 = GeneralHelper.getFormatPartialString(String.format("%2d h", hours), mySize, flag);
                s2 = GeneralHelper.getFormatPartialString(String.format("%2d m", minutes), mySize, flag);
            } else if (hours == 0 && minutes == 0) {
                return GeneralHelper.getFormatPartialString(String.format("%2d s", seconds), mySize, flag);

            } else if (hours == 0) {
                s1 = GeneralHelper.getFormatPartialString(String.format("%2d m", minutes), mySize, flag);
                if (seconds == 0) {
                    return s1;
                }
                s2 = GeneralHelper.getFormatPartialString(String.format("%2d s", seconds), mySize, flag);
            }
        }

        // Joins the two parts with a single space between them.
        return SpannableString.valueOf(TextUtils.concat(s1, " ", s2));
    }


    public static int getDifferentMeasureDate (List<EvolutionDataObject> dataRAW, int typeUnit) {

        int count = 1;
        Calendar newDate = Calendar.getInstance();
        Calendar oldDate = Calendar.getInstance();
        // typeUnit is a Calendar field constant passed to Calendar.get, not a UNIT_TIME_* value;
        // an empty list throws here.
        oldDate.setTime(dataRAW.get(0).getDate());
        for (EvolutionDataObject eo : dataRAW) {
            newDate.setTime(eo.getDate());
            // Counts changes between neighbouring entries in that field or the year, so the list
            // should be in date order.
            if (newDate.get(typeUnit) != oldDate.get(typeUnit) ||
                    newDate.get(Calendar.YEAR) != oldDate.get(Calendar.YEAR)) {
                count++;
            }
            oldDate.setTime(eo.getDate());
        }
        return count;
    }

    public static int secondsToMinutes(int time) {
        // Rounds half up to whole minutes: 89 s gives 1 and 90 s gives 2.
        int min = time/60;
        if (time%60 >= 30) min++;
        return min;
    }

    public static Date getNextDay (Date datePivot, int numDays) {

        // Adds fixed 24-hour steps, so across a daylight-saving change the clock time shifts; the
        // long literal keeps the product from overflowing int.
        return new Date(datePivot.getTime() + numDays * 24L * 60 * 60 * 1000);
    }

    public static Date getNextWeek (Date datePivot, int numWeeks) {

        return new Date(datePivot.getTime() + numWeeks *  (long) DAY_OF_WEEK * 24 * 60 * 60 * 1000);
    }

    public static Date getNextMonth (Date datePivot, int numMonths) {

        // Months are fixed 30-day steps here and years 365-day steps below, not calendar months or
        // years.
        return new Date(datePivot.getTime() + numMonths * 30L * 24 * 60 * 60 * 1000);
    }

    public static Date getNextYear (Date datePivot, int numYears) {

        return new Date(datePivot.getTime() + numYears * 365L * 24 * 60 * 60 * 1000);
    }



}
