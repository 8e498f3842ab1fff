package com.welrolix.www.welrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.HrStandIn;

/** The leave jobs, each from the app's start: sign in, the drawer's "Leave", then the screens. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    static final String BALANCES = "[{\"LeaveTypeID\":\"-1\",\"LeaveType\":\"Select\"},"
            + "{\"LeaveTypeID\":\"1\",\"LeaveType\":\"Annual\",\"BalanceDays\":\"2.5\",\"DisplayInLeaveBalanceSummary\":\"true\"},"
            + "{\"LeaveTypeID\":\"2\",\"LeaveType\":\"Sick\",\"BalanceDays\":\"4\",\"DisplayInLeaveBalanceSummary\":\"true\"}]";
    static final String PENDING = "[{\"RequestID\":\"55\",\"WorkflowID\":\"3\",\"StepID\":\"4\",\"RequestedFor\":\"12\","
            + "\"EmployeeName\":\"Bo Lind\",\"NOOfDays\":\"2\",\"Access\":\"1\",\"Type\":\"2\",\"ISHRApply\":\"0\","
            + "\"IsLastStep\":\"0\",\"AllowToChooseApprover\":\"1\",\"RequestDescription\":\"Annual\"}]";
    static final String APPROVERS = "[{\"UserID\":\"-1\",\"EmployeeName\":\"Select\"},"
            + "{\"UserID\":\"7\",\"EmployeeName\":\"Cy Holm\"},{\"UserID\":\"8\",\"EmployeeName\":\"Di Ek\"}]";

    final HrStandIn hr = new HrStandIn().withData();

    public LeaveTest() throws Exception {
    }

    @After
    public void stop() {
        hr.close();
    }

    LeaveManagement dashboard() {
        hr.answer("GetLeaveBalance", BALANCES).answer("GetLeaveList", PENDING);
        LeaveManagement screen = (LeaveManagement) App.open(App.signIn(hr), "Leave", LeaveManagement.class);
        Wait.until(() -> hr.last("GetLeaveList") != null && ((ViewGroup) screen.findViewById(R.id.leaveapproval)).getChildCount() > 0);
        return screen;
    }

    /** The rows of a dialog's list, laid out as the user sees them. */
    static ListView dialogList() {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.SpinnerDialogList) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.SpinnerDialogList);
        Wait.until(() -> list.getChildCount() == list.getCount());
        return list;
    }

    static View row(ListView list, int i) {
        return list.getChildAt(i);
    }

    @Test
    public void dashboardShowsBalancesAndApprovesWithTheChosenApprover() {
        LeaveManagement screen = dashboard();
        ViewGroup balances = screen.findViewById(R.id.leavetab);
        assertEquals(2, balances.getChildCount());
        assertEquals("Annual", ((TextView) balances.getChildAt(0).findViewById(R.id.leave1)).getText().toString());
        assertEquals("2.5", ((TextView) balances.getChildAt(0).findViewById(R.id.val1)).getText().toString());
        assertEquals("4.0", ((TextView) balances.getChildAt(1).findViewById(R.id.val1)).getText().toString());
        assertEquals("1", hr.last("GetLeaveBalance").get("pMode"));

        View pending = ((ViewGroup) screen.findViewById(R.id.leaveapproval)).getChildAt(0);
        assertEquals("Bo Lind", ((TextView) pending.findViewById(R.id.empname11)).getText().toString());
        hr.answer("LoadSelectApprovarDetails", APPROVERS).answer("LeaveApprovalForm", "True");
        pending.findViewById(R.id.approvebutton).performClick();
        ListView approvers = dialogList();
        assertEquals(2, approvers.getCount());
        row(approvers, 0).findViewById(R.id.srcSelectValue1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectedtaskbutton).performClick();
        Wait.until(() -> hr.last("LeaveApprovalForm") != null);
        assertEquals("7", hr.last("LeaveApprovalForm").get("pOwnerID"));
        assertEquals("2", hr.last("LeaveApprovalForm").get("pAction"));
        assertEquals("55", hr.last("LeaveApprovalForm").get("pRequestID"));
        assertEquals("4", hr.last("LoadSelectApprovarDetails").get("pStepID"));
    }
}
