/*
 * Fragment page showing one MeasureResumObject: a fixed title and then one inflated row for each
 * MeasureObject in its list. newInstance stores the object as a Parcelable argument and onCreate
 * reads it back. onCreateView inflates the page, keeps the ll_content container and fills it
 * through configureView and getMeasureView. The total and pos arguments of newInstance are not put
 * into the Bundle.
 */
package com.jalvatix.suiff.ui.ScreenSlidePage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.MeasureObject;
import com.jalvatix.suiff.object.MeasureResumObject;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

public class MeasureSlidePage extends Fragment {

    private MeasureResumObject measure;

    private LinearLayout ll_content;

    public MeasureSlidePage() {
        // Required empty public constructor
    }

    public static MeasureSlidePage newInstance(int total, int pos, MeasureResumObject measure) {
        MeasureSlidePage fragment = new MeasureSlidePage();
        Bundle args = new Bundle();
        args.putParcelable("measure", measure);
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Drops the references to the data and the row container when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        measure = null;
        ll_content = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            measure = getArguments().getParcelable("measure");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Instanciar View
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.adapter_measure, container, false);

        // Views
        ll_content = rootView.findViewById(R.id.ll_content);

        // Configurar View
        configureView(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void configureView(ViewGroup view){
        // Parte fija
        ((CustomTextView) view.findViewById(R.id.tv_title)).setText(measure.getTitle());

        // Parte variable
        for(MeasureObject m : measure.getList()){
            // Rows are added in list order; an empty list leaves the container with no rows under
            // the title.
            ll_content.addView(getMeasureView(m));
        }
    }


    private View getMeasureView(MeasureObject measure){
        // Inflated with ll_content as parent so the row gets its layout params, but not attached,
        // because configureView adds it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.content_measure, ll_content, false);
        CustomTextView tv_title, tv_quantity, tv_unity;
        tv_title = view.findViewById(R.id.tv_title);
        tv_quantity = view.findViewById(R.id.tv_quantity);
        tv_unity = view.findViewById(R.id.tv_unity);

        // tipus 2: medida de tiempo
        if(measure.getTipus() == 2){
            // Type 2 holds seconds, which are formatted as a duration, and the unit view is
            // hidden.
            tv_quantity.setText(DateHelper.convertSecondsToDate(measure.getQuantity(), 0.5f, 1, getContext()));
            tv_title.setText(measure.getName());
            tv_unity.setVisibility(View.GONE);
        }else{
            tv_title.setText(measure.getName());
            // Other types show the float as text passed through colonToDot, e.g. 2.5f as "2.5",
            // followed by the unit.
            tv_quantity.setText(StringHelper.colonToDot(getContext(), Float.toString(measure.getQuantity())));
            tv_unity.setText(measure.getUnity());
        }

        return view;

    }


}
