/*
 * Wraps reflective access to the framework PreferenceManager. create builds a manager through its
 * declared (Activity, int) constructor. The other helpers resolve a declared method by name and
 * parameter types through call, or by scanning the declared methods as setFragment does, and then
 * run it through invoke. Every failure along that path is logged through ExceptionLogger and turns
 * into a null result, so callers get null or false instead of an exception. A null manager, which
 * is what create returns on failure, makes each later helper do nothing and return null or false.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.logging.ExceptionLogger;

/**
 * Reaches the hidden members of the framework PreferenceManager by reflection, so that
 * SettingsFragment can host a preference screen outside a PreferenceActivity. A member that cannot
 * be reached is logged and skipped.
 */
public final class PreferenceHelper {
    /**
     * Log tag passed to every logSwallowed call in this class.
     */
    private static final String TAG = "PreferenceHelper";

    /**
     * Told when a preference in the screen's tree is clicked (the framework's
     * OnPreferenceTreeClickListener).
     */
    public interface SubScreenListener {
        /**
         * The boolean returned here is what the proxy below returns to the framework for
         * onPreferenceTreeClick.
         */
        boolean onSubScreenClick(PreferenceScreen preferenceScreen, Preference preference);
    }

    private PreferenceHelper() {
    }

    /**
     * Returns null when the constructor is absent or throws; newInstance wraps the constructor's
     * own exceptions in InvocationTargetException, which the catch also covers.
     */
    public static PreferenceManager create(Activity activity, int firstRequestCode) {
        try {
            Constructor<PreferenceManager> constructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            return constructor.newInstance(activity, firstRequestCode);
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, TAG, "Could not create the preference manager.");
            return null;
        }
    }

    /**
     * The framework only takes a framework PreferenceFragment here; any other fragment is left
     * unset.
     */
    public static void setFragment(PreferenceManager manager, Object fragment) {
        // The parameter type is not named here, so the declared methods are scanned: isInstance
        // picks the first one-argument setFragment that accepts this object. A null fragment
        // matches none, since isInstance(null) is false.
        for (Method method : PreferenceManager.class.getDeclaredMethods()) {
            if (method.getName().equals("setFragment") && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0].isInstance(fragment)) {
                invoke(manager, method, fragment);
                return;
            }
        }
    }

    /**
     * The ints are boxed into the varargs array and unboxed by Method.invoke to match the
     * int.class parameters.
     */
    public static void dispatchActivityResult(PreferenceManager manager, int requestCode, int resultCode, Intent data) {
        call(manager, "dispatchActivityResult", new Class[] {int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    public static void dispatchActivityStop(PreferenceManager manager) {
        // An empty type array selects the no-argument overload.
        call(manager, "dispatchActivityStop", new Class[0]);
    }

    public static void dispatchActivityDestroy(PreferenceManager manager) {
        call(manager, "dispatchActivityDestroy", new Class[0]);
    }

    /**
     * A null listener clears the framework's listener.
     */
    public static void setOnPreferenceTreeClickListener(PreferenceManager manager, final SubScreenListener listener) {
        try {
            // The listener is a nested interface, so its binary name uses "$"; if the class cannot
            // be found, the error is logged and no listener is set.
            Class<?> listenerType = Class.forName("android.preference.PreferenceManager$OnPreferenceTreeClickListener");
            Object proxy = null;
            if (listener != null) {
                // A dynamic proxy stands in for the framework interface and forwards its calls to
                // the SubScreenListener.
                proxy = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class[] {listenerType}, (target, method, args) -> {
                    if (method.getName().equals("onPreferenceTreeClick")) {
                        return listener.onSubScreenClick((PreferenceScreen) args[0], (Preference) args[1]);
                    }
                    // Methods declared on Object, such as toString or hashCode, are run on the
                    // listener itself; any other interface method returns null.
                    return method.getDeclaringClass() == Object.class ? method.invoke(listener, args) : null;
                });
            }
            // With a null listener, proxy stays null and is passed through.
            call(manager, "setOnPreferenceTreeClickListener", new Class[] {listenerType}, proxy);
        } catch (ClassNotFoundException e) {
            ExceptionLogger.logSwallowed(e, TAG, "No preference tree click listener type.");
        }
    }

    public static PreferenceScreen inflateFromResource(PreferenceManager manager, Context context, int resId, PreferenceScreen rootPreferences) {
        // Returns null when the method is missing or fails, or when the manager is null.
        return (PreferenceScreen) call(manager, "inflateFromResource", new Class[] {Context.class, int.class, PreferenceScreen.class}, context, resId, rootPreferences);
    }

    public static PreferenceScreen getPreferenceScreen(PreferenceManager manager) {
        return (PreferenceScreen) call(manager, "getPreferenceScreen", new Class[0]);
    }

    /**
     * True when the screen was taken, false when it was already set or could not be set.
     */
    public static boolean setPreferences(PreferenceManager manager, PreferenceScreen screen) {
        // Boolean.TRUE.equals maps a null result from a failed call to false.
        return Boolean.TRUE.equals(call(manager, "setPreferences", new Class[] {PreferenceScreen.class}, screen));
    }

    /**
     * getDeclaredMethod matches only methods declared on PreferenceManager itself, with exact
     * parameter types, so int.class and Integer.class are not interchangeable.
     */
    private static Object call(PreferenceManager manager, String name, Class<?>[] types, Object... args) {
        try {
            return invoke(manager, PreferenceManager.class.getDeclaredMethod(name, types), args);
        } catch (NoSuchMethodException e) {
            ExceptionLogger.logSwallowed(e, TAG, "No method " + name + ".");
            return null;
        }
    }

    private static Object invoke(PreferenceManager manager, Method method, Object... args) {
        // Checked before any reflection, so a failed create leaves every helper returning null.
        if (manager == null) {
            return null;
        }
        try {
            // Needed because the targets are not public; without it invoke throws
            // IllegalAccessException, which would be logged and give null.
            method.setAccessible(true);
            return method.invoke(manager, args);
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, TAG, "Could not call " + method.getName() + ".");
            return null;
        }
    }
}
