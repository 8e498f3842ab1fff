/*
 * Turns the Employee extra into a DTRRequestsPage carrying id, name, position and photo, and hands
 * it to DetailGetEmployeeDtr as "objLeaveRequest".
 */
package com.welrolix.www.welrolix;

import User.Employee;

import android.os.Bundle;

/**
 * A manager's view of one subordinate's attendance: that employee's DTR, as DetailGetEmployeeDtr
 * shows it, for the User.Employee passed in "objEmpObj".
 */
public class time_managercheckin extends DetailGetEmployeeDtr {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Employee employee = (Employee) getIntent().getSerializableExtra("objEmpObj");
        DTRRequestsPage request = new DTRRequestsPage();
        request.UserID = employee.UserID;
        request.EmployeeName = employee.EmployeeName;
        request.PositionName = employee.PositionName;
        request.EmployeePhoto = employee.EmployeePhoto;
        // Must precede super.onCreate, so the extra is already in the intent when
        // DetailGetEmployeeDtr's onCreate runs.
        getIntent().putExtra("objLeaveRequest", request);
        super.onCreate(savedInstanceState);
    }
}
