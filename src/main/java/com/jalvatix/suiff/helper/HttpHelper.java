package com.jalvatix.suiff.helper;

import android.content.Context;

import com.jalvatix.suiff.bbdd.functions.UserDBFunctions;
import com.jalvatix.suiff.object.BuildConfiguration;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.resource.http.ServerHost;
import com.jalvatix.suiff.resource.http.UrlPetitions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server addresses of the environment BuildConfiguration.ENVIRORMENT and the fields every request
 * carries. The system property suiff.server.url (or env SUIFF_SERVER_URL), when set, replaces the
 * API base address.
 */
public class HttpHelper {

    /** Indexed by the EnvirormentHttp codes (LOC 0 .. PRO 3). */
    private static final String[] NAMES = {"LOC", "DEV", "PRE", "PRO"};
    private static final String[] BASES = {UrlPetitions.LOCALHOST, UrlPetitions.DEV, UrlPetitions.PRE, UrlPetitions.PRO};
    private static final String[] HOSTS = {ServerHost.HOST_LOC, ServerHost.HOST_DEV, ServerHost.HOST_PRE, ServerHost.HOST_PRO};
    private static final String[] GENERAL_TOKENS = {GlobalVariables.GENERAL_TOKEN_LOCALHOST, GlobalVariables.GENERAL_TOKEN_DEV,
            GlobalVariables.GENERAL_TOKEN_PRE, GlobalVariables.GENERAL_TOKEN_PRO};

    /**
     * API base + petition, or with isMultimedia the public host + petition, with or without a
     * leading "/" (with no host set, the API base without its "api/").
     */
    public static String getUrlPetition(String petition, boolean isMultimedia) {
        String server = System.getProperty("suiff.server.url");
        if (server == null || server.isEmpty())
            server = System.getenv("SUIFF_SERVER_URL");
        boolean isSet = server != null && !server.isEmpty();
        String base = isSet ? server : BASES[BuildConfiguration.ENVIRORMENT];
        if (!isMultimedia)
            return base + petition;
        String host = isSet ? "" : HOSTS[BuildConfiguration.ENVIRORMENT];
        String root = host.isEmpty() ? base.replaceFirst("api/?$", "") : host;
        return root + (petition.startsWith("/") && root.endsWith("/") ? petition.substring(1) : petition);
    }

    public static String getNameEnvirorment() {
        return NAMES[BuildConfiguration.ENVIRORMENT];
    }

    /**
     * The caller's params (may be null) plus the common fields.
     */
    public static HashMap<String, String> getHasMapHttp(Context context, List<Hash> params) {
        HashMap<String, String> map = new HashMap<>();
        if (params != null)
            for (Hash hash : params)
                map.put(hash.getName(), hash.getValue());
        map.putAll(getCommonFields(context));
        return map;
    }

    /**
     * Adds the common fields to the JSON body in place.
     */
    public static JSONObject getHasMapHttp(Context context, JSONObject json) {
        try {
            for (Map.Entry<String, String> field : getCommonFields(context).entrySet())
                json.put(field.getKey(), field.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * token (signed-in user only), general_token, lang and id_user (the user's server id, when known).
     */
    private static Map<String, String> getCommonFields(Context context) {
        Map<String, String> fields = new HashMap<>();
        if (GlobalVariables.USER != null) {
            if (GlobalVariables.USER.getToken() != null)
                fields.put("token", GlobalVariables.USER.getToken());
            int id_user = UserDBFunctions.getIdTableUser(context);
            if (id_user > 0)
                fields.put("id_user", Integer.toString(id_user));
        }
        fields.put("general_token", GENERAL_TOKENS[BuildConfiguration.ENVIRORMENT]);
        fields.put("lang", LocalHelper.getLanguage(context));
        return fields;
    }
}
