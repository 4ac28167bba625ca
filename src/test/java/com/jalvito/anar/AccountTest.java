/*
 * Robolectric tests that walk the account screens end to end. Each test makes fresh users through
 * the app's own Retrofit services, sets fields and clicks views, then checks toasts, dialogs,
 * whether the activity is finishing, and saved preferences. Replies arrive later, so outcomes are
 * awaited with until rather than asserted right after a click. Activities started for a result get
 * it handed back with receiveResult, since Robolectric records the started Intent but does not
 * deliver the result itself.
 */
package com.jalvito.anar;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.jalvito.anar.activitys.ChangePassAct;
import com.jalvito.anar.activitys.CodeAct;
import com.jalvito.anar.activitys.ForYouAct;
import com.jalvito.anar.activitys.LoginAct;
import com.jalvito.anar.activitys.MainAct;
import com.jalvito.anar.activitys.RegistrationAct;
import com.jalvito.anar.activitys.TransectionsAct;
import com.jalvito.anar.activitys.VerificationAct;
import com.jalvito.anar.api.getMobile;
import com.jalvito.anar.api.registerUser;
import com.jalvito.anar.api.updateCoupon;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Pattern;


/** Account jobs J7-J15: e-mail, social and OTP login, registration, My Account, password, mobile, contact. */
public class AccountTest extends AppTest {

    /**
     * Runs after each test, so a Facebook session left by facebookSignIn cannot make a later test
     * start logged in.
     */
    @After
    public void fbLogOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * One user through sign-up, a refused login while unverified, opening the mailed link, and a
     * successful login greeted by first name on My Account.
     */
    @Test // J8, J7, J12: sign up from LoginAct, verify by the mailed link, log in, My Account greets
    public void registerVerifyAndLogIn() throws Exception {
        String email = email(), mobile = mobile();
        LoginAct login = start(LoginAct.class);
        login.findViewById(R.id.registrationTv).performClick();
        // LoginAct opened RegistrationAct for a result; the captured Intent lets the result be
        // handed back to LoginAct below.
        ShadowActivity.IntentForResult toReg = shadowOf(login).getNextStartedActivityForResult();
        RegistrationAct reg = start(RegistrationAct.class, toReg.intent);
        form(reg, "Tess", "Tester", email, mobile, "pass1234", "pass1234");
        ((CheckBox) reg.findViewById(R.id.terms_conditions)).setChecked(true);
        // Ticking the terms box opens the terms dialog; it is closed with txt_ok before signing
        // up.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        reg.findViewById(R.id.signUpBtn).performClick();
        // The sign-up reply arrives later, so the test waits until RegistrationAct finishes, after
        // which the mobile is already in preferences.
        until(reg::isFinishing);
        assertEquals(mobile, pref(Constant.ISMOBILE));
        // Feeding RegistrationAct's result code and Intent into LoginAct is what makes LoginAct
        // show the verification toast.
        shadowOf(login).receiveResult(toReg.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals("Verification e-mail has been sent to your email account, kindly verify", toast());

        type(login, R.id.userNameEdt, email);
        type(login, R.id.passwordEdt, "pass1234");
        login.findViewById(R.id.cardLogin).performClick();
        until(() -> "Please verify your email address and try again letter.!".equals(toast()));
        assertFalse(login.isFinishing());

        // The link is captured from the log by the regex's group; Pattern.quote keeps the e-mail's
        // dots literal, and fetching the URL verifies the address so the next login passes.
        new URL(fromLog("Verification link for " + Pattern.quote(email) + ": (\\S+)")).openStream().close();
        login.findViewById(R.id.cardLogin).performClick();
        until(login::isFinishing);
        // A successful login finishes LoginAct and saves an all-digit user id and the e-mail.
        assertTrue(pref(Constant.checkout_user_id).matches("\\d+"));
        assertEquals(email, pref(Constant.EMAIL));
        // drawer(6) opens My Account; its greeting uses the first name typed into the form.
        assertEquals("welcome Tess", text(drawer(6), R.id.user_name));
    }

    /**
     * An empty form and a form with only the user name give the same toast, so both values are
     * required before any request.
     */
    @Test // J7: empty fields, then 200 shows the "wrong" dialog and keeps the user logged out
    public void emailLoginChecks() {
        LoginAct login = start(LoginAct.class);
        View button = login.findViewById(R.id.cardLogin);
        assertEquals("Enter both credentials.", tap(button));
        type(login, R.id.userNameEdt, "demo@shop.example");
        assertEquals("Enter both credentials.", tap(button));
        type(login, R.id.passwordEdt, "not-the-password");
        // A wrong password gets a 200 reply shown as a dialog with its fail view visible, not a
        // toast; the test waits for that view to exist.
        button.performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.fail) != null);
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.fail).getVisibility());
        // txt_ok only closes the dialog: LoginAct stays open and the user id preference stays
        // empty.
        wrong.findViewById(R.id.txt_ok).performClick();
        assertFalse(wrong.isShowing());
        assertFalse(login.isFinishing());
        assertEquals("", pref(Constant.checkout_user_id));
    }

    /**
     * The form starts with several faults and each tap fixes one so the next message shows: empty
     * last name, bad e-mail, password mismatch, unticked terms, short mobile, then the duplicate
     * e-mail reply.
     */
    @Test // J8: checks stop at the first failure in their order; ticking shows the terms; 200 shows the message
    public void registrationChecksInOrder() throws Exception {
        String email = email();
        // Registering this e-mail first means the final submit, once every local check passes,
        // meets the already-registered reply.
        newUser(email, mobile());
        RegistrationAct reg = start(RegistrationAct.class);
        View button = reg.findViewById(R.id.signUpBtn);
        form(reg, "Tess", "", "no-address", "12", "pass1234", "other");
        assertEquals("All fields are required.", tap(button));
        type(reg, R.id.lastName, "Tester");
        assertEquals("Your Email Id is Invalid.", tap(button));
        type(reg, R.id.userEmailId, email);
        assertEquals("Both password doesn't match.", tap(button));
        type(reg, R.id.confirmPassword, "pass1234");
        assertEquals("Please select Terms and Conditions.", tap(button));
        ((CheckBox) reg.findViewById(R.id.terms_conditions)).setChecked(true);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(texts(terms.getWindow().getDecorView()).contains("Terms & Conditions"));
        terms.findViewById(R.id.txt_ok).performClick();
        assertFalse(terms.isShowing());
        // With terms accepted the two-digit mobile is the only fault left, so the mobile check
        // comes after the terms check.
        assertEquals("Please enter valid mobile number.!", tap(button));
        type(reg, R.id.mobileNumber, mobile());
        button.performClick();
        until(() -> "This e-mail is already registered".equals(toast()));
        assertFalse(reg.isFinishing());
    }

    /**
     * The result Intent's extras carry the Google account: the first sign-in registers it, the
     * second signs into the same user id, and a cancelled result leaves things as they were.
     */
    @Test // J9: a new Google account registers (300), the same one again signs in (200), a cancel does nothing
    public void googleSignIn() {
        // nanoTime makes the id and address new each run, so the first sign-in meets an account
        // the server has not seen.
        String id = "g" + System.nanoTime(), email = id + "@gmail.example";
        Intent account = new Intent().putExtra("id", id).putExtra("email", email)
                .putExtra("displayName", "Gail Green").putExtra("familyName", "Green");
        // Request code 1 is what LoginAct must ask for on the Google button; signIn asserts it
        // before delivering the account.
        LoginAct login = signIn(R.id.googleLayout, 1, RESULT_OK, account);
        until(login::isFinishing);
        String userId = pref(Constant.checkout_user_id);
        assertFalse(userId.isEmpty());
        assertEquals(email, pref(Constant.EMAIL));
        assertEquals("Gail Green", pref(Constant.USERNAME));
        // The isSocial flag is read with a false default, so a key never written fails this check.
        assertTrue(new PrefHelper(RuntimeEnvironment.getApplication()).get_BOOLEAN(Constant.isSocial, false));

        // logIn with an empty id is called before each further sign-in; the later empty user id
        // check relies on it leaving no user saved.
        logIn("");
        LoginAct again = signIn(R.id.googleLayout, 1, RESULT_OK, account);
        until(again::isFinishing);
        // Signing in again with the same Google id reuses the user id rather than registering a
        // second user.
        assertEquals(userId, pref(Constant.checkout_user_id));

        logIn("");
        LoginAct cancelled = signIn(R.id.googleLayout, 1, RESULT_CANCELED, new Intent());
        // After a short wait LoginAct must still be open, with no user id saved.
        idle(500);
        assertFalse(cancelled.isFinishing());
        assertEquals("", pref(Constant.checkout_user_id));
    }

    /**
     * Facebook sign-in with CallbackManager.LOGIN_REQUEST as the request code, then My Account
     * showing the profile name.
     */
    @Test // J10: the Facebook profile registers and logs in; My Account then shows it, without password change
    public void facebookSignIn() {
        String id = "f" + System.nanoTime();
        LoginAct login = signIn(R.id.fbLayout, CallbackManager.LOGIN_REQUEST, RESULT_OK,
                new Intent().putExtra("id", id).putExtra("name", "Fay Fisher"));
        until(login::isFinishing);
        assertFalse(pref(Constant.checkout_user_id).isEmpty());
        // The Facebook id, not an address, is what ends up in the EMAIL preference.
        assertEquals(id, pref(Constant.EMAIL));
        MainAct main = drawer(6);
        assertEquals("Fay Fisher", text(main, R.id.userNameTv));
        // The change-password card is INVISIBLE, so it keeps its space in the layout, unlike GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cardChangePassword).getVisibility());
    }

    @Test // J11: OTP to a registered number, then the right code logs in and closes LoginAct too
    public void otpLogin() throws Exception {
        String mobile = mobile(), userId = newUser(email(), mobile);
        LoginAct login = start(LoginAct.class);
        login.findViewById(R.id.otpLayout).performClick();
        ShadowActivity.IntentForResult toOtp = shadowOf(login).getNextStartedActivityForResult();
        VerificationAct otp = start(VerificationAct.class, toOtp.intent);
        View otpField = otp.findViewById(R.id.et_otp);
        // Before an OTP is sent only the phone field shows; after sending, the phone field is GONE
        // and the code field VISIBLE.
        assertEquals(View.GONE, otpField.getVisibility());
        type(otp, R.id.et_phone_number, mobile);
        otp.findViewById(R.id.btn_generate_otp).performClick();
        until(() -> otpField.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, otp.findViewById(R.id.et_phone_number).getVisibility());
        // The code is the digits captured from the log line for this mobile.
        type(otp, R.id.et_otp, fromLog("OTP for " + mobile + ": (\\d+)"));
        otp.findViewById(R.id.btn_sign_in).performClick();
        until(otp::isFinishing);
        assertEquals("login successful..", toast());
        assertEquals(userId, pref(Constant.checkout_user_id));
        assertEquals("Tess", pref(Constant.USERNAME));
        // Only once VerificationAct's result is handed back does LoginAct finish.
        shadowOf(login).receiveResult(toOtp.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        assertTrue(login.isFinishing());
    }

    @Test // J11: empty and bad numbers, an unknown number (200) and a wrong code (200) keep the screen
    public void otpErrors() throws Exception {
        String mobile = mobile();
        newUser(email(), mobile);
        VerificationAct otp = start(VerificationAct.class);
        View send = otp.findViewById(R.id.btn_generate_otp);
        assertEquals("Please enter mobile number!!", tap(send));
        type(otp, R.id.et_phone_number, "12");
        assertEquals("Please enter valid mobile number!!", tap(send));
        // Swapping the leading 7 for 4 gives a number none of these tests registers, since
        // mobile() always starts with 7.
        type(otp, R.id.et_phone_number, mobile().replaceFirst("7", "4"));
        send.performClick();
        until(() -> "This mobile number is not registered".equals(toast()));
        assertEquals(View.GONE, otp.findViewById(R.id.et_otp).getVisibility());

        type(otp, R.id.et_phone_number, mobile);
        send.performClick();
        until(() -> otp.findViewById(R.id.et_otp).getVisibility() == View.VISIBLE);
        // (code + 1) % 10000 with %04d gives a four-digit code one off the real one: 0427 gives
        // 0428, and 9999 wraps to 0000.
        int code = Integer.parseInt(fromLog("OTP for " + mobile + ": (\\d+)"));
        type(otp, R.id.et_otp, String.format("%04d", (code + 1) % 10000));
        otp.findViewById(R.id.btn_sign_in).performClick();
        until(() -> "Wrong OTP".equals(toast()));
        assertFalse(otp.isFinishing());
        assertEquals("", pref(Constant.checkout_user_id));
    }

    @Test // J12: code, subscription validity from availablecoupon, the four links and the edit icon
    public void myAccount() throws Exception {
        String userId = newUser(email(), mobile());
        // The plan is bought straight through updateCoupon, so My Account has a validity to fetch.
        ServiceGenerator.createService(updateCoupon.class).getStringScalar(json("user_id", userId, "subscribe_id", "1",
                "amount", "499", "txnID", "txn" + userId)).execute();
        logIn(userId);
        PrefHelper prefs = new PrefHelper(RuntimeEnvironment.getApplication());
        // Code and mobile go straight into preferences; the assertions below show My Account reads
        // them from there.
        prefs.save_STRING(Constant.GENRETED_CODE, "AB1234");
        prefs.save_STRING(Constant.ISMOBILE, "5550100777");
        MainAct main = drawer(6);
        // Expected expiry is today plus one year, formatted day-month-year with dashes, the same
        // text the validity line must reach.
        String expiry = LocalDate.now().plusYears(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        until(() -> text(main, R.id.tvTotalCode).equals("Subscription Validity : " + expiry));
        assertEquals("Generated Code : AB1234", text(main, R.id.tvCode));
        // The arrays pair by index: the card at each position must start the activity class at the
        // same position.
        int[] cards = {R.id.cardTransections, R.id.cardChangePassword, R.id.cardForYou, R.id.cardCode};
        Class<?>[] opens = {TransectionsAct.class, ChangePassAct.class, ForYouAct.class, CodeAct.class};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            assertEquals(opens[i].getName(), nextStarted().getComponent().getClassName());
        }
        main.findViewById(R.id.editIcon).performClick();
        assertEquals("5550100777", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtMobiile)).getText().toString());
    }

    @Test // J13: 300 changes the password and closes; the old one is then refused (200)
    public void changePassword() throws Exception {
        logIn(newUser(email(), mobile()));
        ChangePassAct change = start(ChangePassAct.class);
        passwords(change, "pass1234", "word5678", "word5678");
        change.findViewById(R.id.submit).performClick();
        until(change::isFinishing);
        assertEquals("Password changed", toast());
        ChangePassAct again = start(ChangePassAct.class);
        passwords(again, "pass1234", "next9012", "next9012");
        again.findViewById(R.id.submit).performClick();
        until(() -> "Incorrect password".equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test // J13: empty fields and a mismatch only warn
    public void changePasswordChecks() {
        ChangePassAct change = start(ChangePassAct.class);
        View submit = change.findViewById(R.id.submit);
        // All fields empty gives the first message; filled fields whose confirmation differs give
        // the second.
        assertEquals("Please enter all details.", tap(submit));
        passwords(change, "pass1234", "word5678", "word0000");
        assertEquals("Password does not match", tap(submit));
        assertFalse(change.isFinishing());
    }

    @Test // J14: the edit icon's dialog saves the number on the server and in the preferences
    public void editMobile() throws Exception {
        // The new number is drawn separately from the user's own mobile given to newUser.
        String number = mobile();
        logIn(newUser(email(), mobile()));
        drawer(6).findViewById(R.id.editIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtMobiile)).setText(number);
        // cancelButton is the dialog's submit: clicking it sends the number, and the dialog closes
        // after the reply.
        dialog.findViewById(R.id.cancelButton).performClick();
        until(() -> !dialog.isShowing());
        assertEquals("Mobile number update successfully", toast());
        assertEquals(number, pref(Constant.ISMOBILE));
        // Looking the number up through getMobile checks the server side: its result must be
        // "100".
        assertEquals("100", ServiceGenerator.createService(getMobile.class).getReports(json("mobileno", number))
                .execute().body().get("result").getAsString());
    }

    @Test // J14: empty and bad numbers warn; a failed request closes the dialog without saving
    public void mobileDialogChecks() throws Exception {
        logIn(newUser(email(), mobile()));
        drawer(6).findViewById(R.id.editIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edtMobiile);
        View save = dialog.findViewById(R.id.cancelButton);
        assertEquals("Please enter valid mobile number.!", tap(save));
        field.setText("12");
        assertEquals("Please enter valid mobile number.!", tap(save));
        assertTrue(dialog.isShowing());
        field.setText(mobile());
        // serverDown(3000) makes the next request fail; the dialog still closes, and waitForServer
        // comes before checking that ISMOBILE stayed empty.
        serverDown(3000);
        save.performClick();
        until(() -> !dialog.isShowing());
        waitForServer();
        assertEquals("", pref(Constant.ISMOBILE));
    }

    @Test // J15: the drawer's Contact us sends the message, also once the screen was recreated with it
    public void contactUs() {
        ActivityController<MainAct> screen = Robolectric.buildActivity(MainAct.class).setup();
        drawer(screen.get(), 9);
        // The contact page is opened on the recreated instance too, and sending must still work
        // there.
        MainAct main = drawer(screen.recreate().get(), 9);
        contact(main, "Tess", "tess@mail.test", "5550100123", "Hello");
        main.findViewById(R.id.submitButton).performClick();
        until(() -> "Your message has been sent successfully!".equals(toast()));
    }

    @Test // J15: empty field, then e-mail, then mobile, each checked before the next
    public void contactChecks() {
        MainAct main = drawer(9);
        View submit = main.findViewById(R.id.submitButton);
        // Message empty, e-mail and mobile bad: each tap fixes one field and expects the next
        // message, in this order.
        contact(main, "Tess", "no-address", "12", "");
        assertEquals("Please insert values to empty field!", tap(submit));
        type(main, R.id.userMsgEdt, "Hello");
        assertEquals("please enter valid email address!", tap(submit));
        type(main, R.id.userEmailedt, "tess@mail.test");
        assertEquals("please enter valid mobile number!", tap(submit));
    }

    private static String email() {
        return "tess" + System.nanoTime() + "@mail.test";
    }

    /**
     * 7 plus nanoTime modulo 10^9 padded to nine digits makes ten digits: nanoTime 12345678901234
     * gives 7678901234.
     */
    private static String mobile() {
        return "7" + String.format("%09d", System.nanoTime() % 1000000000L);
    }

    /** A new user "Tess" (password pass1234), signed up through the app's own request; its user id. */
    private static String newUser(String email, String mobile) throws Exception {
        // execute() blocks for the reply; a body without user_id fails the test here with a
        // NullPointerException.
        return ServiceGenerator.createService(registerUser.class).getStringScalar(json("firstname", "Tess", "lastname", "Tester",
                "email", email, "mobileno", mobile, "password", "pass1234",
                "socialid", "", "pro_img", "")).execute().body().get("user_id").getAsString();
    }

    /** Taps the provider's button on a new LoginAct and returns the given account as its screen's result. */
    private static LoginAct signIn(int button, int requestCode, int result, Intent account) {
        LoginAct login = start(LoginAct.class);
        login.findViewById(button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // The request code is checked before the result is delivered, so the wrong provider flow
        // fails here.
        assertEquals(requestCode, asked.requestCode);
        shadowOf(login).receiveResult(asked.intent, result, account);
        return login;
    }

    private static String tap(View view) {
        // Clearing earlier toasts first means only one raised by this click can be returned.
        ShadowToast.reset();
        view.performClick();
        return toast();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void form(Activity reg, String first, String last, String email, String mobile, String pass, String confirm) {
        type(reg, R.id.fullName, first);
        type(reg, R.id.lastName, last);
        type(reg, R.id.userEmailId, email);
        type(reg, R.id.mobileNumber, mobile);
        type(reg, R.id.password, pass);
        type(reg, R.id.confirmPassword, confirm);
    }

    private static void passwords(Activity change, String current, String next, String confirm) {
        type(change, R.id.currentpassword, current);
        type(change, R.id.newpwd, next);
        type(change, R.id.cpwd, confirm);
    }

    private static void contact(Activity main, String name, String email, String mobile, String message) {
        type(main, R.id.userNameEdt, name);
        type(main, R.id.userEmailedt, email);
        type(main, R.id.edtContact, mobile);
        type(main, R.id.userMsgEdt, message);
    }
}
