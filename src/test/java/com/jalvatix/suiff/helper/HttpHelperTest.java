/*
 * Checks two HttpHelper routines with the Robolectric application. getUrlPetition builds a request
 * address from the suiff.server.url system property when it is set, and otherwise from the
 * UrlPetitions base picked by BuildConfiguration.ENVIRORMENT. Its flag true addresses a file
 * beside the api path rather than under it. getHasMapHttp adds fields common to every request to
 * the given pairs. Both read process-wide statics, so tearDown resets them after each test.
 */
package com.jalvatix.suiff.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.jalvatix.suiff.object.BuildConfiguration;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.User.User;
import com.jalvatix.suiff.resource.http.UrlPetitions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @After
    public void tearDown() {
        // The property and USER outlive a test, so they are cleared for the next one.
        System.clearProperty("suiff.server.url");
        GlobalVariables.USER = null;
    }

    @Test
    public void addressComesFromTheSettingElseFromTheEnvironment() {
        System.clearProperty("suiff.server.url");
        // The environment index picks one of LOCALHOST, DEV, PRE and PRO in that order.
        String base = new String[]{UrlPetitions.LOCALHOST, UrlPetitions.DEV, UrlPetitions.PRE, UrlPetitions.PRO}[BuildConfiguration.ENVIRORMENT];
        assertEquals(base + "user/login", HttpHelper.getUrlPetition("user/login", false));
        String root = base.substring(0, base.length() - "api/".length());
        assertEquals(root + "videos/1.mp4", HttpHelper.getUrlPetition("/videos/1.mp4", true));

        // Once set, the property wins over the environment; the expectations below give the same
        // address whether or not the path starts with a slash.
        System.setProperty("suiff.server.url", "http://127.0.0.1:8089/api/");
        assertEquals("http://127.0.0.1:8089/api/user/login", HttpHelper.getUrlPetition("user/login", false));
        assertEquals("http://127.0.0.1:8089/videos/1.mp4", HttpHelper.getUrlPetition("/videos/1.mp4", true));
        assertEquals("http://127.0.0.1:8089/videos/1.mp4", HttpHelper.getUrlPetition("videos/1.mp4", true));
    }

    @Test
    public void commonFieldsCarryTheTokenOnlyWhenSignedIn() {
        Context context = RuntimeEnvironment.getApplication();
        // With no USER there must be no token, while the given pair, general_token for the
        // environment and lang are all present.
        Map<String, String> anonymous = HttpHelper.getHasMapHttp(context, Collections.singletonList(new Hash("mail", "a@b.es")));
        assertFalse(anonymous.containsKey("token"));
        assertEquals("a@b.es", anonymous.get("mail"));
        assertEquals(new String[]{GlobalVariables.GENERAL_TOKEN_LOCALHOST, GlobalVariables.GENERAL_TOKEN_DEV, GlobalVariables.GENERAL_TOKEN_PRE,
                GlobalVariables.GENERAL_TOKEN_PRO}[BuildConfiguration.ENVIRORMENT], anonymous.get("general_token"));
        assertEquals(LocalHelper.getLanguage(context), anonymous.get("lang"));

        GlobalVariables.USER = new User("a@b.es", "t0k3n");
        // The cast makes a null list pick the List overload; a signed-in USER's token then
        // appears.
        assertEquals("t0k3n", HttpHelper.getHasMapHttp(context, (List<Hash>) null).get("token"));
    }
}
