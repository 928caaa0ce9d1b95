package com.bralerio.posapp;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void splashOpensLoginAfterItsDelayWhenNoLoginToday() {
        LoginActivity login = follow(startApp(), LoginActivity.class);
        assertNotNull(login.findViewById(R.id.id_login_input_keysnumber_view));
    }
}
