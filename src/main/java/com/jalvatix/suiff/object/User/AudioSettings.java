package com.jalvatix.suiff.object.User;

/**
 * The flags form a hierarchy. audio_active gates everything, advice_active also gates the four
 * advice_* flags, and count_rept_active gates the rep_tipus checks. A child flag set to true has
 * no effect while its parent is false.
 */
public class AudioSettings {

    public final static int REP_TIPUS_AUDIO = 1;        // Indicatiu dels valor que indiquen la resposta del comptador oral
    public final static int REP_TIPUS_SOUND = 2;        // Indicatiu dels valor que indiquen la resposta sonora del comptador oral

    /* ---------------------------------------------------------------------
    *                           ATRIBUTS
    * ---------------------------------------------------------------------*/
    /* Atributs de la configuracio del audio */

    /* Audio actiu */
    private boolean audio_active;

    /* Consells segons la fase en que estas */
    private boolean advice_active;
    private boolean count_rept_active;         // Comptador dels exercicis
    private boolean advice_calibration_active; // Consells o missatges d'avis en el calibratge
    private boolean advice_count_down_active;  // Consells o missatges d'avis en compte enrere de l'execucio de l'exercici
    private boolean advice_register_active;    // Consells o missatges d'avis en el registre
    private boolean advice_history_active;     // Consells o missatges d'avis de l'historial

    /* Informacions sobre el comptador oral */
    private int rep_num;
    private int rep_tipus;               // Audio o so.

    /**
     * Every flag starts false and rep_tipus 0 matches neither type, so each is* query returns
     * false until the setters run.
     */
    public AudioSettings() {

    }
    /* Define l'objecte AudioSettings amb els seus atributs. */
    public AudioSettings(boolean audio_active, boolean advice_active, boolean count_rept_active, boolean advice_calibration_active,
                 boolean advice_count_down_active, boolean advice_register_active, boolean advice_history_active, int rep_num, int rep_tipus) {
        this.audio_active               = audio_active;
        this.advice_active              = advice_active;
        this.count_rept_active          = count_rept_active;
        this.advice_calibration_active  = advice_calibration_active;
        this.advice_count_down_active   = advice_count_down_active;
        this.advice_register_active     = advice_register_active;
        this.advice_history_active      = advice_history_active;
        this.rep_num                    = rep_num;
        this.rep_tipus                  = rep_tipus;
    }

    /* Comprova si l'audio està actiu */
    public boolean isAudioActive(){
        return (audio_active);
    }

    /* Retorna true si el consell i l'audio estan actius. */
    public boolean isAdviceActive() {
        return (isAudioActive() && advice_active);
    }
    /* Retorna true si el comptador de repeticions i l'audio estan actius. */
    public boolean isCountRepetitionActive(){
        return (isAudioActive() && count_rept_active);
    }
    /* Retorna true si el consell del calibratge i els consells estan actius. */
    public boolean isCalibrationActive(){
        // True only when audio_active, advice_active and advice_calibration_active are all true.
        // The next three methods follow the same pattern.
        return (isAdviceActive() && advice_calibration_active);
    }
    /* Retorna true si el consell del compte enrere de l'execucio de l'exercici i els consells estan actius. */
    public boolean isCountDownActive(){
        return (isAdviceActive() && advice_count_down_active);
    }
    /* Retorna true si el consell del registre i els consells estan actius. */
    public boolean isRegisterActive(){
        return (isAdviceActive() && advice_register_active);
    }
    /* Retorna true si el consell de l'historial i els consells estan actius */
    public boolean isHistoryActive(){
        return (isAdviceActive() && advice_history_active);
    }
    /* Comprova si la repeticio del so es igual al tipus de so */
    public boolean isCountRepetitionSound() {
        // A rep_tipus other than 1 or 2 makes both this and isCountRepetitionAudio false even
        // while the counter is active.
        return (isCountRepetitionActive() && rep_tipus==REP_TIPUS_SOUND);
    }
    /* Comprova si la repeticio del so es igual al tipus d'audio */
    public boolean isCountRepetitionAudio() {
        return (isCountRepetitionActive() && rep_tipus==REP_TIPUS_AUDIO);
    }
    /* Retorna la repetició de l'audio */
    public int getRep_num() {
        // Not gated by any flag, so this returns the stored value even when audio is off.
        return rep_num;
    }

    /**
     * Raw value, returned without checking count_rept_active.
     */
    public int getRep_tipus() {
        return rep_tipus;
    }

    public void setAudio_active(boolean audio_active) {
        this.audio_active = audio_active;
    }

    public void setAdvice_active(boolean advice_active) {
        this.advice_active = advice_active;
    }

    public void setCount_rept_active(boolean count_rept_active) {
        this.count_rept_active = count_rept_active;
    }

    public void setAdvice_calibration_active(boolean advice_calibration_active) {
        this.advice_calibration_active = advice_calibration_active;
    }

    public void setAdvice_count_down_active(boolean advice_count_down_active) {
        this.advice_count_down_active = advice_count_down_active;
    }

    public void setAdvice_register_active(boolean advice_register_active) {
        this.advice_register_active = advice_register_active;
    }

    public void setAdvice_history_active(boolean advice_history_active) {
        this.advice_history_active = advice_history_active;
    }

    public void setRep_num(int rep_num) {
        this.rep_num = rep_num;
    }

    public void setRep_tipus(int rep_tipus) {
        this.rep_tipus = rep_tipus;
    }

}
