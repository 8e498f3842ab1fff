/*
 * Robolectric tests that drive the profile and emergency-contact screens against the scripted HR
 * service `hr` and check both what the screens show and what they send. The constructor scripts a
 * default answer per operation, and a test overrides one by calling answer again before the screen
 * asks. Each test signs in, opens a screen, and waits with Wait.until for its asynchronous loads.
 * It then taps views, picks rows in lookup dialogs, and reads the last recorded call's parameters,
 * splitting a change request's __EVENTARGUMENT on pipes. The photo tests mount external storage,
 * write a JPEG, register the Images provider under the MediaStore authority and add resolvable
 * apps.
 */
package com.welrolix.www.welrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import standin.HrStandIn;

/** Profile, photo and emergency contacts (ImageMyprofile, EmployeeEmergencycontactDetails). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Toast shown when a save answer carries TypeOfError 2; the saves finish asynchronously, so
     * tests wait for this text rather than read it at once.
     */
    private static final String SAVED = "Your change request successfully sent for approval.";
    /**
     * JUnit 4 builds a new instance for each test method, so every test starts from the answers
     * scripted in the constructor.
     */
    private final HrStandIn hr = new HrStandIn().withData();

    /**
     * Later answer calls for the same operation replace these defaults, which the lookup tests
     * rely on when two dialogs both call GetLookUp.
     */
    public ProfileTest() throws Exception {
        // The F_ keys match FieldInstanceIDs in the field groups below, while marital, nationality
        // and the two country keys hold lookup IDs. The date arrives in ISO form and is shown as
        // 05/03/1990.
        hr.answer("GetProfileEmployeeDetail", "[{\"F_200005\":\"E101\",\"F_200015\":\"Anna Berg\",\"F_360010\":\"HR Officer\","
                + "\"F_200105\":\"5550101\",\"F_200030\":\"1990-03-05T00:00:00\",\"F_200045\":\"Single\",\"marital\":\"1\","
                + "\"F_200050\":\"Swedish\",\"nationality\":\"46\",\"F_200055\":\"1 Main St\",\"F_200060\":\"11122\","
                + "\"F_200065\":\"Umea\",\"F_200070\":\"AC\",\"F_200075\":\"Sweden\",\"PermanentCountry\":\"46\","
                + "\"F_200080\":\"2 Side St\",\"F_200090\":\"Oslo\",\"F_200100\":\"Norway\",\"CorresCountry\":\"47\"}]");
        // A save sends exactly one group's elements in group order. For example, the phone save
        // sends the three fields of group 4, so loaded values outside every group, such as
        // F_200090, are shown but never sent.
        hr.answer("GetComponentDetails", "{\"FieldGroups\":["
                + group("1", "200015", "200030", "200045", "200050", "200250") + "," + group("3", "200055", "200065", "200075") + ","
                + group("4", "200080", "200100", "200105") + "," + group("7", "30105", "30110", "30120", "30125") + "]}");
        // EmergencyContactID 9 becomes the sixth part of an edit request, and relation ID 3
        // matches the Sister row of the lookup answer scripted in the contacts test.
        hr.answer("GetEmergencyContactsDetail", "[{\"EmergencyContactID\":\"9\",\"RelationShip\":\"Sister\",\"F_30105\":\"Eva Berg\","
                + "\"F_30110\":\"3\",\"F_30115\":\"\",\"F_30120\":\"\",\"F_30125\":\"5550198\",\"F_30130\":\"\",\"F_30135\":\"\"}]");
        hr.answer("GetManagerList", "[{\"EmployeeName\":\"Bo Lund\",\"PositionName\":\"Head of People\",\"RelationType\":\"Line manager\"}]");
        // UserID 102 is the ID the subordinate's profile loads with when its row is tapped.
        hr.answer("GetFullSubList", "[{\"UserID\":\"102\",\"EmployeeName\":\"Cara Holm\",\"PositionName\":\"Clerk\",\"RelationDescription\":\"Direct\"}]");
        // TypeOfError 2 produces the success toast; the address test switches to TypeOfError 1 to
        // make the screen show ErrorMessage instead.
        hr.answer("SaveEmployeeChangeRequest", "[{\"TypeOfError\":\"2\"}]");
    }

    /**
     * Builds one field-group JSON object. For example, group("3", "200055", "200065") gives
     * FieldGroupID 3 with two FieldElements, and a comma goes only before the second and later
     * elements.
     */
    private static String group(String id, String... fields) {
        StringBuilder elements = new StringBuilder();
        for (String field : fields) {
            elements.append(elements.length() > 0 ? "," : "").append("{\"FieldInstanceID\":\"").append(field).append("\"}");
        }
        return "{\"FieldGroupID\":\"" + id + "\",\"FieldElements\":[" + elements + "]}";
    }

    /**
     * JUnit runs this after every test, including one that fails.
     */
    @After
    public void stop() {
        hr.close();
    }

    /**
     * EditText extends TextView, so this reads both display labels and edit boxes; any other view
     * type fails the cast.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits until a profile screen has loaded its profile, contacts, managers, subordinates and fields. */
    private static ImageMyprofile loaded(ImageMyprofile profile) {
        // All four conditions must hold, because the contacts list, managers, subordinates and the
        // screen's objMitaVia are filled by separate asynchronous loads.
        Wait.until(() -> ((ListView) profile.findViewById(R.id.listEmergency)).getAdapter() != null
                && ((LinearLayout) profile.findViewById(R.id.managers)).getChildCount() > 0
                && ((LinearLayout) profile.findViewById(R.id.SubOrdinateTab)).getChildCount() > 0
                && profile.objMitaVia != null);
        return profile;
    }

    private ImageMyprofile openMyProfile() {
        // Signs in against hr, opens the My Profile menu entry and waits for the full load.
        return loaded((ImageMyprofile) App.open(App.signIn(hr), "My Profile", ImageMyprofile.class));
    }

    /** Taps a view and waits for the dialog it opens. */
    private static Dialog dialogFrom(View tap) {
        // Remembering the dialog shown before the tap keeps an already-open dialog from being
        // mistaken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        tap.performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a row of a lookup dialog by its radio button. */
    private static void pick(Dialog dialog, int row) {
        ListView list = dialog.findViewById(R.id.SpinnerDialogList);
        // getView builds a fresh row from the adapter; clicking its radio button runs the same
        // listener a real tap would.
        list.getAdapter().getView(row, null, list).findViewById(R.id.srcSelectValue).performClick();
    }

    /** The footer view of a lookup dialog's list. */
    private static View footer(Dialog dialog) {
        ListView list = dialog.findViewById(R.id.SpinnerDialogList);
        // The last position is taken as the footer. Tests compare footers from two dialogs with
        // assertNotSame to check that each dialog builds its own.
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    private static void waitForToast(String text) {
        // Needed only for asynchronous outcomes; validation toasts appear synchronously and are
        // read directly.
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The parts of the last change request: elements | group | component | 1 | user [| contact]. */
    private String[] sent(String operation) {
        // The pipe is escaped because split takes a regex. A personal save gives five parts, with
        // parts 2 to 4 being 30000, 1 and 101; a contact edit adds a sixth part, the contact ID.
        return hr.last(operation).get("__EVENTARGUMENT").split("\\|");
    }

    private static String field(String id, String value) {
        // A fragment without braces; callers wrap each in braces and join them with commas to
        // rebuild the sent array.
        return "\"FieldInstanceID\":\"" + id + "\",\"FieldValue\":\"" + value + "\"";
    }

    @Test
    public void myProfileShowsEverySectionAndASubordinateOpensTheirs() {
        ImageMyprofile profile = openMyProfile();
        assertEquals("Anna Berg", text(profile, R.id.txtName));
        assertEquals("HR Officer", text(profile, R.id.txtDesignation));
        assertEquals("5550101", text(profile, R.id.txtphone));
        // The scripted profile has no office phone, so the screen shows its placeholder.
        assertEquals("Not Entered", text(profile, R.id.txtOfficePhone));
        assertEquals("05/03/1990", text(profile, R.id.dateofbirthval));
        assertEquals("Swedish", text(profile, R.id.nationality_val));
        assertEquals("1 Main St", text(profile, R.id.addressval));
        assertEquals("Oslo", text(profile, R.id.Correspondencecity_val));
        for (int id : new int[]{R.id.personal_detail, R.id.permanent_addressdetails, R.id.Correspondence_addressdetails,
                R.id.Emergency_contactdetails, R.id.Emergency_addbtn, R.id.editinfo1, R.id.managers, R.id.SubOrdinateTab}) {
            // The resource entry name becomes the failure message, so a failing assertion names
            // the hidden section.
            assertTrue(profile.getResources().getResourceEntryName(id), profile.findViewById(id).isShown());
        }
        ListView contacts = profile.findViewById(R.id.listEmergency);
        View row = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("Eva Berg", ((TextView) row.findViewById(R.id.emergencyname)).getText().toString());
        assertEquals("Sister", ((TextView) row.findViewById(R.id.emergencyrelation)).getText().toString());
        assertEquals("Bo Lund", ((TextView) profile.findViewById(R.id.empname11)).getText().toString());
        // The screen asks for component 30000, the component later sent in change requests.
        assertEquals("30000", hr.last("GetComponentDetails").get("pComponentID"));
        for (String op : new String[]{"GetProfileEmployeeDetail", "GetEmergencyContactsDetail", "GetManagerList", "GetFullSubList"}) {
            // Every load uses the signed-in user's ID, 101.
            assertEquals(op, "101", hr.last(op).get("pUserID"));
        }

        ((LinearLayout) profile.findViewById(R.id.SubOrdinateTab)).getChildAt(0).performClick();
        // Tapping the first subordinate opens another ImageMyprofile, and every load repeats with
        // the subordinate's UserID 102.
        ImageMyprofile subordinate = loaded((ImageMyprofile) App.next(ImageMyprofile.class));
        for (String op : new String[]{"GetProfileEmployeeDetail", "GetEmergencyContactsDetail", "GetManagerList", "GetFullSubList"}) {
            assertEquals(op, "102", hr.last(op).get("pUserID"));
        }
        // Edit and add controls stay visible on a subordinate's profile as well.
        assertTrue(subordinate.findViewById(R.id.personal_detail).isShown());
        assertTrue(subordinate.findViewById(R.id.Emergency_addbtn).isShown());
    }

    @Test
    public void theOlderProfileShowsTheCorrespondenceEditIconByItsOwnRight() {
        App.signIn(hr);
        hr.answer("GetLeaveBalance", "[]");
        // Sign-in sets this flag to true, as the next test shows, so it is cleared after signIn
        // and before the older screen is built.
        GlobalVariables.CorrespondanceAddressManagerEdit = false;
        Activity profile = Robolectric.buildActivity(Employee_profile.class, new Intent().putExtra("objUserID", 102)).setup().get();
        // The permanent address text appearing is the signal that the older screen has loaded.
        Wait.until(() -> "1 Main St".equals(text(profile, R.id.addressval)));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.Permanent_editico).getVisibility());
        // With its own flag cleared, the correspondence icon is gone while the permanent icon
        // stays visible.
        assertEquals(View.GONE, profile.findViewById(R.id.Correspondence_editico).getVisibility());
    }

    @Test
    public void sectionFlagsAreSetAtSignInAndGateTheSections() {
        // The section flags are set during sign-in, so the test changes them only afterwards.
        Home home = App.signIn(hr);
        assertTrue(GlobalVariables.PersonalInformationSelf && GlobalVariables.EmergencyConatactManagerAdd
                && GlobalVariables.CorrespondanceAddressManagerEdit && GlobalVariables.ReportingManagerSelfProfile);
        GlobalVariables.PersonalInformationSelf = false;
        GlobalVariables.PermenantAddressSelfEdit = false;
        GlobalVariables.EmergencyConatactSelfAdd = false;
        // The three cleared flags hide the personal edit control, the permanent edit icon and the
        // add button, while their detail sections stay shown.
        ImageMyprofile profile = loaded((ImageMyprofile) App.open(home, "My Profile", ImageMyprofile.class));
        assertFalse(profile.findViewById(R.id.personal_detail).isShown());
        assertFalse(profile.findViewById(R.id.Permanent_editico).isShown());
        assertTrue(profile.findViewById(R.id.permanent_addressdetails).isShown());
        assertFalse(profile.findViewById(R.id.Emergency_addbtn).isShown());
        assertTrue(profile.findViewById(R.id.Emergency_contactdetails).isShown());
    }

    @Test
    public void editPersonalInformationSendsTheChangeRequest() {
        hr.answer("GetLookUp", "[{\"LookUpID\":\"1\",\"LookUpDescription\":\"Single\"},{\"LookUpID\":\"2\",\"LookUpDescription\":\"Married\"}]");
        ImageMyprofile profile = openMyProfile();
        profile.findViewById(R.id.editinfo1).performClick();
        type(profile, R.id.emp_nameval11, "Anna Lund");
        Dialog marital = dialogFrom(profile.findViewById(R.id.maritalstatus));
        pick(marital, 1);
        // Each lookup dialog requests its list by field instance ID: 103 for marital status, 107
        // for nationality.
        assertEquals("103", hr.last("GetLookUp").get("pFieldInstanceID"));
        // The new answer must be scripted before the nationality dialog opens, because it calls
        // the same operation.
        hr.answer("GetLookUp", "[{\"LookUpID\":\"46\",\"LookUpDescription\":\"Swedish\"},{\"LookUpID\":\"47\",\"LookUpDescription\":\"Norwegian\"}]");
        Dialog nationality = dialogFrom(profile.findViewById(R.id.nationality));
        assertNotSame(footer(marital), footer(nationality));
        pick(nationality, 1);
        assertEquals("107", hr.last("GetLookUp").get("pFieldInstanceID"));
        assertEquals("Married", text(profile, R.id.maritalstatusval1));
        assertEquals("Norwegian", text(profile, R.id.nationality_val1));
        DatePickerDialog date = (DatePickerDialog) dialogFrom(profile.findViewById(R.id.dateofbirthrow));
        // The month is zero-based, so this is 2 January 1991. The screen shows it as 2/1/1991
        // without padding and sends it as 1991/1/2T00:00:00.
        date.updateDate(1991, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> text(profile, R.id.dateofbirthval1).equals("2/1/1991"));
        profile.findViewById(R.id.saveinfo2).performClick();
        waitForToast(SAVED);
        String[] sent = sent("SaveEmployeeChangeRequest");
        assertEquals(5, sent.length);
        assertEquals("30000|1|101", sent[2] + "|" + sent[3] + "|" + sent[4]);
        // Elements follow group 1's order. The picks send lookup IDs 2 and 47 rather than their
        // descriptions, and 200250 goes empty because the profile has no value for it.
        assertEquals("[{" + field("200015", "Anna Lund") + "},{" + field("200030", "1991/1/2T00:00:00") + "},{"
                + field("200045", "2") + "},{" + field("200050", "47") + "},{" + field("200250", "") + "}]", sent[0]);
        assertTrue(sent[1], sent[1].startsWith("{\"FieldGroupID\":\"1\""));
    }

    @Test
    public void addressesAndPhoneAreCheckedAndSentWithTheServerMessage() {
        hr.answer("GetLookUp", "[{\"LookUpID\":\"46\",\"LookUpDescription\":\"Sweden\"},{\"LookUpID\":\"47\",\"LookUpDescription\":\"Norway\"}]");
        ImageMyprofile profile = openMyProfile();
        profile.findViewById(R.id.Permanent_editico).performClick();
        type(profile, R.id.city_val1, "");
        // An empty city is rejected at once with a toast.
        profile.findViewById(R.id.Permanent_saveico).performClick();
        assertEquals("Enter City", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.city_val1, "Lulea");
        pick(dialogFrom(profile.findViewById(R.id.Permanent_countryrow)), 1);
        // Country lookups use field instance 106; row 1 gives ID 47, while the untouched street is
        // sent as loaded.
        assertEquals("106", hr.last("GetLookUp").get("pFieldInstanceID"));
        profile.findViewById(R.id.Permanent_saveico).performClick();
        waitForToast(SAVED);
        assertEquals("[{" + field("200055", "1 Main St") + "},{" + field("200065", "Lulea") + "},{" + field("200075", "47") + "}]", sent("SaveEmployeeChangeRequest")[0]);

        profile.findViewById(R.id.Correspondence_editico).performClick();
        // Row 0 of the country lookup gives ID 46.
        pick(dialogFrom(profile.findViewById(R.id.Correspondence_countryrow)), 0);
        type(profile, R.id.Correspondencepostal_codeval1, "0150");
        type(profile, R.id.Correspondencestate_val1, "OS");
        hr.answer("SaveEmployeeChangeRequest", "[{\"TypeOfError\":\"1\",\"ErrorMessage\":\"A request is already pending\"}]");
        profile.findViewById(R.id.Correspondence_saveico).performClick();
        waitForToast("A request is already pending");
        // Only the first two elements are checked. The server's ErrorMessage is shown as the toast
        // in place of the success text.
        assertTrue(sent("SaveEmployeeChangeRequest")[0].startsWith("[{" + field("200080", "2 Side St") + "},{" + field("200100", "46") + "}"));

        // Counting requests here lets the test prove that the rejected empty phone sent nothing.
        int requests = hr.count("SaveEmployeeChangeRequest");
        profile.findViewById(R.id.editinfo).performClick();
        type(profile, R.id.txtphone1, "");
        profile.findViewById(R.id.saveinfo).performClick();
        // An empty mobile number is rejected synchronously, before any request.
        assertEquals("Enter mobile number", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.txtphone1, "5550111");
        hr.answer("SaveEmployeeChangeRequest", "[{\"TypeOfError\":\"2\"}]");
        profile.findViewById(R.id.saveinfo).performClick();
        waitForToast(SAVED);
        // Exactly one more request means only the valid save reached the service.
        assertEquals(requests + 1, hr.count("SaveEmployeeChangeRequest"));
        // This request carries country 47, the loaded value, not the 46 picked before the failed
        // save.
        assertEquals("[{" + field("200080", "2 Side St") + "},{" + field("200100", "47") + "},{" + field("200105", "5550111") + "}]",
                sent("SaveEmployeeChangeRequest")[0]);
    }

    /** Stands in for the device's media store and gallery: one image file, its name and its bytes. */
    public static class Images extends ContentProvider {
        /**
         * Set by photoReadyProfile right after registration; every query and every open uses this
         * one file.
         */
        File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with the file's name and size, whatever URI, projection or selection
            // is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opened read-only, enough for the screen to read the photo bytes.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends 1 to the given URI and stores nothing.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a JPEG type.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is stored, so nothing is ever deleted.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is stored, so nothing is ever updated.
            return 0;
        }
    }

    /** A device with mounted storage holding one photo, all permissions, and the given apps. */
    private ImageMyprofile photoReadyProfile(String... actions) throws Exception {
        // External storage must be mounted for the photo file to be written under the storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(Environment.getExternalStorageDirectory(), "anna.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 640 by 480 JPEG at quality 90, giving the upload real bytes.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registering under the MediaStore authority makes content URIs with that authority
        // resolve to Images, backed by the photo just written.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY).file = photo;
        App.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        for (String action : actions) {
            // Each action passed in gets an app that resolves it for image types.
            addApp(new Intent(action).setType("image/*"), action);
        }
        // The returned file name is what the screen then sends as field 200250's value.
        hr.answer("SaveEmployeePhoto", "101_photo.jpg");
        return openMyProfile();
    }

    private static void addApp(Intent intent, String name) {
        // Registering a ResolveInfo makes the package manager resolve the intent; without one, the
        // camera test shows the crop step failing with a toast.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.photos";
        info.activityInfo.name = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Taps the photo, chooses a source, and returns the request the screen started. */
    private static ShadowActivity.IntentForResult choose(ImageMyprofile profile, int source) {
        ((AlertDialog) dialogFrom(profile.findViewById(R.id.profileeditico))).getListView().performItemClick(null, source, source);
        // Null if the choice started no activity for a result.
        return shadowOf(profile).getNextStartedActivityForResult();
    }

    @Test
    public void aPickedPhotoIsUploadedAndSentAsTheChangeRequest() throws Exception {
        ImageMyprofile profile = photoReadyProfile();
        File older = new File(Environment.getExternalStorageDirectory(), "Old");
        older.mkdir();
        // Writes a 4 MiB file of zeros with the photo's name into the Old folder before the
        // gallery is chosen.
        java.nio.file.Files.write(new File(older, "anna.jpg").toPath(), new byte[4 * 1024 * 1024]);
        ShadowActivity.IntentForResult gallery = choose(profile, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The returned URI uses the MediaStore authority, so the screen reads the photo through
        // Images.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/7")));
        waitForToast(SAVED);
        HrStandIn.Call upload = hr.last("SaveEmployeePhoto");
        // The upload names extension jpg, component 30000, field 200250 and user 101.
        assertEquals("jpg|30000|200250|101", upload.get("pExtension") + "|" + upload.get("pCompid") + "|" + upload.get("pFieldID") + "|" + upload.get("pUserID"));
        assertFalse(upload.get("stream").isEmpty());
        // After the upload, the returned name is sent as a change request for field 200250.
        assertTrue(sent("SaveEmployeeChangeRequest")[0].contains("{" + field("200250", "101_photo.jpg") + "}"));
    }

    @Test
    public void aCameraPhotoIsCroppedWhereACropAppExists() throws Exception {
        ImageMyprofile profile = photoReadyProfile(MediaStore.ACTION_IMAGE_CAPTURE);
        ShadowActivity.IntentForResult camera = choose(profile, 0);
        // A camera result with no crop app shows a toast and uploads nothing.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
        assertNull(hr.last("SaveEmployeePhoto"));

        // Registered only now, so the first attempt above found no crop app.
        addApp(new Intent("com.android.camera.action.CROP").setType("image/*"), "Crop");
        camera = choose(profile, 0);
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries the bitmap in the data extra, which the screen uploads as a
        // JPEG.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        waitForToast(SAVED);
        assertEquals("jpg", hr.last("SaveEmployeePhoto").get("pExtension"));
    }

    @Test
    public void emergencyContactsAreAddedAndEdited() {
        hr.answer("GetLookUp", "[{\"LookUpID\":\"2\",\"LookUpDescription\":\"Brother\"},{\"LookUpID\":\"3\",\"LookUpDescription\":\"Sister\"}]");
        hr.answer("SaveEmployeeEmergencyChangeRequest", "[{\"TypeOfError\":\"2\"}]");
        ImageMyprofile profile = openMyProfile();
        profile.findViewById(R.id.Emergency_addbtn).performClick();
        EmployeeEmergencycontactDetails add = (EmployeeEmergencycontactDetails) App.next(EmployeeEmergencycontactDetails.class);
        Wait.until(() -> add.objMitaVia != null);
        // The contact screen asks for component 30100, which is also the component sent in its
        // requests.
        assertEquals("30100", hr.last("GetComponentDetails").get("pComponentID"));
        add.findViewById(R.id.apporve_ico_but).performClick();
        // An empty contact person is rejected before any request.
        assertEquals("Enter contact person", ShadowToast.getTextOfLatestToast());
        type(add, R.id.con_person, "Dan Berg");
        Dialog first = dialogFrom(add.findViewById(R.id.relationship_spinner));
        pick(first, 1);
        // The relationship lookup uses field instance 104.
        assertEquals("104", hr.last("GetLookUp").get("pFieldInstanceID"));
        Dialog second = dialogFrom(add.findViewById(R.id.relationship_spinner));
        // Reopening the relationship dialog builds a new footer.
        assertNotSame(footer(first), footer(second));
        pick(second, 0);
        // The last pick wins: row 0 replaces row 1, so the relation shown is Brother.
        assertEquals("Brother", text(add, R.id.relationship_spinner));
        type(add, R.id.Con_number1, "5550123");
        add.findViewById(R.id.apporve_ico_but).performClick();
        waitForToast("Emergency contact saved successfully.");
        // A successful add moves on to Home.
        App.started(Home.class);
        String[] sent = sent("SaveEmployeeEmergencyChangeRequest");
        assertEquals("[{" + field("30105", "Dan Berg") + "},{" + field("30110", "2") + "},{" + field("30120", "5550123") + "},{"
                + field("30125", "") + "}]", sent[0]);
        assertEquals(5, sent.length);
        assertEquals("30100|1|101", sent[2] + "|" + sent[3] + "|" + sent[4]);

        ListView contacts = profile.findViewById(R.id.listEmergency);
        // The row's edit button opens the contact screen prefilled from the loaded contact.
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.emergencyedit).performClick();
        EmployeeEmergencycontactDetails edit = (EmployeeEmergencycontactDetails) App.next(EmployeeEmergencycontactDetails.class);
        Wait.until(() -> edit.objMitaVia != null);
        assertEquals("Eva Berg", text(edit, R.id.con_person));
        assertEquals("Sister", text(edit, R.id.relationship_spinner));
        // The existing number appears in Con_number2, and the typed number in Con_number1 is sent
        // as 30120.
        assertEquals("5550198", text(edit, R.id.Con_number2));
        type(edit, R.id.Con_number1, "5550197");
        edit.findViewById(R.id.apporve_ico_but).performClick();
        waitForToast("Emergency contact modified successfully.");
        // Edits are sent through SaveEmployeeChangeRequest rather than the emergency operation
        // used for adds.
        sent = sent("SaveEmployeeChangeRequest");
        assertEquals("[{" + field("30105", "Eva Berg") + "},{" + field("30110", "3") + "},{" + field("30120", "5550197") + "},{"
                + field("30125", "5550198") + "}]", sent[0]);
        // The sixth part is the edited contact's EmergencyContactID, 9.
        assertEquals("30100|1|101|9", sent[2] + "|" + sent[3] + "|" + sent[4] + "|" + sent[5]);
    }
}
