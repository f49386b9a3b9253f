/*
 * Android screen that edits a history evolution filter made of a content choice (global, one
 * template or one exercise) and a period choice (global period, a date range, the last N time
 * units or the last N workouts). onCreate builds a presenter around the HEFObject passed in the
 * intent, configureView wires the widgets, and printDataContent copies the filter into them; after
 * that, each widget event writes back through presenter setters. Choosing a template or an
 * exercise opens a list screen for result with request code 25, and onActivityResult receives its
 * answer. The apply menu item returns presenter.getFilter() to the caller, and reset swaps in a
 * fresh HEFObject. The static pressReset flag is true after a reset until an edit clears it.
 */
package com.jalvatix.suiff.ui.activity.HistorySectionActivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.Enum.Period;
import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;
import com.jalvatix.suiff.object.Filter.HEFObject;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.presenter.HistorySectionPresenter.HistoryEvolutionFilterPresenter;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryEvolutionFilterView;
import com.jalvatix.suiff.ui.view.custom.CustomEditText;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Activity que gestiona la seccion de filtro del historico de evoluciones
 */
public class HistoryEvolutionFilterActivity extends ParentActivity implements HistoryEvolutionFilterView,View.OnClickListener {

    private final String TAG = HistoryEvolutionFilterActivity.class.getSimpleName();

    @Inject
    HistoryEvolutionFilterPresenter presenter;


    //Variables View---------------------------------------------------------------------------------------------------------
    private CustomTextView tv_min_workout;
    private CustomTextView tv_max_workout;
    /**
     * Progress is offset by minimumValue: progress 0 means 2 workouts, and its max is valueFilter
     * minus 2, so the top of the bar means valueFilter.
     */
    private SeekBar sk_workout;

    private SeekBar sk_time;
    /**
     * Despite its name, tv_min_last_time shows the number currently chosen on sk_time, written by
     * its listener and by printDataContent; tv_max_last_time shows the upper bound set in
     * refreshMaxSpinner.
     */
    private CustomTextView tv_min_last_time;
    private CustomTextView tv_max_last_time;
    /**
     * Lists Period.values(); selecting an entry stores that entry's value as the period's time
     * unit.
     */
    private Spinner sp_time;

    /**
     * The clear buttons empty the matching date field and store a null date in the presenter.
     */
    private ImageView iv_clear_lapse_to;
    private ImageView iv_clear_lapse_from;

    private CustomEditText et_to;

    private CustomEditText et_from;


    /**
     * Show the kind and name of the chosen content; onActivityResult reads their text back to
     * restore the content radio when the list screen is cancelled.
     */
    private CustomTextView content_name;
    private CustomTextView content_value;

    private RadioButton rb_global;
    private RadioButton rb_template;
    private RadioButton rb_exercise;
    /**
     * The four period buttons are kept mutually exclusive by onRadioButtonCheckedListener, and
     * their clicks set the period type in the presenter.
     */
    private RadioButton rb_lapse;
    private RadioButton rb_last_workout;
    private RadioButton rb_last_time;
    private RadioButton rb_global_period;




    private ImageView iv_to;
    private ImageView iv_from;


    /**
     * Panels holding the inputs of each period type; disableAll hides the three option panels and
     * the checked listener shows one. ll_last_period is a tappable row that opens the spinner.
     */
    private LinearLayout ll_last_workout;
    private LinearLayout ll_last_time;
    private LinearLayout ll_last_period;
    private LinearLayout ll_lapse;
    //------------------------------------------------------------------------------------------------------------------------

    private Context context;

    /**
     * Shared by datePickerDialog and updateDate: the dialog callback writes the picked day into it
     * and updateDate then reads it, so both must work on this same instance.
     */
    private Calendar myCalendar;
    private String myFormat;
    /**
     * Formats and parses the date fields as dd/MM/yyyy; a parsed value is at midnight, which
     * matters for the comparisons in updateDate.
     */
    private SimpleDateFormat sdf;
    /**
     * Captured each time a date dialog opens; a picked date must be earlier than this moment.
     */
    private Date currentTime;

    /**
     * Static, so isPressReset can be read without an instance; set by reset, cleared by seek bar
     * changes, by date edits made while the other end is filled, and by printDataContent for
     * template or exercise content.
     */
    private static boolean pressReset;

    /**
     * Upper bound for both seek bars, taken from GeneralHelper.getNumMaxBars in onCreate before
     * configureView uses it.
     */
    private int valueFilter;
    /**
     * Offset between seek bar progress and the stored number; progress 3 stores 5.
     */
    private int minimumValue=2;
    /**
     * sk_time progress derived in printDataContent from the stored number.
     */
    private int lastvalue=0;

    /**
     * Last period button checked through the listener; it is unchecked when another one is
     * checked.
     */
    private CompoundButton previousCheckedCompoundButton;


    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The presenter is told first, while the reference is still set, and then the view
        // references and image drawables are released.
        presenter.onDestroy();
        presenter =null;
        sk_time=null;
        sk_workout=null;
        sp_time=null;
        myCalendar=null;
        context =null;
        iv_clear_lapse_to.setImageDrawable(null);
        iv_clear_lapse_from.setImageDrawable(null);
        iv_from.setImageDrawable(null);
        iv_to.setImageDrawable(null);
        sdf=null;
        myFormat=null;
        previousCheckedCompoundButton=null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_evolution_filter);

        // The launching intent must carry an HEFObject extra under "filter".
        Bundle bundle = getIntent().getExtras();

        // Read before configureView, because sk_workout.setMax depends on it.
        valueFilter= GeneralHelper.getNumMaxBars();

        myFormat = "dd/MM/yyyy";

        sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);

        pressReset=false;

        context = this.getApplicationContext();

        // Created before printDataContent, which reads every value from the presenter's filter.
        presenter = new HistoryEvolutionFilterPresenter(this, (HEFObject) bundle.getParcelable("filter"));
        configureToolbar();

        // configureView must run first because printDataContent writes into the widgets it looks
        // up; configureView ends with the global period checked, which printDataContent may then
        // override.
        configureView();
        printDataContent();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answer from the list screen launched in onClick with request code 25.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            if(data!=null){
                EvolutionFilterObject f =data.getParcelableExtra("filter");
                // Stores the chosen content; printDataContent redraws even when no data came back.
                presenter.saveFilterContent(f);
            }
            printDataContent();
        }else{
            // Cancelled or other result: the content radio was checked and the presenter type set
            // before the list opened, so both are restored from the labels on screen, e.g. an
            // empty content_value restores global and type 3.
            if(content_value.getText().toString().equals("")) {
                rb_global.setChecked(true);
                presenter.setTipusContentFilter(3);
            }else if(content_name.getText().toString().equals(context.getString(R.string.txt_template_checkbox_filter))){
                rb_template.setChecked(true);
                presenter.setTipusContentFilter(1);
            }else if(content_name.getText().toString().equals(context.getString(R.string.txt_exercise))){
                rb_exercise.setChecked(true);
                presenter.setTipusContentFilter(2);
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // Reset keeps the screen open; only apply finishes it.
            case R.id.tv_reset:
                reset();
                return true;
            case R.id.tv_apply:
                // Apply returns the presenter's current filter under "filter" with RESULT_OK and
                // closes the screen.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("filter", presenter.getFilter());
                this.setResult(Activity.RESULT_OK, returnIntent);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Funcion que se encarga de imprimir por pantalla los datos correspondientes si el filtro se ha rellenado.
     */
    private void printDataContent () {


        //mostramos que estas rellenando el filtro por defecto si todavia no e rellenado.
        if(presenter.getTipusContentFilter()==0) {
            // Content type 0 blanks both labels, 3 shows the global label only, and 1 or 2 shows
            // the name of the first element of list_content, which must then be non-empty.
            content_name.setText("");
            content_value.setText("");
        }else if(presenter.getTipusContentFilter()==3){
            content_name.setText(getString(R.string.txt_global));
            content_value.setText("");
        }else {
            // Showing a chosen template or exercise counts as an edit, so the reset flag is
            // lowered.
            setPressReset(false);
            content_name.setText(getString(presenter.getTipusContentFilter()==2?R.string.txt_exercise:R.string.history_evolution_template));
            if(presenter.getTipusContentFilter()==2){
                rb_exercise.setChecked(true);
            }else{
                rb_template.setChecked(true);
            }
            content_value.setText(presenter.getFilter().getList_content().get(0).getName());
        }


        //Imprimimos el tipo de periodo seleccionado
        if(presenter.getFilter().getPeriod().getTipus()==1){
            // Period type 1 fills the date fields from the stored start and end dates, 2 restores
            // last time, 3 restores last workouts, and any other value checks the global period.
            rb_lapse.setChecked(true);
            if(presenter.getFilter().getPeriod().getDate_init()!=null) et_from.setText(sdf.format(presenter.getFilter().getPeriod().getDate_init()));
            if(presenter.getFilter().getPeriod().getDate_end()!=null) et_to.setText(sdf.format(presenter.getFilter().getPeriod().getDate_end()));
        }else if(presenter.getFilter().getPeriod().getTipus()==2){
            rb_last_time.setChecked(true);
            tv_min_last_time.setText(""+presenter.getFilter().getPeriod().getNum());
            // Stored number 5 gives progress 3.
            lastvalue=presenter.getFilter().getPeriod().getNum()-minimumValue;
            // Spinner position is unit_time minus one, so unit 3 selects the third entry of
            // Period.values().
            sp_time.setSelection(presenter.getFilter().getPeriod().getUnit_time()-1);
            // The max is set before setProgress because SeekBar clamps progress to its current
            // max.
            refreshMaxSpinner(presenter.getFilter().getPeriod().getUnit_time());
            sk_time.setProgress(lastvalue);
        }else if(presenter.getFilter().getPeriod().getTipus()==3){
            rb_last_workout.setChecked(true);
            tv_min_workout.setText(""+presenter.getFilter().getPeriod().getNum());
            // Stored number 6 gives progress 4; if the progress changes, the listener echoes the
            // same number into the presenter and lowers pressReset.
            sk_workout.setProgress(presenter.getFilter().getPeriod().getNum() - 2);
        }else{
            rb_global_period.setChecked(true);
        }


    }


    // ------------------------------------------------------FUNCIONES DE GESTION DE LA INTERFAZ ------------------------------

    /**
     * Funcion que se encarga de preparar el menu toolbar
     */
    private void configureToolbar() {
        // The parent builds the toolbar from the flag; only the title is set here.
        super.configureToolbar(true);
        toolbar_title.setText(getResources().getString(R.string.title_activity_history_evolution_filter));
    }
    /**
     * Funcion que se encarga de calibrar la pagina
     */
    private void configureView(){

        // Starts at the current moment, the default day shown by the date dialogs until a stored
        // date replaces it.
        myCalendar = Calendar.getInstance();

        ll_lapse = (LinearLayout)this.findViewById(R.id.ll_lapse);
        ll_last_workout = (LinearLayout)this.findViewById(R.id.ll_last_workout);
        ll_last_time = (LinearLayout)this.findViewById(R.id.ll_last_time);
        ll_last_period = (LinearLayout)this.findViewById(R.id.ll_last_period);
        ll_last_period.setOnClickListener(this);

        et_from= (CustomEditText)this.findViewById(R.id.et_from);
        et_to= (CustomEditText)this.findViewById(R.id.et_to);
        et_from.setOnClickListener(this);
        et_to.setOnClickListener(this);

        iv_from = (ImageView) this.findViewById(R.id.iv_from);
        iv_to = (ImageView) this.findViewById(R.id.iv_to);

        iv_clear_lapse_to = (ImageView) this.findViewById(R.id.iv_clear_lapse_to);
        iv_clear_lapse_from = (ImageView) this.findViewById(R.id.iv_clear_lapse_from);

        iv_from.setOnClickListener(this);
        iv_to.setOnClickListener(this);
        iv_clear_lapse_to.setOnClickListener(this);
        iv_clear_lapse_from.setOnClickListener(this);

        tv_min_workout=(CustomTextView) this.findViewById(R.id.tv_min_workout);
        tv_max_workout= (CustomTextView)this.findViewById(R.id.tv_max_workout);


        rb_global = (RadioButton) this.findViewById(R.id.rb_global);
        rb_template= (RadioButton) this.findViewById(R.id.rb_template);
        rb_exercise=(RadioButton)this.findViewById(R.id.rb_exercise);

        rb_global.setOnClickListener(this);
        rb_template.setOnClickListener(this);
        rb_exercise.setOnClickListener(this);

        content_name=(CustomTextView) this.findViewById(R.id.content_name);
        content_value=(CustomTextView) this.findViewById(R.id.content_value);

        //Campos en el que imprimimos el valor de los campos numericos seleccionados.
        tv_max_last_time=(CustomTextView) this.findViewById(R.id.tv_max_last_time);
        tv_min_last_time=(CustomTextView) this.findViewById(R.id.tv_min_last_time);

        //Filtrado del tipo de periodo del filtro
        rb_global_period=(RadioButton)this.findViewById(R.id.rb_global_period);
        rb_lapse=(RadioButton)this.findViewById(R.id.rb_lapse);
        rb_last_time=(RadioButton)this.findViewById(R.id.rb_last_time);
        rb_last_workout=(RadioButton)this.findViewById(R.id.rb_last_workout);

        // Two listeners per button: the checked listener keeps exclusivity and panel visibility,
        // while the click listener writes the period type, so programmatic setChecked calls in
        // printDataContent and reset leave the presenter unchanged.
        rb_global_period.setOnCheckedChangeListener(onRadioButtonCheckedListener);
        rb_lapse.setOnCheckedChangeListener(onRadioButtonCheckedListener);
        rb_last_time.setOnCheckedChangeListener(onRadioButtonCheckedListener);
        rb_last_workout.setOnCheckedChangeListener(onRadioButtonCheckedListener);

        rb_global_period.setOnClickListener(this);
        rb_lapse.setOnClickListener(this);
        rb_last_time.setOnClickListener(this);
        rb_last_workout.setOnClickListener(this);



        sp_time = (Spinner) this.findViewById(R.id.sp_time);

        // Adapter order is Period.values() order, which printDataContent relies on when it maps a
        // unit to a position.
        ArrayAdapter<Period> adapter = new ArrayAdapter<Period>(this, R.layout.custom_simple_list_item, Period.values());
        sp_time.setAdapter(adapter);

        sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Period p = (Period) parent.getItemAtPosition(position);
                // The bar's max is refreshed before the unit is stored, so the range matches the
                // new unit.
                refreshMaxSpinner(p.getValue());

                //Actualiza que unidad de tiempo has escogido para el periodo
                presenter.setPeriodUnitTime(p.getValue());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sk_time = (SeekBar) this.findViewById(R.id.sk_time);


        sk_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Per-listener counter that starts at minimumValue.
            int progressChanged = minimumValue;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives 2, progress 8 gives 10.
                progressChanged = minimumValue + progress;

                tv_min_last_time.setText(""+progressChanged);

                //Guarda el numero del periodo seleccionado.
                presenter.setPeriodNum(progressChanged);

                // fromUser is not checked, so programmatic setProgress calls also lower the flag.
                setPressReset(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        sk_workout = (SeekBar) this.findViewById(R.id.sk_workout);

        // With valueFilter 10 the max progress is 8, which displays 10.
        sk_workout.setMax(valueFilter - 2);

        sk_workout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int progressChanged = minimumValue;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChanged = minimumValue + progress;
                tv_min_workout.setText(""+progressChanged);

                //Guarda el numero del periodo seleccionado.
                presenter.setPeriodNum(progressChanged);

                setPressReset(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Default period; this fires the checked listener, which hides every option panel and
        // seeds previousCheckedCompoundButton.
        rb_global_period.setChecked(true);
    }





    /**
     * Reinicia los valores del filtrado
     */
    private void reset(){

        // The flag is raised first and raised again after the setProgress calls below, because the
        // seek bar listeners lower it if the progress changes.
        setPressReset(true);
        // A fresh filter replaces the edited one, and period type 4 matches the global period
        // button.
        presenter.setFilter(new HEFObject());
        presenter.getFilter().getPeriod().setTipus(4);
        // Unchecking fires the checked listener with false only, which returns at once.
        disableWorkoutCheck();
        rb_global.setChecked(true);
        rb_global_period.setChecked(true);
        et_from.setText("");
        et_to.setText("");
        sk_time.setProgress(0);
        sk_workout.setProgress(0);
        setPressReset(true);
        // Redraws from the fresh filter, then content_name is blanked so the label stays empty
        // whatever printDataContent wrote.
        printDataContent();
        content_name.setText("");
    }


    /**
     * Funcion que desabilita el ultimo filtro seleccionado.
     */
    private void disableWorkoutCheck(){

        // Unchecks the three option period buttons so the global period button can be checked
        // alone.
        rb_lapse.setChecked(false);
        rb_last_time.setChecked(false);
        rb_last_workout.setChecked(false);


    }

    /**
     * Funcion que se encarga de recalcular el valor maximo permitido segun el periodo seleccionado
     */
    private void refreshMaxSpinner(int unidadActual ) {

        // Units 1 to 4 all give the same bar max, valueFilter minus minimumValue, and label
        // valueFilter; any other unit leaves both unchanged.
        switch (unidadActual) {
            case 1:
                sk_time.setMax(valueFilter - minimumValue);
                //pintamos el numero maximo permitido
                tv_max_last_time.setText(String.valueOf(valueFilter));
                break;
            case 2:
                sk_time.setMax(valueFilter - minimumValue);
                //pintamos el numero maximo permitido
                tv_max_last_time.setText(String.valueOf(valueFilter));
                break;
            case 3:
                sk_time.setMax(valueFilter - minimumValue);
                //pintamos el numero maximo permitido
                tv_max_last_time.setText(String.valueOf(valueFilter));
                break;
            case 4:
                sk_time.setMax(valueFilter - minimumValue);
                //pintamos el numero maximo permitido
                tv_max_last_time.setText(String.valueOf(valueFilter));
                break;

        }

    }


    // Check listener for radio buttons
    CompoundButton.OnCheckedChangeListener onRadioButtonCheckedListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked){
            // Uncheck events are ignored, including the one raised by setChecked(false) below,
            // which keeps this from running again for the old button.
            if (!checked){
                return;
            }

            if(previousCheckedCompoundButton!=null) {
                // Unchecks the former button before remembering the new one, which keeps one
                // period button checked at a time.
                previousCheckedCompoundButton.setChecked(false);
                previousCheckedCompoundButton=compoundButton;
            }else {
                previousCheckedCompoundButton=compoundButton;
            }

            // Every case hides all option panels first, then shows the panel of the chosen type;
            // the global period shows none.
            switch(compoundButton.getId()){
                case R.id.rb_global_period:
                    disableAll();

                    break;
                case R.id.rb_lapse:
                    disableAll();
                    ll_lapse.setVisibility(View.VISIBLE);

                    break;
                case R.id.rb_last_time:
                    disableAll();
                    ll_last_time.setVisibility(View.VISIBLE);

                    break;
                case R.id.rb_last_workout:
                    disableAll();
                    ll_last_workout.setVisibility(View.VISIBLE);

                    break;
            }
        }
    };

    /**
     * Funcion que se encarga de ejecutar el evento. Escucha todos los eventos de la interfaz
     */
    @Override
    public void onClick(View v) {
        // Used only to pass the content kind to the list screen.
        List<Hash> hs = new ArrayList<>();

        switch (v.getId()){
            case R.id.iv_to:
            case R.id.et_to:
                // The calendar icon and the field itself open the same picker for that field.
                datePickerDialog(et_to);
                break;
            case R.id.iv_from:
            case R.id.et_from:
                datePickerDialog(et_from);
                break;
            case R.id.iv_clear_lapse_to:
                et_to.setText("");
                // Second argument 2 is the end date and 1 the start date, as in updateDate.
                presenter.setPeriodCalendar(null,2);
                break;
            case R.id.iv_clear_lapse_from:
                et_from.setText("");
                presenter.setPeriodCalendar(null,1);
                break;
            case R.id.rb_global:
                content_name.setText("");
                content_value.setText("");
                // Global content needs no list screen, so only the type 3 is stored.
                presenter.setTipusContentFilter(3);
                break;

            case R.id.rb_exercise:

                presenter.setTipusContentFilter(2);

                // Passes kind 2 as "filter_element" and launches the list screen for result with
                // request code 25, the code onActivityResult checks; the template branch does the
                // same with kind 1.
                hs.add(new Hash("filter_element", Integer.toString(2)));
                ActivityHelper.goToNextActivity(HistoryEvolutionFilterActivity.this, ActivityHelper.HISTORY_EVOLUTION_LIST_FILTER, hs, ActivityHelper.STATE_CLOSE_NONE_ACTIVITY,25);

                break;

            case R.id.rb_template:

                presenter.setTipusContentFilter(1);

                hs.add(new Hash("filter_element", Integer.toString(1)));
                ActivityHelper.goToNextActivity(HistoryEvolutionFilterActivity.this, ActivityHelper.HISTORY_EVOLUTION_LIST_FILTER, hs, ActivityHelper.STATE_CLOSE_NONE_ACTIVITY,25);

                break;
            case R.id.rb_global_period:

                presenter.setTipusPeriodFilter(4);

                break;
            case R.id.rb_lapse:


                presenter.setTipusPeriodFilter(1);


                break;
            case R.id.rb_last_time:

                presenter.setTipusPeriodFilter(2);

                break;
            case R.id.rb_last_workout:

                // Clicking this option stores the number shown by the workout seek bar.
                presenter.setPeriodNum(minimumValue + sk_workout.getProgress());
                // sk_workout's listener runs only when progress changes, so an untouched bar at
                // progress 0 would never push its 2; this click stores it.
                presenter.setTipusPeriodFilter(3);

                break;
            case R.id.ll_last_period:
                // Tapping the row opens the spinner's dropdown.
                sp_time.performClick();
                break;
        }
    }

    private void datePickerDialog(final CustomEditText customEdit){


        // Captured at opening, so the check in onDateSet compares against this moment rather than
        // the moment of the pick.
        currentTime = Calendar.getInstance().getTime();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {


                // Only the date fields change; the time of day already in myCalendar is kept.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // A picked moment must be strictly before currentTime; otherwise error message 1
                // is shown and nothing is stored.
                if(currentTime.getTime()>myCalendar.getTimeInMillis()){
                    updateDate(customEdit);
                }else{
                    Toast.makeText(context, ""+msgErrores(1), Toast.LENGTH_SHORT).show();
                }



            }

        };

        // When editing a field whose date is already stored, the dialog opens on that day: the
        // formatted text splits into day, month and year parts, and the month is lowered by one
        // because Calendar months start at zero. Otherwise the dialog opens on whatever day
        // myCalendar last held.
        if(presenter.getFilter().getPeriod().getDate_init()!=null){
            if(customEdit.getId()==R.id.et_from) {
                String data = sdf.format(presenter.getFilter().getPeriod().getDate_init());
                String [] aux_data = data.split("/");
                myCalendar.set(Calendar.YEAR,Integer.parseInt(aux_data[2]));
                myCalendar.set(Calendar.MONTH,Integer.parseInt(aux_data[1])-1);
                myCalendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(aux_data[0]));
            }

        }
        if(presenter.getFilter().getPeriod().getDate_end()!=null){
            if(customEdit.getId()==R.id.et_to) {
                String data = sdf.format(presenter.getFilter().getPeriod().getDate_end());
                String [] aux_data = data.split("/");
                myCalendar.set(Calendar.YEAR,Integer.parseInt(aux_data[2]));
                myCalendar.set(Calendar.MONTH,Integer.parseInt(aux_data[1])-1);
                myCalendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(aux_data[0]));
            }
        }


        // The chosen day returns through the listener above, which then calls updateDate.
        new DatePickerDialog(HistoryEvolutionFilterActivity.this, date, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateDate(CustomEditText customEdit) {
        switch (customEdit.getId()){

            case R.id.et_from:

                // With an end date present the new start is validated against it; with none it is
                // accepted as is.
                if(!et_to.getText().toString().equals("")){
                    //Si la fecha ha sido puesta por el usuario
                    setPressReset(false);
                    try {
                        // The picked day is cut to midnight by a format and parse round trip and
                        // compared with the end date, also at midnight; it is rejected only when
                        // the end is earlier, so equal days pass.
                        if(sdf.parse(et_to.getText().toString()).getTime()<sdf.parse(sdf.format(myCalendar.getTime())).getTime()){
                            Toast.makeText(context, msgErrores(2), Toast.LENGTH_SHORT).show();
                        }else{
                            customEdit.setText(sdf.format(myCalendar.getTime()));

                            //Set la fecha del periodo
                            presenter.setPeriodCalendar(myCalendar.getTime(),1);
                        }
                    } catch (ParseException e) {
                        // On a parse failure the field and the presenter are left unchanged.
                        e.printStackTrace();
                    }

                }else{
                    customEdit.setText(sdf.format(myCalendar.getTime()));

                    //Set la fecha del periodo
                    presenter.setPeriodCalendar(myCalendar.getTime(),1);
                }
                break;
            case R.id.et_to:
                if(!et_from.getText().toString().equals("")){
                    setPressReset(false);
                    try {
                        // The start date at midnight is compared with myCalendar's full time, so
                        // an end on the same day as the start always passes.
                        if(sdf.parse(et_from.getText().toString()).getTime()>myCalendar.getTimeInMillis()){
                            Toast.makeText(context, msgErrores(3), Toast.LENGTH_SHORT).show();
                        }else{
                            customEdit.setText(sdf.format(myCalendar.getTime()));
                            //Set la fecha del periodo
                            presenter.setPeriodCalendar(myCalendar.getTime(),2);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }else{
                    // No start date to compare with, so the end is stored directly.
                    customEdit.setText(sdf.format(myCalendar.getTime()));
                    //Set la fecha del periodo
                    presenter.setPeriodCalendar(myCalendar.getTime(),2);
                }
                break;
        }
    }

    private void disableAll(){
         // Hides all three option panels; callers then show at most one.
         ll_last_time.setVisibility(View.GONE);
         ll_last_workout.setVisibility(View.GONE);
         ll_lapse.setVisibility(View.GONE);
    }

    /**
     * Code 1 is used when the picked day is not before now, 2 when the start would follow the end,
     * 3 when the end would precede the start; any other code gives an empty string.
     */
    private String msgErrores(int i) {
        switch (i) {
            case 1:
                return context.getResources().getString(R.string.msg_wrong_date_range);

            case 2:
                return context.getResources().getString(R.string.msg_wrong_from_date);

            case 3:
                return context.getResources().getString(R.string.msg_wrong_to_date);
            default:
                return "";
        }
    }

    /**
     * Static reader of the flag, usable without a reference to this screen.
     */
    public static boolean isPressReset() {
        return pressReset;
    }

    public void setPressReset(boolean pressReset) {
        // Writes the static field through the instance, so the value is shared by every instance
        // of this class.
        this.pressReset = pressReset;
    }
}
