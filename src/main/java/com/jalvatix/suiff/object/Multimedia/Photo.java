/*
 * Describes one photo by id, url, order and a tipus string, with a getter and setter for each
 * field. The TIPUS_ constants name the tipus values the class defines. The static getExtension
 * maps a tipus to a file suffix without needing an instance.
 */
package com.jalvatix.suiff.object.Multimedia;

public class Photo {

    public static final String TIPUS_POSITION_INI = "position_init";
    public static final String TIPUS_GIF = "gif";
    public static final String TIPUS_PRINCIPAL = "principal";
    public static final String TIPUS_PRINCIPAL_SMALL = "principal_small";
/*
*******************************************************************************************************************************************
*    ATRIBUTS
*******************************************************************************************************************************************
*/
    private int id;
    private String url;
    private int order;
    private String tipus;

/*
*******************************************************************************************************************************************
*    CONSTRUCTOR
*******************************************************************************************************************************************
*/
    public Photo(int id, String url, int order, String tipus) {
        this.id = id;
        this.url = url;
        this.order = order;
        this.tipus = tipus;
    }
    /*
     *******************************************************************************************************************************************
     *    GET I SET
     *******************************************************************************************************************************************
     */

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTipus() {
        return tipus;
    }

    public void setTipus(String tipus) {
        this.tipus = tipus;
    }


    /**
     * Java matches the "gif" case even though default is written first. So "gif" gives ".gif", and
     * every other string gives ".jpg", including the other TIPUS_ values such as "principal".
     * Switching on a null String throws NullPointerException, so tipus must not be null.
     */
    public static String getExtension(String tipus) {
        switch (tipus){
            default:
                return ".jpg";
            case "gif":
                return ".gif";
        }
    }
}
