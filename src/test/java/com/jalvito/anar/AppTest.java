package com.jalvito.anar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvito.anar.activitys.MainAct;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Runs the app in Robolectric against the server stand-in the build started on 127.0.0.1:443. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppTest {

    @Before
    public void serverUp() throws Exception {
        waitForServer();
    }

    /** Runs the main looper, where the app's requests answer, until done holds. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Lets time pass on the main looper so short delays run, and answers arrive meanwhile. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForServer() throws Exception {
        for (int i = 0; i < 300; i++) {
            try (Socket s = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        fail("server stand-in not up");
    }

    /** Takes the server stand-in down for the given time, so the app's requests fail meanwhile. */
    public static void serverDown(long millis) throws Exception {
        try {
            new java.net.URL("https://www.shop-backend.example/stub/pause?ms=" + millis).openStream().close();
        } catch (java.io.IOException e) {
            // the server may go before it answers
        }
        Thread.sleep(200);
    }

    /** Makes the server stand-in answer the next request for the path under /goadmin/ with status 500. */
    public static void serverFails(String path) throws Exception {
        new java.net.URL("https://www.shop-backend.example/stub/fail?path=" + path).openStream().close();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void logIn(String userId) {
        new PrefHelper(RuntimeEnvironment.getApplication()).save_STRING(Constant.checkout_user_id, userId);
    }

    public static String pref(String key) {
        return new PrefHelper(RuntimeEnvironment.getApplication()).get_STRING(key, "");
    }

    /** Text of the latest toast, plain or BasicHelper's custom view. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) return ((TextView) t.getView().findViewById(R.id.toast_error)).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The server stand-in's log so far. */
    public static String log() {
        try {
            return new String(Files.readAllBytes(Paths.get(System.getProperty("stub.log"))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last match of the regex's first group in the server stand-in's log. */
    public static String fromLog(String regex) {
        Matcher m = Pattern.compile(regex).matcher(log());
        String found = null;
        while (m.find()) found = m.group(1);
        return found;
    }

    /** How often the server stand-in was asked for the path under /goadmin/. */
    public static int hits(String path) {
        return log().split(" /goadmin/" + path + "\n", -1).length - 1;
    }

    /** A JSON request body, as the app builds them. */
    public static RequestBody json(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(m).toString());
    }

    /** Waits for the next screen the app starts. */
    public static Intent started() {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Starts MainAct and taps its drawer row at position. */
    public static MainAct drawer(int position) {
        return drawer(start(MainAct.class), position);
    }

    public static MainAct drawer(MainAct main, int position) {
        row(main.findViewById(R.id.navMenuListView), position).findViewById(R.id.mainCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A row as the list binds it; binding the last row is what scrolling to the end does. */
    public static View row(RecyclerView list, int position) {
        return holder(list, position).itemView;
    }

    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The texts of each row the list shows, bound by its own adapter. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(texts(row(list, i)).trim());
        return rows;
    }

    /** Whether the view shows whole, its parents clipping none of it. */
    public static boolean whole(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }
}
