/*
 * Describes one HTTP request and, after the call, holds its outcome. A constructor sets the URL,
 * the error message id and, depending on the overload, form parameters, a JSON body, a table name
 * and the ids of the rows involved. The caller stores the server reply through setResponse as a
 * string array. The state, message and logout accessors then read it by position: element 0 is the
 * status, element 1 the message and element 2 a code. Those accessors dereference the array, so
 * setResponse must be called first or they throw NullPointerException.
 */
package com.jalvatix.suiff.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HttpObject {
    /**
     * Compared as the string "1" against the third response element in isDateOutOfLogoutCode.
     */
    private final int CODE_LOGIN_OUT_OF_DATE = 1;

    private List<Integer> list_id;
    private String name_table;
    private String url;
    private List<Hash> params;
    private int msg_error;
    private JSONObject data;
    private String[] response;
    private JSONObject jsonObject;

    /**
     * The single id is wrapped in a one-element list so all constructors share the list form.
     */
    public HttpObject(int id, String name_table, int msg_error, String url, List<Hash> params) {
        this.list_id = new ArrayList<>();
        this.list_id.add(id);
        this.msg_error = msg_error;
        this.url = url;
        this.params = params;
        this.name_table = name_table;
    }

    /**
     * list_id ends up referring to the caller's list, so changes made through either side are seen
     * by both.
     */
    public HttpObject(List<Integer> list, String name_table, int msg_error, String url, List<Hash> params) {
        this.list_id = new ArrayList<>();
        this.list_id = list;
        this.msg_error = msg_error;
        this.url = url;
        this.params = params;
        this.name_table = name_table;
    }

    /**
     * params and jsonObject stay null here, and name_table is set to an empty string rather than
     * null.
     */
    public HttpObject(int msg_error, String url) {
        this.list_id = new ArrayList<>();
        this.msg_error = msg_error;
        this.url = url;
        this.name_table = "";
    }

    public HttpObject(int msg_error, String url, List<Hash> params) {
        this.list_id = new ArrayList<>();
        this.msg_error = msg_error;
        this.url = url;
        this.params = params;
        this.name_table = "";
    }

    public HttpObject(int msg_error, String url, JSONObject json) {
        this.list_id = new ArrayList<>();
        this.msg_error = msg_error;
        this.url = url;
        this.jsonObject = json;
        this.name_table = "";
    }

    /**
     * An empty array gives "ko". For {"ok","Saved"} the result is "ok".
     */
    public String getState() {
        return response.length > 0 ? response[0] : "ko";
    }

    public String getMessage() {
        return (response.length > 1 ? response[1] : "Error response");
    }

    /**
     * The comparison is exact and case-sensitive, so "OK" counts as not ok.
     */
    public boolean isResponseOk() {
        return response.length > 0 ? response[0].equals("ok") : false;
    }

    /**
     * For {"ko","msg","1"} this gives true. A missing or null third element gives false.
     */
    public boolean isDateOutOfLogoutCode(){
        return (response.length > 2 && response[2] != null) ?
                response[2].equals(Integer.toString(CODE_LOGIN_OUT_OF_DATE)) : false;
    }

    /**
     * Reads the same element as getMessage, but uses a different fallback text when the array has
     * fewer than two elements.
     */
    public String getResponseError() {
        return response.length > 1 ? response[1] : "No hay respuesta";
    }
    public List<Integer> getList_id() {
        return list_id;
    }

    public void setList_id(List<Integer> list_id) {
        this.list_id = list_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Hash> getParams() {
        return params;
    }

    public void setParams(List<Hash> params) {
        this.params = params;
    }

    public int getMsg_error() {
        return msg_error;
    }

    public void setMsg_error(int msg_error) {
        this.msg_error = msg_error;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String[] getResponse() {
        return response;
    }

    public void setResponse(String[] response) {
        this.response = response;
    }

    public String getName_table() {
        return name_table;
    }

    public void setName_table(String name_table) {
        this.name_table = name_table;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
