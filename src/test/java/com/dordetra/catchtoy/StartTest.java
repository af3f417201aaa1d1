/*
 * Checks that a freshly set-up WelcomeActivity goes on to start LoginActivity; next() fails if
 * another activity, or none, starts within 15 seconds.
 */
package com.dordetra.catchtoy;

import com.dordetra.catchtoy.ui.activity.LoginActivity;
import com.dordetra.catchtoy.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestSupport {

    @Test
    public void withNoStoredUserWelcomeOpensLogin() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        next(LoginActivity.class);
    }
}
