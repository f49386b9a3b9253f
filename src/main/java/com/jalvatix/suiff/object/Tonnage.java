package com.jalvatix.suiff.object;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.helper.StringHelper;

/**
 * Formats a weight for display, moving to the tonnage unit above a threshold. The unit text is
 * only set by getTonnage, so getGetUnityMeasure returns null until that has run.
 */
public class Tonnage {

    private Context context;
    private float dataEntryFloat; // Los datos introducidos se guardan
    private String dataEntryString; // Los datos introducidos se guardan
    private float tonnage; // Los datos que se recogen y prosesan
    private String getUnityMeasure; // Los datos finales con la nueva unidad de peso

    public Tonnage(String valor_peso, Context context) {
        this.dataEntryString = valor_peso;
        this.context = context;
    }

    public Tonnage(float valor_peso, Context context) {
        this.dataEntryFloat = valor_peso;
        this.context = context;
    }

    /**
     * String input takes priority over the float, and a comma counts as the decimal mark. For
     * example, "1500,5" in metric becomes 1.5. Text that does not parse throws
     * NumberFormatException.
     */
    public String getTonnage(){
        getUnityMeasure = StringHelper.getStringMetricSystem(context);
        if(dataEntryString!=null){
            tonnage = Float.parseFloat(dataEntryString.replace(",","."));
        }else{
            tonnage = MathHelper.round(dataEntryFloat,1);
        }

        if(GlobalVariables.SETTINGS().isMetric()) {

            if (tonnage / 1000 >= 1) { // if is >= 1000kg change units to tonnes
                this.tonnage = MathHelper.round(tonnage / 1000, 1);
                getUnityMeasure = context.getString(R.string.history_measure_tonnage_unity);
            }

        }else {
            // Outside metric, the value goes through getKGtoPounds before the half-of-2000 check.
            this.tonnage = MathHelper.getKGtoPounds(tonnage,1);
            if (tonnage / 2000 >= 0.5) { // if is >= half a ton change units to tons
                this.tonnage = MathHelper.round(tonnage / 2000 , 1);
                getUnityMeasure = context.getString(R.string.history_measure_tonnage_unity);
            }
        }

        return StringHelper.colonToDot(context, Float.toString(MathHelper.round(tonnage, 1)));
    }

    public String getGetUnityMeasure() {
        return getUnityMeasure;
    }
}
