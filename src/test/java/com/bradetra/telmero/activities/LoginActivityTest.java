/*
 * Robolectric tests of the login screen by itself. Clicking login with nothing typed must toast a
 * prompt and start nothing. validateEmailField must accept a one- or two-character local part and
 * reject one that ends in a dot.
 */
package com.bradetra.telmero.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.telmero.auditcenterapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyFieldsAreRefused() {
        // setupActivity runs the activity through create, start and resume, so its layout exists
        // before findViewById is called.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("Please enter all the details.", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that the refused click opened no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anEmailMayHaveAOneOrTwoCharacterLocalPart() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The field is built here instead of being found in the layout, because validateEmailField
        // takes the view it checks as an argument.
        EditText email = new EditText(activity);
        email.setText("a@example.com");
        assertTrue(activity.validateEmailField(email));
        email.setText("ab@example.com");
        assertTrue(activity.validateEmailField(email));
        // A dot right before the at sign fails, even though the local part is only three
        // characters long.
        email.setText("ab.@example.com");
        assertFalse(activity.validateEmailField(email));
    }
}
