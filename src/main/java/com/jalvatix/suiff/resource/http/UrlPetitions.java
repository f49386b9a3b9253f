package com.jalvatix.suiff.resource.http;

/**
 * Interface help getting url of all white resource
 */
public interface UrlPetitions
{
    /** Server address in production */
    static final String PRO = "https://dashboard.app-vendor.example/api/";
    /** Server address in pre-production */
    static final String PRE = "https://dashboard.pre.app-vendor.example/api/";
    /** Server address in development */
    static final String DEV = "https://dashboard.dev.app-vendor.example/api/";
    /** Server address in local network */
    static final String LOCALHOST = "http://192.168.1.54/app-vendor/public/api/";

    /** URL to user login */
    static final String LOGIN = "user/login";
    /** URL to user register */
    static final String REGISTER = "user/register";
    /** URL to user remember */
    static final String REMEMBER = "user/remember";

    /** URL to get all user info */
    static final String INIT_DATA = "initData";
    /** URL to get all images of exercises */
    static final String INIT_IMG_EXERCISE = "initData/imgExercises/";
    /** URL to get all images of sessions */
    static final String INIT_IMG_SESSION = "initData/imgSession/";

    /**
     * Ends with a slash like the INIT_IMG paths, so an identifier is appended directly after it.
     */
    static final String PROFILE_IMG = "profile/img/";
    static final String PROFILE_UPDATE = "profile/update";
    static final String PROFILE_PASSWORD_UPDATE = "profile/update_password";
    static final String PROFILE_IMG_UPDATE = "profile/update_img";


    /**
     * Paths have no leading slash; they follow a base address that already ends in one.
     */
    static final String SESSION_CREATE = "session/create";
    static final String SESSION_UPDATE = "session/update";
    static final String SESSION_DELETE = "session/delete";
    static final String SESSION_FAVORITE = "session/favorite";
    static final String SESSION_MAINTENANCE = "session/maintenance";

    /**
     * Workout paths mirror the session ones: create, update and delete.
     */
    static final String WORKOUT_CREATE = "workout/create";
    static final String WORKOUT_UPDATE = "workout/update";
    static final String WORKOUT_DELETE = "workout/delete";

    static final String  TEMPLATE_UPDATE = "template/update";
    static final String DB_UPDATE = "db/create";
    static final String EXERCISE_RESULT = "exercise/resultExercise";
    static final String FAVORITE = "exercise/favorite";

    /**
     * Account and device endpoints share the same relative form as the rest.
     */
    static final String LOGOUT = "user/logout";
    static final String REGISTER_FCM = "fcm/register";
    static final String NOTIFICATION_RESOLVE = "notification/notification_resolve";
    static final String EXCEPTION_CREATE = "exception/create";
}
