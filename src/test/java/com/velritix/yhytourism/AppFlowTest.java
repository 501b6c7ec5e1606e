/*
 * Drives the screens end to end with Robolectric against a local BackendStub server started fresh
 * for each test. The yhy.http property points HttpUtil at that server, so every request the
 * activities send reaches it. Because OkHttp calls back on its own threads, the helpers poll:
 * await sleeps and idles the main looper until a condition holds, and tap, nextStarted and
 * awaitToast build on it to wait for a started screen or a toast. Each next screen is built from
 * the intent that was captured, following the path a user would take.
 */
package com.velritix.yhytourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.velritix.stubs.BackendStub;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens that talk to the backend, opened from MainActivity against the stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // A new server for each test, stopped after it, so no test shares a server with another.
        backend = new BackendStub(0);
        backend.start();
        // Must be set before any activity posts, since HttpUtil reads the property on each call;
        // each test overwrites it with its own server's address.
        System.setProperty("yhy.http", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Idles the main looper until the condition holds; OkHttp answers on its own thread. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks once before waiting, so a condition already true costs no sleep. Up to 500 rounds
        // of 20 ms give about 10 seconds; each round idles the main looper so Runnables posted
        // from callback threads, such as the login toast, get to run. If the condition never
        // holds, the assert fails the test.
        boolean held = condition.getAsBoolean();
        for (int i = 0; i < 500 && !held; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            held = condition.getAsBoolean();
        }
        assertTrue(held);
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // A lambda cannot assign a local, so a one-slot array keeps the intent;
        // getNextStartedActivity removes it from the queue, so it must be kept on the first
        // non-null read.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits even for buttons that start a screen at once, where await returns at its first check.
     */
    static Intent tap(Activity activity, int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        return nextStarted(activity);
    }

    static void awaitToast(String message) throws InterruptedException {
        // Only the latest toast is compared, so a toast with the same text already shown before
        // the click would satisfy it at once.
        await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mainOpensEveryScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The package's launch intent must name MainActivity.
        assertEquals(MainActivity.class.getName(), main.getPackageManager()
                .getLaunchIntentForPackage(main.getPackageName()).getComponent().getClassName());

        Intent grid = tap(main, R.id.jdson_button);
        assertEquals(JdsonListActivity.class.getName(), grid.getComponent().getClassName());
        // The grid reply holds four spots under "data".
        assertEquals(4, new JSONObject(grid.getStringExtra("data")).getJSONArray("data").length());
        Intent list = tap(main, R.id.jdlist_button);
        assertEquals(JdListActivity.class.getName(), list.getComponent().getClassName());
        // Both buttons post the same form, so the two extras must match exactly.
        assertEquals(grid.getStringExtra("data"), list.getStringExtra("data"));
        Intent stories = tap(main, R.id.story_button);
        assertEquals(JdstoryListActivity.class.getName(), stories.getComponent().getClassName());
        assertEquals("kunminghu", new JSONObject(stories.getStringExtra("data")).getJSONArray("data")
                .getJSONObject(0).getString("jdStoryId"));
        Intent agreement = tap(main, R.id.agreement_button);
        assertEquals(AgressmentActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(new JSONObject(agreement.getStringExtra("message")).getString("detail").startsWith("欢迎使用"));

        // These five start their screen without a request; buttons[i] and screens[i] pair by
        // position.
        int[] buttons = {R.id.tjpath_button, R.id.zhinan_button, R.id.jd3dyl_button, R.id.about_button, R.id.login_button};
        Class<?>[] screens = {JdtjPathActivity.class, JdZhinanActivity.class, Jd3dylActivity.class,
                AboutActivity.class, LoginActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), tap(main, buttons[i]).getComponent().getClassName());
        }
    }

    @Test
    public void gridTapOpensTheSpotDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JdsonListActivity grid = Robolectric.buildActivity(JdsonListActivity.class, tap(main, R.id.jdson_button)).setup().get();
        AdapterView<?> cells = grid.findViewById(R.id.jd_grid);
        // The cell at position 2 with id 2 is the third spot, whose detail title is 长廊.
        cells.performItemClick(cells.getAdapter().getView(2, null, cells), 2, 2);
        JdDetailActivity detail = Robolectric.buildActivity(JdDetailActivity.class, nextStarted(grid)).setup().get();
        assertEquals("长廊", text(detail, R.id.title));
    }

    @Test
    public void listTapOpensTheSpotDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JdListActivity list = Robolectric.buildActivity(JdListActivity.class, tap(main, R.id.jdlist_button)).setup().get();
        AdapterView<?> rows = list.findViewById(R.id.jdList);
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        JdDetailActivity detail = Robolectric.buildActivity(JdDetailActivity.class, nextStarted(list)).setup().get();
        assertEquals("佛香阁", text(detail, R.id.text_title));
        assertEquals("佛香阁立于万寿山前山，是全园的中心建筑。", text(detail, R.id.detail));
    }

    @Test
    public void passwordResetThenLogin() throws Exception {
        String phone = "13800001111";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping 忘记密码 yields the intent that builds the reset screen.
        FormatPassActivity reset = Robolectric.buildActivity(FormatPassActivity.class, tap(login, R.id.wangjimima)).setup().get();
        type(reset, R.id.phone, phone);
        reset.findViewById(R.id.YZM).performClick();
        // Running the queued main-looper work lets the countdown write its first label, 60s.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60s", text(reset, R.id.YZM));

        String[] code = new String[1];
        // Waits until the server has recorded a code sent to this phone.
        await(() -> (code[0] = backend.smsTo(phone)) != null);
        // The code stays on the server: asking for it, or resetting without it, is refused.
        assertEquals("1", post("user/messageSel", "phone", phone).getString("code"));
        assertEquals("1", post("user/updateTwo", "phone", phone, "password", "kunming3").getString("code"));
        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(reset, R.id.yanzhengma, code[0].equals("000000") ? "111111" : "000000");
        reset.findViewById(R.id.queren_button).performClick();
        awaitToast("输入的验证码不正确，请重新输入！");

        // The right code but mismatched passwords is refused with its own toast.
        type(reset, R.id.yanzhengma, code[0]);
        type(reset, R.id.new_password, "kunming1");
        type(reset, R.id.new_password_queren, "kunming2");
        reset.findViewById(R.id.queren_button).performClick();
        awaitToast("新密码和确认密码不一致，请重新输入！");

        type(reset, R.id.new_password_queren, "kunming1");
        reset.findViewById(R.id.queren_button).performClick();
        // A successful reset opens the login screen.
        Intent opened = nextStarted(reset);
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        type(again, R.id.phone, phone);
        // kunming2 was only the mismatched confirmation, so logging in with it must fail; kunming1
        // is the password that was set.
        type(again, R.id.password, "kunming2");
        again.findViewById(R.id.denglu_button).performClick();
        awaitToast("手机号或密码错误");
        type(again, R.id.password, "kunming1");
        again.findViewById(R.id.denglu_button).performClick();
        awaitToast("登录成功");
        // finish after 登录成功 leaves the activity finishing.
        assertTrue(again.isFinishing());
    }

    @Test
    public void resetCountdownEndsAfterSixtySeconds() throws Exception {
        FormatPassActivity reset = Robolectric.buildActivity(FormatPassActivity.class).setup().get();
        type(reset, R.id.phone, "13800002222");
        reset.findViewById(R.id.YZM).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重获验证码", text(reset, R.id.YZM));
        assertTrue(reset.findViewById(R.id.YZM).isClickable());
    }

    @Test
    public void loginChecksThePhoneBeforePosting() {
        // Both checks fail before any request and show their toast on the calling thread, so no
        // await is needed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.denglu_button).performClick();
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone, "23800001111");
        login.findViewById(R.id.denglu_button).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    /** Posts the fields, given as name and value in turn, to the backend and returns its reply. */
    private JSONObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(backend.baseUrl() + path).post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }
}
