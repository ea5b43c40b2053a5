/*
 * Robolectric checks of Validator's phone, code and password rules. They run under the app's
 * BaseApplication because the password check reports its failures as toasts.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.star.client.common.ui.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ValidatorTest {

    @Test
    public void mobileNumbersAndLandlinesOnlyWhenAllowed() {
        // The second argument admits landlines written with an area code and a dash; an empty
        // string fails either way.
        assertTrue(Validator.isPhoneNumber("13800001111", false));
        assertFalse(Validator.isPhoneNumber("010-12345678", false));
        assertTrue(Validator.isPhoneNumber("010-12345678", true));
        assertFalse(Validator.isPhoneNumber("", true));
    }

    @Test
    public void codesAreFourToTwentyFiveLettersOrDigits() {
        // Surrounding spaces are not counted: " AB12 " passes as four characters, while "AB1" is
        // one short.
        assertTrue(Validator.isValidCode(" AB12 "));
        assertFalse(Validator.isValidCode("AB1"));
        assertTrue(Validator.isAlphaNumericDash("SF-1024"));
        assertFalse(Validator.isAlphaNumericDash("SF 1024"));
    }

    @Test
    public void passwordNeedsLettersAndDigitsAndSaysWhyNot() {
        assertTrue(Validator.isValidPassword("abc123"));
        // A valid password shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        assertFalse(Validator.isValidPassword("123456"));
        assertEquals("请输入6-16位数字加字母的密码", ShadowToast.getTextOfLatestToast());

        // A blank password gets the empty-password message, not the letters-and-digits one.
        assertFalse(Validator.isValidPassword(" "));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }
}
