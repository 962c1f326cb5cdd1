/*
 * Drives MainActivity under Robolectric while a local HttpServer, set as the HTTP proxy port,
 * records every picture request and answers each with blank.png. start and stop bracket each test:
 * the server must be running and the port property set before the activity is built, because
 * building it triggers the first picture loads. awaitPictures checks what was loaded; showList,
 * row, text and choose switch lists, read rows and pick overflow entries. Assertions cover the
 * shown rows, started intents, the Answers log, the toast and the follow screen.
 */
package com.evtania.facebook.tubidy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Requests sent through a proxy carry the absolute URL in the request line, so the recorded
     * URIs compare directly with these strings.
     */
    private static final String HOME_1="http://graph.facebook.com/101/picture?width=100&height=100";
    private static final String HOME_2="http://graph.facebook.com/102/picture?width=100&height=100";
    /**
     * The server's handler thread appends while the test thread reads, hence a thread-safe list.
     */
    private final List<String> pictures=new CopyOnWriteArrayList<>();
    private HttpServer proxy;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        byte[] png=Files.readAllBytes(Paths.get("src/main/res/drawable/blank.png"));
        // Port 0 lets the system choose a free port, which is read back when the property is set.
        proxy=HttpServer.create(new InetSocketAddress("127.0.0.1",0),0);
        proxy.createContext("/",exchange->{
            pictures.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200,png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        proxy.start();
        System.setProperty("http.proxyPort",""+proxy.getAddress().getPort());
        activity=Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Glide.tearDown drops the Glide singleton so the next test's activity starts with a fresh
        // instance.
        proxy.stop(0);
        Glide.tearDown();
    }

    /**
     * Makes at most 200 rounds of 20 ms looper time plus 20 ms sleep, about 8 s, and stops once as
     * many requests as URLs are recorded. The final check compares sets, so order and repeated
     * URLs do not matter.
     */
    private void awaitPictures(String... urls) throws InterruptedException {
        for (int i=0;i<200&&pictures.size()<urls.length;i++){
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(new HashSet<>(Arrays.asList(urls)),new HashSet<>(pictures));
    }

    /**
     * The menu is filled by the activity itself, and each item's order equals its id, so
     * getItem(menu_id) returns the entry whose id is menu_id.
     */
    private void showList(int menu_id) {
        RoboMenu menu=new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.getItem(menu_id));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The content view's first child is the RecyclerView for MainActivity and the lone TextView
     * for FollowUserInputActivity.
     */
    private static View shown(Activity screen) {
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * getChildAt counts laid-out children, which match adapter positions only while the list is
     * unscrolled.
     */
    private View row(int position) {
        return ((RecyclerView) shown(activity)).getChildAt(position);
    }

    private String text(int position,int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void choose(int position,int item) {
        row(position).findViewById(R.id.overflow).performClick();
        ListView items=(ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Chooses the popup entry at index item and passes the same value as its id.
        items.performItemClick(null,item,item);
    }

    @Test
    public void declaresC2dMessagePermission() throws Exception {
        PermissionInfo info=activity.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE,0);
        assertEquals(activity.getPackageName(),info.packageName);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE,info.protectionLevel);
    }

    @Test
    public void startShowsHomeRows() throws Exception {
        awaitPictures(HOME_1,HOME_2);
        assertEquals("Morning News",text(0,R.id.tv_name));
        assertEquals("7",text(1,R.id.tv_count));
    }

    @Test
    public void friendsEntryShowsFriendsRows() throws Exception {
        awaitPictures(HOME_1,HOME_2);
        // pictures is never cleared, so the home URLs stay in the expected set alongside the
        // friend pictures, which are requested from their own URLs.
        showList(2);
        awaitPictures(HOME_1,HOME_2,"http://pictures.example/ann.png","http://pictures.example/bob.png");
        assertEquals("Ann",text(0,R.id.tv_name));
        assertEquals("5",text(1,R.id.tv_count));
    }

    @Test
    public void action1OpensProfileAndLogsTitle() {
        choose(0,0);
        Intent intent=shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW,intent.getAction());
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/101",intent.getDataString());
        List<ShadowLog.LogItem> logs=ShadowLog.getLogsForTag("Answers");
        assertEquals(activity.getString(R.string.action_1),logs.get(logs.size()-1).msg);
    }

    @Test
    public void action2OpensPage() {
        showList(1);
        choose(1,0);
        assertEquals("fb://page/202",shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void action4ThenAction3SetListThenName() {
        // Entry 2 writes row 0's list, "home", into the name field; entry 1 then restores the
        // name.
        choose(0,2);
        assertEquals("home",text(0,R.id.tv_name));
        choose(0,1);
        assertEquals("Morning News",text(0,R.id.tv_name));
    }

    @Test
    public void action5SendsInviteToMessenger() {
        choose(1,3);
        Intent intent=shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND,intent.getAction());
        assertEquals("com.facebook.orca",intent.getPackage());
        assertEquals(activity.getString(R.string.invite_share_text),intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void action5ToastsWithoutMessenger() {
        // With this set, starting an activity that nothing resolves throws, which leads to the
        // toast instead of an intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        choose(1,3);
        assertEquals(activity.getString(R.string.messenger),ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureTapOpensFollowScreenWithProfile() {
        // Row 1 has profile 102, which reaches the follow screen in the "message" extra.
        row(1).findViewById(R.id.iv_profile).performClick();
        Intent intent=shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowUserInputActivity.class.getName(),intent.getComponent().getClassName());
        FollowUserInputActivity follow=Robolectric.buildActivity(FollowUserInputActivity.class,intent).setup().get();
        assertEquals("102",((TextView) shown(follow)).getText().toString());
    }
}
