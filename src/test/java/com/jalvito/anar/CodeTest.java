/*
 * Exercises the details screens, code generation, code lists, renewal plans and payment against
 * the local server, mixing UI taps with direct ServiceGenerator calls that register users, read
 * coupon counts or fetch the product a screen is opened with. newUser registers a unique user and
 * logs it in through preferences, so a test that calls it starts with fresh coupons and no codes,
 * while tests logging in as "1" or "2" rely on records the server already holds. A new code is
 * observed through the GENRETED_CODE preference together with the latest dialog or toast, and a
 * payment through pay, which calls PaymentAct.onPaymentSuccess directly and waits for the screen
 * to finish. Counts of "Code" requests in the server log show whether a tap reached the server or
 * was settled on the device.
 */
package com.jalvito.anar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonObject;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.jalvito.anar.activitys.CodeAct;
import com.jalvito.anar.activitys.JammuDetailsAct;
import com.jalvito.anar.activitys.LoginAct;
import com.jalvito.anar.activitys.ProductDetailsAct;
import com.jalvito.anar.activitys.RenewCode;
import com.jalvito.anar.activitys.TransectionsAct;
import com.jalvito.anar.activitys.View360Act;
import com.jalvito.anar.api.getJammu;
import com.jalvito.anar.api.getSelectedProduct;
import com.jalvito.anar.api.getTotalCode;
import com.jalvito.anar.api.registerUser;
import com.jalvito.anar.models.NewProductPojo;
import com.jalvito.anar.payme.PaymentAct;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;


/** J21-J23, J28-J32: Jammu and product details, codes and their coupon/expiry rules, renewal and payment. */
public class CodeTest extends AppTest {

    /** A new (social, so verified) user, logged in; returns its id. */
    static String newUser() throws Exception {
        // nanoTime makes the e-mail and the social id unique on every call, so registration always
        // creates a new account.
        String n = "" + System.nanoTime();
        // The server's JSON answer carries the new account's id under "user_id"; storing it
        // through logIn is what makes the app treat the user as logged in.
        String id = ServiceGenerator.createService(registerUser.class).getStringScalar(json("firstname", "T", "lastname", "C",
                "email", "c" + n + "@test.example", "mobileno", "", "password", "", "socialid", "s" + n, "pro_img", ""))
                .execute().body().get("user_id").getAsString();
        logIn(id);
        return id;
    }

    static JsonObject coupons(String uid) throws Exception {
        return ServiceGenerator.createService(getTotalCode.class).getCategory(json("user_id", uid)).execute().body();
    }

    /** The Intent FragHome starts for a product or Jammu item. */
    static Intent details(Class<?> type, Serializable item) {
        // Both screens read their item from the same "selectedProduct" extra, so a single helper
        // serves products and Jammu items alike.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("selectedProduct", item);
    }

    static ProductDetailsAct product(String id) throws Exception {
        // The product is fetched by id from the server first, so the screen is opened with exactly
        // the object the app itself would pass.
        NewProductPojo p = ServiceGenerator.createService(getSelectedProduct.class).getMovies(json("pro_id", id)).execute().body().get(0);
        ProductDetailsAct a = start(ProductDetailsAct.class, details(ProductDetailsAct.class, p));
        // The screen shows a loading dialog while it fetches details; the dialog must be captured
        // right after start, and waiting until it closes means the details are bound.
        Dialog loading = ShadowDialog.getLatestDialog();
        until(() -> !loading.isShowing());
        return a;
    }

    static JammuDetailsAct jammu(int i) throws Exception {
        return start(JammuDetailsAct.class, details(JammuDetailsAct.class, ServiceGenerator.createService(getJammu.class).getJammu().execute().body().get(i)));
    }

    static void tap(RecyclerView list, int pos, int id) {
        row(list, pos).findViewById(id).performClick();
    }

    static Intent click(Activity a, int id) {
        while (nextStarted() != null) ;
        a.findViewById(id).performClick();
        return started();
    }

    static void clickUntilToast(Activity a, int id, String text) {
        a.findViewById(id).performClick();
        // The toast may only follow a server answer, so it is polled rather than read once.
        until(() -> text.equals(toast()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    static int heart(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.wishFav)).getDrawable()).getCreatedFromResId();
    }

    static void grantCall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE); // contacts stay denied
    }

    static void assertStarts(Class<?> type, Intent i) {
        assertEquals(type.getName(), i.getComponent().getClassName());
    }

    /** Taps the code button of a product and waits for the ClaimDialog; returns the code it shows. */
    static String newCode(String productId) throws Exception {
        // The code shown before the tap is kept so the wait ends only when a different code has
        // been stored; if the button leads elsewhere, until fails after 20 s.
        String before = pref(Constant.GENRETED_CODE);
        product(productId).findViewById(R.id.codeButton).performClick();
        until(() -> !pref(Constant.GENRETED_CODE).equals(before));
        Dialog claim = ShadowDialog.getLatestDialog();
        assertTrue(claim.isShowing());
        // The ClaimDialog must show the very code that was stored in preferences.
        assertEquals(pref(Constant.GENRETED_CODE), ((TextView) claim.findViewById(R.id.codeTv)).getText().toString());
        return pref(Constant.GENRETED_CODE);
    }

    /** Picks a plan in RenewCode and pays for it (billing answers paid only in tests). */
    static void pay(Intent renew, int plan, String txn) {
        RecyclerView plans = start(RenewCode.class, renew).findViewById(R.id.transectionListView);
        // Waiting for more rows than the plan index ensures the row to tap exists, since the plans
        // arrive from the server.
        until(() -> plans.getAdapter().getItemCount() > plan);
        while (nextStarted() != null) ;
        tap(plans, plan, R.id.payButton);
        PaymentAct p = start(PaymentAct.class, nextStarted());
        // The payment result is delivered by calling onPaymentSuccess with the given transaction
        // id; the screen finishing shows the renewal request was answered.
        p.onPaymentSuccess(txn);
        until(p::isFinishing);
    }

    static Intent renewIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), RenewCode.class);
    }

    static String inYears(int years) {
        // The day-month-year pattern matches how the plan rows and the server's expiry date write
        // dates, so strings can be compared directly.
        return LocalDate.now().plusYears(years).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    @Test
    public void j21JammuDetail() throws Exception {
        JammuDetailsAct a = jammu(0);
        assertEquals("Houseboat Stay", text(a, R.id.titleTv));
        assertEquals("A night on the lake.", text(a, R.id.termsText));
        assertNotNull(((SliderLayout) a.findViewById(R.id.slider)).getCurrentSlider());
        assertEquals("https://www.youtube.com/watch?v=example201", click(a, R.id.youtube).getDataString());
        grantCall();
        Intent call = click(a, R.id.callButton);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100201", call.getDataString());
        // Logged out, the code and heart buttons each start LoginAct instead of acting.
        assertStarts(LoginAct.class, click(a, R.id.codeButton));
        assertStarts(LoginAct.class, click(a, R.id.wishFav));

        newUser();
        JammuDetailsAct b = jammu(0);
        b.findViewById(R.id.wishFav).performClick();
        until(() -> heart(b) == R.drawable.like_pre);
        // A second screen for the same item must load the wished state from the server, and
        // unwishing there is checked on that screen.
        JammuDetailsAct c = jammu(0);
        until(() -> heart(c) == R.drawable.like_pre);
        c.findViewById(R.id.wishFav).performClick();
        until(() -> heart(c) == R.drawable.like);
        b.findViewById(R.id.codeButton).performClick();
        // Generating a Jammu code ends in a toast, not a dialog; the code it names must equal the
        // stored one and be 6 characters long.
        until(() -> toast() != null && toast().startsWith("Your code : "));
        assertEquals("Your code : " + pref(Constant.GENRETED_CODE), toast());
        assertEquals(6, pref(Constant.GENRETED_CODE).length());
        clickUntilToast(b, R.id.codeButton, "You have already generated code !");
    }

    @Test
    public void j22ProductDetails() throws Exception {
        ProductDetailsAct a = product("101");
        assertEquals("Foam Car Wash", text(a, R.id.titleTv));
        assertEquals("Exterior foam wash", text(a, R.id.productSubNameTv));
        assertEquals("Seller Speedy Autos", text(a, R.id.sellerTv));
        assertEquals("Valid Monday to Friday.", text(a, R.id.termsText));
        assertEquals("20% off on every wash", text(a, R.id.discountTv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.assureIcon).getVisibility());
        assertNotNull(((SliderLayout) a.findViewById(R.id.slider)).getCurrentSlider());
        assertEquals("Interior Cleaning", text(a, R.id.productNameTvReleted));
        // The related card opens the details of product 102, carried in the same "selectedProduct"
        // extra.
        Intent rel = click(a, R.id.relLayout);
        assertEquals("102", ((NewProductPojo) rel.getSerializableExtra("selectedProduct")).getPro_id());
        assertEquals("http://maps.google.com/maps?q=loc:32.7266,74.8570", click(a, R.id.location).getDataString());
        assertEquals("https://www.youtube.com/watch?v=example101", click(a, R.id.youtube).getDataString());
        grantCall();
        assertEquals("tel:5550100101", click(a, R.id.phoneIcon).getDataString());
        // Sharing starts a chooser, so the send Intent is read from the chooser's EXTRA_INTENT
        // extra.
        Intent share = click(a, R.id.shareButton).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Get 20% off at Foam Car Wash, click to download"));

        a.findViewById(R.id.threeSix).performClick();
        Dialog three = ShadowDialog.getLatestDialog();
        // Tapping the first thumbnail must dismiss the dialog and start View360Act with the image
        // path; the panorama drawable loads later, hence the wait.
        tap(three.findViewById(R.id.threeRecyclreView), 0, R.id.thumbIcon);
        assertFalse(three.isShowing());
        Intent view = nextStarted();
        assertEquals("https://www.shop-backend.example/goadmin/img/pano.png", view.getStringExtra("ImgPath"));
        VrPanoramaView pano = start(View360Act.class, view).findViewById(R.id.image360);
        until(() -> pano.getDrawable() != null);

        // Product 102 has no 360 images, related item, icons, terms, discount or assurance, so
        // every one of these sections must be hidden and the empty view shown.
        ProductDetailsAct bare = product("102");
        assertEquals(View.VISIBLE, bare.findViewById(R.id.emptyLogo).getVisibility());
        for (int id : new int[]{R.id.threeSix, R.id.reletedCard, R.id.iconLayout, R.id.termsLayout, R.id.discountLayout, R.id.assureIcon})
            assertEquals(View.GONE, bare.findViewById(id).getVisibility());
    }

    @Test
    public void j23GenerateCode() throws Exception {
        ProductDetailsAct a = product("101");
        assertStarts(LoginAct.class, click(a, R.id.codeButton));

        newUser();
        a.findViewById(R.id.codeButton).performClick();
        // A user without a stored mobile number is first asked for one; even the cancel button
        // must keep the number typed in.
        Dialog mobile = ShadowDialog.getLatestDialog();
        ((EditText) mobile.findViewById(R.id.edtMobiile)).setText("5550177001");
        mobile.findViewById(R.id.cancelButton).performClick();
        until(() -> !mobile.isShowing());
        assertEquals("5550177001", pref(Constant.ISMOBILE));

        String code = newCode("101");
        assertEquals("10 AM - 7 PM", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.workingTv)).getText().toString());
        for (int id : new int[]{R.id.callIcon, R.id.wtspIcon, R.id.cancelButton})
            assertTrue(whole(ShadowDialog.getLatestDialog().findViewById(id)));
        // From here Robolectric makes startActivity throw when nothing can handle the Intent, so
        // the following tap must not crash the screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.wtspIcon).performClick(); // no app takes the WhatsApp link
        // A second product screen must refuse a new code and leave the stored one unchanged.
        clickUntilToast(product("101"), R.id.codeButton, "You have already generated code !");
        assertEquals(code, pref(Constant.GENRETED_CODE));
    }

    /** A first-time user has 3 free coupons; once used, the app asks for renewal (availablecoupon 0, or Code 100). */
    @Test
    public void usedUpCouponsOpenRenewal() throws Exception {
        String uid = newUser();
        // A mobile number is stored first, since j23GenerateCode shows the code button asking for
        // one when none is stored.
        new PrefHelper(RuntimeEnvironment.getApplication()).save_STRING(Constant.ISMOBILE, "5550177002");
        assertEquals("True", coupons(uid).get("isFIrstTime").getAsString());
        assertEquals(3, coupons(uid).get("Available Coupon").getAsInt());
        // Each new code uses one of the three free coupons, leaving 3 - 3 = 0.
        newCode("102");
        newCode("103");
        newCode("104");
        assertEquals(0, coupons(uid).get("Available Coupon").getAsInt());
        int posts = hits("Code");
        // The product screen opens RenewCode without a "Code" request, while the Jammu screen
        // makes exactly one request and only then opens it.
        assertStarts(RenewCode.class, click(product("105"), R.id.codeButton));
        assertEquals(posts, hits("Code"));
        assertStarts(RenewCode.class, click(jammu(1), R.id.codeButton));
        assertEquals(posts + 1, hits("Code"));
    }

    /** Expired subscription (seed user 2): renewal opens; each payment gives the dates the plan's row showed. */
    @Test
    public void expiredSubscriptionRenewal() throws Exception {
        logIn("2");
        new PrefHelper(RuntimeEnvironment.getApplication()).save_STRING(Constant.ISMOBILE, "5550100002");
        assertEquals("False", coupons("2").get("isFIrstTime").getAsString());
        int posts = hits("Code");
        // For seed user "2" the product screen opens RenewCode at once, sending no "Code" request.
        Intent renew = click(product("101"), R.id.codeButton);
        assertStarts(RenewCode.class, renew);
        assertEquals(posts, hits("Code"));
        assertStarts(RenewCode.class, click(jammu(2), R.id.codeButton));

        // Plan 0 sets the expiry to one year from today; after a code is generated, plan 1 sets it
        // to two years from today.
        pay(renew, 0, "pay_e1");
        assertEquals(inYears(1), coupons("2").get("expirydate").getAsString());
        newCode("101");
        pay(renewIntent(), 1, "pay_e2");
        assertEquals(inYears(2), coupons("2").get("expirydate").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so that the row's fit is real
    public void j28MyCodes() throws Exception {
        logIn("1");
        RecyclerView list = start(CodeAct.class).findViewById(R.id.codeRecyclerView);
        until(() -> list.getAdapter().getItemCount() > 0);
        List<String> rows = rows(list);
        // The row text is matched whole: code, product, date, seller number, status and the rating
        // label.
        int i = rows.indexOf("DEMO42 Farmhouse Pizza 01-01-2025 5550100113 Verified Rate");
        assertTrue(rows.toString(), i >= 0);
        // rows binds detached holders, so the row actually laid out by the list is fetched to
        // check that none of these views is clipped.
        View shown = list.getLayoutManager().findViewByPosition(i);
        for (int id : new int[]{R.id.sellerMobileTv, R.id.callButton, R.id.rattingTv})
            assertTrue(whole(shown.findViewById(id)));
        grantCall();
        tap(list, i, R.id.callButton);
        assertEquals("tel:5550100113", nextStarted().getDataString());
    }

    /** Empty list, a row without rating or seller number, retry after a failed request. */
    @Test
    public void codeListEmptyUnverifiedAndRetry() throws Exception {
        newUser();
        CodeAct a = start(CodeAct.class);
        // A fresh user has no codes, so the empty text must appear once the list request is
        // answered.
        until(() -> a.findViewById(R.id.emptyTv).getVisibility() == View.VISIBLE);
        assertEquals("No codes yet", text(a, R.id.emptyTv));

        jammu(1).findViewById(R.id.codeButton).performClick();
        until(() -> toast() != null && toast().startsWith("Your code"));
        RecyclerView list = start(CodeAct.class).findViewById(R.id.codeRecyclerView);
        until(() -> list.getAdapter().getItemCount() == 1);
        // The new code's row must show the code, the Jammu item and a date, and say Unverified
        // with no seller number before the status.
        assertTrue(rows(list).get(0), rows(list).get(0).matches(pref(Constant.GENRETED_CODE) + " Walnut Fudge \\d\\d-\\d\\d-\\d{4} +Unverified"));
        tap(list, 0, R.id.callButton);
        // Without a seller number, the call button only shows this toast.
        assertEquals("Data not available.!", toast());

        // Three seconds of downtime make the first request fail; the retry layout must appear, and
        // tapping it after the server returns must load the single row.
        serverDown(3000);
        CodeAct b = start(CodeAct.class);
        until(() -> b.findViewById(R.id.retryLayoutcode).getVisibility() == View.VISIBLE);
        waitForServer();
        b.findViewById(R.id.retryLayoutcode).performClick();
        RecyclerView again = b.findViewById(R.id.codeRecyclerView);
        until(() -> again.getAdapter().getItemCount() == 1);
    }

    @Test
    public void j29RateProduct() throws Exception {
        logIn("1");
        CodeAct a = start(CodeAct.class);
        RecyclerView list = a.findViewById(R.id.codeRecyclerView);
        until(() -> list.getAdapter().getItemCount() > 0);
        // The same seed row as in j28MyCodes is located by its full text, and its rating label is
        // tapped.
        tap(list, rows(list).indexOf("DEMO42 Farmhouse Pizza 01-01-2025 5550100113 Verified Rate"), R.id.rattingTv);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Farmhouse Pizza", ((TextView) rate.findViewById(R.id.rank_dialog_text1)).getText().toString());
        ((RatingBar) rate.findViewById(R.id.dialog_ratingbar)).setRating(4);
        rate.findViewById(R.id.rank_dialog_button).performClick();
        until(() -> "Thank you for rating us.!".equals(toast()));
    }

    @Test
    public void j30Transactions() throws Exception {
        newUser();
        TransectionsAct a = start(TransectionsAct.class);
        // A fresh user has no payments, so the empty view must appear before any purchase.
        until(() -> a.findViewById(R.id.emptyLogo).getVisibility() == View.VISIBLE);
        pay(renewIntent(), 0, "pay_t1");
        RecyclerView list = start(TransectionsAct.class).findViewById(R.id.transectionListView);
        until(() -> list.getAdapter().getItemCount() > 0);
        // After paying for plan 0 the single row must show its amount, 499, its 10 coupons and the
        // transaction id passed to pay.
        assertEquals("[Payed Amount : 499 Total Coupons : 10 Transaction Id : pay_t1]", rows(list).toString());
    }

    @Test
    public void j31RenewalPlans() throws Exception {
        RecyclerView plans = start(RenewCode.class, renewIntent()).findViewById(R.id.transectionListView);
        until(() -> plans.getAdapter().getItemCount() > 0);
        String from = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // Plan 0's row spans today to one year from today, written in the same date pattern.
        assertEquals("RS. 499 Validity 1 YEARS From " + from + " To " + inYears(1) + " Pay", rows(plans).get(0));
        tap(plans, 1, R.id.payButton);
        Intent pay = nextStarted();
        assertStarts(PaymentAct.class, pay);
        // The amount on PaymentAct must come from the tapped plan: 899 for plan 1 and 149.50 for
        // plan 2.
        assertEquals("899", text(start(PaymentAct.class, pay), R.id.amountEdt));
        tap(plans, 2, R.id.payButton);
        assertEquals("149.50", text(start(PaymentAct.class, nextStarted()), R.id.amountEdt));
    }

    /** Form checks in order (empty, mobile, e-mail); unpaid checkout renews nothing; a paid one renews and closes. */
    @Test
    public void j32Payment() throws Exception {
        String uid = newUser();
        RecyclerView plans = start(RenewCode.class, renewIntent()).findViewById(R.id.transectionListView);
        until(() -> plans.getAdapter().getItemCount() > 0);
        tap(plans, 0, R.id.payButton);
        PaymentAct p = start(PaymentAct.class, nextStarted());
        // Checks run in a fixed order: empty fields first, then the mobile number, then the
        // e-mail, so each correction uncovers the next message.
        clickUntilToast(p, R.id.payButton, "Please fill empty fields.!!!");
        ((EditText) p.findViewById(R.id.userNameEdt)).setText("Test");
        ((EditText) p.findViewById(R.id.emailEdt)).setText("bad");
        ((EditText) p.findViewById(R.id.phonenumberEdt)).setText("abc");
        clickUntilToast(p, R.id.payButton, "Please enter valid mobile number.!!!");
        ((EditText) p.findViewById(R.id.phonenumberEdt)).setText("5550177003");
        clickUntilToast(p, R.id.payButton, "Please enter valid email address.!!!");
        ((EditText) p.findViewById(R.id.emailEdt)).setText("t@test.example");
        // A valid form alone must not finish the screen or renew anything: the expiry stays JSON
        // null.
        p.findViewById(R.id.payButton).performClick();
        idle(500);
        assertFalse(p.isFinishing());
        assertTrue(coupons(uid).get("expirydate").isJsonNull());

        p.onPaymentSuccess("pay_p1");
        until(p::isFinishing);
        assertEquals("Your payment accepted and your coupon successfully renewed.!!", toast());
        assertEquals(inYears(1), coupons(uid).get("expirydate").getAsString());
        // The 3 free coupons of a new user plus the 10 from plan 0 give 13.
        assertEquals(13, coupons(uid).get("Available Coupon").getAsInt());
    }
}
