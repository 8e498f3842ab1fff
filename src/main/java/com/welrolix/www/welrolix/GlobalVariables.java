/*
 * Holds process-wide state: the Application instance reachable statically, a lazily built Volley
 * image loader, the signed-in user's object as a string, and static flags that screens read to
 * decide what to show. The static flags start false, as Java defaults, until code sets them;
 * showProfileSections sets every profile-section flag at once. getInstance works only after
 * onCreate has run.
 */
package com.welrolix.www.welrolix;

import Geofence.GeofenceList;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: the signed-in user's object, the image loader, and the module and feature
 * flags that the sign-in sets from the menu and the screens read.
 */
public class GlobalVariables extends Application {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static GlobalVariables instance;
    private ImageLoader imageLoader;
    /**
     * TimeAttendenceDashBoard parses this as JSON and reads its "Roles" array; a null or malformed
     * value there counts as no approver role.
     */
    public String UserObject;

    public static String MobileDeviceID;
    public static String CurrentHttpValue;
    public static GeofenceList[] GeofenceList;
    public static boolean IsEnableHomeGPS;
    public static boolean EnableIsDTRHOURS;
    public static boolean IsDayOverlapping;
    public static boolean EnableIsRaiseAdjustment;

    /**
     * Main2Activity.showEntries lists a module's entries only when its flag here, or Payslips, is
     * true.
     */
    public static boolean LeaveModule;
    public static boolean TimesheetModule;
    public static boolean TimeAttendanceModule;
    public static boolean ClaimsModule;
    public static boolean LearningModule;
    public static boolean ApplyLeave;
    public static boolean LeaveList;
    public static boolean Holidays;
    public static boolean LeavePlanner;
    public static boolean ApplyClaim;
    public static boolean ClaimList;
    public static boolean MyTimeAdjustmentRequest;
    public static boolean TeamAdjustmentRequest;
    public static boolean Payslips;

    public static boolean IsManager;
    public static boolean PersonalInformation;
    public static boolean PermanentAddress;
    public static boolean CorrespondanceAddress;
    public static boolean EmergencyContact;
    public static boolean PersonalInformationSelf;
    public static boolean PersonalInformationSelfEdit;
    public static boolean PersonalInformationSelfProfile;
    public static boolean PersonalInformationManager;
    public static boolean PersonalInformationManagerEdit;
    public static boolean PersonalInformationManagerProfile;
    public static boolean PersonalInformationManagerProfileEdit;
    public static boolean PersonalInformationManagerProfileAdd;
    public static boolean PermenantAddressSelf;
    public static boolean PermenantAddressSelfEdit;
    public static boolean PermenantAddressManager;
    public static boolean PermenantAddressManagerEdit;
    public static boolean CorrespondanceAddressSelf;
    public static boolean CorrespondanceAddressSelfEdit;
    public static boolean CorrespondanceAddressManager;
    public static boolean CorrespondanceAddressManagerEdit;
    public static boolean EmergencyConatactSelf;
    public static boolean EmergencyConatactSelfAdd;
    public static boolean EmergencyConatactManager;
    public static boolean EmergencyConatactManagerAdd;
    public static boolean ReportingManagerSelfProfile;
    public static boolean ReportingManagerProfile;

    /** Shows and opens for editing every section of the profile: the menu carries no ids for them. */
    static void showProfileSections() {
        // Chained assignment sets every flag in each statement to true; nothing here ever sets
        // them back to false.
        PersonalInformationSelf = PersonalInformationSelfEdit = PersonalInformationSelfProfile = true;
        PersonalInformationManager = PersonalInformationManagerEdit = PersonalInformationManagerProfile = true;
        PersonalInformationManagerProfileEdit = PersonalInformationManagerProfileAdd = true;
        PermenantAddressSelf = PermenantAddressSelfEdit = PermenantAddressManager = PermenantAddressManagerEdit = true;
        CorrespondanceAddressSelf = CorrespondanceAddressSelfEdit = true;
        CorrespondanceAddressManager = CorrespondanceAddressManagerEdit = true;
        EmergencyConatactSelf = EmergencyConatactSelfAdd = EmergencyConatactManager = EmergencyConatactManagerAdd = true;
        ReportingManagerSelfProfile = ReportingManagerProfile = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for static lookup by adapters and screens that hold no Context.
        instance = this;
    }

    public static GlobalVariables getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        // Built on first use and reused; the request queue is made from the application context,
        // so it outlives any screen.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
                // LruCache counts entries here, not bytes, as sizeOf is not overridden: it keeps
                // up to 50 bitmaps keyed by URL and drops the least recently used.
                private final LruCache<String, Bitmap> cache = new LruCache<>(50);

                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
