/*
 * Persists session and display settings as key/value pairs in one private SharedPreferences file,
 * through static getter/setter pairs that each map to one key constant. Every accessor goes
 * through getSharedPreferencesInstance, which opens the file on first use and caches it in a
 * static field shared by all calls. Setters write through an editor and apply(), so the next
 * getter sees the new value at once while the disk write happens in the background. getData does
 * not touch storage and only formats the current date.
 */
package br.com.valrolio.gestor.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.valrolio.gestor.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppSharedPreferences {

    /**
     * Name of the preferences file; every key below lives in this one file, so renaming it makes
     * all stored values unreachable and the getters fall back to their defaults.
     */
    private static final String PREFS = "SESSION_PREFS";
    private static final String TAG = AppSharedPreferences.class.getSimpleName();
    private static final String REMEMBER_LOGIN = "REMEMBER_LOGIN";
    private static final String LOGIN = "LOGIN";
    private static final String SENHA = "SENHA";
    private static final String DATE_ROUTE = "DATE_ROUTE";
    private static final String URL = "URL";
    private static final String CENTER_MAP = "CENTER_MAP";
    private static final String SHOW_ROUTE = "SHOW_ROUTE";
    private static final String SHOW_ROUTE_PLAN = "SHOW_ROUTE_PLAN";
    private static final String SHOW_POINTS_ROUTE = "SHOW_POINTS_ROUTE";
    private static final String UPDATE_SETTINGS = "UPDATE_SETTINGS";
    private static final String ID_GESTOR = "ID_GESTOR";
    /**
     * The stored key is the string value, not the constant name, so changing this string orphans
     * any id already saved under it.
     */
    private static final String ID_MOTORISTA = "ID_MOROTISTA";
    private static final String TOKEN = "TOKEN";

    /**
     * Cached after the first lookup and shared by every method for the life of the process.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Only the first caller's context is used to open the file; contexts passed on later calls are
     * ignored once the field is set.
     */
    private static SharedPreferences getSharedPreferencesInstance(Context context) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        return sharedPreferences;
    }

    public static boolean getRememberLogin(Context context) {
        // Defaults to false, so login is not remembered until setRememberLogin(true) has been
        // applied.
        return getSharedPreferencesInstance(context).getBoolean(REMEMBER_LOGIN, false);
    }

    public static void setRememberLogin(Context context, boolean data) {
        // Reassigning the field stores the same cached instance; the file is opened only on the
        // very first call.
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(REMEMBER_LOGIN, data);
        // apply() updates the in-memory map immediately and writes to disk asynchronously, without
        // reporting a write failure to the caller.
        editor.apply();
    }

    public static String getLogin(Context context) {
        return getSharedPreferencesInstance(context).getString(LOGIN, "");
    }

    public static void setLogin(Context context, String data) {
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOGIN, data);
        editor.apply();
    }

    public static String getSenha(Context context) {
        return getSharedPreferencesInstance(context).getString(SENHA, "");
    }

    public static void setSenha(Context context, String data) {
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SENHA, data);
        editor.apply();
    }

    public static String getDateRoute(Context context) {
        return getSharedPreferencesInstance(context).getString(DATE_ROUTE, "");
    }

    public static void setDateRoute(Context context, String data) {
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DATE_ROUTE, data);
        editor.apply();
    }

    public static String getUrl(Context context) {
        // Falls back to the url_sinc string resource when no URL was saved, so a fresh install
        // uses that address until setUrl is called.
        return getSharedPreferencesInstance(context).getString(URL, context.getString(R.string.url_sinc));
    }

    public static void setUrl(Context context, String data) {
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(URL, data);
        editor.apply();
    }

    public static boolean getCenterMap(Context context) {
        return getSharedPreferencesInstance(context).getBoolean(CENTER_MAP, false);
    }

    public static void setCenterMap(Context context, boolean data) {
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(CENTER_MAP, data);
        editor.apply();
    }

    public static boolean getShowRoute(Context context) {
        return getSharedPreferencesInstance(context).getBoolean(SHOW_ROUTE, false);
    }

    public static void setShowRoute(Context context, boolean data) {
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHOW_ROUTE, data);
        editor.apply();
    }

    public static boolean getShowRoutePlan(Context context) {
        return getSharedPreferencesInstance(context).getBoolean(SHOW_ROUTE_PLAN, false);
    }

    public static void setShowRoutePlan(Context context, boolean data) {
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHOW_ROUTE_PLAN, data);
        editor.apply();
    }

    public static boolean getShowPointsRoute(Context context) {
        return getSharedPreferencesInstance(context).getBoolean(SHOW_POINTS_ROUTE, false);
    }

    public static void setShowPointsRoute(Context context, boolean data) {
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHOW_POINTS_ROUTE, data);
        editor.apply();
    }

    public static boolean getUpdateSettings(Context context) {
        return getSharedPreferencesInstance(context).getBoolean(UPDATE_SETTINGS, false);
    }

    public static void setUpdateSettings(Context context, boolean data) {
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UPDATE_SETTINGS, data);
        editor.apply();
    }

    public static Long getIdGestor(Context context) {
        // getLong returns a primitive that is boxed into Long; 0 is returned when no id was saved,
        // so callers cannot tell it apart from a stored 0.
        return getSharedPreferencesInstance(context).getLong(ID_GESTOR, 0);
    }

    public static void setIdGestor(Context context, Long data) {
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Passing a null data throws NullPointerException while unboxing for putLong, so apply()
        // is never reached and nothing is written.
        editor.putLong(ID_GESTOR, data);
        editor.apply();
    }

    public static Long getIdMotorista(Context context) {
        return getSharedPreferencesInstance(context).getLong(ID_MOTORISTA, 0);
    }

    public static void setIdMotorista(Context context, Long data) {
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(ID_MOTORISTA, data);
        editor.apply();
    }

    public static String getToken(Context context) {
        return getSharedPreferencesInstance(context).getString(TOKEN, context.getString(R.string.url_sinc));
    }

    public static void setToken(Context context, String data) {
        sharedPreferences = getSharedPreferencesInstance(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN, data);
        editor.apply();
    }

    public static String getData() {
        // Obtendo a data atual
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        // Formats today's date as yyyy-MM-dd with zero-padded month and day, in the device's
        // default time zone; a new formatter is built per call because SimpleDateFormat is not
        // thread-safe to share.
        return sdfDate.format(new Date());
    }

}
