/*
 * Fragment page showing one global-history measure: its name, total, daily average and percent
 * change against the last period. newInstance flattens a HistoryMeasureObject plus the page count
 * and position into the argument Bundle, and onCreate rebuilds the object from the same keys, so
 * keys written and read must stay in step. onCreateView inflates the layout, binds every view,
 * builds a Tonnage from the mean quantity and then calls configureView, which needs both. The
 * tonnage measure is told apart from the others by comparing its name with the
 * history_measure_tonnage string resource.
 */
package com.jalvatix.suiff.ui.ScreenSlidePage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.Tonnage;
import com.jalvatix.suiff.object.history.HistoryWorkoutGlobal.HistoryMeasureObject;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

/**
 * Fragmento que se utiliza para definir el contenido de la
 * vista del historial global
 */
public class HistoryResumeScreenSlidePage extends Fragment {

    // Objetos de datos
    private int total_num;
    /**
     * pos and total_num are restored from the arguments in onCreate.
     */
    private int pos;
    private HistoryMeasureObject measure;
    /**
     * Built in onCreateView from the mean quantity; configureView only reads it for the tonnage
     * measure.
     */
    private Tonnage tonnageTonelage;

    // Views
    private CustomTextView tv_name, tv_total, tv_total_num, tv_unity, tv_num_day, tv_unity_day, tv_percent, tv_last_month;
    private ImageView img_percent;
    private LinearLayout ll_last_month;

    /**
     * Empty constructor the framework uses to recreate the fragment; all data comes in through the
     * arguments set by newInstance.
     */
    public HistoryResumeScreenSlidePage() {
    }

    /**
     *   Constructor
     * @param pos
     * @return
     */
    public static HistoryResumeScreenSlidePage newInstance(int total,int pos, HistoryMeasureObject measure) {
        HistoryResumeScreenSlidePage fragment = new HistoryResumeScreenSlidePage();
        Bundle args = new Bundle();
        // crea el bundle con los datos de la medida del historial
        args.putString("name", measure.getName());
        // Each value is stored under its own key, so the order of these puts does not matter, but
        // every key must match a getter call in onCreate.
        args.putString("unity", measure.getUnitiy());
        args.putString("unity_time", measure.getUnity_time());
        args.putInt("last_time", measure.getLast_time());
        args.putString("quantity_mean", measure.getQuantity_mean());
        args.putFloat("percent", measure.getPercent());
        args.putString("quantity", measure.getQuantity());
        args.putInt("total_num", total);
        args.putInt("pos", pos);
        fragment.setArguments(args);
        // Retaining the instance keeps this fragment object across configuration changes of the
        // host activity.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Values are read by key and passed in the constructor's order: name, quantity, unity,
            // quantity_mean, unity_time, percent, last_time.
            measure = new HistoryMeasureObject(getArguments().getString("name"),
                    getArguments().getString("quantity"),
                    getArguments().getString("unity"),
                    getArguments().getString("quantity_mean"),
                    getArguments().getString("unity_time"),
                    getArguments().getFloat("percent"),
                    getArguments().getInt("last_time"));
            total_num = getArguments().getInt("total_num");
            pos = getArguments().getInt("pos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Instanciamos el layout y obtenemos los views
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.adapter_history_resume, container, false);

        // Views
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_total = rootView.findViewById(R.id.tv_total);
        tv_total_num = rootView.findViewById(R.id.tv_total_num);
        tv_unity = rootView.findViewById(R.id.tv_unity);
        tv_num_day = rootView.findViewById(R.id.tv_num_day);
        tv_unity_day = rootView.findViewById(R.id.tv_unity_day);
        tv_percent = rootView.findViewById(R.id.tv_percent);
        tv_last_month = rootView.findViewById(R.id.tv_last_month);
        img_percent = rootView.findViewById(R.id.img_percent);
        // The container behind the percent row; configureView changes its background by the sign
        // of the percent.
        ll_last_month = rootView.findViewById(R.id.ll_ultimo_mes);

        // Calculamos la tonelada en caso de hacer falta
        tonnageTonelage = new Tonnage(measure.getQuantity_mean(), getContext());

        // Asociamos views con datos
        configureView();

        // Devolvemos la vista
        return rootView;
    }


    /**
     * Método que asocia views con datos
     */
    private void configureView(){
        tv_name.setText(measure.getName());
        tv_total.setText(getString(R.string.history_measure_total));
        // The tonnage total is shown as stored. Every other total is parsed with Float.parseFloat
        // as a number of seconds and formatted by DateHelper.convertSecondsToDate, so those
        // quantities must be numeric strings.
        tv_total_num.setText(measure.getName().equals(getContext().getString(R.string.history_measure_tonnage)) ?
                measure.getQuantity() :
                DateHelper.convertSecondsToDate(Float.parseFloat(measure.getQuantity()),
                        0.5f,
                        1,
                        getContext()));
        tv_unity.setText(measure.getUnitiy());
        // Shows the magnitude rounded up, with the direction given by the arrow and colour below:
        // -12.3 becomes "13 %", 4.0 stays "4 %".
        tv_percent.setText(Integer.toString((int) Math.ceil(Math.abs(measure.getPercent()))) + " %");
        // A positive change gets the up arrow and a green background, a negative one the down
        // arrow and red. Exactly 0 gets gray with a darker text colour, and setImageResource(0)
        // clears the arrow.
        if(measure.getPercent() > 0){
            img_percent.setImageResource(R.drawable.arrow_up_white);
            ll_last_month.setBackground(ImageHelper.getDrawable(getContext(), R.drawable.background_round_green));
            tv_percent.setTextColor(getContext().getResources().getColor(R.color.colorSecondary));
        }else if(measure.getPercent() < 0){
            img_percent.setImageResource(R.drawable.arrow_down_white);
            ll_last_month.setBackground(ImageHelper.getDrawable(getContext(), R.drawable.background_round_red));
            tv_percent.setTextColor(getContext().getResources().getColor(R.color.colorSecondary));
        }
        else{
            ll_last_month.setBackground(ImageHelper.getDrawable(getContext(), R.drawable.background_round_gray_claro));
            tv_percent.setTextColor(getContext().getResources().getColor(R.color.gray_dark_plus));
            img_percent.setImageResource(0);
        }
        tv_last_month.setText(getString(R.string.history_measure_last) + " " + measure.getLast_time(getContext()));
        // For tonnage the daily figure and its unit come from Tonnage, with "/" and the day string
        // appended. Other measures show the mean and its time unit directly.
        if(measure.getName().equals(getContext().getString(R.string.history_measure_tonnage))){
            tv_num_day.setText(tonnageTonelage.getTonnage());
            tv_unity_day.setText(tonnageTonelage.getGetUnityMeasure() + "/" + getContext().getString(R.string.history_measure_day));
        }else{
            tv_num_day.setText(measure.getQuantity_mean());
            tv_unity_day.setText(measure.getUnity_time());
        }
    }
}
