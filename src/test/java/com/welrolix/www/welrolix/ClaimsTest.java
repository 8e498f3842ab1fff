package com.welrolix.www.welrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import standin.HrStandIn;

/** The claims jobs from sign-in and the drawer against the HR stand-in, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ClaimsTest {
    /** GetAllClaimItem: one currency with two unsubmitted items; item 12 has one attachment with no encoded name. */
    private static final String ITEMS = "[{\"CurrencyID\":\"3\",\"CurrencyName\":\"EUR\",\"TotalAmount\":\"30.5\",\"CliamItemList\":["
            + "{\"ItemID\":\"12\",\"UserID\":\"101\",\"Amount\":\"20.5\",\"CurrencyID\":\"3\",\"CurrencyName\":\"EUR\",\"ClaimTypeID\":\"22\","
            + "\"ClaimTypeName\":\"Lunch\",\"ClaimGroupID\":\"11\",\"ClaimGroupName\":\"Meals\",\"ProjectID\":\"31\",\"ProjectName\":\"Apollo\","
            + "\"Description\":\"Lunch\",\"ClaimDate\":\"2026-03-15T00:00:00\",\"ClaimItemsAttachments\":"
            + "[{\"FileName\":\"lost.pdf\",\"EncodeFileName\":\"\"},{\"FileName\":\"ticket.pdf\",\"EncodeFileName\":\"e2.pdf\"}]},"
            + "{\"ItemID\":\"13\",\"UserID\":\"101\",\"Amount\":\"10\",\"CurrencyID\":\"3\",\"CurrencyName\":\"EUR\",\"ProjectName\":\"\"}]}]";
    /**
     * A pending claim request. Tests copy it with the ID and name replaced, or repeat it, to fill
     * lists. Its ID 55 and its total 40 reappear in the approve parameters and in the detail
     * title.
     */
    private static final String REQUEST = "{\"RequestID\":\"55\",\"EmployeeName\":\"Ben\",\"Access\":\"1\",\"Type\":\"2\",\"IsLastStep\":\"0\","
            + "\"BaseStatus\":\"1\",\"StatusText\":\"Submitted\",\"CurrencyShortName\":\"EUR\",\"TotalAmount\":\"40\"}";
    /**
     * The detail of one request: a single item of 12.5, shown as "EUR 12.50". It has the same pair
     * of attachments as ITEMS, and only the one with an encoded name, e2.pdf, is what row 0 of its
     * picker fetches.
     */
    private static final String DETAIL = "{\"CurrencyName\":\"EUR\",\"ClaimRequestItems\":[{\"ClaimTypeName\":\"Taxi\",\"GroupName\":\"Travel\","
            + "\"ProjectName\":\"Apollo\",\"ClaimDateString\":\"15/03/2026\",\"Description\":\"Airport\",\"Amount\":\"12.5\",\"ClaimRequestItemsAttachments\":"
            + "[{\"FileName\":\"lost.pdf\",\"EncodeFileName\":\"\"},{\"FileName\":\"ticket.pdf\",\"EncodeFileName\":\"e2.pdf\"}]}]}";

    /**
     * Default answers for every test; a test overrides one by calling answer again before the
     * screen asks. In the pickers, no list's "Select" entry with ID -1 gets a row, so row 0 is the
     * first real choice (EUR, Travel, Apollo), as the picks and the saved IDs show. Taxi's
     * configuration value "True" makes an attachment required, while Lunch, with "false", is saved
     * without one.
     */
    private final HrStandIn hr = new HrStandIn().withData()
            .answer("GetClaimAmountDashboard", "[{\"CurrencyName\":\"EUR\",\"TotalAmount\":\"120.50\"}]")
            .answer("GetClaimUserItemsCount", "2")
            .answer("GetClaimRequestToDoList", "")
            .answer("GetSourceForCurrencyCombo", "[{\"CurrencyID\":\"-1\",\"CurrencyName\":\"Select\"},{\"CurrencyID\":\"3\",\"CurrencyName\":\"EUR\"}]")
            .answer("FetchClaimGroupswithType", "[{\"ClaimGroupID\":\"-1\",\"GroupName\":\"Select\"},"
                    + "{\"ClaimGroupID\":\"10\",\"GroupName\":\"Travel\",\"ClaimTypes\":[{\"ClaimTypeID\":\"21\",\"ClaimType\":\"Taxi\"}]},"
                    + "{\"ClaimGroupID\":\"11\",\"GroupName\":\"Meals\",\"ClaimTypes\":[{\"ClaimTypeID\":\"22\",\"ClaimType\":\"Lunch\"}]}]")
            .answer("GetEligibleClaimTypesforEmployee", "[{\"ClaimTypeID\":\"-1\",\"ClaimTypeName\":\"Select\"},"
                    + "{\"ClaimTypeID\":\"21\",\"ClaimTypeName\":\"Taxi\",\"ConfigurationID\":\"1\",\"ConfigurationValue\":\"True\"},"
                    + "{\"ClaimTypeID\":\"22\",\"ClaimTypeName\":\"Lunch\",\"ConfigurationID\":\"1\",\"ConfigurationValue\":\"false\"}]")
            .answer("GetProjectListForClaimRequest", "[{\"LookUpID\":\"-1\",\"LookUpDescription\":\"Select\"},{\"LookUpID\":\"31\",\"LookUpDescription\":\"Apollo\"}]")
            .answer("GetAllClaimItem", ITEMS)
            .answer("ApproveLeave", "True")
            .answer("SaveClaimTypeRequestItems", "{\"TypeOfError\":\"4\"}");

    public ClaimsTest() throws Exception {
    }

    @After
    public void stop() {
        hr.close();
    }

    private ClaimsDashBoard dashboard() {
        ClaimsDashBoard dash = (ClaimsDashBoard) App.open(App.signIn(hr), "Claims", ClaimsDashBoard.class);
        // Waiting for the loading dialog to close lets the dashboard's calls finish before a test
        // reads or clicks anything.
        Wait.until(() -> !dash.loadingDialog.isShowing());
        return dash;
    }

    private AddClaim addClaim() {
        dashboard().findViewById(R.id.addclaimtile).performClick();
        // AddClaim fetches its picker lists when it opens, so it is handed back only once they are
        // loaded.
        return pickersLoaded((AddClaim) App.next(AddClaim.class));
    }

    private static AddClaim pickersLoaded(AddClaim add) {
        // A picker opened before its list arrives would have nothing to pick. The wait therefore
        // needs the claim, group and currency lists all non-null and p1 no longer showing. It is
        // reused when AddClaim comes back from the upload screen or opens for an edit.
        Wait.until(() -> !add.p1.isShowing() && add.claimList != null && add.claimGroupList != null && add.currencyList != null);
        return add;
    }

    private DetailSubmitClaimList submitList() {
        dashboard().findViewById(R.id.claim_submitarea).performClick();
        // The submit area lists one row per currency that has unsubmitted items.
        ListView currencies = App.next(SubmitClaims.class).findViewById(R.id.sessionlist);
        // ITEMS has a single currency, so exactly one row is expected.
        Wait.until(() -> currencies.getChildCount() == 1);
        // The row shows ITEMS' TotalAmount 30.5 formatted to two places with the currency name,
        // and beside it the item count 2.
        assertEquals("EUR 30.50", text(currencies.getChildAt(0), R.id.claim_currencytotal_money));
        assertEquals("2", text(currencies.getChildAt(0), R.id.rec_scroeval));
        // Tapping the currency row opens the list of its items.
        currencies.getChildAt(0).performClick();
        DetailSubmitClaimList detail = (DetailSubmitClaimList) App.next(DetailSubmitClaimList.class);
        // The detail shows the total unformatted, as "EUR 30.5". Waiting on that text means the
        // screen's fetch has finished before any item row is used.
        Wait.until(() -> text(detail.getWindow().getDecorView(), R.id.inr_rsTotalClaims).equals("EUR 30.5"));
        return detail;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view finds a view anywhere in the activity's window.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A list row as its adapter builds it (Robolectric's TabHost never shows the second tab). */
    private static View row(ListView list, int position) {
        // Passing null as convertView has the adapter inflate a fresh row, so a click on it runs
        // the row's listeners even when the row is not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row's radio button in the picker dialog on screen. */
    private static void pick(int row) {
        // Picker dialogs keep their rows in SpinnerDialogList, and each row's srcSelectValue
        // control chooses it.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.SpinnerDialogList), row).findViewById(R.id.srcSelectValue).performClick();
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so pickDate(2026, 2, 15) is 15 March, which the
        // screens show as "15/3/2026".
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, so the date text is set
        // before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            // Appending one character at a time runs the field's input filters on each keystroke
            // in turn. For "7.505" that means 7, 7., 7.5, 7.50 and then the rejected 7.505.
            field.getText().append(key);
        }
    }

    /** The address of the latest download the app queued (storage permission granted). */
    private static String downloaded() {
        Context app = RuntimeEnvironment.getApplication();
        // The DownloadManager shadow keeps every queued request. The one at count minus 1 is the
        // request the latest tap queued.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString();
    }

    @Test
    public void dashboardShowsTotalsCountAndPendingClaimsAndApprovesAndRejects() {
        // Two pending requests. The second is REQUEST with ID 56 and name Cleo, so row 0 is Ben
        // (55) and row 1 is Cleo (56).
        hr.answer("GetClaimRequestToDoList", "[" + REQUEST + "," + REQUEST.replace("55", "56").replace("Ben", "Cleo") + "]");
        ClaimsDashBoard dash = dashboard();
        // The first total tile shows GetClaimAmountDashboard's amount after its currency name.
        assertEquals("EUR 120.50", text(((LinearLayout) dash.findViewById(R.id.SubOrdinateTab)).getChildAt(0), R.id.claimamount));
        // The count "2" is GetClaimUserItemsCount's answer. The title counts the two pending rows.
        assertEquals("2", text(dash, R.id.claimlisrtnumber));
        assertEquals("Claim Requests (2)", text(dash, R.id.textView6));
        LinearLayout pending = dash.findViewById(R.id.leaveapproval);
        assertEquals("Cleo", text(pending.getChildAt(1), R.id.claim_empname));
        // Approving Ben's row removes it and makes the dashboard fetch the to-do list a second
        // time. The wait needs both.
        pending.getChildAt(0).findViewById(R.id.approvebuttontick).performClick();
        Wait.until(() -> pending.getChildCount() == 1 && hr.count("GetClaimRequestToDoList") == 2);
        // An approve is recorded as pAction 2 for request 55.
        assertEquals("55 2", hr.last("ApproveLeave").get("pRequestID") + " " + hr.last("ApproveLeave").get("pAction"));
        // Rejecting the remaining row, Cleo's, sends pAction 3 for request 56 and leaves no
        // pending rows.
        pending.getChildAt(0).findViewById(R.id.rejectbutton).performClick();
        Wait.until(() -> pending.getChildCount() == 0);
        assertEquals("56 3", hr.last("ApproveLeave").get("pRequestID") + " " + hr.last("ApproveLeave").get("pAction"));
        // The totals are asked for with user ID 101, the same user ID the other calls carry.
        assertEquals("101", hr.last("GetClaimAmountDashboard").get("pUserID"));

        // Each tile and action button is checked only for the screen its click starts.
        dash.findViewById(R.id.addclaimtile).performClick();
        App.started(AddClaim.class);
        dash.findViewById(R.id.claimrequ).performClick();
        App.started(ClaimsList.class);
        dash.findViewById(R.id.viewall).performClick();
        App.started(ClaimsManagerList.class);
        dash.findViewById(R.id.claim_submitarea).performClick();
        App.started(SubmitClaims.class);
        dash.findViewById(R.id.action_b).performClick();
        // action_b starts RequestNote in mode 1.
        assertEquals(1, App.started(RequestNote.class).getIntExtra("mMode", 0));
        dash.findViewById(R.id.action_a).performClick();
        // action_a starts ApplyLeave with update mode "0".
        assertEquals("0", App.started(ApplyLeave.class).getStringExtra("LeaveUpdateMode"));
    }

    @Test
    public void addClaimSendsTheItemChosenInItsPickers() {
        AddClaim add = addClaim();
        // An empty form fails its first check, the currency, and shows a toast.
        add.findViewById(R.id.submit).performClick();
        assertEquals("Please select currency", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.lnrcurrency).performClick();
        // Row 0 is EUR (3). In the group picker that follows, row 1 is Meals (11).
        pick(0);
        add.findViewById(R.id.lnrClaimGroup).performClick();
        pick(1);
        add.findViewById(R.id.lnrClaim).performClick();
        // Meals has one type, Lunch (22), so row 0 is Lunch. In the project picker after it, row 0
        // is Apollo (31).
        pick(0);
        add.findViewById(R.id.lnrproject).performClick();
        pick(0);
        add.findViewById(R.id.claimdate).performClick();
        // Month 2 counts from 0, so this is 15 March.
        pickDate(2026, 2, 15);
        type(add.findViewById(R.id.Amountfield), "12.5");
        ((EditText) add.findViewById(R.id.Descfield)).setText("Lunch with client");
        // Each choice shows in its picker label. The picked date is written without zero padding.
        assertEquals("EUR Meals Lunch Apollo 15/3/2026", text(add, R.id.currency_spinner) + " " + text(add, R.id.claimGrouptype_spinner)
                + " " + text(add, R.id.claimtype_spinner) + " " + text(add, R.id.project_spinner) + " " + text(add, R.id.claimdate));
        // A successful save returns to the dashboard with a toast.
        add.findViewById(R.id.submit).performClick();
        App.started(ClaimsDashBoard.class);
        assertEquals("The Claim has been saved successfully", ShadowToast.getTextOfLatestToast());
        // pItemID 0 marks a new item. The IDs come from the picks, the date is sent as shown, and
        // with no file attached pClaimItemsAttachment is empty.
        assertEquals("{pClientID=7, pUserID=101, pItemID=0, pClaimGroupID=11, pClaimTypeID=22, pCurrencyID=3, pClaimDate=15/3/2026, pAmount=12.5, "
                + "pDescription=Lunch with client, pProjectID=31, pClaimItemsAttachment=, pOKey=5511}", hr.last("SaveClaimTypeRequestItems").params.toString());
    }

    @Test
    public void attachedFileIsUploadedListedOnAddClaimAndSentWithTheItem() throws Exception {
        // The upload's answer is the name the server gives the stored file. It is later sent after
        // the original name.
        hr.answer("FileUploadClientForClaims", "enc-7.pdf");
        AddClaim add = addClaim();
        add.findViewById(R.id.lnrcurrency).performClick();
        pick(0);
        // With no group chosen, row 0 of the type list is Taxi, whose ID 21 is what gets saved.
        add.findViewById(R.id.lnrClaim).performClick();
        pick(0);
        add.findViewById(R.id.claimdate).performClick();
        pickDate(2026, 2, 16);
        type(add.findViewById(R.id.Amountfield), "8");
        add.findViewById(R.id.attach).performClick();
        ClaimUploadfile upload = (ClaimUploadfile) App.next(ClaimUploadfile.class);
        // The permissions are granted before Choose, so the app's permission checks find them
        // already granted.
        App.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        upload.findViewById(R.id.buttonChoose).performClick();
        // Item 1 of the source dialog starts an activity. Its intent is taken so that a result can
        // be sent back to it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Files.write(new File(Environment.getExternalStorageDirectory(), "receipt.pdf").toPath(), "receipt".getBytes());
        File older = new File(Environment.getExternalStorageDirectory(), "Old");
        older.mkdir();
        Files.write(new File(older, "receipt.pdf").toPath(), "an older receipt of the same name".getBytes());
        // Registers LeaveTest.Files under the authority "docs".
        Robolectric.buildContentProvider(LeaveTest.Files.class).create("docs");
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/receipt.pdf")));
        // The name shown is the display name from the provider's query.
        assertEquals("receipt.pdf", text(upload, R.id.FileValues));
        upload.findViewById(R.id.buttonUpload).performClick();
        // Uploading returns to AddClaim, which must reload its pickers before it is used.
        AddClaim back = pickersLoaded((AddClaim) App.next(AddClaim.class));
        // The upload sends the extension "pdf" and the file's bytes as Base64, which decode back
        // to "receipt".
        assertEquals("pdf", hr.last("FileUploadClientForClaims").get("ext"));
        assertEquals("receipt", new String(Base64.decode(hr.last("FileUploadClientForClaims").get("stream"), Base64.DEFAULT)));
        // The returning form still holds the earlier type and amount, and it counts the one
        // attachment.
        assertEquals("Attachments(1) Taxi 8", text(back, R.id.claim_attachments) + " " + text(back, R.id.claimtype_spinner) + " " + text(back, R.id.Amountfield));
        back.findViewById(R.id.submit).performClick();
        App.started(ClaimsDashBoard.class);
        // The attachment parameter is the original name, a comma, then the stored name from the
        // upload's answer.
        assertEquals("receipt.pdf,enc-7.pdf", hr.last("SaveClaimTypeRequestItems").get("pClaimItemsAttachment"));
        assertEquals("21", hr.last("SaveClaimTypeRequestItems").get("pClaimTypeID"));
    }

    @Test
    public void claimListsApproveInPlaceAndARowOpensItsDetail() {
        // One request fills both lists, and DETAIL answers for its items.
        hr.answer("GetClaimRequestList", "[" + REQUEST + "]").answer("GetClaimTypeRequestItems", DETAIL);
        dashboard().findViewById(R.id.claimrequ).performClick();
        ClaimsList lists = (ClaimsList) App.next(ClaimsList.class);
        ListView mine = lists.findViewById(R.id.list1);
        ListView team = lists.findViewById(R.id.list2);
        Wait.until(() -> team.getCount() == 1 && mine.getCount() == 1);
        // ClaimsList fetches each list with GetClaimRequestList, once with pContextMode 1 and once
        // with 2. Sorting makes the check independent of call order.
        assertEquals("1 2", hr.calls.stream().filter(c -> c.operation.equals("GetClaimRequestList")).map(c -> c.get("pContextMode"))
                .sorted().reduce((a, b) -> a + " " + b).get());
        // The team list sits on the tab Robolectric never shows, so its row is built through the
        // adapter.
        View teamRow = row(team, 0);
        assertEquals("Ben", text(teamRow, R.id.empname));
        // Approving in place returns to the dashboard, and the row's status reads "Approved".
        teamRow.findViewById(R.id.approve).performClick();
        App.started(ClaimsDashBoard.class);
        assertEquals("Approved", text(teamRow, R.id.status));
        assertEquals("55 2", hr.last("ApproveLeave").get("pRequestID") + " " + hr.last("ApproveLeave").get("pAction"));

        // Tapping my row opens its detail, which fetches the items of request 55.
        row(mine, 0).performClick();
        DetailClaimList detail = (DetailClaimList) App.next(DetailClaimList.class);
        ListView items = detail.findViewById(R.id.claim_listsview);
        Wait.until(() -> items.getCount() == 1);
        assertEquals("55", hr.last("GetClaimTypeRequestItems").get("pRequestID"));
        // The title counts the single item, and the total is REQUEST's 40 after its currency name.
        assertEquals("Claims ( 1 ) EUR 40", text(detail, R.id.totalclaimstitle) + " " + text(detail, R.id.claimtotalamount));
        // The item's 12.5 is shown to two places.
        assertEquals("EUR 12.50", text(row(items, 0), R.id.inr_rs));
        // Storage permission is granted first, so tapping the attachment queues a download
        // straight away.
        App.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(items, 0).findViewById(R.id.claim_attachments).performClick();
        pick(0);
        // Row 0 fetches e2.pdf, the encoded name, under Client7, which matches pClientID 7.
        assertEquals("http://" + hr.domain() + "/UploadedFiles/Client7/Claims/ClaimsAttachment/e2.pdf", downloaded());
        // Rejecting from the detail sends pAction 3 and returns to the dashboard.
        detail.findViewById(R.id.detailleaveRejectsec).performClick();
        App.started(ClaimsDashBoard.class);
        assertEquals("3", hr.last("ApproveLeave").get("pAction"));
    }

    @Test
    public void managerListPagesAndRejectsInPlace() {
        // Five copies of REQUEST make a full page of five. The same answer serves the next page
        // too.
        hr.answer("GetClaimRequestList", "[" + String.join(",", Collections.nCopies(5, REQUEST)) + "]");
        dashboard().findViewById(R.id.viewall).performClick();
        ClaimsManagerList manager = (ClaimsManagerList) App.next(ClaimsManagerList.class);
        ListView list = manager.findViewById(R.id.list);
        Wait.until(() -> list.getCount() == 5);
        // Selecting the last row reaches the end of the list, which loads a second page: 5 + 5 =
        // 10 rows.
        list.setSelection(4);
        Wait.until(() -> list.getCount() == 10);
        // Scrolling back up and idling lays out row 0 again before its reject button is used.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The second GetClaimRequestList call is the next-page request.
        HrStandIn.Call second = hr.calls.stream().filter(c -> c.operation.equals("GetClaimRequestList")).skip(1).findFirst().get();
        // It asks for page index 1 of size 5 in context mode 2.
        assertEquals("2 1 5", second.get("pContextMode") + " " + second.get("pPageIndex") + " " + second.get("pPageSize"));
        // Rejecting in place sets row 0's status to "Rejected" and sends pAction 3.
        list.getChildAt(0).findViewById(R.id.reject).performClick();
        App.started(ClaimsDashBoard.class);
        assertEquals("Rejected", text(list.getChildAt(0), R.id.status));
        assertEquals("3", hr.last("ApproveLeave").get("pAction"));
    }

    @Test
    public void submitClaimsSendsTheTickedItemsWithPurposeAndDates() {
        DetailSubmitClaimList detail = submitList();
        // Both items start ticked, so the button goes straight to Purposesubmit.
        detail.button.performClick();
        Purposesubmit purpose = (Purposesubmit) App.next(Purposesubmit.class);
        // The range field holds "EUR" and the value field holds the total to two places, "30.50".
        assertEquals("EUR 30.50", text(purpose, R.id.totalcaim_range) + " " + text(purpose, R.id.totalcaim_val));
        ((EditText) purpose.findViewById(R.id.claim_submit_edit)).setText("Client visit");
        purpose.findViewById(R.id.txtFromDate).performClick();
        // The dates are 15 and 16 March, with months counted from 0.
        pickDate(2026, 2, 15);
        purpose.findViewById(R.id.txtToDate).performClick();
        pickDate(2026, 2, 16);
        // A success answer for submitting is not among the defaults, so it is set here.
        hr.answer("SubmitClaimRequest", "{\"TypeOfError\":\"4\"}");
        purpose.findViewById(R.id.submit).performClick();
        App.started(ClaimsDashBoard.class);
        assertEquals("The Claim has been applied successfully", ShadowToast.getTextOfLatestToast());
        // pItemIDs joins the ticked item IDs, 12 and 13, with a comma.
        assertEquals("{pClientID=7, pUserID=101, pCurrencyID=3, pPurpose=Client visit, pFromDate=15/3/2026, pToDate=16/3/2026, pItemIDs=12,13, pOKey=5511}",
                hr.last("SubmitClaimRequest").params.toString());
    }

    @Test
    public void submitListEditsAnItemInAddClaimAndDeletesAnother() {
        DetailSubmitClaimList detail = submitList();
        ListView items = detail.findViewById(R.id.listView);
        // The edit icon on row 0 (item 12) opens AddClaim in update mode with the item's choices
        // filled in.
        items.getChildAt(0).findViewById(R.id.claim_editico).performClick();
        AddClaim edit = pickersLoaded((AddClaim) App.next(AddClaim.class));
        // The date keeps the zero-padded "15/03/2026" built from ClaimDate 2026-03-15, unlike a
        // date picked on the form.
        assertEquals("Update Claim EUR Meals Lunch Apollo 15/03/2026 20.5", text(edit, R.id.submit) + " " + text(edit, R.id.currency_spinner) + " "
                + text(edit, R.id.claimGrouptype_spinner) + " " + text(edit, R.id.claimtype_spinner) + " " + text(edit, R.id.project_spinner)
                + " " + text(edit, R.id.claimdate) + " " + text(edit, R.id.Amountfield));
        // Typing "5" after "20.5" gives 20.55, which is still two decimals.
        type(edit.findViewById(R.id.Amountfield), "5");
        edit.findViewById(R.id.submit).performClick();
        App.started(ClaimsDashBoard.class);
        assertEquals("The Claim has been updated successfully", ShadowToast.getTextOfLatestToast());
        HrStandIn.Call save = hr.last("SaveClaimTypeRequestItems");
        // The update keeps item 12 and type 22 and sends the date as shown. It resends only the
        // attachment that has an encoded name, as "ticket.pdf,e2.pdf"; the one whose encoded name
        // is empty is left out.
        assertEquals("12 22 20.55 15/03/2026 ticket.pdf,e2.pdf", save.get("pItemID") + " " + save.get("pClaimTypeID") + " " + save.get("pAmount")
                + " " + save.get("pClaimDate") + " " + save.get("pClaimItemsAttachment"));

        hr.answer("DeleteClaimTypeItem", "{\"TypeOfError\":\"4\",\"ErrorMessage\":\"Deleted\"}");
        // Deleting row 1 (item 13) asks for confirmation first. Its positive button sends the
        // delete.
        items.getChildAt(1).findViewById(R.id.claim_deleteico).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.started(ClaimsDashBoard.class);
        // The delete carries item 13 and user 101.
        assertEquals("13 101", hr.last("DeleteClaimTypeItem").get("pItemID") + " " + hr.last("DeleteClaimTypeItem").get("pUserID"));
    }

    @Test
    public void groupPickerChoosesTheTappedGroupWhoseTypesNeedAnAttachment() {
        AddClaim add = addClaim();
        add.findViewById(R.id.lnrcurrency).performClick();
        pick(0);
        add.findViewById(R.id.lnrClaimGroup).performClick();
        // Row 1 of the group picker is Meals. Row 0 of its type list is then Lunch.
        pick(1);
        add.findViewById(R.id.lnrClaim).performClick();
        pick(0);
        assertEquals("Meals Lunch", text(add, R.id.claimGrouptype_spinner) + " " + text(add, R.id.claimtype_spinner));
        // Choosing another group clears the chosen type, so the type label is empty after "Travel
        // ".
        add.findViewById(R.id.lnrClaimGroup).performClick();
        pick(0);
        assertEquals("Travel ", text(add, R.id.claimGrouptype_spinner) + " " + text(add, R.id.claimtype_spinner));
        add.findViewById(R.id.lnrClaim).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.SpinnerDialogList);
        // The type picker now lists only Travel's types: one row, Taxi.
        assertEquals(1, types.getAdapter().getCount());
        pick(0);
        add.findViewById(R.id.claimdate).performClick();
        pickDate(2026, 2, 15);
        type(add.findViewById(R.id.Amountfield), "3");
        add.findViewById(R.id.submit).performClick();
        assertEquals("Please upload attachment", ShadowToast.getTextOfLatestToast());
        assertNull(hr.last("SaveClaimTypeRequestItems"));
    }

    @Test
    public void amountTakesAtMostTwoDecimals() {
        EditText amount = addClaim().findViewById(R.id.Amountfield);
        // The fifth keystroke would make three decimals and is refused, leaving "7.50".
        type(amount, "7.505");
        assertEquals("7.50", amount.getText().toString());
        // An insert before the point keeps two decimals, so it is accepted: "17.50".
        amount.getText().insert(0, "1");
        assertEquals("17.50", amount.getText().toString());
    }

    @Test
    public void submitListSendsOnlyTheItemsStillTickedAfterTheListIsDrawnAgain() {
        DetailSubmitClaimList detail = submitList();
        ListView items = detail.findViewById(R.id.listView);
        // Every item starts ticked.
        assertTrue(((android.widget.CheckBox) items.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        assertTrue(((android.widget.CheckBox) items.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
        // Unticking both leaves nothing to submit, so the button only shows a toast.
        items.getChildAt(0).findViewById(R.id.checkBox).performClick();
        items.getChildAt(1).findViewById(R.id.checkBox).performClick();
        detail.button.performClick();
        assertEquals("Please Select Claim Type for submission ", ShadowToast.getTextOfLatestToast());
        // Ticking item 13 again and then rebuilding the rows checks that the tick state survives a
        // redraw: row 0 must stay unticked.
        items.getChildAt(1).findViewById(R.id.checkBox).performClick();
        ((android.widget.BaseAdapter) items.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((android.widget.CheckBox) items.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        detail.button.performClick();
        Intent purpose = App.started(Purposesubmit.class);
        // Only item 13 is passed on: its ID, the currency ID 3, the currency name, and its amount
        // "10" as "10.0".
        assertEquals("13 3 EUR 10.0", purpose.getStringExtra("iteid") + " " + purpose.getStringExtra("currenid") + " "
                + purpose.getStringExtra("dav") + " " + purpose.getStringExtra("da"));
    }

    @Test
    public void submitClaimsSaysSoWhenNoItemIsLeft() {
        // An empty answer leaves no currency rows, so the screen shows its no-claims text instead.
        hr.answer("GetAllClaimItem", "");
        dashboard().findViewById(R.id.claim_submitarea).performClick();
        SubmitClaims submit = (SubmitClaims) App.next(SubmitClaims.class);
        Wait.until(() -> submit.findViewById(R.id.sessionnotexts).getVisibility() == View.VISIBLE);
        assertEquals("No claims available", text(submit, R.id.sessionnotexts));
    }

    @Test
    public void submitListAndEditedItemFetchTheTappedAttachment() {
        // Granting storage first lets each attachment tap queue a download directly.
        App.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView items = submitList().findViewById(R.id.listView);
        items.getChildAt(0).findViewById(R.id.claim_attachments).performClick();
        // Row 0 of item 12's picker fetches e2.pdf.
        pick(0);
        assertEquals("http://" + hr.domain() + "/UploadedFiles/Client7/Claims/ClaimsAttachment/e2.pdf", downloaded());
        items.getChildAt(0).findViewById(R.id.claim_editico).performClick();
        AddClaim edit = pickersLoaded((AddClaim) App.next(AddClaim.class));
        // The edit screen counts one attachment: of the item's two, only the one with an encoded
        // name.
        assertEquals("Attachments(1)", text(edit, R.id.claim_attachments));
        edit.findViewById(R.id.claim_attachments).performClick();
        pick(0);
        // The same fetch from the edit screen queues a second request, making 2 in all, for the
        // same address.
        assertEquals(2, shadowOf((DownloadManager) edit.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals("http://" + hr.domain() + "/UploadedFiles/Client7/Claims/ClaimsAttachment/e2.pdf", downloaded());
    }
}
