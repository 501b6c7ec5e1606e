/*
 * Builds each screen that needs no server directly with Robolectric, handing it the JSON extra it
 * would get from MainActivity, and checks what it shows and how its buttons behave. spot writes
 * one spot record and SPOTS wraps two of them with code "0"; start puts a single string extra on
 * an intent and runs the activity through setup, and imageRes reads back which drawable resource
 * an ImageView was given. The media tests first call strictPlayers, so a player used in the wrong
 * state fails the test.
 */
package com.velritix.yhytourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The screens that work from their extras alone, without the backend. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The same address is every spot's song and the data source given a duration in strictPlayers,
     * so the player for any spot built by spot() finds its media info.
     */
    static final String SONG = "http://localhost:8080/audio/changlang.mp3";
    /**
     * Two spots in this order: index 0 is 长廊, index 1 is 佛香阁.
     */
    static final String SPOTS = "{\"code\":\"0\",\"data\":[" + spot("changlang", "长廊") + ","
            + spot("fuxiange", "佛香阁") + "]}";

    static String spot(String id, String name) {
        // The detail is the name followed by 的介绍, so tests can predict it, e.g. 长廊的介绍; lock_type
        // and jdpathType are fixed.
        return "{\"jdId\":\"yiheyuan\",\"jdsonId\":\"" + id + "\",\"jdsonName\":\"" + name
                + "\",\"jdsonPhoto\":\"p.jpg\",\"jdsonDetail\":\"" + name + "的介绍\",\"jdsonSong\":\"" + SONG
                + "\",\"lock_type\":\"0\",\"jdpathType\":\"1\"}";
    }

    static <T extends Activity> T start(Class<T> screen, String extra, String value) {
        // Only one extra is set; a screen reading any other extra gets nothing for it.
        Intent intent = new Intent().putExtra(extra, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static int imageRes(View view) {
        // The shadow keeps the resource id the drawable was made from, so tests compare ids rather
        // than images.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void spotGridShowsEverySpotWithItsImage() {
        GridView grid = start(JdsonListActivity.class, "data", SPOTS).findViewById(R.id.jd_grid);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("佛香阁", ((TextView) cell.findViewById(R.id.jdsonName)).getText().toString());
        // The image follows the spot id: fuxiange gives R.drawable.fuxiange.
        assertEquals(R.drawable.fuxiange, imageRes(cell.findViewById(R.id.img_1)));
    }

    @Test
    public void spotListShowsEverySpotAndBackCloses() {
        JdListActivity activity = start(JdListActivity.class, "data", SPOTS);
        ListView list = activity.findViewById(R.id.jdList);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("长廊", ((TextView) row.findViewById(R.id.jdsonName)).getText().toString());
        // Each row shows the spot id as well as the name.
        assertEquals("changlang", ((TextView) row.findViewById(R.id.jdsonId)).getText().toString());
        activity.findViewById(R.id.button_backward).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridOrListWithoutCodeZeroStaysEmpty() {
        String refused = "{\"code\":\"1\",\"data\":[]}";
        // A code other than "0" leaves the grid without an adapter, and so does a code "0" reply
        // whose one entry has only jdId.
        assertEquals(null, ((GridView) start(JdsonListActivity.class, "data", refused).findViewById(R.id.jd_grid)).getAdapter());
        String incomplete = "{\"code\":\"0\",\"data\":[{\"jdId\":\"yiheyuan\"}]}";
        assertEquals(null, ((ListView) start(JdListActivity.class, "data", incomplete).findViewById(R.id.jdList)).getAdapter());
    }

    @Test
    public void storyListSummarisesAndTapOpensTheFullStory() {
        String full = "昆明湖原名瓮山泊，乾隆年间疏浚扩建，借汉武帝在长安开凿昆明池操练水军的典故，改名为昆明湖。";
        String stories = "{\"code\":\"0\",\"data\":[{\"jdId\":\"yiheyuan\",\"jdStoryId\":\"kunminghu\","
                + "\"jdStoryName\":\"昆明湖的由来\",\"jdStoryDetail\":\"" + full + "\"},{\"jdId\":\"yiheyuan\","
                + "\"jdStoryId\":\"tongniu\",\"jdStoryName\":\"铜牛\",\"jdStoryDetail\":\"铜牛卧于东堤。\"}]}";
        JdstoryListActivity list = start(JdstoryListActivity.class, "data", stories);
        ListView storyList = list.findViewById(R.id.storyList);
        View row = storyList.getAdapter().getView(0, null, storyList);
        // A long detail is cut to its first 30 characters plus "..."; the short one, seven
        // characters, is shown whole.
        assertEquals(full.substring(0, 30) + "...", ((TextView) row.findViewById(R.id.jdStoryDetaillue)).getText().toString());
        View shortRow = storyList.getAdapter().getView(1, null, storyList);
        assertEquals("铜牛卧于东堤。", ((TextView) shortRow.findViewById(R.id.jdStoryDetaillue)).getText().toString());

        storyList.performItemClick(row, 0, 0);
        // The item click starts the screen at once, so the intent is read without waiting.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(JdStoryDetailActivity.class.getName(), opened.getComponent().getClassName());
        JdStoryDetailActivity detail = Robolectric.buildActivity(JdStoryDetailActivity.class, opened).setup().get();
        assertEquals("昆明湖的由来", ((TextView) detail.findViewById(R.id.jdsonName)).getText().toString());
        assertEquals(full, ((TextView) detail.findViewById(R.id.jdStoryDetail)).getText().toString());
        // The detail screen shows the full text rather than the summary, with an image chosen by
        // story id.
        assertEquals(R.drawable.kunminghu, imageRes(detail.findViewById(R.id.img_1)));
    }

    /** Makes each new player throw, as a device's does, when it is called in a state that forbids the call. */
    static void strictPlayers() {
        // 185000 ms is the duration reported for SONG, with a preparation delay of 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(185000, 0));
        // Applies to players created after this call, so it must run before the activity is built.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
    }

    @Test
    public void spotDetailPlaysPausesResumesAndBackStops() throws Exception {
        strictPlayers();
        JdDetailActivity activity = start(JdDetailActivity.class, "data", "{\"code\":\"0\",\"data\":[" + spot("changlang", "长廊") + "]}");
        assertEquals("长廊", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("长廊的介绍", ((TextView) activity.findViewById(R.id.detail)).getText().toString());
        assertEquals(R.drawable.changlang, imageRes(activity.findViewById(R.id.img_1)));

        View play = activity.findViewById(R.id.rel_1);
        // After two clicks and an idle of the main looper, the screen shows the total time and the
        // pause icon.
        play.performClick();
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 185000 ms is 185 s, shown as 03:05.
        assertEquals("03:05", ((TextView) activity.findViewById(R.id.tv_total_play_time)).getText().toString());
        assertEquals(android.R.drawable.ic_media_pause, imageRes(activity.findViewById(R.id.img_3)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        // Idling 65 s advances playback to 01:05, shown with its prefix; the seek bar's maximum is
        // the duration in milliseconds.
        assertEquals("当前时间 01:05", ((TextView) activity.findViewById(R.id.tv_curr_play_time)).getText().toString());
        assertEquals(185000, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());

        play.performClick();
        // Each further click switches between the play and the pause icon.
        assertEquals(android.R.drawable.ic_media_play, imageRes(activity.findViewById(R.id.img_3)));
        play.performClick();
        assertEquals(android.R.drawable.ic_media_pause, imageRes(activity.findViewById(R.id.img_3)));

        // The player is private, so reflection reads it to check its state after leaving.
        Field field = JdDetailActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(activity);
        activity.findViewById(R.id.button_backward).performClick();
        // Back stops the prepared player before finishing.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void spotDetailLeavesWithoutStoppingAPlayerThatIsNotPrepared() {
        strictPlayers();
        // With code "1" no spot loads; clicks and back must still not call a player method its
        // state forbids, which strictPlayers turns into a failure.
        JdDetailActivity empty = start(JdDetailActivity.class, "data", "{\"code\":\"1\",\"data\":[]}");
        empty.findViewById(R.id.rel_1).performClick();
        empty.findViewById(R.id.rel_1).performClick();
        empty.findViewById(R.id.button_backward).performClick();
        assertTrue(empty.isFinishing());

        Intent intent = new Intent().putExtra("data", "{\"code\":\"0\",\"data\":[" + spot("changlang", "长廊") + "]}");
        ActivityController<JdDetailActivity> buffering = Robolectric.buildActivity(JdDetailActivity.class, intent).setup();
        // One click without idling leaves the player not yet prepared; going back and destroying
        // the activity must also not throw.
        buffering.get().findViewById(R.id.rel_1).performClick();
        buffering.get().findViewById(R.id.button_backward).performClick();
        buffering.pause().stop().destroy();
        assertTrue(buffering.get().isFinishing());
    }

    @Test
    public void guideDrawsItsTextsInTheAssetFont() {
        JdZhinanActivity activity = Robolectric.buildActivity(JdZhinanActivity.class).setup().get();
        Typeface font = ((TextView) activity.findViewById(R.id.jdjs)).getTypeface();
        assertNotNull(font);
        // The font must be loaded rather than the default, and the other three texts share the
        // very same Typeface object.
        assertNotSame(Typeface.DEFAULT, font);
        for (int id : new int[]{R.id.gpxz, R.id.jtlx, R.id.ykxz}) {
            assertSame(font, ((TextView) activity.findViewById(id)).getTypeface());
        }
    }

    @Test
    public void routeTabsSwitchPanelsAndColours() {
        JdtjPathActivity activity = Robolectric.buildActivity(JdtjPathActivity.class).setup().get();
        // The highlight colour of a selected tab.
        int selected = activity.getResources().getColor(R.color.color_f0c635);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_1).getVisibility());
        activity.findViewById(R.id.tab_3).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.lin_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_2).getVisibility());
        // The chosen tab takes that colour with white text, while tab_1 turns white with text
        // 0xff010101.
        assertEquals(selected, ((ColorDrawable) activity.findViewById(R.id.tab_3).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tab_3_text)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.tab_1).getBackground()).getColor());
        assertEquals(0xff010101, ((TextView) activity.findViewById(R.id.tab_1_text)).getCurrentTextColor());
        // tab_2 switches the two scroll panels back.
        activity.findViewById(R.id.tab_2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_2).getVisibility());
    }

    @Test
    public void tourLoadsItsPageAndBackKeyGoesBackInHistory() {
        Jd3dylActivity activity = Robolectric.buildActivity(Jd3dylActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        String first = "http://webapp.vizen.cn/gugong_app_pc/index.html";
        // The page is loaded during setup, so it is the last loaded URL right away.
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
        // Two entries pushed through the shadow give the history one step to go back.
        shadowOf(web).pushEntryToHistory(first);
        shadowOf(web).pushEntryToHistory("http://webapp.vizen.cn/gugong_app_pc/next.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The activity consumes back and goes back once in the page history, leaving the first
        // page with nothing before it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(first, web.getUrl());
        assertFalse(web.canGoBack());
    }

    @Test
    public void aboutBackCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.button_backward).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementShowsDetailOnlyForCodeZero() {
        AgressmentActivity shown = start(AgressmentActivity.class, "message", "{\"code\":\"0\",\"detail\":\"用户协议正文\"}");
        assertEquals("用户协议正文", ((TextView) shown.findViewById(R.id.detail)).getText().toString());
        AgressmentActivity refused = start(AgressmentActivity.class, "message", "{\"code\":\"1\",\"detail\":\"用户协议正文\"}");
        // Any other code leaves the detail empty even though the reply carries text.
        assertEquals("", ((TextView) refused.findViewById(R.id.detail)).getText().toString());
    }

    @Test
    public void resetRefusesEmptyAndMalformedPhones() {
        FormatPassActivity activity = Robolectric.buildActivity(FormatPassActivity.class).setup().get();
        // YZM with an empty phone shows the empty-phone toast.
        activity.findViewById(R.id.YZM).performClick();
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.phone)).setText("1381234");
        activity.findViewById(R.id.queren_button).performClick();
        // A 7-digit number is refused on queren_button too, and YZM still reads 获取验证码, so no
        // countdown started.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", ((TextView) activity.findViewById(R.id.YZM)).getText().toString());
    }
}
