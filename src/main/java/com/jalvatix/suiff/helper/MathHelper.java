/*
 * Converts between numbers and the hex text or byte layouts used for two-part fixed-point values,
 * rounds with BigDecimal, aggregates lists of doubles or Force means, and converts weights and
 * heights between metric and imperial units. The fixed-point layout holds a 16-bit integer part
 * and a hundredths part. convertDoubleToFourBytes and convertDoubleToFourHex build that layout,
 * while getDecimalNumber reads two hex strings back through parseUnsignedHex and twosComplement.
 * Nearly every mean, maximum and unit conversion ends in one of the round overloads.
 * kgOrTonsMetric also takes its unit label and decimal separator from StringHelper.
 */
package com.jalvatix.suiff.helper;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.Force;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.util.List;

public class MathHelper {

    /**
     * Packs a value as four big-endian bytes: two for the integer part as a signed short and two
     * for the absolute hundredths. Example: 12.34 gives 00 0C 00 22, and -1.5 gives FF FF 00 32.
     */
    public static byte[] convertDoubleToFourBytes(double input) {
        byte[] builtArray = new byte[4];

        // Get integer digits
        double aux = Math.round(input * 100);
        int integerDigits = (int) input;
        double aux2 = Math.abs(aux / 100);
        // The hundredths come from the rounded absolute value, so this part is never negative and
        // the sign is carried only by the first two bytes.
        short decimalDigits = (short) Math.round((aux2 - Math.abs(integerDigits)) * 100.);

        byte[] b_int = ByteBuffer.allocate(2).putShort((short) integerDigits).array();
        byte[] b_dec = ByteBuffer.allocate(2).putShort(decimalDigits).array();

        builtArray[0] = b_int[0];
        builtArray[1] = b_int[1];
        builtArray[2] = b_dec[0];
        builtArray[3] = b_dec[1];

        // A negative value whose integer part is zero, such as -0.5, would otherwise start with 00
        // 00; the sign bit turns it into 80 00 00 32, while a value like -1.5 already has that bit
        // set.
        if (input < 0) {
            builtArray[0] |= 0x80; // force sign bit; ensure negative
        }

        return builtArray;
    }

    /**
     * Reads each pair of hex characters as one byte, high digit first, so "0C22" becomes {0x0C,
     * 0x22}; an odd-length string throws StringIndexOutOfBoundsException on the last pair.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Zero is written as "0" rather than "0.0"; any other value is rounded to two places, so 3.456
     * gives "3.46 kg".
     */
    public static String convertKgString(double kg) {
        String string;
        if (kg != 0.0)
            string = Double.toString(round(kg, 2));
        else
            string = "0";

        string = string + " kg";
        return string;
    }

    /**
     * Builds the hex text of the same integer/hundredths pair, padding each part only to two
     * digits. So 12.34 gives "0c22", while -1.5 gives "ffff32" because a negative integer part is
     * kept as its low 16 bits.
     */
    public static String convertDoubleToFourHex(double input) {

        String builtString = "";

        double aux = Math.round(input * 100);
        double aux2 = aux / 100;
        int integerDigits = (int) input;
        if (input < 0)
            integerDigits = integerDigits & 0xFFFF;

        int decimalDigits = (int) Math.round((Math.abs(aux2) - Math.abs((int) input)) * 100.);

        String hex1 = convertIntToHex(integerDigits);
        if (hex1.length() < 2)
            hex1 = "0" + hex1;
        String hex2 = convertIntToHex(decimalDigits);
        if (hex2.length() < 2)
            hex2 = "0" + hex2;

        builtString = hex1 + hex2;
        return builtString;
    }

    /**
     * Left-pads the lowercase hex with zeros to at least four characters, so 26 gives "001a";
     * longer results, such as the eight digits of a negative value, are not cut.
     */
    public static String convertIntToFourHex(int input) {
        String hex = convertIntToHex(input);
        int size = hex.length();
        for (int x = 0; x < 4 - size; x++) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static String convertIntToHex(int input) {
        return String.valueOf(Integer.toHexString(input));
    }

    /**
     * Long.parseLong rejects 16-digit values whose top digit is 8 or higher because they exceed
     * the signed range. So the first digit is parsed on its own and shifted into the top four
     * bits, and "FFFFFFFFFFFFFFFF" yields -1. Shorter strings go straight to Long.parseLong, while
     * longer ones or non-hex text throw NumberFormatException.
     */
    public static long parseUnsignedHex(String text) {
        if (text.length() == 16) {
            return (parseUnsignedHex(text.substring(0, 1)) << 60) | parseUnsignedHex(text.substring(1));
        }
        return Long.parseLong(text, 16);
    }

    /**
     * Rounds half-up through a BigDecimal built from the exact binary value of the double, so
     * 3.456 becomes 3.46. With two places, magnitudes up to 0.009 return 0.0 directly. NaN or
     * infinite input makes the BigDecimal constructor throw; that is logged and 0 is returned.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        if (value == 0.0) return value;

        if (places == 2 && Math.abs(value) <= 0.009)
            return 0.0;
        try {

            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(places, RoundingMode.HALF_UP);
            return bd.doubleValue();
        } catch (Exception e) {
            Log.e("UTILS.ROUND", e.getMessage());
            return 0;
        }
    }

    /**
     * The float is widened to double for BigDecimal, so rounding follows its exact binary value.
     * Unlike the double overload there is no small-value shortcut, and NaN or infinity again
     * returns 0.
     */
    public static float round(float value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        if (value == 0.0) return value;

        try {

            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(places, RoundingMode.HALF_UP);
            return bd.floatValue();
        } catch (Exception e) {
            Log.e("UTILS.ROUND", e.getMessage());
            return 0;
        }
    }

    /**
     * An empty list divides 0.0 by 0, giving NaN, which round turns into 0 through its exception
     * path.
     */
    public static double calculateMeanListDouble(List<Double> list) {
        double total = 0.0;
        int sizeList = 0;
        for (double num : list) {
            total = total + num;
            sizeList++;
        }
        return round(total / sizeList, 2);
    }

    /**
     * Same as calculateMeanListDouble but averages each Force's getMean(); an empty list also
     * yields 0.
     */
    public static double calculateMeanListDoubleNew(List<Force> list) {
        double total = 0.0;
        int sizeList = 0;
        for (Force force : list) {
            total = total + force.getMean();
            sizeList++;
        }
        return round(total / sizeList, 2);
    }

    /**
     * Only strictly positive entries count toward both the sum and the divisor, so [0, 2, 4] gives
     * 3.0 and a list with no positive entry gives 0.
     */
    public static double calculateMeanListDoubleMinusZero(List<Double> list) {
        double total = 0.0;
        int sizeList = 0;
        for (double num : list) {
            if (num > 0) {
                total = total + num;
                sizeList++;
            }
        }
        return round(total / sizeList, 2);
    }

    /**
     * Starts from 0.0, so an empty or all-negative list returns 0.
     */
    public static double calculateMaxListDouble(List<Double> list) {
        double max = 0.0;
        int sizeList = list.size();
        for (int j = 0; j < sizeList; j++) {
            if (list.get(j) > max)
                max = list.get(j);
        }
        return round(max, 2);
    }

    /**
     * Unlike the mean helpers, the sum is returned unrounded.
     */
    public static double calculateSumListDouble(List<Double> list) {
        double sum = 0.0;
        for (double num : list) {
            sum = sum + num;
        }
        return sum;
    }

    /**
     * Reinterprets an unsigned 16-bit value as signed: above 32767 it subtracts 65536, so 65535
     * becomes -1 and 32768 becomes -32768.
     */
    public static double twosComplement(double number) {
        if (number > Math.pow(2, 15) - 1)
            number = number - Math.pow(2, 16);
        return number;
    }

    /**
     * Example: "FFFF" and "32" give an integer part of 65535, which twosComplement turns into -1,
     * and a decimal part of 0.5, so the result is -(1 + 0.5) = -1.5. The hundredths are added to
     * the magnitude and then the sign is applied.
     */
    public static double getDecimalNumber(String digito1, String digito2) {
        // Be careful, byte is signed, that's why it's read with parseUnsignedHex
        double integerPart = parseUnsignedHex(digito1);
        double decimalPart = parseUnsignedHex(digito2);
        decimalPart = decimalPart / 100;
        integerPart = twosComplement(integerPart);
        double result;
        if (integerPart >= 0) {
            result = integerPart + decimalPart;
        } else {
            result = Math.abs(integerPart) + decimalPart;
            result = -result;
        }
        return result;
    }

    /**
     * The division happens in int before widening to float, so the fraction is dropped: last 3 and
     * newVal 2 give 66.0. If either argument is zero the result is 0.
     */
    public static float getPercent(int last, int newVal) {
        if (newVal != 0 && last != 0)
            return ((newVal * 100) / last);
        return 0;
    }

    /**
     * True while the change from last is at most newVal itself: last 15 and newVal 10 give 5 ≤ 10,
     * which is true, while last 25 gives 15, which is false. A negative newVal always yields
     * false.
     */
    public static boolean isInLimit(float last, float newVal) {
        float difference = Math.abs(last - newVal);
        return difference <= newVal;
    }

    /**
     * Math.random is in [0, 1), so the result lies in [min, min + max).
     */
    public static float getRandom(float max, float min) {
        return (float) (Math.random() * max) + min;
    }

    /**
     * Example: 10 kg with one decimal gives 22.046, rounded to 22.0.
     */
    public static float getKGtoPounds(float val, int decimals) {
        double pounds = val * 2.2046;
        return round((float) pounds, decimals);
    }

    public static float getPoundsToKG(float val, int decimals) {
        double kilograms = val * 0.4535;
        return round((float) kilograms, decimals);
    }

    public static String getFootInchesToCm(float cmToFeet) {
        // Converts cm to feet inches format
        int cmToFootInt = (int) (cmToFeet * 0.0328);
        int cmInches = (int) ((cmToFeet - (cmToFootInt * 30.48)) * 0.3937);
        return cmToFootInt + "-" + cmInches;
    }

    /**
     * Takes feet and inches and returns whole centimetres: 5 ft 10 in gives 152.4 + 25.4 = 177.8,
     * rounded to 178.
     */
    public static float getCmToFeetInches(float feet, float inches) {
        return (float) round((feet * 30.48) + (inches * 2.54), 0);
    }

    /**
     * The starting unit label comes from the global setting through StringHelper, while the metric
     * flag picks the branch. In the metric branch, 1000 kg or more switches to tonnes: 1500 with
     * two decimals becomes 1.5 with the tonnage label.
     */
    public static String kgOrTonsMetric(Context context, float rientreno, int decimals, boolean metric) {
        String measure = StringHelper.getStringMetricSystem(context);
        rientreno = MathHelper.round(rientreno, 1);

        if (metric) {
            float tonnage = rientreno / 1000;

            if (tonnage >= 1) {
                rientreno = MathHelper.round(tonnage, decimals);
                measure = context.getString(R.string.history_measure_tonnage_unity);
            }
        } else {
            // Example: 600 kg becomes 1322.76 lb, and 1322.76 / 2000 ≈ 0.661 is at least 0.5, so
            // the result is 0.66 with the tonnage label.
            rientreno = MathHelper.getKGtoPounds(rientreno, decimals);
            // The value is converted by getKGtoPounds first, then compared with 2000. The tonnage
            // unit appears once the converted value reaches 1000.
            float tonnage = rientreno / 2000;
            if (tonnage >= 0.5) {
                rientreno = MathHelper.round(tonnage, decimals);
                measure = context.getString(R.string.history_measure_tonnage_unity);
            }
        }

        // The number is first formatted with a dot and then passed to colonToDot, which swaps in a
        // comma when the language is "ES".
        String rientrenoValue = StringHelper.colonToDot(context, String.valueOf(rientreno));
        return rientrenoValue + " " + measure;
    }
}
