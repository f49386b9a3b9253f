/*
 * Holds a user's account identifiers and profile data. Each constructor fills a different subset
 * of fields and leaves the rest at Java defaults. setProfile then merges a JSON profile into the
 * object, and getHttpParams flattens the profile back into name/value Hash pairs. Nothing checks
 * that fields are set before they are read, so the caller's choice of constructor and updates
 * decides how complete the profile is.
 */
package com.jalvatix.suiff.object.User;

import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.object.Country;
import com.jalvatix.suiff.object.Hash;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    /* ---------------------------------------------------------------------
    *                           ATRIBUTS
    * ---------------------------------------------------------------------*/

    /* IDENTIFICADORS DE L'USUARI */
    private int id;                 // ID de l'usuari
    private String email;           // Correu electronic
    private String token;           // Token autentificador
    private int remember;           // Recorda que he entrat ??

    /* DADES PERSONALS */
    private String name;            // Nom de l'usuari
    private String surname;         // Cognom de l'usuari
    private String second_name;     // Segon cognom del'usuari

    /* DADES DETALLADES DE L'USUARI */
    private Date birthday;          // Aniversari
    private Country country;        // Pais
    private float weight;           // Pes de l'usuari
    private float height;           // Altura de l'usuari

    /* ADITIONAL DATA */
    private String sex;             // Sexe de l'usuari
    private String nick;            // Nick de l'usuari
    /**
     * Set only by the full constructor and setTipus.
     */
    private String tipus;


    /**
     * Set by the photo constructor, setProfile and setHavePhoto, and false otherwise.
     */
    private boolean havePhoto;      // Te foto al servidor

    /* IDENTIFICADOR DE LA TAULA */
    private int id_table;           // Id de la fila de la taula
    
    /* Constructor amb id, token, email, remember i nom, cognom i segon cognom */
    public User(int id, String email, String token, int remember, String name, String surname, String second_name) {
        this.id             = id;
        this.email          = email;
        this.token          = token;
        this.remember       = remember;
        this.name           = name;
        this.surname        = surname;
        this.second_name    = second_name;
    }

    /* Constructor amb id, token, email, remember */
    public User(int id, String email, String token, int remember) {
        this.id         = id;
        this.email      = email;
        this.token      = token;
        this.remember   = remember;
    }

    /* Constructor amb id, token i email */
    public User(int id, String email, String token) {
        this.id     = id;
        this.email  = email;
        this.token  = token;
    }
    
    /* Constructor amb email i remember boolean */
    public User(String email, boolean remember) {
        // Inicialitza constructor
        this.email = email;
        // true becomes 1 and false becomes 0, matching the int form the other constructors take
        // directly.
        this.remember= (remember)?1:0;

    }

    /* Constructor amb email i token */
    public User(String email, String token) {
        this.email  = email;
        this.token  = token;
    }

    /* Constructor amb email i remember, i nom, cognom, sexe i nick a null */
    public User(String email, int remember){
        // Inicialitza constructor
        this.email = email;
        this.remember= remember;

        // These assignments repeat the null default these fields already have, so the object ends
        // in the same state as if only email and remember were set.
        this.name       = null;
        this.surname    = null;
        this.sex        = null;
        this.nick       = null;

    }

    /* Constructor amb id, token, email i informacio de l'usuari:
    * nom, cognom, fotografia, sexe i nick */
    public User(int id, String email, String token, String name, String surname, boolean havePhoto, String sex, String nick) {
        this.id         = id;
        this.email      = email;
        this.token      = token;
        this.name       = name;
        this.surname    = surname;
        this.havePhoto  = havePhoto;
        this.sex        = sex;
        this.nick       = nick;

    }


    /* Constructor amb tots els atributs */

    public User(int id, String email, String name, String surname, String second_name, Date birthday, Country country, float weight, float height, String sex, String nick, String tipus) {

        // This constructor sets no token, remember or havePhoto, so they stay null, 0 and false.
        this.id             = id;
        this.email          = email;

        /* NOM DE L'USUARI */
        this.name           = name;
        this.surname        = surname;
        this.second_name    = second_name;

        this.birthday       = birthday;
        this.country        = country;
        this.weight         = weight;
        this.height         = height;

        this.sex            = sex;
        this.nick           = nick;

        this.tipus          = tipus;

    }

    /* Constructor nomes amb l'id */
    public User(int id) {
        // Every field but the id stays at its default.
        this.id = id;
    }

    /**
     * Only keys present in the JSON overwrite fields, so a partial profile updates just those
     * fields. Country is the exception: it is always replaced, with an empty Country when the key
     * is missing. getDouble and getBoolean throw JSONException on values they cannot convert, and
     * fields handled before the failing key stay updated.
     */
    public void setProfile(JSONObject profile) throws JSONException {
        if (profile.has("name")) {
            name = profile.getString("name");
        }
        if (profile.has("surname")) {
            surname = profile.getString("surname");
        }
        if (profile.has("second_name")) {
            second_name = profile.getString("second_name");
        }
        if (profile.has("country")) {
            country = new Country( profile.getString("country"));
        } else {
            country = new Country();
        }
        if (profile.has("birthday")) {
            birthday = DateHelper.convertStringToDate(profile.getString("birthday"));
        }
        if (profile.has("weight")) {
            // A weight whose string form is "null" is skipped, keeping the current value instead
            // of reaching getDouble. A value such as "72.5" becomes 72.5f. The height check below
            // works the same way.
            if (!profile.getString("weight").equals("null")) {
                weight = (float) profile.getDouble("weight");
            }
        }
        if (profile.has("height")) {
            if (!profile.getString("height").equals("null")) {
                height = (float) profile.getDouble("height");
            }
        }
        if (profile.has("havePhoto")) {
            havePhoto = profile.getBoolean("havePhoto");
        }
        if (profile.has("sex")) {
            sex = profile.getString("sex");
        }
        if (profile.has("nick")) {
            nick = profile.getString("nick");
        }

    }

    /* Retorna el pais attribute */
    public String getCountryAttribute() {
        // Returns an empty string rather than calling into a missing Country, so a User built
        // without a country still yields a value here.
        return ((country != null) ? country.getAttribute() : "");
    }

    /* Retorna un array de hash de les dades */
    public List<Hash> getHttpParams() {
        // Ten pairs in a fixed order. String fields are passed as they are, including null. Weight
        // and height go through Float.toString, so an unset weight becomes "0.0" and 72.5f becomes
        // "72.5".
        List<Hash> params = new ArrayList<Hash>();
        params.add(new Hash("mail_profile", email));
        params.add(new Hash("name", name));
        params.add(new Hash("surname", surname));
        params.add(new Hash("second_name", second_name));
        params.add(new Hash("birthday", DateHelper.convertDateToString(birthday)));
        params.add(new Hash("weight", Float.toString(weight)));
        params.add(new Hash("height", Float.toString(height)));

        params.add(new Hash("country", getCountryAttribute()));
        params.add(new Hash("sex", sex));
        params.add(new Hash("nick", nick));
        return params;
    }

    /* Retorna la url en la imatge del perfil */
    public String getUrlImageProfile() {
        // For id 7 this gives "/img/img_user/7/profile_7.png". The path depends only on id, not on
        // havePhoto.
        return "/img/img_user/"+id+"/profile_"+id+".png";
    }

    /* --------------------------------------------------------
       *                GETTERS I SETTERS
       * -------------------------------------------------------- */

    public int getId() {
        return id;
    }
    public void setId (int id){
        this.id = id;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail (String email){
        this.email = email;
    }

    /**
     * Null when the object came from the full, id-only or email/remember constructors.
     */
    public String getToken(){
        return token;
    }
    public void setToken (String token) {
        this.token = token;
    }

    public int getRemember() {
        return remember;
    }
    public void setRemember(int remember) {
        this.remember = remember;
    }

    public String getName() {
        return name;
    }
    public String getSurname() {
        return surname;
    }
    public String getSecond_name() {
        return second_name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setSurname(String surname) {
        this.surname = surname;
    }
    public void setSecond_name(String second_name) {
        this.second_name = second_name;
    }

    /**
     * Null until setCountry, setProfile or the full constructor sets it. getCountryAttribute
     * guards that case.
     */
    public Country getCountry() {
        return country;
    }
    public void setCountry(Country country) {
        this.country = country;
    }

    public Date getBirthday() {
        return birthday;
    }
    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public float getWeight() {
        return weight;
    }
    public void setWeight(float weight) {
        this.weight = weight;
    }
    public float getHeight() {
        return height;
    }
    public void setHeight(float height) {
        this.height = height;
    }
    public boolean isHavePhoto() {
        return havePhoto;
    }
    public void setHavePhoto(boolean havePhoto) {
        this.havePhoto = havePhoto;
    }

    public String getSex() {
        return sex;
    }
    public void setSex (String sex){
        this.sex = sex;
    }

    public String getNick() {
        return nick;
    }
    public void setNick (String nick){
        this.nick = nick;
    }

    /**
     * No constructor fills this, so it reads 0 until setId_table is called.
     */
    public int getId_table() {
        return id_table;
    }

    public void setId_table(int id_table) {
        this.id_table = id_table;
    }

    public String getTipus() {
        return tipus;
    }

    public void setTipus(String tipus) {
        this.tipus = tipus;
    }
}
