/*
 * Drives the catalogue screens against the local server and checks their lists, paging, failure
 * views, wishlist hearts, search filter and stored For You choices. Each test starts an activity,
 * waits with until for the adapter to fill from the server's answers, then binds rows through the
 * list's own adapter to read their texts or tap their views, and reads the next started Intent.
 * Paging is judged from the server's request log: toEnd binds the last row and waits for a new
 * request and an ordinary last row, failedPage expects the count unchanged, and noMorePages
 * expects no request at all. fromMain, category and products reach a screen by tapping, as a user
 * would, so each Intent carries the extras the app itself sets.
 */
package com.jalvito.anar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvito.anar.activitys.DealViewMoreAct;
import com.jalvito.anar.activitys.DrawerForYouAct;
import com.jalvito.anar.activitys.ForYouAct;
import com.jalvito.anar.activitys.LoginAct;
import com.jalvito.anar.activitys.MainAct;
import com.jalvito.anar.activitys.ProductDetailsAct;
import com.jalvito.anar.activitys.ProductListAct;
import com.jalvito.anar.activitys.SearchAct;
import com.jalvito.anar.activitys.SubCategoryAct;
import com.jalvito.anar.api.addToWishList;
import com.jalvito.anar.database.DbSelectedForYou;
import com.jalvito.anar.models.NewProductPojo;
import com.jalvito.anar.tempModels.ModelSubCate;
import com.jalvito.anar.utils.ServiceGenerator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Jobs J16-J20 and J24-J27: sub-categories, product lists, wishlist heart, search, deals, For You, Favorites, notifications. */
public class CatalogueTest extends AppTest {

    /**
     * These are the paths after /goadmin/ as the server logs them, and hits counts requests by
     * exact match, so each must equal the app's request path character for character, including
     * the trailing slash on NOTES.
     */
    static final String SUBCATS = "subcategory/subcat_json", PRODUCTS = "Products/productdisplay_json", NOTES = "Notification1/notilist/";

    @Test
    public void subCategoriesPageWithOfferSlideAndOpenProducts() {
        RecyclerView list = start(SubCategoryAct.class, fromMain(R.id.giftIcon)).findViewById(R.id.subCatListView);
        // The first page must have arrived before anything is counted or bound, since the adapter
        // starts empty.
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(11, list.getAdapter().getItemCount());
        // The first page gives 11 rows. The first toEnd brings the twelfth, and the second toEnd
        // still sends a request but must add nothing, as the assertion below finds exactly 12
        // rows.
        toEnd(list, SUBCATS);
        toEnd(list, SUBCATS);
        // The empty string at index 2 is the offer row: none of its visible views is a TextView
        // with text, so texts yields nothing for it, yet it still holds a position between Tyres
        // and Batteries.
        assertEquals(asList("Car Wash", "Tyres", "", "Batteries", "Detailing", "Servicing", "Accessories", "Car Rental", "Bikes",
                "Insurance", "Driving School", "Parking"), rows(list));
        noMorePages(list, SUBCATS);
        // The holder is created and bound once by holder, then bound again below; exactly two
        // slides afterwards shows that rebinding replaces the slides rather than adding to them.
        RecyclerView.ViewHolder offer = holder(list, 2);
        list.getAdapter().bindViewHolder(offer, 2); // bound again, as when scrolled back to
        assertEquals(asList(HomeTest.IMG + "b1.png", HomeTest.IMG + "b2.png"), HomeTest.slides(offer.itemView.findViewById(R.id.sliderImages)));
        offer.itemView.findViewById(R.id.mainCard).performClick();
        // Tapping the offer card must start no screen, unlike the ordinary rows.
        assertNull(nextStarted());
        row(list, 3).findViewById(R.id.mainCard).performClick();
        Intent products = nextStarted();
        assertEquals(ProductListAct.class.getName(), products.getComponent().getClassName());
        // The selected sub-category travels as a Serializable extra under "selectedSubCategory",
        // so the test reads it back by that key.
        assertEquals("Batteries", ((ModelSubCate) products.getSerializableExtra("selectedSubCategory")).getSubcategory_name());

        RecyclerView spa = start(SubCategoryAct.class, category(2)).findViewById(R.id.subCatListView);
        until(() -> spa.getAdapter().getItemCount() > 0);
        // In the third category's list the row at position 2 has no offer, so its card is hidden;
        // rebinding the same holder to position 3 must make it visible again, which means every
        // bind sets the visibility instead of keeping what an earlier bind left.
        RecyclerView.ViewHolder noOffer = holder(spa, 2);
        assertEquals(View.GONE, noOffer.itemView.findViewById(R.id.mainCard).getVisibility());
        spa.getAdapter().bindViewHolder(noOffer, 3); // the holder recycled for Sauna
        assertEquals(View.VISIBLE, noOffer.itemView.findViewById(R.id.mainCard).getVisibility());
    }

    @Test
    public void productListPagesAndOpensDetails() {
        RecyclerView list = start(ProductListAct.class, products(0)).findViewById(R.id.productListView);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        toEnd(list, PRODUCTS);
        toEnd(list, PRODUCTS);
        List<String> rows = rows(list);
        // The 11 distinct texts are the first page's 10 products plus one from the second page;
        // the later empty page must have repeated none of them.
        assertEquals(11, new HashSet<>(rows).size());
        assertTrue(rows.get(0).startsWith("Foam Car Wash") && rows.get(10).startsWith("Monthly Wash Pass"));
        noMorePages(list, PRODUCTS);
        row(list, 4).findViewById(R.id.mainCard).performClick();
        assertEquals("Engine Wash", product(nextStarted()));
    }

    @Test
    public void shortListsHaveNoSlideNorMorePagesAndFailureShowsEmptyView() throws Exception {
        Intent category = category(0);
        // Counting before the screen opens lets the check below prove that exactly one request was
        // made: the first page, with no follow-up when the short list's last row is bound.
        int asked = hits(SUBCATS);
        RecyclerView food = start(SubCategoryAct.class, category).findViewById(R.id.subCatListView);
        until(() -> food.getAdapter().getItemCount() > 0);
        noMorePages(food, SUBCATS);
        assertEquals(asked + 1, hits(SUBCATS));
        assertEquals(asList("Pizza", "Cafes"), rows(food));

        Intent tyres = products(1);
        asked = hits(PRODUCTS);
        RecyclerView list = start(ProductListAct.class, tyres).findViewById(R.id.productListView);
        until(() -> list.getAdapter().getItemCount() > 0);
        noMorePages(list, PRODUCTS);
        assertEquals(asked + 1, hits(PRODUCTS));
        assertEquals(asList("Tubeless Tyre Fitting"), titles(list));
        // With the server down for 1.5 s the new screen's first request fails; it must show the
        // empty view and hide the loading bar rather than spin.
        serverDown(1500);
        ProductListAct down = start(ProductListAct.class, tyres);
        TextView empty = down.findViewById(R.id.emptyLogo);
        until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, down.findViewById(R.id.loadingBar).getVisibility());
    }

    @Test
    public void failedNextPageLeavesNoLoadingRowAndPagingGoesOn() throws Exception {
        RecyclerView products = start(ProductListAct.class, products(0)).findViewById(R.id.productListView);
        until(() -> products.getAdapter().getItemCount() > 0);
        // serverFails affects only the next request to that path, so failedPage sees the error and
        // the toEnd after it succeeds with the one remaining product, 10 + 1 = 11.
        serverFails(PRODUCTS);
        failedPage(products);
        toEnd(products, PRODUCTS);
        assertEquals(11, products.getAdapter().getItemCount());

        RecyclerView subcats = start(SubCategoryAct.class, fromMain(R.id.giftIcon)).findViewById(R.id.subCatListView);
        until(() -> subcats.getAdapter().getItemCount() > 0);
        serverDown(1500);
        failedPage(subcats);
        // The server must be reachable again before toEnd, otherwise the retry also fails and
        // until fails after its 20 s limit.
        waitForServer();
        toEnd(subcats, SUBCATS);
        assertEquals(12, subcats.getAdapter().getItemCount());

        RecyclerView notes = drawer(4).findViewById(R.id.notificationListView);
        until(() -> notes.getAdapter().getItemCount() > 0);
        // Notifications are checked against both failure kinds in turn, a 500 answer and a refused
        // connection, and paging must still resume after each.
        serverFails(NOTES);
        failedPage(notes);
        serverDown(1500);
        failedPage(notes);
        waitForServer();
        toEnd(notes, NOTES);
        assertEquals(11, notes.getAdapter().getItemCount());
    }

    @Test
    public void listRowsBelongToTheirOwnScreen() {
        ProductListAct first = start(ProductListAct.class, products(0));
        RecyclerView list = first.findViewById(R.id.productListView);
        until(() -> list.getAdapter().getItemCount() > 0);
        // A second product list is started before the first list's row is bound, to show that its
        // adapter still inflates with its own activity and not the newest one.
        start(ProductListAct.class, products(1));
        assertSame(first, row(list, 0).getContext());
    }

    @Test
    public void wishlistHeartTogglesOnRowAndDetailsAndAsksLoginWhenLoggedOut() {
        RecyclerView list = start(ProductListAct.class, products(0)).findViewById(R.id.productListView);
        until(() -> list.getAdapter().getItemCount() > 0);
        View row = row(list, 2);
        ImageView heart = row.findViewById(R.id.wishFav);
        // Logged out, both the row heart and the details heart only start LoginAct and change
        // nothing.
        heart.performClick();
        assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());
        row.findViewById(R.id.mainCard).performClick();
        Intent details = nextStarted();
        start(ProductDetailsAct.class, details).findViewById(R.id.wishFav).performClick();
        assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());

        // A fresh user id from nanoTime starts with an empty wishlist, so each heart begins in the
        // like state and every toggle is visible.
        logIn("w" + System.nanoTime());
        heart.performClick();
        until(() -> drawn(heart) == R.drawable.like_pre);
        ImageView detailsHeart = start(ProductDetailsAct.class, details).findViewById(R.id.wishFav);
        until(() -> drawn(detailsHeart) == R.drawable.like_pre);
        detailsHeart.performClick();
        until(() -> drawn(detailsHeart) == R.drawable.like);
        detailsHeart.performClick();
        until(() -> drawn(detailsHeart) == R.drawable.like_pre);
        // A newly bound holder for the same product must show the wished state that the details
        // screen left, so the adapter reads the state per product on every bind.
        RecyclerView.ViewHolder holder = holder(list, 2);
        ImageView rebound = holder.itemView.findViewById(R.id.wishFav);
        until(() -> drawn(rebound) == R.drawable.like_pre);
        // The holder is rebound to a product that is not wished and back again; the heart must
        // follow the product each time, not keep the last drawable.
        list.getAdapter().bindViewHolder(holder, 3); // the row recycled for a product not wished
        until(() -> drawn(rebound) == R.drawable.like);
        list.getAdapter().bindViewHolder(holder, 2);
        until(() -> drawn(rebound) == R.drawable.like_pre);
        rebound.performClick();
        until(() -> drawn(rebound) == R.drawable.like);
    }

    @Test
    public void searchLoadsOnceAndFiltersAsTyped() {
        SearchAct search = start(SearchAct.class, fromMain(R.id.edtSearch));
        RecyclerView list = search.findViewById(R.id.subCatListView);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(15, list.getAdapter().getItemCount());
        EditText box = search.findViewById(R.id.edtSearch);
        // The filter runs as the text changes, with no wait: "WASH" matching titles with "Wash"
        // shows the match ignores case, and "wash p" narrows to one title.
        box.setText("WASH");
        assertEquals(asList("Foam Car Wash", "Underbody Wash", "Engine Wash", "Bike Wash", "Monthly Wash Pass"), titles(list));
        box.setText("wash p");
        assertEquals(asList("Monthly Wash Pass"), titles(list));
        // Row 0 is the first row of the filtered list, so the tap must open the filtered product,
        // not the first of the full 15.
        row(list, 0).findViewById(R.id.mainCard).performClick();
        assertEquals("Monthly Wash Pass", product(nextStarted()));
        // A query matching nothing empties the list, and clearing the box restores all 15 without
        // another load.
        box.setText("zzz");
        assertEquals(0, list.getAdapter().getItemCount());
        box.setText("");
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void allDealsRetryAfterFailureAndOpenProduct() throws Exception {
        Intent deals = fromMain(R.id.tvViewMoreDeals);
        // The first screen gets a 500 answer and the second a refused connection; both must show
        // the retry layout, and the retry tap must then load and hide it.
        serverFails("Dashboard/deal_display");
        View refused = start(DealViewMoreAct.class, deals).findViewById(R.id.retryLayoutDeal);
        until(() -> refused.getVisibility() == View.VISIBLE);
        serverDown(1500);
        DealViewMoreAct act = start(DealViewMoreAct.class, deals);
        View retry = act.findViewById(R.id.retryLayoutDeal);
        RecyclerView list = act.findViewById(R.id.trendingRecyclerView);
        until(() -> retry.getVisibility() == View.VISIBLE);
        waitForServer();
        retry.performClick();
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, retry.getVisibility());
        List<String> rows = rows(list);
        assertEquals(10, rows.size());
        assertTrue(rows.get(0).startsWith("Foam Car Wash") && rows.get(9).startsWith("Ceramic Coat"));
        row(list, 6).findViewById(R.id.mainCard).performClick();
        // started polls the main looper for the Intent instead of reading it once.
        assertEquals("Seat Shampoo", product(started()));
    }

    @Test
    public void forYouChoiceIsStoredInSqlite() {
        RecyclerView list = start(ForYouAct.class).findViewById(R.id.subCatListView);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals("Pizza", rows(list).get(0));
        // Row 0 is ticked and later unticked, leaving rows 4 and 12; the database must hold only
        // the two ids for those rows, and a new ForYouAct must show them checked.
        tick(list, 0);
        tick(list, 4);
        tick(list, 12);
        tick(list, 0);
        DbSelectedForYou db = new DbSelectedForYou(RuntimeEnvironment.getApplication());
        assertEquals(asList("3702", "3710"), db.getAllBookmark());
        RecyclerView again = start(ForYouAct.class).findViewById(R.id.subCatListView);
        until(() -> again.getAdapter().getItemCount() > 0);
        assertEquals(asList(false, false, false, false, true), asList(checked(again, 0), checked(again, 1), checked(again, 2),
                checked(again, 3), checked(again, 4)));
        assertTrue(checked(again, 12));
    }

    @Test
    public void forYouFeedListsStoredChoiceOrShowsEmptyView() {
        logIn("f" + System.nanoTime());
        drawer(3);
        Intent feed = nextStarted();
        // With no choice stored, the feed shows the empty view and hides the loading bar as soon
        // as it starts, without waiting for the server.
        DrawerForYouAct none = start(DrawerForYouAct.class, feed);
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptyLogo).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.loadingBar).getVisibility());
        DbSelectedForYou db = new DbSelectedForYou(RuntimeEnvironment.getApplication());
        // Two ids are stored, and the feed must list the two matching products in that order.
        db.addBookmark("3801");
        db.addBookmark("3702");
        RecyclerView list = start(DrawerForYouAct.class, feed).findViewById(R.id.productListView);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(asList("Tubeless Tyre Fitting", "Head Massage"), titles(list));
        row(list, 1).findViewById(R.id.mainCard).performClick();
        assertEquals("Head Massage", product(nextStarted()));
    }

    @Test
    public void favoritesListTheUsersWishesAndOpenProduct() throws Exception {
        String user = "v" + System.nanoTime();
        // Wishes are added straight through the API for a fresh user, so the Favorites screen must
        // list exactly these three, in the order they were added.
        for (String id : asList("103", "114", "1"))
            ServiceGenerator.createService(addToWishList.class).getStringScalar(RequestBody.create(MediaType.parse("application/json"),
                    "{\"user_id\":\"" + user + "\",\"product_id\":\"" + id + "\"}")).execute();
        logIn(user);
        RecyclerView list = drawer(5).findViewById(R.id.notificationListView);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(asList("Wax Polish", "Running Shoes", "Houseboat Stay"), rows(list));
        row(list, 1).findViewById(R.id.mainCard).performClick();
        assertEquals("Running Shoes", product(started()));
    }

    @Test
    public void notificationsPageUntilEmptyAndOpenProduct() {
        RecyclerView list = drawer(4).findViewById(R.id.notificationListView);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        toEnd(list, NOTES);
        toEnd(list, NOTES);
        // The second toEnd's empty answer makes the app show this toast.
        assertEquals("No More Data Available", toast());
        List<String> rows = rows(list);
        assertEquals(11, new HashSet<>(rows).size());
        // The whole row text is compared, so the title and message must join with one space, and
        // no other visible text may appear in the row.
        assertEquals("Car wash week 20% off every foam wash", rows.get(0));
        assertTrue(rows.get(10).startsWith("Monthly pass"));
        noMorePages(list, NOTES);
        row(list, 1).findViewById(R.id.mainCard).performClick();
        assertEquals("Tubeless Tyre Fitting", product(started()));
    }

    @Test
    public void notificationsFailureShowsMessage() throws Exception {
        serverDown(1500);
        // With the server down, the notifications screen must put this message into its empty
        // view.
        TextView empty = drawer(4).findViewById(R.id.emptyLogo);
        until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No new notification found!", empty.getText().toString());
    }

    /** The Intent MainAct (title bar or home screen) starts when the view is tapped. */
    static Intent fromMain(int view) {
        // Each call starts a new MainAct, so taps in one test never reuse an earlier screen's
        // state.
        start(MainAct.class).findViewById(view).performClick();
        return nextStarted();
    }

    /** The Intent the home screen's category strip starts for the given row (0 Food, 1 Fashion, 2 Spa). */
    static Intent category(int position) {
        RecyclerView strip = start(MainAct.class).findViewById(R.id.categoryRecyclerView);
        // The strip fills from a server answer, so its rows can only be bound once the adapter is
        // no longer empty.
        until(() -> strip.getAdapter().getItemCount() > 0);
        row(strip, position).findViewById(R.id.mainCard).performClick();
        return nextStarted();
    }

    /** The Intent the Auto sub-categories screen starts for the given row (0 Car Wash, 1 Tyres). */
    static Intent products(int position) {
        RecyclerView list = start(SubCategoryAct.class, fromMain(R.id.giftIcon)).findViewById(R.id.subCatListView);
        until(() -> list.getAdapter().getItemCount() > 0);
        row(list, position).findViewById(R.id.mainCard).performClick();
        return nextStarted();
    }

    /**
     * This asserts that the Intent targets ProductDetailsAct before it reads the product title
     * from the "selectedProduct" extra.
     */
    static String product(Intent details) {
        assertEquals(ProductDetailsAct.class.getName(), details.getComponent().getClassName());
        return ((NewProductPojo) details.getSerializableExtra("selectedProduct")).getPro_title();
    }

    /**
     * Unlike rows, this reads only each row's title view, so prices or other texts in a row do not
     * affect the comparison.
     */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            titles.add(((TextView) row(list, i).findViewById(R.id.navigationTitle)).getText().toString());
        return titles;
    }

    static void tick(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.isSelectedCheck).performClick();
    }

    static boolean checked(RecyclerView list, int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.isSelectedCheck)).isChecked();
    }

    static int drawn(ImageView view) {
        // Robolectric's shadow records which resource the drawable was loaded from, so hearts are
        // compared by resource id rather than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Scrolls to the end and waits until the next page has been asked for and has arrived. */
    static void toEnd(RecyclerView list, String path) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The count taken before binding lets the wait below tell a new request from earlier ones
        // for the same path.
        int asked = hits(path);
        // Binding the last position is what asks the adapter for the next page, as scrolling to
        // the end does.
        row(list, adapter.getItemCount() - 1);
        // Two things must both hold: the path has been requested again, and the last row's view
        // type is 0 again, meaning the loading row added during the fetch has been replaced by
        // items.
        until(() -> hits(path) > asked && adapter.getItemViewType(adapter.getItemCount() - 1) == 0);
    }

    /** Scrolls to the end while the next page cannot load: the loading row goes again and the list stays as it was. */
    static void failedPage(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A failed page must leave the item count exactly as before and end with an ordinary row,
        // so a loading row left behind would make until time out.
        int count = adapter.getItemCount();
        row(list, count - 1);
        until(() -> adapter.getItemCount() == count && adapter.getItemViewType(count - 1) == 0);
    }

    static void noMorePages(RecyclerView list, String path) {
        int asked = hits(path), count = list.getAdapter().getItemCount();
        row(list, count - 1);
        // Half a second of looper time gives any page request the chance to start; none may
        // appear, and the list must keep its size.
        idle(500);
        assertEquals(asked, hits(path));
        assertEquals(count, list.getAdapter().getItemCount());
    }
}
