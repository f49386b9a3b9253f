/*
 * Holds a user's profile in public fields, filled once by a single constructor and read back
 * through getters. There are no setters, so later changes go through the fields directly. Compared
 * with UserModel it has no token, remember flag, tipus or timestamps, and it adds url_img.
 */
package com.jalvatix.suiff.bbdd.model;

public class ProfileModel extends GenericModel {

    /**
     * Returned by both getEmail and getMail.
     */
    public String mail;
    public String name;
    public String surname;
    public String second_name;
    public String nick;
    public String sex;
    public int id_settings;
    public int id_privacy;
    public String birthday;
    public float weight;
    public float height;
    public String phone;
    public String country;
    public int id_province;
    public int phisical_state;
    public String cp;
    public String url_img;


    /**
     * The argument order must match this list exactly, because most parameters share the types
     * String or int and a swap still compiles. birthday is kept as text; weight and height are
     * floats.
     */
    public ProfileModel(int id, String mail,
                        String name,
                        String surname,
                        String second_name,
                        String nick,
                        String sex,
                        int id_settings,
                        int id_privacy,
                        String birthday,
                        float weight,
                        float height,
                        String phone,
                        String country,
                        int id_province,
                        int phisical_state,
                        String cp,
                        String url_img){

        // Uses the id-only constructor, so created_at and updated_at stay null.
        super(id);
        this.mail = mail;
        this.name = name;
        this.surname = surname;
        this.second_name = second_name;
        this.nick = nick;
        this.sex = sex;
        this.id_settings = id_settings;
        this.id_privacy = id_privacy;
        this.birthday = birthday;
        this.weight = weight;
        this.height = height;
        this.phone = phone;
        this.country = country;
        this.id_province = id_province;
        this.phisical_state = phisical_state;
        this.cp = cp;
        this.url_img = url_img;
    }

    // GETTERS
    public String getName() {
        return name;
    }
    /**
     * Returns the same inherited id as GenericModel.getId.
     */
    public int getId() {
        return id;
    }
    public String getEmail(){ return mail; }
    public String getSurname() {
        return surname;
    }

    public String getSecond_name() {
        return second_name;
    }

    public String getMail() {
        return mail;
    }

    public String getNick() {
        return nick;
    }

    public String getSex() {
        return sex;
    }

    public int getId_settings() {
        return id_settings;
    }

    public int getId_privacy() {
        return id_privacy;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * UserModel keeps weight and height as int, so moving a value from here into it needs an
     * explicit cast.
     */
    public float getWeight() {
        return weight;
    }

    public float getHeight() {
        return height;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountry() {
        return country;
    }

    public int getId_province() {
        return id_province;
    }

    public int getPhisical_state() {
        return phisical_state;
    }

    public String getCp() {
        return cp;
    }
    public String getUrl_img() {
        return url_img;
    }
}
