/*
 * Helpers that drive the real activities under Robolectric: they type into Login's fields and
 * click, then pull started intents from the application shadow and build the next activity from
 * them. Steps that depend on background work poll through Wait.until.
 */
package com.welrolix.www.welrolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.HrStandIn;

/** Drives the app as a user does: signs in on Login and follows the screens it opens. */
final class App {
    /** Types the user, password and domain on a fresh Login and taps the button. */
    static Login typeSignIn(HrStandIn hr, String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Wait.until(() -> true);
        ((EditText) login.findViewById(R.id.txtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        ((EditText) login.findViewById(R.id.txtDomainURL)).setText(hr.domain());
        // The click starts sign-in; the caller waits for whatever screen it opens.
        login.findViewById(R.id.btnShow).performClick();
        return login;
    }

    /** Signs in through Login against the stand-in's data and returns the Home it lands on. */
    static Home signIn(HrStandIn hr) {
        typeSignIn(hr, "anna", "anna-pass");
        // Fails unless the sign-in starts Home.
        return (Home) next(Home.class);
    }

    /** Waits for the app to start an activity of the class and returns its intent. */
    static Intent started(Class<? extends Activity> cls) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other classes seen
        // while waiting are dropped; the one-element array lets the lambda hand out the match.
        Wait.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(cls.getName()));
        return started[0];
    }

    /** Waits for the app to start an activity of the class, and creates it with its intent. */
    static Activity next(Class<? extends Activity> cls) {
        // setup runs create, start and resume, so onCreate sees the started intent's extras.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Opens the drawer entry with the given name from a screen with the drawer. */
    static Activity open(Main2Activity screen, String entry, Class<? extends Activity> cls) {
        android.widget.ListView drawer = screen.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Matches on the visible name, so an entry hidden by its flag ends in the
            // AssertionError below.
            if (drawer.getItemAtPosition(i).equals(entry)) {
                // The click goes through the drawer's item listener, which starts the entry's
                // intent.
                drawer.performItemClick(drawer.getChildAt(i), i, i);
                return next(cls);
            }
        }
        throw new AssertionError("no drawer entry " + entry);
    }

    /** Grants runtime permissions as a user would, failing for one the manifest does not declare. */
    static void grant(String... permissions) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] declared;
        try {
            declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        for (String permission : permissions) {
            // An undeclared permission fails the test instead of being granted, so the manifest
            // must list every permission the app asks for.
            if (!Arrays.asList(declared).contains(permission)) throw new AssertionError(permission + " is not declared in the manifest");
        }
        shadowOf(app).grantPermissions(permissions);
    }
}
