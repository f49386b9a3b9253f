package com.jalvatix.suiff.bbdd.sqlite.interfaces;

/**
 * Interfice AliasBBDD
 *
 * <p>
 * The AliasBBDD interfice is used for all the columns in the transactions who can have for some reason a 'alias' name
 * in order to have it in a correct way for sqlite
 */
public interface AliasBBDD {
    String cpt_txt = "cpt_txt";

    /**
     * Each value equals its constant name, so one constant serves both as the AS alias and as the
     * cursor column name.
     */
    String su_id = "su_id";
    String su_force_mean = "su_force_mean";
    String su_created_at = "su_created_at";

    String eh_id = "eh_id";
    String eh_time = "eh_time";
    String eh_force = "eh_force";
    String eh_created_at = "eh_created_at";

    String u_id = "u_id";

}
