/*
 * Carries one request row as public String fields covering times, hours, leave, holiday and
 * workflow-step data. Being Serializable, it can be stored by Java serialization, for example in
 * an Intent extra.
 */
package com.welrolix.www.welrolix;

import java.io.Serializable;

class DTRRequestsPage implements Serializable {
	/**
	 * Every field stays null until a caller assigns it, and values such as TotalHours stay
	 * unparsed text.
	 */
	public DTRRequestsPage(){
		
	}
	public String ClientID;
	public String EmployeeName;
	public String PositionName;
	public String WorkFlowID;
	public String RequestID;
	public String ScheduleID;
	public String UserID;
	public String LeaveID;
	public String LeaveDesc;
	public String HolidayID;
	public String HolidayDesc;
	public String ReportingDate;
	public String TodayDate;
	public String ScheduleType;
	public String InTime;
	public String OutTime;
	public String AbsentText;
	public String StatusDesc;
	public String UnderTime;
	public String Tardiness;
	public String TotalHours;
	public String Status;
	public String Access;
	public String LeaveStatus;
	public String EmployeePhoto;
	public String StepID;
	public String StepName;
	public String PeakHourUnderTime;
	public String Order;
	public String PeakHoursUnderTime;
	public String ShowPeakUnderTime;
}
