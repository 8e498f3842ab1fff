/*
 * Checks how Utility.SoapRequest.GetResponse turns hr's reply into a string for three cases: an
 * answer that was set, an operation with no answer, and an empty result. hr is created without
 * withData, so only the answers queued in the test exist.
 */
package com.welrolix.www.welrolix;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.HrStandIn;

@RunWith(RobolectricTestRunner.class)
public class SoapRequestTest {
    private final HrStandIn hr = new HrStandIn();

    /**
     * Java makes every constructor declare the checked exception that the hr field initializer can
     * throw.
     */
    public SoapRequestTest() throws Exception {
    }

    @After
    public void stop() {
        hr.close();
    }

    @Test
    public void returnsTheAnswerTheFaultTextOrAnEmptyResult() {
        hr.answer("GetTodayDate", "14/12/2026").answer("GetAllClaimItem", "");
        List<PropertyInfo> params = new ArrayList<>();
        assertEquals("14/12/2026", new Utility.SoapRequest("GetTodayDate", hr.domain()).GetResponse(params));
        // No answer was set for GetLeaveList, so GetResponse returns the fault text that hr
        // produces instead of throwing.
        assertEquals("No answer set for GetLeaveList", new Utility.SoapRequest("GetLeaveList", hr.domain()).GetResponse(params));
        // An empty answer comes back as the ksoap2 text anyType{}, not as an empty string, and
        // callers must treat it as empty.
        assertEquals("anyType{}", new Utility.SoapRequest("GetAllClaimItem", hr.domain()).GetResponse(params));
    }
}
