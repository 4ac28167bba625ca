/*
 * Robolectric tests drive the launch screen, the home screen's sections and popup, the drawer
 * menu, the rows that need a login, logout, push token posting and push notifications, the gift
 * dialog and the notification detail screen. Native graphics mode lets bitmap pixels be read back
 * and compared. Drawer checks go through row, tap and settle, which scroll a menu row into view,
 * click it and step the drawer's slide on the main looper clock. Expected slider contents come
 * from the same Retrofit services the app calls, so they follow whatever the server returns. The
 * parallel RETRY and LOADING arrays let one loop check each home section's retry and loading
 * views.
 */
package com.jalvito.anar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.jalvito.anar.activitys.AboutAct;
import com.jalvito.anar.activitys.DrawerForYouAct;
import com.jalvito.anar.activitys.LoginAct;
import com.jalvito.anar.activitys.MainAct;
import com.jalvito.anar.activitys.ProductDetailsAct;
import com.jalvito.anar.activitys.SplashAct;
import com.jalvito.anar.activitys.SubCategoryAct;
import com.jalvito.anar.activitys.TermsAct;
import com.jalvito.anar.activitys.ViewNotificationAct;
import com.jalvito.anar.api.getBottomSlider;
import com.jalvito.anar.api.getTopSlider;
import com.jalvito.anar.customs.GiftDialog;
import com.jalvito.anar.fragments.FragContact;
import com.jalvito.anar.fragments.FragHome;
import com.jalvito.anar.fragments.FragMyAccount;
import com.jalvito.anar.fragments.FragNotification;
import com.jalvito.anar.fragments.FragWishList;
import com.jalvito.anar.models.BannerModel;
import com.jalvito.anar.models.NewProductPojo;
import com.jalvito.anar.notifications.MyFirebaseMessagingService;
import com.jalvito.anar.notifications.NotificationVO;
import com.jalvito.anar.tempModels.TempCategory;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/** J1-J6, J33-J35: start, home screen, popup, drawer, logout, push token and message, GiftDialog. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTest {
    /**
     * Base for push image URLs; push appends a file name to it.
     */
    static final String IMG = "https://www.shop-backend.example/goadmin/img/";
    /**
     * Expected deal row texts in display order; the retry test reuses it to show that a recovered
     * load gives the same list as a first load.
     */
    static final List<String> DEALS = asList("Foam Car Wash 20% off", "Interior Cleaning 5% off", "Wax Polish 10% off",
            "Underbody Wash 15% off", "Engine Wash 20% off", "Glass Coating 25% off", "Seat Shampoo 30% off",
            "Bike Wash 35% off", "Tyre Shine 40% off");
    /**
     * Index-aligned with LOADING: entry i of each belongs to the same home section (category, top
     * slider, deal, bottom slider, jammu). The loops over 0..4 depend on both arrays holding five
     * entries in this order.
     */
    static final int[] RETRY = {R.id.retryLayoutCategory, R.id.retryLayoutTopSlider, R.id.retryLayoutDeal,
            R.id.retryLayoutBottomSlider, R.id.retryLayoutJammu};
    static final int[] LOADING = {R.id.loadingBarCategory, R.id.loadingBarTopSlider, R.id.loadingBarDeals,
            R.id.loadingBarBttomSlider, R.id.loadingBarJammu};

    /**
     * Runs after every test so that a Facebook login made in one test does not carry over into the
     * next.
     */
    @After
    public void signOut() {
        LoginManager.getInstance().logOut();
    }

    @Test
    public void splashOpensHomeAfterDelay() {
        // Resolving the launch intent through the package manager proves that SplashAct is the
        // screen the launcher opens.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jalvito.anar");
        assertEquals(SplashAct.class.getName(), launch.getComponent().getClassName());
        SplashAct splash = start(SplashAct.class, launch);
        // Nothing is started at 1250 ms but MainAct is started at 1300 ms, so the splash delay
        // lies in (1250, 1300] ms of looper time.
        time(1250);
        assertNull(nextStarted());
        time(50);
        Intent main = nextStarted();
        assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Starting the intent the splash produced shows that the home fragment is the default
        // content.
        assertTrue(shown(start(MainAct.class, main)) instanceof FragHome);
    }

    @Test
    public void homeShowsAllSections() throws Exception {
        MainAct main = start(MainAct.class);
        RecyclerView categories = main.findViewById(R.id.categoryRecyclerView), deals = main.findViewById(R.id.trendingRecyclerView),
                jammu = main.findViewById(R.id.productsRecyclerView);
        // Every assertion below needs all five sections filled, so the test waits for loaded
        // first.
        until(() -> loaded(main));
        assertEquals(asList("Food", "Fashion", "Spa"), rows(categories)); // 37 Auto is left out
        assertEquals(DEALS, rows(deals)); // 10 deals, 9 shown
        assertEquals(asList("Houseboat Stay 15% off", "Walnut Fudge 5% off", "Shawl Weaving 12% off"), rows(jammu));
        // The expected slide URLs are fetched straight from the server in its order, so the check
        // compares order as well as content.
        assertEquals(images(ServiceGenerator.createService(getTopSlider.class).getBanners()), slides(main.findViewById(R.id.slider)));
        assertEquals(images(ServiceGenerator.createService(getBottomSlider.class).getBanners()), slides(main.findViewById(R.id.slider2)));
        // Once loaded, each section's retry and loading views are both gone.
        for (int i = 0; i < 5; i++) {
            assertEquals(View.GONE, main.findViewById(RETRY[i]).getVisibility());
            assertEquals(View.GONE, main.findViewById(LOADING[i]).getVisibility());
        }
    }

    @Test
    public void dealAndSlideOpenTheirProduct() throws Exception {
        // A controller is kept so the screen can be destroyed later in the test.
        ActivityController<MainAct> home = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = home.get();
        until(() -> loaded(main));
        RecyclerView deals = main.findViewById(R.id.trendingRecyclerView);
        // Running the looper lets the RecyclerView lay out its rows, so position 1 has a view
        // holder.
        time(100);
        deals.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainCard).performClick();
        assertEquals("102", opened().getPro_id());

        SliderLayout slider = main.findViewById(R.id.slider);
        // The expected product is the banner at the slider's current position in the server's
        // list.
        String expected = ServiceGenerator.createService(getTopSlider.class).getBanners().execute().body().get(slider.getCurrentPosition()).getPro_id();
        ((ViewPagerEx) slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager)).getChildAt(0).performClick();
        assertEquals(expected, opened().getPro_id());

        // The request count is taken before the extra click, so the wait below ends as soon as the
        // request sent after destruction has reached the server. Idling afterwards and finding
        // nothing started shows that an answer arriving after the screen is gone opens no product.
        int asked = hits("Products/productdetail_json");
        deals.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainCard).performClick();
        home.pause().stop().destroy(); // the user leaves before the product arrives
        until(() -> hits("Products/productdetail_json") > asked);
        idle(500);
        assertNull(nextStarted());
    }

    @Test
    public void popupShowsServerImage() {
        MainAct main = start(MainAct.class);
        // The popup appears asynchronously, so the test waits until a dialog exists.
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        ImageView image = popup.findViewById(R.id.popImage);
        // The wait ends only when the image has been replaced by a bitmap whose centre pixel has
        // the server image's colour.
        until(() -> image.getDrawable() instanceof BitmapDrawable && middle(((BitmapDrawable) image.getDrawable()).getBitmap()) == 0xffffb300); // pop.png
        popup.findViewById(R.id.cancelButton).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        MainAct main = start(MainAct.class);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The button toggles the drawer. settle runs the slide to its end before the state is
        // checked; isDrawerVisible is used after closing because it is false only once the drawer
        // is fully off screen.
        main.findViewById(R.id.drawerButton).performClick();
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.drawerButton).performClick();
        settle(main);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        // The positions tapped below index this list: 2 Home, 3 For You, 4 Notifications, 5
        // Favorites, 6 My Account, 7 Login, 9 Contact, 10 About, 11 Rate, 12 Share, 14 Terms, 15
        // Privacy. Empty strings are rows without text; row 0 holds the social icons.
        assertEquals(asList("", "", "Home", "For You", "Notifications", "Favorites", "My Account", "Login", "", "Contact us",
                "About us", "Rate us", "Share", "", "Terms & Conditions", "Privacy Policy", ""), rows(main.findViewById(R.id.navMenuListView)));

        tap(main, 4);
        assertTrue(shown(main) instanceof FragNotification);
        tap(main, 9);
        assertTrue(shown(main) instanceof FragContact);
        tap(main, 2);
        assertTrue(shown(main) instanceof FragHome);
        tap(main, 10);
        assertEquals(AboutAct.class.getName(), nextStarted().getComponent().getClassName());
        tap(main, 12);
        // Share starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalvito.anar\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
        // Pairs of title and asset name. For i = 0, row 14 shows "Terms & Conditions" and loads
        // term.html; for i = 1, row 15 shows "Privacy Policy" and loads p_p.html.
        String[] pages = {"Terms & Conditions", "term", "Privacy Policy", "p_p"};
        for (int i = 0; i < 2; i++) {
            tap(main, 14 + i);
            TermsAct terms = start(TermsAct.class, nextStarted());
            assertEquals(pages[2 * i], ((TextView) terms.findViewById(R.id.titleTv)).getText().toString());
            assertEquals("file:///android_asset/" + pages[2 * i + 1] + ".html", shadowOf((android.webkit.WebView) terms.findViewById(R.id.webview1)).getLastLoadedUrl());
        }
        // Each icon in the header row opens a view intent; only the host of its URI is checked.
        View social = row(main, 0);
        int[] icons = {R.id.youIcon, R.id.twitIcon, R.id.fbIcon, R.id.instaIcon};
        String[] hosts = {"www.youtube.com", "twitter.com", "www.facebook.com", "www.instagram.com"};
        for (int i = 0; i < 4; i++) {
            social.findViewById(icons[i]).performClick();
            assertEquals(hosts[i], nextStarted().getData().getHost());
        }
        // The gift icon opens the sub-category screen for category 37 Auto, the same category that
        // the home category list leaves out.
        main.findViewById(R.id.giftIcon).performClick();
        Intent gift = nextStarted();
        assertEquals(SubCategoryAct.class.getName(), gift.getComponent().getClassName());
        TempCategory auto = (TempCategory) gift.getSerializableExtra("selectedCategory");
        assertEquals("37 Auto", auto.getCategory_id() + " " + auto.getName());

        // Rate us: the store when an app takes market: links, a toast when none does
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking switched on, a start whose intent resolves to nothing fails, so
        // the first tap can only show the toast.
        tap(main, 11);
        assertEquals("unable to find market app", toast());
        assertNull(nextStarted());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalvito.anar"));
        // An empty ResolveInfo registered for this exact intent is enough for the shadow package
        // manager to resolve it, so the second tap starts the store link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, new android.content.pm.ResolveInfo());
        tap(main, 11);
        assertEquals(market.getData(), nextStarted().getData());
    }

    @Test
    public void drawerAccountRowsNeedLogin() {
        MainAct main = start(MainAct.class);
        // While logged out, each of these rows opens the login screen and leaves the home fragment
        // in the content container.
        for (int pos : new int[]{3, 5, 6, 7}) {
            tap(main, pos);
            assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(shown(main) instanceof FragHome);
        }
        // After logging in, the same rows open their own screens instead of the login screen.
        logIn("1");
        tap(main, 3);
        assertEquals(DrawerForYouAct.class.getName(), nextStarted().getComponent().getClassName());
        tap(main, 5);
        assertTrue(shown(main) instanceof FragWishList);
        tap(main, 6);
        assertTrue(shown(main) instanceof FragMyAccount);
    }

    @Test
    public void backClosesDrawerThenGoesHomeThenLeaves() {
        MainAct main = start(MainAct.class);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        main.findViewById(R.id.drawerButton).performClick();
        settle(main);
        tap(main, 4);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.drawerButton).performClick();
        settle(main);
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(main) instanceof FragNotification);
        main.onBackPressed();
        time(100);
        assertTrue(shown(main) instanceof FragHome);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutClearsLoginAndFacebook() {
        ActivityController<MainAct> home = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = home.get();
        tap(main, 7);
        LoginAct login = start(LoginAct.class, nextStarted());
        // The Facebook button starts an activity for result; the test answers it with RESULT_OK
        // and an account whose id nanoTime makes unique per run.
        login.findViewById(R.id.loginWithFb).performClick();
        Intent account = new Intent().putExtra("id", "fb" + System.nanoTime()).putExtra("name", "Home Tester");
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, account);
        // Login finishes asynchronously, so the test waits for the login screen to close.
        until(login::isFinishing);
        assertNotNull(Profile.getCurrentProfile());
        // The Logout label is checked after a pause and resume of the home screen, which follows
        // the login made in another activity.
        home.pause().resume();
        assertEquals("Logout", rows(main.findViewById(R.id.navMenuListView)).get(7));

        // Tapping the Logout row clears the stored user id to an empty string. It also stores
        // false for the social flag (the default of true passed to the read would otherwise hide a
        // missing value), drops the Facebook profile, and starts a new home screen whose row 7
        // reads Login again.
        tap(main, 7);
        assertEquals("", pref(Constant.checkout_user_id));
        assertFalse(new PrefHelper(RuntimeEnvironment.getApplication()).get_BOOLEAN(Constant.isSocial, true));
        assertNull(Profile.getCurrentProfile());
        MainAct fresh = start(MainAct.class, nextStarted());
        assertEquals("Login", rows(fresh.findViewById(R.id.navMenuListView)).get(7));
    }

    @Test
    public void postsPushTokenWithDeviceId() {
        // A unique ANDROID_ID lets the log pattern match only the line written in this run.
        String device = "dev" + System.nanoTime();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        start(MainAct.class);
        // getResult requires the token task to be complete; the test then waits for a log line
        // that carries this same token.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        until(() -> token.equals(fromLog("Push token for " + device + ": (\\S+)")));
    }

    @Test
    public void pushMessageShowsNotificationThatOpensProduct() throws Exception {
        // Each message below is posted under notification id 200, so reading id 200 after each
        // call gets the latest one.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Application.NOTIFICATION_SERVICE);
        service.onMessageReceived(push("n1.png"));
        Notification shown = shadowOf(manager).getNotification(200);
        assertEquals("Car wash week", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("20% off every foam wash", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The big picture is compared by its centre pixel against the colour of the pushed image.
        assertEquals(0xff546e7a, middle(shown.extras.getParcelable(Notification.EXTRA_PICTURE))); // n1.png

        // Sending the content intent starts MainAct; starting that intent ends in opening product
        // 102, the value of the push's product key.
        shown.contentIntent.send();
        Intent tap = nextStarted();
        assertEquals(MainAct.class.getName(), tap.getComponent().getClassName());
        start(MainAct.class, tap);
        assertEquals("102", opened().getPro_id());

        // With no picture, the message is carried as the first of the notification's text lines.
        service.onMessageReceived(push("none.png")); // an image that does not load: no picture
        shown = shadowOf(manager).getNotification(200);
        assertNull(shown.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("20% off every foam wash", shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString());

        // A message with only a title and an image still posts a notification with that title.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "No text").addData("image_url", IMG + "n1.png").build());
        assertEquals("No text", shadowOf(manager).getNotification(200).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void giftDialogAndNotificationScreenShowContent() {
        NotificationVO vo = new NotificationVO("");
        vo.setTitle("Car wash week");
        vo.setMessage("20% off every foam wash");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewNotificationAct.class).putExtra("selectedNotification", vo);
        ViewNotificationAct screen = start(ViewNotificationAct.class, intent);
        assertEquals("Car wash week", ((TextView) screen.findViewById(R.id.notiHeading)).getText().toString());
        assertEquals("20% off every foam wash", ((TextView) screen.findViewById(R.id.notiBody)).getText().toString());
        // A screen given only a productId, with no notification object, stays open.
        assertFalse(start(ViewNotificationAct.class, new Intent(RuntimeEnvironment.getApplication(), ViewNotificationAct.class).putExtra("productId", "102")).isFinishing());

        new GiftDialog().showDialog(screen, 0, 0);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        ImageView image = gift.findViewById(R.id.popImage);
        // getCreatedFromResId shows the dialog image came from the launcher drawable resource and
        // not from a downloaded image.
        assertEquals(R.drawable.anar_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.backBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void homeSectionsRetryAfterFailedRequests() throws Exception {
        // Because the server is down, every section ends with its retry view shown and its loading
        // bar hidden.
        serverDown(4000);
        MainAct main = start(MainAct.class);
        until(() -> {
            for (int id : RETRY) if (main.findViewById(id).getVisibility() != View.VISIBLE) return false;
            return true;
        });
        for (int id : LOADING) assertEquals(View.GONE, main.findViewById(id).getVisibility());
        waitForServer();
        // Each retry click at once hides its retry view and shows its loading bar, before any
        // answer comes back.
        for (int i = 0; i < 5; i++) {
            main.findViewById(RETRY[i]).performClick();
            assertEquals(View.GONE, main.findViewById(RETRY[i]).getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(LOADING[i]).getVisibility());
        }
        until(() -> loaded(main));
        assertEquals(DEALS, rows(main.findViewById(R.id.trendingRecyclerView)));
        assertEquals(images(ServiceGenerator.createService(getTopSlider.class).getBanners()), slides(main.findViewById(R.id.slider)));
        for (int id : RETRY) assertEquals(View.GONE, main.findViewById(id).getVisibility());

        // With only the deal request failing, a fresh home screen shows the deal retry view.
        serverFails("Dashboard/deal_display");
        View deals = start(MainAct.class).findViewById(R.id.retryLayoutDeal);
        until(() -> deals.getVisibility() == View.VISIBLE);
    }

    /**
     * Builds a data message with title, message, product 102 and an image under IMG; the
     * notification test checks the fields it shows against these values.
     */
    static RemoteMessage push(String image) {
        return new RemoteMessage.Builder("app").addData("title", "Car wash week").addData("message", "20% off every foam wash")
                .addData("product", "102").addData("image_url", IMG + image).build();
    }

    /** The product the next started screen opens, after the product request answers. */
    static NewProductPojo opened() {
        // Fails the test unless the started screen is ProductDetailsAct, then returns the product
        // passed in its selectedProduct extra.
        Intent started = started();
        assertEquals(ProductDetailsAct.class.getName(), started.getComponent().getClassName());
        return (NewProductPojo) started.getSerializableExtra("selectedProduct");
    }

    /**
     * True only when all three lists have rows and both sliders have at least one slide; used as
     * the wait condition for a finished home load.
     */
    static boolean loaded(MainAct main) {
        return ((RecyclerView) main.findViewById(R.id.categoryRecyclerView)).getAdapter().getItemCount() > 0
                && ((RecyclerView) main.findViewById(R.id.trendingRecyclerView)).getAdapter().getItemCount() > 0
                && ((RecyclerView) main.findViewById(R.id.productsRecyclerView)).getAdapter().getItemCount() > 0
                && !slides(main.findViewById(R.id.slider)).isEmpty() && !slides(main.findViewById(R.id.slider2)).isEmpty();
    }

    /** The images of the banners the server lists, in its order. */
    static List<String> images(Call<List<BannerModel>> banners) throws Exception {
        // The call is executed synchronously on the test thread, and its body is read as the list
        // of banners.
        List<String> images = new ArrayList<>();
        for (BannerModel banner : banners.execute().body()) images.add(banner.getImage());
        return images;
    }

    static int middle(Bitmap picture) {
        // Integer division picks the centre; a 101 by 51 bitmap is read at (50, 25).
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    static List<String> slides(SliderLayout slider) {
        ViewPagerEx pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // The pager's adapter is an InfinitePagerAdapter that repeats positions, so counting
        // through the real adapter gives each slide once.
        SliderAdapter adapter = ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) urls.add(adapter.getSliderView(i).getUrl());
        return urls;
    }

    static Fragment shown(MainAct main) {
        // Returns whichever fragment is currently in the content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    static View row(MainAct main, int pos) {
        RecyclerView list = main.findViewById(R.id.navMenuListView);
        // Scrolling and then running the looper for 100 ms lays out the row, so its view holder
        // exists when it is looked up.
        list.scrollToPosition(pos);
        time(100);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void tap(MainAct main, int pos) {
        // Rows are clicked on their mainCard view, and the drawer is then settled because many
        // rows close it.
        row(main, pos).findViewById(R.id.mainCard).performClick();
        settle(main);
    }

    /** Runs the drawer's slide frame by frame, as the screen would. */
    static void settle(MainAct main) {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // Forty 20 ms frames give the drawer 800 ms of looper time; computeScroll moves the slide
        // one step on each frame.
        for (int i = 0; i < 40; i++) {
            time(20);
            drawer.computeScroll();
        }
    }

    static void time(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
