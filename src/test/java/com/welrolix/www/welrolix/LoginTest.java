package com.welrolix.www.welrolix;

import static org.junit.Assert.assertEquals;

import android.util.Base64;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.HrStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final HrStandIn hr = new HrStandIn();

    public LoginTest() throws Exception {
    }

    @After
    public void stop() {
        hr.close();
    }

    @Test
    public void signInButtonSendsTheTypedValues() {
        hr.answer("LoginMobileAuthentication", "Invalid user");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Wait.until(() -> true);
        ((EditText) login.findViewById(R.id.txtUserName)).setText("anna");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("secret");
        ((EditText) login.findViewById(R.id.txtDomainURL)).setText(hr.domain());
        login.findViewById(R.id.btnShow).performClick();
        Wait.until(() -> hr.last("LoginMobileAuthentication") != null);

        HrStandIn.Call call = hr.last("LoginMobileAuthentication");
        assertEquals("anna", call.get("un"));
        assertEquals("secret", new String(Base64.decode(call.get("pn"), Base64.DEFAULT)));
        assertEquals(GlobalVariables.MobileDeviceID, call.get("pDeviceID"));
    }

    @Test
    public void soapRequestReturnsTheAnswerOrTheFaultText() {
        hr.answer("GetTodayDate", "14/12/2026");
        List<PropertyInfo> params = new ArrayList<>();
        assertEquals("14/12/2026", new Utility.SoapRequest("GetTodayDate", hr.domain()).GetResponse(params));
        assertEquals("No answer set for GetLeaveList", new Utility.SoapRequest("GetLeaveList", hr.domain()).GetResponse(params));
    }
}
