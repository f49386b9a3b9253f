package com.jalvatix.suiff.object.Group;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.object.Filter.PeriodFilterObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.User.EvolutionDataObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Objecte per gestionar la llista de TimeObject en la que hi ha un grup
 */
public class GroupTimeObject {

    /**
     * Unit codes used by every switch below are 1 day, 2 week, 3 month and 4 year. Any other code
     * makes the checks return false.
     */
    private List<TimeObject> list = new ArrayList<TimeObject>(); // Llista de TimeObject
    private int actual_position; // posicio actual en la que estic iterantla llista
    private PeriodFilterObject period; // objecte que defineix el periode de temps del grup
    private String name; // nom del objecte

    /**
     * Filter type 2 uses the given period unchanged. Types 1 and 4 derive a new unit and count
     * from the date span, then copy the dates from the original; `period` here is still the
     * parameter, not the new this.period. Any other type leaves the list empty and name null.
     */
    public GroupTimeObject(Context context, PeriodFilterObject period, double numMaxBars, List<EvolutionDataObject> listMax) {
        resetPosition();
        this.period = period;
        // Creo el objecte segons el tipus de filtre que sigui
        if (this.period.getTipus() == 2) {
            this.name = context.getString(this.period.getStringUnitTime(true));
            createGroupLastTime(context);
        } else if (this.period.getTipus() == 1 || this.period.getTipus() == 4) {

            this.period = getNewPeriodFilterObject(numMaxBars, listMax);
            this.period.setDate_init(period.getDate_init());
            this.period.setDate_end(period.getDate_end());
            this.name = context.getString(this.period.getStringUnitTime(true));
            createGroupIntervalTime(context);

        }

    }

    /**
     * Metode que he un get per obtenir el TimeObject en la que estem iterant
     *
     * @return TimeObject actual
     */
    public TimeObject getActualtimeObject() {
        // Call only while isFinishList() is false, or the list index is out of range. After
        // createGroupLastTime the position equals the size, so resetPosition must run before
        // iterating.
        return list.get(actual_position);
    }

    /**
     * Metode per avançar la posicio en la que estem iterant
     */
    public void advancePosition() {
        actual_position++;
    }

    /**
     * Metode per obtenir la mida del grup de mesures
     *
     * @return int mida de la llista
     */
    public int getSize() {
        return list.size();
    }

    /**
     * Metode que actualitza la posicio fent un reset de la mateixa
     */
    public void resetPosition() {
        actual_position = 0;
    }

    /**
     * Metode que indica si la llista ha acabat iterant o no
     *
     * @return si ha acabat
     */
    public boolean isFinishList() {
        return (actual_position >= getSize()) ? true : false;
    }

    /**
     * Metode que s'encarrega d'indicar si la mesura que entra per parametre pertany al grup en el que estem
     *
     * @param evolutionDataObject mesura a comprovar
     * @return si pertany o no
     */
    public boolean isSameGroup(EvolutionDataObject evolutionDataObject, Context context) {

        // Comprovo el tipus de periode de temps
        switch (this.period.getUnit_time()) {
            case 1:
                // The measure's date is mapped with the same week adjustment as the buckets, so
                // both sides compare alike.
                return list.get(actual_position).isSameDay(getTimeObject(evolutionDataObject.getDate(), context));
            case 2:
                return list.get(actual_position).isSameWeek(getTimeObject(evolutionDataObject.getDate(), context));
            case 3:
                return list.get(actual_position).isSameMonth(getTimeObject(evolutionDataObject.getDate(), context));
            case 4:
                return list.get(actual_position).isSameYear(getTimeObject(evolutionDataObject.getDate(), context));
            default:
                break;
        }
        return false;
    }

    /**
     * Metode que s'encarrega d'indicar si dos TimeObject pertanyen al mateix grup
     *
     * @param timeObject         primer TimeObject
     * @param timeObjectCompared TimeObject a comparar
     * @return si pertany o no
     */
    public boolean isSameGroup(TimeObject timeObject, TimeObject timeObjectCompared) {

        // Comprovo el tipus de periode de temps
        switch (this.period.getUnit_time()) {
            case 1:
                return timeObject.isSameDay(timeObjectCompared);
            case 2:
                return timeObject.isSameWeek(timeObjectCompared);
            case 3:
                return timeObject.isSameMonth(timeObjectCompared);
            case 4:
                return timeObject.isSameYear(timeObjectCompared);
            default:
                break;
        }
        return false;
    }

    /**
     * Metode que s'encarrega d'indicar si la mesura que entra per parametre pertany a un grup anterior al que estem
     *
     * @param evolutionDataObject mesura a comprovar
     * @return si pertany a un grup anterior
     */
    public boolean isPastGroup(EvolutionDataObject evolutionDataObject, Context context) {

        // Comprovo el tipus de periode de temps
        switch (this.period.getUnit_time()) {
            case 1:
                // True when the current bucket is later than the measure, meaning the measure
                // falls in a bucket already passed.
                return list.get(actual_position).isPastDay(getTimeObject(evolutionDataObject.getDate(), context));
            case 2:
                return list.get(actual_position).isPastWeek(getTimeObject(evolutionDataObject.getDate(), context));
            case 3:
                return list.get(actual_position).isPastMonth(getTimeObject(evolutionDataObject.getDate(), context));
            case 4:
                return list.get(actual_position).isPastYear(getTimeObject(evolutionDataObject.getDate(), context));
            default:
                break;
        }
        return false;
    }

    /**
     * Metode per crear el grup de TimeObject d'un periode de temps de grup de l'ultim X temps
     */
    private void createGroupLastTime(Context context) {

        // dif counts down from num - 1 to 0, so the list runs oldest to newest. Example: num 3
        // gives 2, 1, 0. Each add also advances the position, which ends equal to the size.
        for (int i = 1; i <= period.getNum(); i++) {
            list.add(getLastNextElement((period.getNum() - i), context)); // afegeixo el TimeObject
            advancePosition(); // avanço posicio
        }
    }

    /**
     * Metode per crear el grup de TimeObject d'un periode de temps de grup en un interval de dates
     */
    private void createGroupIntervalTime(Context context) {

        // The empty TimeObject has year 0, so it never matches the first real element.
        TimeObject prevTimeObject = new TimeObject(); // variable que guarda l'anterior element que ha sigut introduit a la llista
        TimeObject actualTimeObject; // variable que guarda l'actual element
        int diferenceDates = getDiferenceDates();
        int restoMenysUno;
        // The bound is inclusive, giving diferenceDates + 1 buckets.
        for (int i = 0; i <= diferenceDates; i++) {
            actualTimeObject = getNextElement(i, context); // obtenim el TimeObject amb el ultim element afegit
            if (isSameGroup(prevTimeObject, actualTimeObject)) {
                // Si estic en el filtre de Month iterare despres
                if (this.period.getUnit_time() == 3) { // com que nomes s'ha de repetir para el filtre per mesos
                    restoMenysUno = 1;
                    while (isSameGroup(prevTimeObject, actualTimeObject) && restoMenysUno < 10) {
                        actualTimeObject = getTimeObject(DateHelper.getNextDay(getNextDate(i), restoMenysUno), context);
                        restoMenysUno++;
                    }
                }
            }
            prevTimeObject = actualTimeObject;
            list.add(prevTimeObject); // afegeixo el TimeObject
        }
    }

    /**
     * Metode que s'encarrega d'obtenir un TimeObject a partir d'aun date
     *
     * @param date    data
     * @param context context
     * @return TimeObject de la data
     */
    private TimeObject getTimeObject(Date date, Context context) {

        Calendar myCal = Calendar.getInstance(); // Obtenim el calendar
        myCal.setTime(date); // Seteig el dia actual
        // si el periode es per setmanes entra aquest condictional
        if (period.getUnit_time() == 2) {
            int cont = 0;
            // Si esta al principi del mes sera setmana 0, per el que el controlare emplaçant l'objecte Date al segun dia on la setmana ja serva 1
            // Ademes pot ser que retorni un 5 en el controlare tambe afegint 1 dia al Date
            while (((myCal.get(Calendar.WEEK_OF_MONTH) == 0) || (myCal.get(Calendar.WEEK_OF_MONTH) > 4)) && cont < 10) {
                date = DateHelper.getNextDay(date, 1);
                myCal.setTime(date);
                cont++;
            }
        }

        // Calendar.MONTH is zero based, so January is stored as 0.
        TimeObject item = new TimeObject(myCal.get(Calendar.DAY_OF_MONTH), myCal.get(Calendar.WEEK_OF_MONTH), myCal.get(Calendar.MONTH), myCal.get(Calendar.YEAR), getName(date, context));

        return item;
    }

    /**
     * Metode que s'encarrega d'obtenir l'ultim TimeObject que estaria en el grup
     *
     * @param dif diferencia
     * @return TimeObject
     */
    private TimeObject getLastNextElement(int dif, Context context) {

        Date date = null;
        // Comprovo el tipus de periode de temps per obtenir el minim element que estaria en el grup
        switch (this.period.getUnit_time()) {

            case 1:
                date = DateHelper.getLastDate(1, dif, null);
                break;
            case 2:
                date = DateHelper.getLastDate(2, dif, null);
                break;
            case 3:
                date = DateHelper.getLastDate(3, dif, null);
                break;
            case 4:
                date = DateHelper.getLastDate(4, dif, null);
                break;

        }

        return getTimeObject(date, context);

    }

    /**
     * Metode que s'encarrega d'obtenir el seguent TimeObject
     *
     * @param dif diferencia
     * @return TimeObject
     */
    private TimeObject getNextElement(int dif, Context context) {
        return getTimeObject(getNextDate(dif), context);
    }

    /**
     * Metode que s'encarrega de retornar el seguent Date
     *
     * @param dif diferencia
     * @return data seguent
     */
    private Date getNextDate(int dif) {
        Date date = null;
        // Comprovo el tipus de periode de temps
        switch (this.period.getUnit_time()) {
            case 1:
                date = DateHelper.getNextDay(period.getDate_init(), dif);
                break;
            case 2:
                date = DateHelper.getNextWeek(period.getDate_init(), dif);
                break;
            case 3:
                date = DateHelper.getNextMonth(period.getDate_init(), dif);
                break;
            case 4:
                date = DateHelper.getNextYear(period.getDate_init(), dif);
                break;
        }
        return date;
    }

    /**
     * Metode que s'encarrega de donar un nom respecte el dia,setmana,mes o any
     *
     * @param date dia a posar nom
     * @param c    context
     * @return nom
     */
    private String getName(Date date, Context c) {
        String res = "";

        // Comprovo el tipus de periode de temps
        switch (this.period.getUnit_time()) {
            case 1:
                res = DateHelper.convertDateToString(date, "dd/MM/yyyy");
                break;
            case 2:
                // Week label: short prefix, week number within the month, a space, then "MMM yy".
                res = c.getString(R.string.perdio_week_short) + (Integer) (DateHelper.getNumWeekOfMonth(date)) + (" ") + DateHelper.convertDateToString(date, "MMM yy");
                break;
            case 3:
                res = DateHelper.convertDateToString(date, "MMM yyyy");
                break;
            case 4:
                res = DateHelper.convertDateToString(date, "yyyy");
                break;
        }

        return res;
    }

    /**
     * Metode que s'encarrega de calcular la diferencia entre la data inicial i final del periode
     *
     * @return diferencia segons la unitat de temps
     */
    private int getDiferenceDates() {

        // Day and week spans are rounded up. Month and year spans get one more after rounding.
        // Example: a month span of 2.3 gives 4, and createGroupIntervalTime then adds 5 buckets.
        double res = 0;
        // Comprovo el tipus de periode de temps per obtenir el minim element que estaria en el grup
        switch (this.period.getUnit_time()) {
            case 1:
                res = DateHelper.getDiferenceDates(period.getDate_init(), period.getDate_end(), 1);
                res = Math.ceil(res);
                break;
            case 2:
                res = DateHelper.getDiferenceDates(period.getDate_init(), period.getDate_end(), 2);
                res = Math.ceil(res);
                break;
            case 3:
                res = DateHelper.getDiferenceDates(period.getDate_init(), period.getDate_end(), 3);
                res = Math.ceil(res) + 1;
                break;
            case 4:
                res = DateHelper.getDiferenceDates(period.getDate_init(), period.getDate_end(), 4);
                res = Math.ceil(res) + 1;
                break;

        }
        return (int) res;
    }

    /**
     * Metode que crea un nou PeriodFilterObject per si supera el limit d'entrades
     *
     * @param numMaxBars nombre de barres maxim
     * @param listMax    llista de mesures
     * @return PeriodFilterObject
     */
    private PeriodFilterObject getNewPeriodFilterObject(double numMaxBars, List<EvolutionDataObject> listMax) {

        PeriodFilterObject newPeriod = new PeriodFilterObject();

        // Picks the smallest unit whose bucket count fits within num_max_bars, trying days, then
        // weeks, then months. Years are used without a limit check.
        newPeriod.setTipus(2);
        // Calculo els dies
        double daysDif = Math.ceil(DateHelper.getDiferenceDates(period.getDate_init(), period.getDate_end(), 1)) + 1;
        // A numMaxBars other than -1 replaces the day count, and the week and month counts then
        // come from listMax instead of the dates.
        daysDif = (numMaxBars != -1) ? numMaxBars : daysDif;
        if (daysDif <= GlobalVariables.getNum_max_bars()) {
            newPeriod.setUnit_time(1);
            newPeriod.setNum((int) daysDif);
        } else {
            double weeksDif;
            if (numMaxBars == -1) {
                // Calculo les setmanes
                weeksDif = Math.ceil(DateHelper.getDiferenceDates(period.getDate_init(), period.getDate_end(), 2));
            } else {
                weeksDif = DateHelper.getDifferentMeasureDate(listMax, 3);
            }
            if (weeksDif <= GlobalVariables.getNum_max_bars()) {
                newPeriod.setUnit_time(2);
                newPeriod.setNum((int) weeksDif);
            } else {
                double monthsDif;
                if (numMaxBars == -1) {
                    // Calculo les mesos
                    monthsDif = Math.ceil(DateHelper.getDiferenceDates(period.getDate_init(), period.getDate_end(), 3)) + 1;
                } else {
                    monthsDif = DateHelper.getDifferentMeasureDate(listMax, 2);
                }
                if (monthsDif <= GlobalVariables.getNum_max_bars()) {
                    newPeriod.setUnit_time(3);
                    newPeriod.setNum((int) monthsDif);
                } else {
                    // Calculo els anys
                    double yearsDif = Math.ceil(DateHelper.getDiferenceDates(period.getDate_init(), period.getDate_end(), 4));
                    newPeriod.setUnit_time(4);
                    newPeriod.setNum((int) yearsDif);
                }
            }
        }


        return newPeriod;
    }

    public List<TimeObject> getList() {
        return list;
    }

    public void setList(List<TimeObject> list) {
        this.list = list;
    }

    public int getActual_position() {
        return actual_position;
    }

    public void setActual_position(int actual_position) {
        this.actual_position = actual_position;
    }

}
