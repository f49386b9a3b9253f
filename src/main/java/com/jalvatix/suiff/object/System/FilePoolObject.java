/*
 * Wraps a FilePoolModel and fills in its storage path and file name from the kind of object the
 * file belongs to. The full constructor builds the model from the user, table, table name and
 * extension, stores the object kind, sub-type and order, then derives the image flag, the path and
 * the name in turn. url_file and name_file are written straight into the model that getFile
 * returns. The constructor that takes an existing model sets none of the derived fields, so the
 * model keeps its own path and name and isTipusFileImage returns false.
 */
package com.jalvatix.suiff.object.System;

import com.jalvatix.suiff.bbdd.model.System.FilePoolModel;

public class FilePoolObject {

    /**
     * Values of tipus_file_image; only the extension "gif" yields TIPUS_FILE_FILE, every other
     * extension yields TIPUS_FILE_IMG.
     */
    public static final int TIPUS_FILE_IMG    = 1;
    public static final int TIPUS_FILE_FILE   = 2;

    /**
     * Values of tipus_object_file that pick the path and name pattern. Any other value, including
     * the 0 left by the model-only constructor, matches no case in either switch and leaves
     * url_file and name_file untouched.
     */
    public static final int TIPUS_OBJECT_EXERCISE   = 1;        // Objecte de l'exercici
    public static final int TIPUS_OBJECT_SESSION    = 2;        // Objecte de la sessio
    public static final int TIPUS_OBJECT_PROFILE    = 3;        // Objecte de la foto del perfil

    /* ---------------------------------------------------------------------
    *                           ATRIBUTS
    * ---------------------------------------------------------------------*/
    private FilePoolModel file;
    private int tipus_file_image;                               // Indicatiu del tipus de fitxer image/gif
    private int tipus_object_file;
    private String tipus;
    private int order;                                          // Ordre


    public FilePoolObject(FilePoolModel file) {
        this.file = file;
    }

    /**
     * The fields are assigned before the configure calls because both switches read them. For an
     * exercise file with id_table 5, tipus "front", order 2 and extension "png", the path becomes
     * "initData/imgExercises/5/front/2" and the name "exercise_5_front_2.png".
     */
    public FilePoolObject(int id_user, int id_table, String name_table, String tipus_file, int tipus_object_file, String tipus, int order) {
        this.file = new FilePoolModel(id_user, id_table, name_table, tipus_file);
        this.tipus_object_file  = tipus_object_file;
        this.tipus              = tipus;
        this.order              = order;

        configuretipusFile();
        configureUrl();
        configureNameFile();
    }

    public boolean isTipusFileImage() {
        return (tipus_file_image==TIPUS_FILE_IMG);
    }

    public void configureUrl() {
        /* Informacio del directori amb la imatge */
        switch(tipus_object_file) {
            case TIPUS_OBJECT_EXERCISE:
                /* informacio de la imatge exercici */
                file.url_file  = "initData/imgExercises/"+file.id_table+"/"+tipus+"/"+order;
                break;

            case TIPUS_OBJECT_SESSION:
                /* informacio de la imatge de la sessio */
                file.url_file  = "initData/imgSession/"+ file.id_table+"/"+tipus;
                break;

            case TIPUS_OBJECT_PROFILE:
                /* informacio de la imatge del perfil */
                file.url_file  = "profile/img/"+file.id_table;
                break;

        }
    }

    public void configureNameFile() {
        /* Configuracio del nom del arxiu */
        switch(tipus_object_file) {
            case TIPUS_OBJECT_EXERCISE:
                /* nom de la imatge exercici exercise_idTaula_tipus_ordre.extensio */
                file.name_file  = "exercise_"+Integer.toString(file.id_table)+ "_" +tipus+ "_" +Integer.toString(order)+ "." +file.tipus_file;
                break;

            case TIPUS_OBJECT_SESSION:
                /* nom de la imatge de la sessio*/
                file.name_file  = "session_"+ Integer.toString(file.id_table) + "_" +tipus+ "." +file.tipus_file;
                break;

            // Unlike the other cases, the profile path is keyed by id_table but the name by
            // id_user, and the name carries no extension.
            case TIPUS_OBJECT_PROFILE:
                /* nom de la imatge del perfil */
                file.name_file  = "profile_"+Integer.toString(file.id_user);
                break;

        }
    }

    private void configuretipusFile() {
        // A null extension counts as an image too, because the comparison is made on the literal
        // "gif".
        tipus_file_image = ("gif".equals(file.tipus_file))?TIPUS_FILE_FILE:TIPUS_FILE_IMG;
    }

    public FilePoolModel getFile() {
        return file;
    }

    public int getId_user() {
        return file.id_user;
    }

    public int getId_table() {
        return file.id_table;
    }

    public String getName_table() {
        return file.name_table;
    }
    public String getTipus_file() {
        return file.tipus_file;
    }
    public String getUrlFile() { return file.url_file; }
    public String getNameFile() { return file.name_file; }
    public int getNum_try() {
        return file.num_try;
    }

}
