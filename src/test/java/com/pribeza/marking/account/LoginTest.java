package com.pribeza.marking.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;

public class LoginTest extends AppTest {

    @Test
    public void passwordLoginStoresTheUserAndOpensTheIndex() {
        IndexActivity index = login("13800000001", "123456");
        assertEquals("1001", Common.get(index, "commonUserId"));
        assertEquals("李文", Common.get(index, "commonUserName"));
    }
}
