/*
 * Builds and parses strings for the UI. It joins arrays and lists with separators, splits
 * separated numbers back into lists, pads and formats times, and picks singular or plural resource
 * strings for workouts, sets and exercises. Unit labels come from the global Settings via
 * GlobalVariables.SETTINGS(), dates come from DateHelper, and colonToDot sets the decimal
 * separator from the language that LocalHelper reports. The double-list converters work in both
 * directions: convertListDoubleToString rounds each value to one place, and
 * convertStringToListDouble reads such text back, also accepting surrounding square brackets.
 */
package com.jalvatix.suiff.helper;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.User.Settings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StringHelper {

    /**
     * Log tag holding the simple class name.
     */
    final static String TAG = StringHelper.class.getSimpleName();

    /**
     * Prefixes every element with ", " and then drops the first two characters, so {"1", "2"}
     * becomes "1, 2"; null or empty input returns "".
     */
    public static String getStringToArrayString(String[] ids) {
        String cad = "";
        if (ids == null) return cad;
        if (ids.length == 0) return cad;
        for (String id : ids) {
            cad = cad + ", " + id;
        }
        cad = cad.substring(2);
        return cad;
    }

    /**
     * Treats the literal text "null" like null or empty, so a value that was turned into the
     * string "null" also falls back to defaulTxt.
     */
    public static String getDefaulTxt(String txt, String defaulTxt) {
        if (txt == null || txt.equals("") || txt.equals("null")) {
            txt = defaulTxt;
        }
        return txt;
    }

    /**
     * Removes every square bracket, so "[1.5,2]" and "1.5,2" both give [1.5, 2.0]. The separator
     * is a regular expression for String.split, and Double.parseDouble trims spaces around each
     * piece; any other non-number throws NumberFormatException.
     */
    public static List<Double> convertStringToListDouble(String cad, String separator) {
        cad = cad.replace("[", "");
        cad = cad.replace("]", "");
        List<Double> list = new ArrayList<>();
        if (cad.length() == 0) return list;         // In case is empty
        String[] cads = cad.split(separator);
        for (String cadena : cads) {
            double value = Double.parseDouble(cadena);
            list.add(value);
        }
        return list;
    }

    /**
     * Each value is rounded to one place, then the leading separator is dropped with substring(1),
     * which removes exactly one character: [1.26, 3.0] with "," gives "1.3,3.0". An empty list
     * gives "".
     */
    public static String convertListDoubleToString(List<Double> list, String separator) {
        int size = list.size();
        String cad = "";
        for (int i = 0; i < size; i++) {
            cad = cad + separator + Double.toString(MathHelper.round(list.get(i), 1));
        }
        if (!cad.equals(""))
            cad = cad.substring(1);
        return cad;
    }

    /**
     * Same joining as convertListDoubleToString but without rounding: [4, 10] with ";" gives
     * "4;10".
     */
    public static String convertListIntegerToString(List<Integer> list, String separator) {
        int size = list.size();
        String cad = "";
        for (int i = 0; i < size; i++) {
            cad = cad + separator + Integer.toString(list.get(i));
        }
        if (!cad.equals(""))
            cad = cad.substring(1);
        return cad;
    }

    /**
     * There is no bracket stripping or empty check. "" splits into one empty piece, and
     * Integer.parseInt, which does not trim, throws NumberFormatException on it and on entries
     * with spaces.
     */
    public static List<Integer> convertStringToListInteger(String cad, String separator) {
        List<Integer> list = new ArrayList<>();
        String[] cads = cad.split(separator);
        for (String cadena : cads) {
            int value = Integer.parseInt(cadena);
            list.add(value);
        }
        return list;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 gives "07" and 0 gives "00"; 10 and above are returned
     * as they are, so 123 stays "123".
     */
    public static String returnString2Number(int value) {
        String cad = "";

        if (value > 9) {
            cad = Integer.toString(value);
        } else {
            if (value == 0) {
                cad = "00";
            } else {
                cad = "0" + Integer.toString(value);
            }
        }
        return cad;
    }

    /**
     * Matches by case-sensitive substring, so "ench" finds "Bench press". A null or empty txt
     * returns true, so it acts as a filter that matches everything.
     */
    public static boolean existInList(List<String> list, String txt) {
        if (txt != null && !txt.equals("")) {
            for (String item : list)
                if (item.contains(txt))
                    return true;
        } else {
            return true;
        }
        return false;
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits, so 3725 gives
     * "01:02:05". Under an hour the hour part is left out unless show_hour is set, so 65 gives
     * "01:05" or "00:01:05".
     */
    public static String getTimeInt(int timer, boolean show_hour) {
        String cad;
        int segSinHour = timer % (60 * 60);
        int hour = timer / (60 * 60);
        int min = segSinHour / 60;
        int seg = segSinHour % 60;
        String h = "";
        String m = "";
        String s = "";

        if (hour > 0)
            h = returnString2Number(hour);
        else {
            if (show_hour)
                h = "00";
        }
        if (min > 0)
            m = returnString2Number(min);
        else
            m = "00";

        if (seg > 0)
            s = returnString2Number(seg);
        else
            s = "00";

        if (!h.equals(""))
            h = h + ":";
        cad = h + m + ":" + s;

        return cad;
    }

    /**
     * "vertical" and "unilateral" share the series label; any other mode returns null.
     */
    public static String getStringWorkoutMode(Context context, String mode) {
        String title = null;
        switch (mode) {
            case "only_exercise":
                title = context.getString(R.string.txt_exercise);
                break;
            case "vertical":                    // Series
                title = context.getString(R.string.txt_workout_mode_series);
                break;
            case "unilateral":                    // Series
                title = context.getString(R.string.txt_workout_mode_series);
                break;
            case "circuit":                    // Circuit
                title = context.getString(R.string.txt_workout_mode_circuit);
                break;
        }
        return title;
    }


    /**
     * In "system" mode, mode_aux picks the vertical text (exercise count only) or the circuit text
     * (sets and exercises), with the singular only for exactly 1. Otherwise the plural is used
     * only above 1, so 0 gets the singular; 3 sets and 4 exercises give "3 <series> x 4
     * <exercises>".
     */
    public static String getStringSets(Context context, int num_sets, int num_exercises, String mode, String mode_aux) {
        String cad;

        if (mode.equals("system")) {
            if (mode_aux.equals("vertical")) {
                cad = context.getString(R.string.txt_mode_vertical) + " " + num_exercises +
                        " " + context.getString(num_exercises == 1 ? R.string.txt_exercise : R.string.exercises);
            } else {
                cad = context.getString(R.string.txt_mode_circuit) + " " + num_sets + " " + context.getString(num_sets == 1 ? R.string.txt_serie_capital_first : R.string.txt_series_capital_first) +
                        " " + num_exercises + " " + context.getString(num_exercises == 1 ? R.string.txt_exercise : R.string.exercises);
            }
        } else {
            cad = num_sets + " " + context.getString(num_sets > 1 ? R.string.txt_series : R.string.txt_set) + " x " +
                    num_exercises + " " + context.getString(num_exercises > 1 ? R.string.exercises : R.string.txt_exercise);
        }

        return cad;
    }

    public static String getDateWorkout(Date workoutDate) {
        String data = DateHelper.convertDateToString(workoutDate, "EEE, dd MMM");
        // Upper-cases the first letter of the formatted day name, whose case depends on the
        // locale.
        data = data.substring(0, 1).toUpperCase() + data.substring(1);
        return data;
    }

    /**
     * The plural is used only above 1, so 0 gets the singular label.
     */
    public static String getStringTotalNumWorkouts(Context context, int num) {
        String cad = num + " " + (num > 1 ? context.getString(R.string.history_adapter_workouts) : context.getString(R.string.history_adapter_workout));
        return cad;
    }

    /**
     * "circuit" is tested before mode, so a circuit ignores "system". The last branch lists
     * exercises before sets, the reverse of the circuit text.
     */
    public static String getStringDescription(Context context, String tipus, int num_sets, int num_exercise, String mode) {
        String descr;
        if (tipus.equals("circuit")) {
            descr = num_sets + " " + context.getString(num_sets > 1 ? R.string.txt_series : R.string.txt_set) + " x " +
                    num_exercise + " " + context.getString(num_exercise > 1 ? R.string.exercises : R.string.txt_exercise);
        } else if (mode.equals("system")) {
            descr = context.getString(R.string.txt_mode_vertical) + " " + num_exercise + " " + (context.getString(num_exercise != 1 ? R.string.exercises : R.string.txt_exercise));
        } else {
            descr = num_exercise + " " + context.getString(num_exercise > 1 ? R.string.exercises : R.string.txt_exercise) +
                    " x " + num_sets + " " + context.getString(num_sets > 1 ? R.string.txt_series : R.string.txt_set);
        }
        return descr;
    }

    /**
     * Takes the text after the last dot, so "a.tar.gz" gives "gz"; a name with no dot is returned
     * whole because lastIndexOf gives -1.
     */
    public static String getExtension(String fileName) {

        int lastPoint = fileName.lastIndexOf('.');
        String extension = fileName.substring(lastPoint + 1);
        return extension;
    }

    /**
     * Sums the separated numbers, so "1.5,2.5" with "," gives 4.0; an empty string throws
     * NumberFormatException.
     */
    public static float convertStringNumberToFloat(String cad, String separator) {
        float suma = 0;
        String[] cads = cad.split(separator);
        for (String number : cads) {
            suma = suma + Float.parseFloat(number);
        }
        return suma;
    }

    /**
     * Counts the pieces from String.split, which drops trailing empty ones, so "" counts 1 and
     * "1,2," counts 2.
     */
    public static int getNumForces(String cad, String separator) {
        String[] cads = cad.split(separator);
        return cads.length;
    }

    public static String stripAccents(String s) {
        if (s == null) {
            return null;
        }
        // ORIGINAL and REPLACEMENT are matched by index, so both must stay the same length;
        // characters not in ORIGINAL are copied unchanged.
        String ORIGINAL = "ÁáÉéÍíÓóÚúÑñÜü";
        String REPLACEMENT = "AaEeIiOoUuNnUu";
        char[] array = s.toCharArray();
        for (int index = 0; index < array.length; index++) {
            int pos = ORIGINAL.indexOf(array[index]);
            if (pos > -1) {
                array[index] = REPLACEMENT.charAt(pos);
            }
        }
        return new String(array);
    }

    /**
     * Literal replacements run in array order on the result so far, so a later entry can match
     * text that an earlier one inserted.
     */
    public static String replaceTXT(String cad, String[] characters, String charReplace) {
        for (String str : characters) {
            cad = cad.replace(str, charReplace);
        }
        return cad;
    }

    /**
     * The timestamp has minute precision, so two default titles made in the same minute are
     * identical; getDefaultSession works the same way.
     */
    public static String getDefaultWorkout(Context context) {
        String title = context.getString(R.string.workout_default);
        title = title + " " + DateHelper.getStringDateTime("dd/MM/yy HH:mm");
        return title;
    }

    public static String getDefaultSession(Context context) {
        String title = context.getString(R.string.session_default);
        title = title + " " + DateHelper.getStringDateTime("dd/MM/yy HH:mm");
        return title;
    }

    /**
     * Reads the unit from the global Settings rather than from a parameter, so every caller
     * follows the same current setting.
     */
    public static String getStringMetricSystem(Context context) {
        Settings settings = GlobalVariables.SETTINGS();
        return settings.isMetric() ? context.getString(R.string.kg) : context.getString(R.string.txt_pounds);
    }

    /**
     * The short form is used only when value is exactly 1, so 1.0 takes it and 0.5 does not.
     */
    public static String getStringMetricSystemAudio(Context context, float value) {
        Settings settings = GlobalVariables.SETTINGS();
        return settings.isMetric() ? context.getString(value == 1 ? R.string.kg_complete_short : R.string.kg_complete) :
                context.getString(value == 1 ? R.string.txt_pound_complete_short : R.string.txt_pound_complete);
    }

    /**
     * Swaps every dot for a comma, and only when LocalHelper reports "ES": "12.5" becomes "12,5",
     * while other languages leave the text unchanged.
     */
    public static String colonToDot(Context context, String number) {
        if (LocalHelper.getLanguage(context).equals("ES")) {
            number = number.replace(".", ",");
        }
        return number;
    }
}
