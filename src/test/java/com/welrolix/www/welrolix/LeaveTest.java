package com.welrolix.www.welrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.HrStandIn;

/** The leave jobs, each from the app's start: sign in, the drawer's "Leave", then the screens. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    /**
     * Two leave types, then a "Select" entry with ID -1; the dashboard draws only the first two.
     * Comp Off carries a carry-forward balance of 1.00, an event named "Wedding" and Remarks
     * "true", which the apply test meets as the "Please select Remarks" check. Its BalanceDays "4"
     * is shown as "4.0".
     */
    static final String BALANCES = "[{\"LeaveTypeID\":\"1\",\"LeaveType\":\"Annual\",\"BalanceDays\":\"2.5\",\"DisplayInLeaveBalanceSummary\":\"true\","
            + "\"MainAccountLeaveBalance\":\"2.50\",\"EnableCarryforward\":\"false\",\"PaymentType\":\"1\",\"WorkFlowID\":\"3\",\"IsHalfDay\":\"true\","
            + "\"IsHavingEvent\":\"0\",\"Remarks\":\"false\",\"ReasonMandatory\":\"false\"},"
            + "{\"LeaveTypeID\":\"2\",\"LeaveType\":\"Comp Off\",\"BalanceDays\":\"4\",\"DisplayInLeaveBalanceSummary\":\"true\","
            + "\"MainAccountLeaveBalance\":\"4.00\",\"EnableCarryforward\":\"true\",\"CarryForwardAccountLeaveBalance\":\"1.00\",\"PaymentType\":\"3\","
            + "\"WorkFlowID\":\"3\",\"IsHalfDay\":\"true\",\"IsHavingEvent\":\"1\",\"EventName\":\"Wedding\",\"Remarks\":\"true\","
            + "\"IsValidateReasonID\":\"true\",\"ReasonMandatory\":\"true\"},{\"LeaveTypeID\":\"-1\",\"LeaveType\":\"Select\"}]";
    /**
     * This workflow allows choosing an owner and notifying, with user 7 as notifier, which the
     * form shows as "Inform To (1)". PLAIN_WORKFLOW has neither; both are at step 4.
     */
    static final String WORKFLOW = "{\"WorkFlowID\":\"3\",\"AllowChooseOwner\":true,\"IsEnableNotifier\":true,\"CurrentStep\":{\"StepID\":\"4\"},"
            + "\"NotifyUsers\":[{\"UserID\":\"7\"}]}";
    static final String PLAIN_WORKFLOW = "{\"WorkFlowID\":\"3\",\"CurrentStep\":{\"StepID\":\"4\"}}";
    /**
     * Table1's LeaveDays 2 becomes the duration the form shows. The other tables fill its
     * simulation table.
     */
    static final String SIMULATION = "{\"Table1\":[{\"LeaveDays\":\"2\"}],\"Table4\":[{\"MainBalance\":\"1\",\"CarryForwardBalance\":\"0\"}],"
            + "\"Table3\":[{\"AdjustedLeaveType\":\"Comp Off\",\"Deductfrom\":\"1\",\"AdjustedLeaveDays\":\"1\"}],\"Table5\":[]}";
    /**
     * One request at step 4 with AllowToChooseApprover 1, so approving it opens the approver
     * picker. Step 4 is sent when the approvers are loaded.
     */
    static final String PENDING = "[{\"RequestID\":\"55\",\"WorkflowID\":\"3\",\"StepID\":\"4\",\"RequestedFor\":\"12\","
            + "\"EmployeeName\":\"Bo Lind\",\"NOOfDays\":\"2\",\"Access\":\"1\",\"Type\":\"2\",\"ISHRApply\":\"0\","
            + "\"IsLastStep\":\"0\",\"AllowToChooseApprover\":\"1\",\"RequestDescription\":\"Annual\"}]";
    /**
     * The picker gives the -1 "Select" entry no row, so row 0 is user 7 and row 1 is user 8.
     */
    static final String APPROVERS = "[{\"UserID\":\"-1\",\"EmployeeName\":\"Select\"},"
            + "{\"UserID\":\"7\",\"EmployeeName\":\"Cy Holm\"},{\"UserID\":\"8\",\"EmployeeName\":\"Di Ek\"}]";

    /**
     * Request 71 as the detail and edit screens load it: 2 to 3 March, notifier 7, and two
     * attachments. Only note.pdf has a stored name, x9.pdf, so the screens count one attachment.
     */
    static final String APPLIED = "{\"RequestID\":\"71\",\"Type\":\"1\",\"LeaveType\":\"Annual\",\"UserID\":\"101\","
            + "\"StartDate\":\"2026-03-02T00:00:00\",\"EndDate\":\"2026-03-03T00:00:00\",\"IsPartialDay\":\"false\",\"PartialType\":\"\","
            + "\"Description\":\"Trip\",\"Remarks\":\"-1\",\"RemarksDesc\":\"\",\"EnableRemarks\":\"false\",\"StartDuration\":\"0\","
            + "\"EndDuration\":\"0\",\"NoOfDays\":\"2\",\"DeductFrom\":\"1\",\"Category\":\"1\",\"EntitlementDetails\":\"\",\"EventName\":\"\","
            + "\"IsHavingEvent\":\"0\",\"EventDate\":\"\",\"DayZone\":\"0\",\"ParentID\":\"\",\"Notifiers\":\"7\","
            + "\"Attachment\":[{\"FileName\":\"lost\",\"Attachment\":\"\"},{\"FileName\":\"note.pdf\",\"Attachment\":\"x9.pdf\"}]}";
    /**
     * Half-day zones; in the picker, row 1 is "Second Half", ID 2.
     */
    static final String HALF_DAYS = "[{\"LookupID\":\"1\",\"LookUpdescription\":\"First Half\"},{\"LookupID\":\"2\",\"LookUpdescription\":\"Second Half\"}]";
    /**
     * The inform-to candidates: users 7, 8 and 101.
     */
    static final String INFORM_USERS = "[{\"UserID\":\"7\",\"EmployeeName\":\"Cy Holm\",\"EmployeeNo\":\"E7\"},"
            + "{\"UserID\":\"8\",\"EmployeeName\":\"Di Ek\",\"EmployeeNo\":\"E8\"},{\"UserID\":\"101\",\"EmployeeName\":\"Anna Berg\",\"EmployeeNo\":\"E1\"}]";

    /**
     * Built for each test instance and closed after each test, so answers never carry over between
     * tests.
     */
    final HrStandIn hr = new HrStandIn().withData();

    public LeaveTest() throws Exception {
    }

    @After
    public void stop() {
        hr.close();
    }

    LeaveManagement dashboard() {
        // The dashboard fetches on opening, so its answers are set before sign-in.
        hr.answer("GetLeaveBalance", BALANCES).answer("GetLeaveList", PENDING);
        LeaveManagement screen = (LeaveManagement) App.open(App.signIn(hr), "Leave", LeaveManagement.class);
        // The dashboard is ready once GetLeaveList has been called and a pending row has been
        // drawn.
        Wait.until(() -> hr.last("GetLeaveList") != null && ((ViewGroup) screen.findViewById(R.id.leaveapproval)).getChildCount() > 0);
        return screen;
    }

    /** The rows of a dialog's list, laid out as the user sees them. */
    static ListView dialogList() {
        // Waits until the newest dialog is showing and contains its list.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.SpinnerDialogList) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.SpinnerDialogList);
        // Every adapter row must be laid out as a child, so that row(), which uses getChildAt, can
        // reach any of them.
        Wait.until(() -> list.getChildCount() == list.getCount());
        return list;
    }


    /** n list rows from id on, as GetSelfLeaveList / GetTeamLeaveList return them. */
    static String rows(int id, int n, String requestedBy) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            // rows(61, 5, "101") gives requests 61 to 65, named "Emp 61" to "Emp 65". RequestedBY
            // and RequestedFor both get the given user: 101 for own leave, another ID for team
            // leave.
            json.append(i == 0 ? "" : ",").append("{\"RequestID\":\"").append(id + i).append("\",\"WorkflowID\":\"3\",\"StepID\":\"4\",")
                    .append("\"EmployeeName\":\"Emp ").append(id + i).append("\",\"RequestedBY\":\"").append(requestedBy)
                    .append("\",\"RequestedFor\":\"").append(requestedBy).append("\",\"StatusText\":\"Submitted\",\"BaseStatus\":\"1\",")
                    .append("\"ParentID\":\"\",\"NOOfDays\":\"1\",\"ISHRApply\":\"0\",\"Access\":\"1\",\"Type\":\"2\",")
                    .append("\"ISLastStep\":\"0\",\"AllowToChooseApprover\":\"1\",\"RequestDescription\":\"Annual\"}");
        }
        return json.append("]").toString();
    }

    /** Creates the started screen, lets the stand-in answer its first call, then sets the next answer and shows it. */
    <T extends android.app.Activity> T nextWithNextAnswer(Class<T> cls, String operation, String next) throws InterruptedException {
        // Only onCreate runs at first, so the screen's first fetch goes out while the current
        // answer is still set.
        ActivityController<T> screen = Robolectric.buildActivity(cls, App.started(cls)).create();
        // Polls every 5 ms until the first call is recorded, and fails after 15 seconds.
        for (long end = System.currentTimeMillis() + 15000; hr.count(operation) == 0; Thread.sleep(5)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        // The pause comes before the answer is replaced, so the first fetch takes the old rows.
        Thread.sleep(200);
        hr.answer(operation, next);
        // The rest of the lifecycle then runs, and a later fetch, such as the next page, gets the
        // new rows.
        return screen.start().postCreate(null).resume().visible().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }


    /** The apply form from the dashboard's button, with the leave type at row typeRow chosen. */
    ApplyLeave applyForm(int typeRow, String workflow) {
        LeaveManagement screen = dashboard();
        // The form's own fetches find these answers: half-day zones, the workflow passed in, the
        // simulation, and a reason list whose row 1 is Family (5).
        hr.answer("GetHalfDayType", HALF_DAYS).answer("GetNewWFRequest", workflow).answer("SimulateLeaveDaysandGetLeaveBalanceNew", SIMULATION)
                .answer("GetLeaveReason", "[{\"ReasonID\":\"-1\",\"Reason\":\"None\"},{\"ReasonID\":\"5\",\"Reason\":\"Family\"}]");
        screen.findViewById(R.id.action_b).performClick();
        ApplyLeave form = (ApplyLeave) App.next(ApplyLeave.class);
        // The form is used only after GetHalfDayType is recorded and p1 no longer shows.
        Wait.until(() -> hr.last("GetHalfDayType") != null && !form.p1.isShowing());
        form.findViewById(R.id.lnrLeaveType).performClick();
        // typeRow indexes the leave-type picker: 0 is Annual and 1 is Comp Off.
        row(dialogList(), typeRow).findViewById(R.id.srcSelectValue).performClick();
        // Choosing a type fetches its workflow, so the form is returned only after that call is
        // recorded.
        Wait.until(() -> hr.last("GetNewWFRequest") != null && !form.p1.isShowing());
        return form;
    }

    static void pick(int row, int id) {
        // id is the row's tick control: srcSelectValue in single-choice pickers and
        // srcSelectValue1 in multiple-choice ones.
        row(dialogList(), row).findViewById(id).performClick();
    }

    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is given from 1 and DatePicker counts from 0, so pickDate(field, 2026, 1, 30)
        // is 30 January, shown as "30/1/2026".
        picker.updateDate(year, month - 1, day);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits until the app has shown a simulation (the count-th), then forgets it so the next one can be awaited. */
    void untilSimulated(ApplyLeave form, int count) {
        android.content.SharedPreferences prefs = form.getSharedPreferences("Welrolix", 0);
        // Both must hold: the count-th simulation call is recorded, and its result has been stored
        // under SharedSimulateList.
        Wait.until(() -> hr.count("SimulateLeaveDaysandGetLeaveBalanceNew") == count && !prefs.getString("SharedSimulateList", "").isEmpty());
        // Removing the key with commit writes at once, so the next wait cannot pass on this
        // result.
        prefs.edit().remove("SharedSimulateList").commit();
    }

    /** A row of a list in a tab: Robolectric's TabHost only records the chosen tab, so the row is drawn by its adapter. */
    static View tabRow(ListView list, int i) {
        // A null convertView has the adapter build a fresh row with its listeners.
        return list.getAdapter().getView(i, null, list);
    }

    static View row(ListView list, int i) {
        // Only rows that are laid out exist here, so callers wait for layout first.
        return list.getChildAt(i);
    }

    @Test
    public void dashboardShowsBalancesAndApprovesWithTheChosenApprover() {
        LeaveManagement screen = dashboard();
        ViewGroup balances = screen.findViewById(R.id.leavetab);
        // The -1 "Select" entry gets no balance row.
        assertEquals(2, balances.getChildCount());
        assertEquals("Annual", ((TextView) balances.getChildAt(0).findViewById(R.id.leave1)).getText().toString());
        assertEquals("2.5", ((TextView) balances.getChildAt(0).findViewById(R.id.val1)).getText().toString());
        // Comp Off's BalanceDays "4" is shown as "4.0".
        assertEquals("4.0", ((TextView) balances.getChildAt(1).findViewById(R.id.val1)).getText().toString());
        // The dashboard asks for balances with pMode 1. The apply form asks with 0.
        assertEquals("1", hr.last("GetLeaveBalance").get("pMode"));

        View pending = ((ViewGroup) screen.findViewById(R.id.leaveapproval)).getChildAt(0);
        assertEquals("Bo Lind", ((TextView) pending.findViewById(R.id.empname11)).getText().toString());
        // The approve answers are set only now, just before the click that uses them.
        hr.answer("LoadSelectApprovarDetails", APPROVERS).answer("LeaveApprovalForm", "True");
        pending.findViewById(R.id.approvebutton).performClick();
        ListView approvers = dialogList();
        // The -1 "Select" entry gets no row, leaving Cy Holm and Di Ek.
        assertEquals(2, approvers.getCount());
        // Ticking row 0 and confirming chooses user 7.
        row(approvers, 0).findViewById(R.id.srcSelectValue1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectedtaskbutton).performClick();
        Wait.until(() -> hr.last("LeaveApprovalForm") != null);
        assertEquals("7", hr.last("LeaveApprovalForm").get("pOwnerID"));
        assertEquals("2", hr.last("LeaveApprovalForm").get("pAction"));
        assertEquals("55", hr.last("LeaveApprovalForm").get("pRequestID"));
        // The approvers are loaded for PENDING's step 4.
        assertEquals("4", hr.last("LoadSelectApprovarDetails").get("pStepID"));
    }

    @Test
    public void myLeaveListPagesAsYouScrollAndTeamLeaveShowsForAnApprover() throws Exception {
        LeaveManagement screen = dashboard();
        // Own rows 61 to 65 make a full first page, and team row 71 belongs to another user, 12.
        hr.answer("GetSelfLeaveList", rows(61, 5, "101")).answer("GetTeamLeaveList", rows(71, 1, "12"));
        screen.findViewById(R.id.LeaveListTile).performClick();
        // The next answer, rows 66 and 67, serves the second page. The list ends at 5 + 2 = 7
        // rows, with "Emp 66" at position 5.
        TabbedActivity lists = nextWithNextAnswer(TabbedActivity.class, "GetSelfLeaveList", rows(66, 2, "101"));
        ListView mine = lists.findViewById(R.id.list1);
        Wait.until(() -> mine.getCount() == 7);
        assertEquals("Emp 66", ((LeaveRequest) mine.getItemAtPosition(5)).EmployeeName);
        assertEquals(2, hr.count("GetSelfLeaveList"));
        // The second call is page index 1 of size 5.
        assertEquals("1", hr.last("GetSelfLeaveList").get("pPageIndex"));
        assertEquals("5", hr.last("GetSelfLeaveList").get("pPageSize"));
        // The row title is RequestDescription followed by "(Application Request)".
        assertEquals("Annual (Application Request)", text(mine.getChildAt(0), R.id.empleave));

        // Tab index 1 carries the tag "Second Tab".
        android.widget.TabHost tabs = lists.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        assertEquals("Second Tab", tabs.getCurrentTabTag());
        ListView team = lists.findViewById(R.id.list2);
        Wait.until(() -> team.getCount() == 1);
        // The team tab is not drawn, so its row is built through the adapter.
        assertEquals("Emp 71", text(tabRow(team, 0), R.id.empname));
        // The team list is fetched with pRoleID 2.
        assertEquals("2", hr.last("GetTeamLeaveList").get("pRoleID"));
    }

    @Test
    public void leaveDetailShowsAttachmentsAndInformToAndApprovesWithTheChosenApprover() {
        LeaveManagement screen = dashboard();
        // Own list empty, team row 71, request 71's details, and the lists the detail screen
        // opens.
        hr.answer("GetSelfLeaveList", "[]").answer("GetTeamLeaveList", rows(71, 1, "12")).answer("GetAppliedLeaveList", APPLIED)
                .answer("GetHalfDayType", HALF_DAYS).answer("LoadSelectApprovarDetails", APPROVERS)
                .answer("GetInformToUsers", INFORM_USERS).answer("LeaveApprovalForm", "True");
        screen.findViewById(R.id.LeaveListTile).performClick();
        TabbedActivity lists = (TabbedActivity) App.next(TabbedActivity.class);
        ((android.widget.TabHost) lists.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        ListView team = lists.findViewById(R.id.list2);
        Wait.until(() -> team.getCount() == 1);
        // Tapping team row 71 opens its detail, which fetches request 71.
        tabRow(team, 0).performClick();
        DetailedLeaveList detail = (DetailedLeaveList) App.next(DetailedLeaveList.class);
        assertEquals("71", hr.last("GetAppliedLeaveList").get("pRequestID"));
        assertEquals("Emp 71", text(detail, R.id.detail_leavename));
        // One attachment is counted, the one of APPLIED's two with a stored name, and one
        // notifier, user 7.
        assertEquals("Attachments(1)", text(detail, R.id.Leave_attachments));
        assertEquals("Inform To (1)", text(detail, R.id.txtInformUsers));

        detail.findViewById(R.id.txtInformUsers).performClick();
        ListView informed = dialogList();
        // The inform-to dialog lists Cy Holm, user 7.
        assertEquals("Cy Holm", text(row(informed, 0), R.id.empname));
        // Dismissing it makes the next dialog the latest one.
        ShadowDialog.getLatestDialog().dismiss();

        // Storage permission is granted first, so tapping a file fetches it directly.
        App.grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.Leave_attachments).performClick();
        ListView files = dialogList();
        assertEquals("note.pdf", text(row(files, 0), R.id.SrcValue));
        row(files, 0).findViewById(R.id.srcSelectValue).performClick();
        // Choosing note.pdf stores its stored name, x9.pdf, under apiImageFileNameAttach.
        assertEquals("x9.pdf", detail.getSharedPreferences("Welrolix", 0).getString("apiImageFileNameAttach", ""));

        // The approvers load in the background, and the count reads "Approvers(0)" once they are
        // in.
        Wait.until(() -> hr.last("LoadSelectApprovarDetails") != null && "Approvers(0)".equals(text(detail, R.id.txtSelectApprover)));
        detail.findViewById(R.id.btnSelectApprover).performClick();
        ListView approvers = dialogList();
        // Row 1 is Di Ek, user 8. Confirming raises the count to 1.
        row(approvers, 1).findViewById(R.id.srcSelectValue1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectedtaskbutton).performClick();
        assertEquals("Approvers(1)", text(detail, R.id.txtSelectApprover));
        // Approving returns to the lists screen. It sends owner 8, action 2 and APPLIED's notifier
        // 7.
        detail.findViewById(R.id.detailleaveapprovesec).performClick();
        App.started(TabbedActivity.class);
        assertEquals("8", hr.last("LeaveApprovalForm").get("pOwnerID"));
        assertEquals("2", hr.last("LeaveApprovalForm").get("pAction"));
        assertEquals("7", hr.last("LeaveApprovalForm").get("pNotifiers"));
    }

    @Test
    public void applyForLeaveFillsTheFormValidatesAndSaves() {
        // Entitlements: -1, 31 (1.0) and 32 (0.5). The saved value comes out as 32. Validation
        // ErrorNo -1 lets the save go ahead.
        hr.answer("GetEntitlement", "[{\"EntitleID\":\"-1\",\"BalanceDays\":\"0\"},{\"EntitleID\":\"31\",\"BalanceDays\":\"1.0\"},"
                + "{\"EntitleID\":\"32\",\"BalanceDays\":\"0.5\"}]").answer("LoadSelectApprovarDetails", APPROVERS)
                .answer("GetInformToUsers", INFORM_USERS).answer("SaveLeaveValidationNew", "[{\"ErrorNo\":\"-1\"}]").answer("SaveNewLeaveDetails", "True");
        // Comp Off is chosen with WORKFLOW.
        ApplyLeave form = applyForm(1, WORKFLOW);
        assertEquals("Comp Off", text(form, R.id.Leavespinner));
        // Comp Off's main and carry-forward balances appear as the labels of its radio buttons.
        assertEquals("Main: 4.0", text(form, R.id.main_radio));
        assertEquals("Carry Forward: 1.0", text(form, R.id.forward_radio));
        assertEquals("Wedding", text(form, R.id.txtEvetLbl));
        // The notifier count "Inform To (1)" comes from WORKFLOW's user 7. The form asks for
        // balances with pMode 0.
        assertEquals("Inform To (1)", text(form, R.id.txtInformUsers));
        assertEquals("0", hr.last("GetLeaveBalance").get("pMode"));

        // 30 January to 2 February runs the first simulation.
        pickDate(form.findViewById(R.id.txtFromDate), 2026, 1, 30);
        pickDate(form.findViewById(R.id.txtToDate), 2026, 2, 2);
        untilSimulated(form, 1);
        // The form shows Table1's LeaveDays 2 and puts 2 children in its simulation table.
        assertEquals("2", text(form, R.id.txtLeaveDurationVal));
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.Simulatetable_main)).getChildCount());
        // Ticking half day runs a second simulation, and choosing the partial-day zone runs a
        // third.
        form.findViewById(R.id.halfDay).performClick();
        untilSimulated(form, 2);
        form.findViewById(R.id.lnrPartialDayZone).performClick();
        pick(1, R.id.srcSelectValue);
        untilSimulated(form, 3);
        // Row 1 of the start zone is "Second Half", ID 2.
        form.findViewById(R.id.lnrStartDayZone).performClick();
        pick(1, R.id.srcSelectValue);
        assertEquals("Second Half", text(form, R.id.txtStartDayVal));

        // The comp-type picker is multiple choice: row 1 is ticked, then the dialog is closed.
        form.findViewById(R.id.lnrCompType).performClick();
        pick(1, R.id.srcSelectValue1);
        ShadowDialog.getLatestDialog().dismiss();
        // Row 1 of the reason picker is Family, ID 5.
        form.findViewById(R.id.lnrReasonType).performClick();
        pick(1, R.id.srcSelectValue);
        assertEquals("Family", text(form, R.id.Reasonspinner));
        // Comp Off has an event, so an event date of 14 February is set.
        pickDate(form.findViewById(R.id.txtEventDate), 2026, 2, 14);

        // Row 1 of the approvers is Di Ek, user 8.
        form.findViewById(R.id.btnSelectApprover).performClick();
        pick(1, R.id.srcSelectValue1);
        ShadowDialog.getLatestDialog().findViewById(R.id.selectedtaskbutton).performClick();
        // The search opens a dialog with an input field. Typing "Di" leaves Di Ek as row 0, and
        // tapping it adds user 8 to user 7: "Inform To (2)".
        form.findViewById(R.id.searchView).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.inputSearch) != null);
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inputSearch)).setText("Di");
        row(dialogList(), 0).findViewById(R.id.rlSearchemployee).performClick();
        assertEquals("Inform To (2)", text(form, R.id.txtInformUsers));

        // Comp Off requires remarks, and the empty reason field stops the submit at a toast before
        // any validation call.
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please select Remarks", ShadowToast.getTextOfLatestToast());
        assertEquals(null, hr.last("SaveLeaveValidationNew"));
        ((android.widget.EditText) form.findViewById(R.id.reason)).setText("Family trip");
        // With remarks filled in, submitting returns to LeaveManagement. The save follows
        // validation, so the test waits for it.
        form.findViewById(R.id.submit).performClick();
        App.started(LeaveManagement.class);
        Wait.until(() -> hr.last("SaveNewLeaveDetails") != null);
        HrStandIn.Call saved = hr.last("SaveNewLeaveDetails");
        assertEquals("2/2/2026", hr.last("SaveLeaveValidationNew").get("pEndDate"));
        // Type 2 (Comp Off), unpadded dates, partial day with both zones 2, entitlement 32, reason
        // 5, event 14/2/2026, owner 8, notifiers "7,8", the remarks text and category 3.
        assertEquals("[2, 30/1/2026, 2/2/2026, true, 2, 2, 32, 5, 14/2/2026, 8, 7,8, Family trip, 3]", java.util.Arrays.asList(saved.get("pLeaveType"),
                saved.get("pStartDate"), saved.get("pEndDate"), saved.get("ISPartialDay"), saved.get("pPartialType"), saved.get("pStartDuration"),
                saved.get("pEntitleValues"), saved.get("pReasonID"), saved.get("pEventDate"), saved.get("pOwnerID"), saved.get("pNotifiers"),
                saved.get("pRemarks"), saved.get("pCategory")).toString());
    }

    @Test
    public void editAppliedLeaveFromTheListLoadsTheRequestAndSavesIt() {
        LeaveManagement screen = dashboard();
        // My list holds one row, 71, and the plain workflow is used.
        hr.answer("GetSelfLeaveList", rows(71, 1, "101")).answer("GetTeamLeaveList", "[]").answer("GetAppliedLeaveList", APPLIED)
                .answer("GetHalfDayType", HALF_DAYS).answer("SimulateLeaveDaysandGetLeaveBalanceNew", SIMULATION)
                .answer("GetNewWFRequest", PLAIN_WORKFLOW)
                .answer("SaveLeaveValidationNew", "[{\"ErrorNo\":\"-1\"}]").answer("SaveNewLeaveDetails", "True");
        screen.findViewById(R.id.LeaveListTile).performClick();
        TabbedActivity lists = (TabbedActivity) App.next(TabbedActivity.class);
        ListView mine = lists.findViewById(R.id.list1);
        Wait.until(() -> mine.getChildCount() == 1);
        // The edit icon opens ApplyLeave loaded from APPLIED.
        mine.getChildAt(0).findViewById(R.id.Leave_editicoNew).performClick();
        ApplyLeave form = (ApplyLeave) App.next(ApplyLeave.class);
        // Loading the request's dates runs one simulation. Waiting for it means the fields are
        // filled.
        untilSimulated(form, 1);
        assertEquals("71", hr.last("GetAppliedLeaveList").get("pRequestID"));
        // The dates 2026-03-02 and 2026-03-03 are shown unpadded, and Description fills the reason
        // field. One attachment and one notifier are counted.
        assertEquals("[Annual, 2/3/2026, 3/3/2026, Trip, Attachments(1), Inform To (1)]", java.util.Arrays.asList(text(form, R.id.Leavespinner),
                text(form, R.id.txtFromDate), text(form, R.id.txtToDate), text(form, R.id.reason), text(form, R.id.claim_attachments),
                text(form, R.id.txtInformUsers)).toString());
        ((android.widget.EditText) form.findViewById(R.id.reason)).setText("Trip north");
        // The save keeps request 71 and type 1, and sends the new remarks. Attachments go as name
        // then stored name, "note.pdf,x9.pdf", and the notifier as 7.
        form.findViewById(R.id.submit).performClick();
        Wait.until(() -> hr.last("SaveNewLeaveDetails") != null);
        HrStandIn.Call saved = hr.last("SaveNewLeaveDetails");
        assertEquals("[71, 1, 2/3/2026, Trip north, note.pdf,x9.pdf, 7]", java.util.Arrays.asList(saved.get("pRequestID"), saved.get("pLeaveType"),
                saved.get("pStartDate"), saved.get("pRemarks"), saved.get("pAttachementName"), saved.get("pNotifiers")).toString());
    }

    /** Files the user can pick: content://leave.files/NAME, named NAME, read from external storage. */
    public static class Files extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider ready for queries.
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row: the URI's last segment as display name and size 0. The picker therefore
            // names the file after the URI, for example "scan.jpg".
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), 0});
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the same-named file at the root of external storage, read-only.
            return android.os.ParcelFileDescriptor.open(new java.io.File(android.os.Environment.getExternalStorageDirectory(), uri.getLastPathSegment()),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every URI reports image/jpeg, whatever its name.
            return "image/jpeg";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Writes are not served: insert gives null, and delete and update touch 0 rows.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void attachAFilePicksItUploadsItAndListsItOnTheForm() throws Exception {
        // The upload's answer is the stored name of the file.
        hr.answer("FileUploadClientForLeave", "enc-scan.jpg");
        // Row 0, Annual, with the plain workflow.
        ApplyLeave form = applyForm(0, PLAIN_WORKFLOW);
        form.findViewById(R.id.LeaveAttachID).performClick();
        LeaveAttachment attach = (LeaveAttachment) App.next(LeaveAttachment.class);
        // The permissions are granted before Choose.
        App.grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Writes a 4-by-4 pixel image at JPEG quality 90 as scan.jpg at the storage root, where
        // Files reads it.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "scan.jpg"))) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers Files under the authority "leave.files".
        Robolectric.buildContentProvider(Files.class).create("leave.files");
        attach.findViewById(R.id.buttonChoose).performClick();
        // Item 1 of the source dialog starts an ACTION_GET_CONTENT chooser. That intent receives
        // the result.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        android.content.Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(attach).receiveResult(chooser, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.parse("content://leave.files/scan.jpg")));
        // Uploading sends the extension "jpg" and a non-empty stream, and returns to the form,
        // which counts one attachment.
        attach.findViewById(R.id.buttonUpload).performClick();
        ApplyLeave back = (ApplyLeave) App.next(ApplyLeave.class);
        assertEquals("jpg", hr.last("FileUploadClientForLeave").get("ext"));
        assertTrue(hr.last("FileUploadClientForLeave").get("stream").length() > 0);
        assertEquals("Attachments(1)", text(back, R.id.claim_attachments));
        back.findViewById(R.id.claim_attachments).performClick();
        // The form's attachment list shows the provider's display name.
        assertEquals("scan.jpg", text(row(dialogList(), 0), R.id.SrcValue));

        ShadowDialog.getLatestDialog().dismiss();
        // A second file, note.pdf holding "note", goes through the same path.
        java.nio.file.Files.write(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "note.pdf").toPath(), "note".getBytes());
        back.findViewById(R.id.LeaveAttachID).performClick();
        LeaveAttachment document = (LeaveAttachment) App.next(LeaveAttachment.class);
        document.findViewById(R.id.buttonChoose).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(document).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://leave.files/note.pdf")));
        document.findViewById(R.id.buttonUpload).performClick();
        App.next(ApplyLeave.class);
        // Its stream decodes back to the file's text.
        assertEquals("note", new String(android.util.Base64.decode(hr.last("FileUploadClientForLeave").get("stream"), android.util.Base64.DEFAULT)));
    }

    @Test
    public void teamLeavePlannerShowsWhoIsOnLeaveOnTheChosenDate() {
        LeaveManagement screen = dashboard();
        // An empty first answer makes the screen show its no-leave view.
        hr.answer("GetEmployeeLeavedayDetails", "[]");
        screen.findViewById(R.id.AppluLeaveTile).performClick();
        TeamLeavePlannerTab planner = (TeamLeavePlannerTab) App.next(TeamLeavePlannerTab.class);
        View none = planner.findViewById(R.id.noleavestoapprove1);
        Wait.until(() -> none.getVisibility() == View.VISIBLE);
        // Picking 4 March, month counted from 1, fetches again for "4/3/2026" with pEmpContext 1.
        hr.answer("GetEmployeeLeavedayDetails", "[{\"EmployeeName\":\"Bo Lind\",\"PositionName\":\"Clerk\",\"RequestDescription\":\"Annual\"}]");
        pickDate(planner.findViewById(R.id.txtFromDate), 2026, 3, 4);
        Wait.until(() -> "4/3/2026".equals(hr.last("GetEmployeeLeavedayDetails").get("pDate")));
        assertEquals("1", hr.last("GetEmployeeLeavedayDetails").get("pEmpContext"));
        ListView mine = planner.findViewById(R.id.list1);
        Wait.until(() -> mine.getChildCount() == 1);
        assertEquals(View.GONE, none.getVisibility());
        // With no photo, the row shows the initial "B" of "Bo Lind".
        assertEquals("[Bo Lind, Clerk, Annual, B]", java.util.Arrays.asList(text(mine.getChildAt(0), R.id.empname),
                text(mine.getChildAt(0), R.id.empposition), text(mine.getChildAt(0), R.id.empleave), text(mine.getChildAt(0), R.id.txtSubInitialImage)).toString());

        hr.answer("GetEmployeeLeavedayDetails", "[{\"EmployeeName\":\"Cy Holm\",\"EmployeePhoto\":\"cy.png\",\"RequestDescription\":\"Sick\"}]");
        // The second date field, 5 March, fetches with pEmpContext 2.
        pickDate(planner.findViewById(R.id.txtFromDate1), 2026, 3, 5);
        Wait.until(() -> "5/3/2026".equals(hr.last("GetEmployeeLeavedayDetails").get("pDate")));
        assertEquals("2", hr.last("GetEmployeeLeavedayDetails").get("pEmpContext"));
        ListView team = planner.findViewById(R.id.list2);
        // The wait also needs the description "Sick", so that a row from an earlier answer is not
        // taken for the new one.
        Wait.until(() -> team.getCount() == 1 && "Sick".equals(((User.Employee) team.getItemAtPosition(0)).RequestDescription));
        View cy = tabRow(team, 0);
        assertEquals("Sick", text(cy, R.id.empleave));
        // With a photo, the picture shows and the initial is hidden.
        assertEquals(View.VISIBLE, cy.findViewById(R.id.employeepic).getVisibility());
        assertEquals(View.GONE, cy.findViewById(R.id.txtSubInitialImage).getVisibility());
    }

    @Test
    public void holidaysTileListsTheHolidays() {
        LeaveManagement screen = dashboard();
        hr.answer("GetHolidayList", "[{\"HolidayDate\":\"1\",\"HolidayMonth\":\"Jan\",\"HolidayName\":\"New Year\"}]");
        screen.findViewById(R.id.HolidaysTile).performClick();
        HolidayList holidays = (HolidayList) App.next(HolidayList.class);
        Wait.until(() -> holidays.listView.getCount() == 1);
        // A holiday row reads date, month and name joined by " - ".
        assertEquals("1 - Jan - New Year", holidays.listView.getItemAtPosition(0).toString());
        assertEquals("101", hr.last("GetHolidayList").get("pUserID"));
        assertEquals("7", hr.last("GetHolidayList").get("pClientID"));
    }

    @Test
    public void leavePlannerAndPlannerListOpenFromTheDashboardMenu() {
        LeaveManagement screen = dashboard();
        // action_a opens LeavePlanner, whose tab index 1 carries the tag "Second Tab".
        screen.findViewById(R.id.action_a).performClick();
        LeavePlanner planner = (LeavePlanner) App.next(LeavePlanner.class);
        android.widget.TabHost tabs = planner.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        assertEquals("Second Tab", tabs.getCurrentTabTag());
        // action_c opens LeavePlannerList with its leave-type field shown.
        screen.findViewById(R.id.action_c).performClick();
        LeavePlannerList list = (LeavePlannerList) App.next(LeavePlannerList.class);
        assertTrue(list.findViewById(R.id.lnrLeaveType).isShown());
    }

    @Test
    public void viewAllMyAndOrganisationLeaveListsOpenFromTheDashboard() {
        LeaveManagement screen = dashboard();
        // Each list gets a distinct row, 81 for team, 82 for own and 83 for organisation, so each
        // screen can be told apart.
        hr.answer("GetTeamLeaveList", rows(81, 1, "12")).answer("GetSelfLeaveList", rows(82, 1, "101")).answer("GetOrgLeaveList", rows(83, 1, "14"))
                .answer("GetAppliedLeaveList", APPLIED);
        // "View all" opens Tab2Activity with the team row.
        screen.findViewById(R.id.viewall).performClick();
        Tab2Activity all = (Tab2Activity) App.next(Tab2Activity.class);
        ListView allList = all.findViewById(R.id.list);
        Wait.until(() -> allList.getChildCount() == 1);
        assertEquals("Emp 81", text(allList.getChildAt(0), R.id.empname));
        screen.findViewById(R.id.action_d).performClick();
        ListView mine = App.next(Tab1Activity.class).findViewById(R.id.list);
        Wait.until(() -> mine.getChildCount() == 1);
        assertEquals("Emp 82", text(mine.getChildAt(0), R.id.empname));
        // My list is fetched with pRoleID 1, page 0, size 5.
        assertEquals("[1, 0, 5]", java.util.Arrays.asList(hr.last("GetSelfLeaveList").get("pRoleID"),
                hr.last("GetSelfLeaveList").get("pPageIndex"), hr.last("GetSelfLeaveList").get("pPageSize")).toString());
        // action_e opens Tab3Activity, whose list is fetched with pRoleID 3.
        screen.findViewById(R.id.action_e).performClick();
        ListView org = App.next(Tab3Activity.class).findViewById(R.id.list);
        Wait.until(() -> org.getChildCount() == 1);
        assertEquals("Emp 83", text(org.getChildAt(0), R.id.empname));
        assertEquals("3", hr.last("GetOrgLeaveList").get("pRoleID"));
        org.getChildAt(0).performClick();
        // Tapping the organisation row starts the detail with ContextMode 3.
        assertEquals(3, App.started(DetailedLeaveList.class).getSerializableExtra("ContextMode"));
    }

    @Test
    public void theMultipleChoiceListKeepsEveryTickedRow() {
        // The adapter is built directly on a bare activity with two rows, Ana and Bo.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        java.util.List<Common.CommonModalWindowDetails> rows = new java.util.ArrayList<>();
        for (String name : new String[]{"Ana", "Bo"}) {
            Common.CommonModalWindowDetails item = new Common.CommonModalWindowDetails();
            item.SrcValue = name;
            rows.add(item);
        }
        ListView list = new ListView(host);
        list.setAdapter(new com.welrolix.www.welrolix.Common.CommonMultipleModalWindowAdaptor(host, rows, null, 3, host));
        host.setContentView(list);
        Wait.until(() -> list.getChildCount() == 2);
        // Ticks both rows and then rebuilds them.
        row(list, 0).findViewById(R.id.srcSelectValue1).performClick();
        row(list, 1).findViewById(R.id.srcSelectValue1).performClick();
        ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // Waiting until no layout is pending means the rebuilt rows are in place before they are
        // checked.
        Wait.until(() -> !list.isLayoutRequested());
        for (int i = 0; i < 2; i++) {
            assertTrue(((android.widget.CheckBox) row(list, i).findViewById(R.id.srcSelectValue1)).isChecked());
        }
    }

    @Test
    public void toDateBeforeFromDateIsRefusedAndARangeAcrossAMonthEndIsNot() {
        // These answers let the second attempt, with valid dates, reach validation.
        hr.answer("SaveLeaveValidationNew", "[{\"ErrorNo\":\"-1\"}]").answer("SaveNewLeaveDetails", "True");
        ApplyLeave form = applyForm(0, PLAIN_WORKFLOW);
        // 2 February then 31 January; these picks reach one simulation.
        pickDate(form.findViewById(R.id.txtFromDate), 2026, 2, 2);
        pickDate(form.findViewById(R.id.txtToDate), 2026, 1, 31);
        untilSimulated(form, 1);
        // A to-date before the from-date is refused with a toast, and no validation call is made.
        form.findViewById(R.id.submit).performClick();
        assertEquals("To date can't be less than from date.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, hr.last("SaveLeaveValidationNew"));

        // 31 January to 2 February runs two more simulations, bringing the count to 3. Validation
        // then goes out with the start "31/1/2026", across the month end.
        pickDate(form.findViewById(R.id.txtFromDate), 2026, 1, 31);
        pickDate(form.findViewById(R.id.txtToDate), 2026, 2, 2);
        untilSimulated(form, 3);
        form.findViewById(R.id.submit).performClick();
        Wait.until(() -> hr.last("SaveLeaveValidationNew") != null);
        assertEquals("31/1/2026", hr.last("SaveLeaveValidationNew").get("pStartDate"));
    }

    @Test
    public void aRequestTheServerRefusesShowsItsMessageAndIsNotSaved() {
        // Validation answers ErrorNo 2 with a message.
        hr.answer("SaveLeaveValidationNew", "[{\"ErrorNo\":\"2\",\"ErrorMessage\":\"Overlaps an applied leave\"}]");
        ApplyLeave form = applyForm(0, PLAIN_WORKFLOW);
        pickDate(form.findViewById(R.id.txtFromDate), 2026, 3, 2);
        pickDate(form.findViewById(R.id.txtToDate), 2026, 3, 3);
        untilSimulated(form, 1);
        form.findViewById(R.id.submit).performClick();
        // The message is shown as a toast, no save is sent, and the form stays on screen.
        Wait.until(() -> "Overlaps an applied leave".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, hr.count("SaveNewLeaveDetails"));
        assertTrue(form.findViewById(R.id.submit).isShown());
    }

    @Test
    public void aSaveTheServerRefusesShowsItsMessageAndStaysOnTheForm() {
        // Validation passes, but the save answers ErrorNo 3 with a message.
        hr.answer("SaveLeaveValidationNew", "[{\"ErrorNo\":\"-1\"}]")
                .answer("SaveNewLeaveDetails", "[{\"ErrorNo\":\"3\",\"ErrorMessage\":\"The period is closed\"}]");
        ApplyLeave form = applyForm(0, PLAIN_WORKFLOW);
        pickDate(form.findViewById(R.id.txtFromDate), 2026, 3, 2);
        pickDate(form.findViewById(R.id.txtToDate), 2026, 3, 3);
        untilSimulated(form, 1);
        form.findViewById(R.id.submit).performClick();
        Wait.until(() -> "The period is closed".equals(ShadowToast.getTextOfLatestToast()));
        // After the message, no screen is started and the form is not finishing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aCachedInformToListOpensTheSearchWithoutFetchingIt() {
        ApplyLeave form = applyForm(0, PLAIN_WORKFLOW);
        // Storing the inform-to list under SharedInformToList ahead of the search lets the search
        // use it.
        form.getSharedPreferences("Welrolix", 0).edit().putString("SharedInformToList", INFORM_USERS).commit();
        form.findViewById(R.id.searchView).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.inputSearch) != null);
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inputSearch)).setText("e");
        // The filter "e" leaves 2 of the 3 users.
        assertEquals(2, dialogList().getCount());
        // GetInformToUsers is never called, because the stored list was used.
        assertEquals(null, hr.last("GetInformToUsers"));
    }
}
