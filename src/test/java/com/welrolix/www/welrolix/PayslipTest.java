/*
 * Drives the payslip screen end to end against HrStandIn. After signing in and opening Payslips,
 * the tests choose a month and year through lookup dialogs, then tap submit. They check the
 * parameters each DownloadEmployeePayslip and ValidatePublishedDetails call carried, and what the
 * screen did with the reply. Replies are set with hr.answer before the tap that triggers the call,
 * and hr.last and hr.count read back what was asked. The helpers wait on dialogs and toasts
 * because the screen's requests finish after the click returns.
 */
package com.welrolix.www.welrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.HrStandIn;

/** Payslip download (PayslipDownloadactivity): month and year, pay cycle, and the reply's forms. */
@RunWith(RobolectricTestRunner.class)
public class PayslipTest {
    /**
     * JUnit builds a new test instance for every test, so each test gets its own HrStandIn with
     * its fixture data, and stop closes it afterwards.
     */
    private final HrStandIn hr = new HrStandIn().withData();

    public PayslipTest() throws Exception {
    }

    @After
    public void stop() {
        hr.close();
    }

    private PayslipDownloadactivity openPayslips() {
        return (PayslipDownloadactivity) App.open(App.signIn(hr), "Payslips", PayslipDownloadactivity.class);
    }

    /** Taps a view and waits for the list dialog it opens (past the progress dialog). */
    private static Dialog dialogFrom(View tap) {
        Dialog before = ShadowDialog.getLatestDialog();
        tap.performClick();
        // The latest dialog must differ from the one seen before the tap, or a dialog left from an
        // earlier pick would satisfy the wait at once; requiring the list view skips the progress
        // dialog, which is showing but has no list.
        Wait.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.SpinnerDialogList) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a row of a lookup dialog by its radio button. */
    private static void pick(Dialog dialog, int row) {
        ListView list = dialog.findViewById(R.id.SpinnerDialogList);
        // The row is built afresh by getView, and its radio button is clicked as a user would
        // click it.
        list.getAdapter().getView(row, null, list).findViewById(R.id.srcSelectValue).performClick();
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so expecting the same text twice in a row would pass
        // at once on the older toast.
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPayslipOfAPayCycleIsDownloaded() {
        App.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PayslipDownloadactivity payslips = openPayslips();
        // Row 2 of the month list is expected to read March and to be sent as pMonth 3; row 3 of
        // the year list is expected to be last year, as the assertions below check.
        pick(dialogFrom(payslips.findViewById(R.id.lnrMonthNew)), 2);
        pick(dialogFrom(payslips.findViewById(R.id.lnrYearNew)), 3);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        assertEquals("March", ((TextView) payslips.findViewById(R.id.dtrmonth)).getText().toString());
        assertEquals(year, ((TextView) payslips.findViewById(R.id.dtryear)).getText().toString());

        hr.answer("DownloadEmployeePayslip", "3~[{\"PayCycleID\":\"12\",\"PayCycleName\":\"March, first half\"}]");
        Dialog cycles = dialogFrom(payslips.findViewById(R.id.submit));
        assertEquals("Select PayCycle", ((TextView) cycles.findViewById(R.id.headerModal)).getText().toString());
        HrStandIn.Call asked = hr.last("DownloadEmployeePayslip");
        // The first request for a month carries pType 1 and pPaycycleID 0; the 3~ reply with a
        // list of cycles is what makes the screen open the cycle dialog.
        assertEquals("3|" + year + "|1|0", asked.get("pMonth") + "|" + asked.get("pYear") + "|" + asked.get("pType") + "|" + asked.get("pPaycycleID"));

        hr.answer("ValidatePublishedDetails", "{\"TypeOfError\":\"4\"}");
        hr.answer("DownloadEmployeePayslip", "2~http://" + hr.domain() + "/files/pay_03.pdf");
        // Picking cycle 12 first validates it (TypeOfError 4 lets it go on), then asks again with
        // pType 2 and that cycle; the 2~ reply carries the file URL the screen hands to
        // DownloadManager.
        pick(cycles, 0);
        waitForToast("Downloaded Successfully");
        HrStandIn.Call validated = hr.last("ValidatePublishedDetails");
        assertEquals("2|12|101", validated.get("pType") + "|" + validated.get("pPaycycleID") + "|" + validated.get("pUserID"));
        assertEquals("2|12", hr.last("DownloadEmployeePayslip").get("pType") + "|" + hr.last("DownloadEmployeePayslip").get("pPaycycleID"));
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertEquals(1, queued.getCount());
        queued.moveToFirst();
        assertEquals("http://" + hr.domain() + "/files/pay_03.pdf", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertEquals("pay_03.pdf", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).replaceAll(".*/", ""));
    }

    @Test
    public void theServersMessagesAreShown() {
        PayslipDownloadactivity payslips = openPayslips();
        // A 1~ reply is shown as a toast whether its body is JSON with an ErrorMessage or plain
        // text.
        hr.answer("DownloadEmployeePayslip", "1~{\"ErrorMessage\":\"The payslip is not published yet\"}");
        payslips.findViewById(R.id.submit).performClick();
        waitForToast("The payslip is not published yet");

        hr.answer("DownloadEmployeePayslip", "1~No payroll for this month");
        payslips.findViewById(R.id.submit).performClick();
        waitForToast("No payroll for this month");

        hr.answer("DownloadEmployeePayslip", "3~[{\"PayCycleID\":\"12\",\"PayCycleName\":\"March, first half\"}]");
        // A TypeOfError 1 from validation shows its ErrorMessage and stops before any further
        // download request.
        hr.answer("ValidatePublishedDetails", "{\"TypeOfError\":\"1\",\"ErrorMessage\":\"This pay cycle is locked\"}");
        pick(dialogFrom(payslips.findViewById(R.id.submit)), 0);
        waitForToast("This pay cycle is locked");
        // Three download calls: the two message replies and the cycle list; the refused validation
        // added none, and DownloadManager holds nothing.
        assertEquals(3, hr.count("DownloadEmployeePayslip"));
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertFalse(downloads.query(new DownloadManager.Query()).moveToFirst());
    }
}
