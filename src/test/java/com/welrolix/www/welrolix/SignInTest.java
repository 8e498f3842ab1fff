/*
 * Robolectric tests cover sign-in, sign-out, password reset, SSO sign-in, push notifications,
 * token refresh and the geofence handoff. Each drives real activities against an HrStandIn server
 * and checks two things: the values left in the "Welrolix" preferences and the parameters of the
 * calls that hr recorded. Each test gets its own hr, and stop closes it and clears the three SSO
 * system properties so one test's hosts never reach the next. Tests that start at SplashActivity
 * seed preferences first, because the stored session or SSO values choose which sign-in path the
 * splash takes.
 */
package com.welrolix.www.welrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.HrStandIn;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * JUnit builds a new test instance per test method, so every test starts with a fresh hr and
     * its default replies; tests then override single operations with answer.
     */
    private final HrStandIn hr = new HrStandIn().withData();

    /**
     * Declares Exception only because the field initializer that builds hr can throw a checked
     * exception, and that obliges every constructor to declare it.
     */
    public SignInTest() throws Exception {
    }

    @After
    public void stop() {
        hr.close();
        // These properties are set only by microsoftSignIn; left set, they would redirect the SSO
        // hosts of later tests.
        System.clearProperty("welrolix.sso.api");
        System.clearProperty("welrolix.sso.webapi");
        System.clearProperty("welrolix.sso.account");
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; every assertion about stored session values reads this
        // one file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Welrolix", 0);
    }

    private void saveSession() {
        // commit writes synchronously, so the values are in place before the next activity reads
        // them; the password is stored in plain text here, exactly as the saved-session paths
        // expect to find it.
        prefs().edit().putString("UserName", "anna").putString("Password", "anna-pass")
                .putString("DomainURL", hr.domain()).putString("CurrentMobileDeviceID", "device-1").commit();
    }

    @Test
    public void signInRunsTheChainAndLandsOnHome() {
        // The login reply supplies UserID 101, ClientiD 7 and key 5511; each later step of the
        // chain must send that key back as pOKey, which the loop below checks for all five
        // follow-up operations.
        Home home = App.signIn(hr);
        assertEquals("101", prefs().getString("UserID", ""));
        assertEquals("7", prefs().getString("ClientiD", ""));
        assertEquals("5511", prefs().getString("UserSecurityKey", ""));
        assertEquals(hr.domain(), prefs().getString("DomainURL", ""));
        assertEquals("http", prefs().getString("CurrentHttpVal", ""));
        for (String op : new String[]{"LoadMenuList", "GetEmployeeGPSLocationDetails", "TimeAttendanceQuickInfo", "GetEmployeeProfile", "GetTAGeneralSettings"}) {
            assertEquals(op, "5511", hr.last(op).get("pOKey"));
        }
        // All three module flags must be true after the menu step, which is what makes Leave the
        // first drawer entry.
        assertTrue(GlobalVariables.LeaveModule && GlobalVariables.ClaimsModule && GlobalVariables.Payslips);
        assertEquals("Leave", ((ListView) home.mDrawerLayout.getChildAt(0)).getItemAtPosition(0));
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        // Overrides the login reply with the failure text; the app maps it to its own toast
        // wording.
        hr.answer("LoginMobileAuthentication", "Invalid user name or password");
        App.typeSignIn(hr, "anna", "wrong");
        // The refusal toast shows only after the reply arrives, so this waits instead of asserting
        // at once.
        Wait.until(() -> "The password or user name is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("anna", hr.last("LoginMobileAuthentication").get("un"));
        // The password travels Base64-encoded in pn, so it is decoded before comparing.
        assertEquals("wrong", new String(Base64.decode(hr.last("LoginMobileAuthentication").get("pn"), Base64.DEFAULT)));
        // A refused login must stop the chain: no menu call follows and no password is stored.
        assertNull(hr.last("LoadMenuList"));
        assertEquals("", prefs().getString("Password", ""));
    }

    @Test
    public void emptyUserNameIsRefused() {
        // An empty user name is rejected on the device before any request, so the toast can be
        // asserted without waiting.
        App.typeSignIn(hr, "", "secret");
        assertEquals("Please Enter UserName", ShadowToast.getTextOfLatestToast());
        assertNull(hr.last("LoginMobileAuthentication"));
    }

    @Test
    public void savedSessionSignsInFromTheStart() {
        saveSession();
        // setup runs create, start and resume; with a saved session the splash signs in on its own
        // and ends on Home.
        Robolectric.buildActivity(SplashActivity.class).setup();
        App.next(Home.class);
        assertEquals("anna", hr.last("LoginMobileAuthentication").get("un"));
    }

    @Test
    public void aRefusedSavedSessionLeavesTheButtonToSignInAgain() throws Exception {
        saveSession();
        hr.answer("LoginMobileAuthentication", "Invalid user name or password");
        // Opening Login directly with a saved session still triggers an automatic sign-in, which
        // the overridden reply refuses.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Wait.until(() -> "The password or user name is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // Restores the default replies so the manual retry below can succeed.
        hr.withData();
        ((EditText) login.findViewById(R.id.txtUserName)).setText("ben");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("ben-pass");
        ((EditText) login.findViewById(R.id.txtDomainURL)).setText(hr.domain());
        // btnShow is the sign-in button; the typed user must replace the refused saved one.
        login.findViewById(R.id.btnShow).performClick();
        App.started(Home.class);
        assertEquals("ben", hr.last("LoginMobileAuthentication").get("un"));
    }

    /** Taps the Microsoft sign-in on Login, with the fixed hosts pointed at the stand-in, and opens LoginSSO. */
    private void microsoftSignIn() {
        // Both SSO hosts are pointed at hr, and the account property supplies the signed-in email
        // that the flow uses next.
        System.setProperty("welrolix.sso.api", "http://" + hr.domain());
        System.setProperty("welrolix.sso.webapi", "http://" + hr.domain());
        System.setProperty("welrolix.sso.account", "anna@example.org");
        // SSOMobileConfig is itself a JSON string inside the JSON array, hence the doubled
        // escaping around client_name.
        hr.answer("/api/ClientSSODetails/", "[{\"SSOMobileConfig\":\"{\\\"client_name\\\":\\\"" + hr.domain() + "\\\"}\"}]");
        // The lookup is keyed by the email's domain part, and its ClientKey ck-7 is what the final
        // SSO check must send.
        hr.answer("/api/ClientSSODetails/example.org", "{\"ClientKey\":\"ck-7\",\"DomainName\":\"" + hr.domain() + "\"}");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.txtDomainURL)).setText(hr.domain());
        login.findViewById(R.id.txtSSoMicrosoft).performClick();
        App.next(LoginSSO.class);
    }

    @Test
    public void microsoftSignInLandsOnHome() {
        microsoftSignIn();
        App.next(Home.class);
        assertEquals("ck-7", hr.last("CheckAuthenticationBySSOMobile").get("ClientKey"));
        assertEquals("anna@example.org", hr.last("CheckAuthenticationBySSOMobile").get("UserName"));
        // A successful SSO sign-in stores the email, which is what
        // savedMicrosoftUserSignsInFromTheStart relies on.
        assertEquals("anna@example.org", prefs().getString("SSOUserEmail", ""));
    }

    @Test
    public void savedMicrosoftUserSignsInFromTheStart() {
        // Only SSO values are stored and no UserName, so the splash takes the SSO path rather than
        // the password path.
        prefs().edit().putString("SSOUserEmail", "anna@example.org").putString("SSODomainURL", hr.domain())
                .putString("SSOClientKey", "ck-7").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        App.next(Home.class);
        assertEquals("ck-7", hr.last("CheckAuthenticationBySSOMobile").get("ClientKey"));
    }

    @Test
    public void forgotPasswordSendsTheEmailToTheGivenDomain() {
        // The reply's ErrorMessage field is shown as a toast even when it reports success.
        hr.answer("ForgotPassword", "[{\"ErrorMessage\":\"A reset link was sent\"}]");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.txtDomainURL)).setText(hr.domain());
        // textView is the forgot-password link; the domain typed on Login decides where the reset
        // is sent.
        login.findViewById(R.id.textView).performClick();
        ForgotPassword forgot = (ForgotPassword) App.next(ForgotPassword.class);
        ((EditText) forgot.findViewById(R.id.editText2)).setText("anna@example.org");
        // Called directly, as the layout click handler would be, with a null view.
        forgot.ShowWindow1(null);
        Wait.until(() -> "A reset link was sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("anna@example.org", hr.last("ForgotPassword").get("pEmailID"));
        // textView2 leads back to Login.
        forgot.findViewById(R.id.textView2).performClick();
        App.started(Login.class);
    }

    @Test
    public void drawerListsTheAllowedModulesAndSignsOut() {
        Home home = App.signIn(hr);
        ListView drawer = home.findViewById(R.id.left_drawer);
        assertEquals("Leave", drawer.getItemAtPosition(0));
        Login login = (Login) App.open(home, "Sign out", Login.class);
        // Sign-out clears the stored session after the screen changes, so the test waits for it.
        Wait.until(() -> prefs().getString("UserName", "").isEmpty());
        assertEquals("", prefs().getString("Password", ""));
        ((EditText) login.findViewById(R.id.txtUserName)).setText("ben");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("ben-pass");
        ((EditText) login.findViewById(R.id.txtDomainURL)).setText(hr.domain());
        login.findViewById(R.id.btnShow).performClick();
        App.started(Home.class);
        assertEquals("ben", hr.last("LoginMobileAuthentication").get("un"));
    }

    @Test
    public void invalidRequestSendsTheUserBackToLogin() {
        // "Invalid Request" at a later chain step must undo the sign-in: Login reopens with user
        // name and domain refilled and the password cleared.
        hr.answer("TimeAttendanceQuickInfo", "Invalid Request");
        App.typeSignIn(hr, "anna", "anna-pass");
        Login login = (Login) App.next(Login.class);
        Wait.until(() -> ((EditText) login.findViewById(R.id.txtUserName)).getText().length() > 0);
        assertEquals(hr.domain(), ((EditText) login.findViewById(R.id.txtDomainURL)).getText().toString());
        assertEquals("", prefs().getString("Password", ""));
    }

    @Test
    public void sessionExpiredAtTheMenuOrProfileStepLandsOnLoginOnEachSignInPath() throws Exception {
        // Each failing operation is tried on all three sign-in paths (typed, saved session via
        // splash, SSO), and each path must end on Login. Over 2 operations × 3 paths that gives
        // the 6 LoadMenuList calls asserted below, since LoadMenuList runs on every path in both
        // passes.
        for (String op : new String[]{"LoadMenuList", "GetEmployeeProfile"}) {
            hr.answer(op, "Invalid Request");
            App.typeSignIn(hr, "anna", "anna-pass");
            App.started(Login.class);
            // Clears what the previous path stored so it cannot steer the next path.
            prefs().edit().clear().commit();
            saveSession();
            Robolectric.buildActivity(SplashActivity.class).setup();
            App.started(Login.class);
            prefs().edit().clear().commit();
            microsoftSignIn();
            App.started(Login.class);
            // No further screen may be queued after Login.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // Restores the failing operation's normal reply from its data file, so the next pass
            // fails only at its own operation.
            hr.answer(op, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/hr-server/data", op + ".txt"))).trim());
        }
        assertEquals(6, hr.count("LoadMenuList"));
    }

    @Test
    public void pushOpensTheLeaveFromTheNotification() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Two leave notifications for requests 54 and 55; each must be posted without creating a
        // second channel.
        for (String request : new String[]{"54", "55"}) {
            service.onMessageReceived(new RemoteMessage("hr", Collections.singletonMap("message",
                    "{\"message\":{\"notification\":{\"body\":\"Anna applied for leave\",\"title\":\"Leave\"},"
                            + "\"Imagename\":\"\",\"ModuleID\":\"2\",\"RequestID\":\"" + request + "\",\"UserID\":\"101\"}}")));
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, manager.getNotificationChannels().size());
        // The notification id is the RequestID, and the title is replaced by the module's own
        // label rather than the payload title.
        Notification notification = shadowOf(manager).getNotification(55);
        assertEquals("Leave Request", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // A tap reopens SplashActivity, which must sign in before routing.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        saveSession();
        // With a saved session, the tap looks up request 55 and opens DetailedLeaveList, passing
        // GetAppliedLeaveList's raw reply as the extra.
        hr.answer("GetLeaveReqDetforNotification", "[{\"pContext\":\"2\",\"RequestID\":\"55\",\"WorkflowID\":\"3\"}]");
        hr.answer("GetAppliedLeaveList", "[{\"RequestID\":\"55\"}]");
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        Intent detail = App.started(DetailedLeaveList.class);
        assertEquals("55", hr.last("GetLeaveReqDetforNotification").get("pRequestID"));
        assertEquals("2", hr.last("GetLeaveReqDetforNotification").get("pContext"));
        assertEquals("[{\"RequestID\":\"55\"}]", detail.getStringExtra("objLeaveSubmitRequest"));
    }

    @Test
    public void newTokenIsSentToTheServer() {
        saveSession();
        // ClientiD and UserID are set as well, since the update call needs them beside the saved
        // session.
        prefs().edit().putString("ClientiD", "7").putString("UserID", "101").commit();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("device-2");
        // The token update is sent in the background, so the test waits for the recorded call.
        Wait.until(() -> hr.last("UpdateMobileDeviceID") != null);
        assertEquals("device-2", hr.last("UpdateMobileDeviceID").get("pNewDeviceID"));
    }

    @Test
    public void geofenceIntentIsHandedToTheJobService() {
        Context context = RuntimeEnvironment.getApplication();
        // The receiver must schedule a job rather than do the work itself; one pending job is
        // enough to pass.
        new GeofenceBroadcastReceiver().onReceive(context, new Intent("geofence"));
        assertFalse(((android.app.job.JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().isEmpty());
    }
}
