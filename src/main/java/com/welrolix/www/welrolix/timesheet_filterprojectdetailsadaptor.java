/*
 * Declares an empty class with no fields or methods.
 */
package com.welrolix.www.welrolix;

public class timesheet_filterprojectdetailsadaptor  {
}
