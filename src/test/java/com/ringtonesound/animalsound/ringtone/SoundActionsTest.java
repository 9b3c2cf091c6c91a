/*
 * Drives the four action buttons and RingtoneDownloadTask from start to finish under Robolectric.
 * The tests cover copying a raw sound to external storage, the MediaStore insert, the system sound
 * setting, the toast, and the contact picker round trip through MainActivity. They also cover
 * downloads from a local HTTP server, including a cut body and a refused connection. Each test
 * idles the main looper before asserting, so the task's result step has run.
 */
package com.ringtonesound.animalsound.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import unnamed.AppState;
import unnamed.RingtoneDownloadTask;
import unnamed.SoundEntry;

@RunWith(RobolectricTestRunner.class)
public class SoundActionsTest {

    private MainActivity activity;
    /**
     * Records every insert and update made through the activity's content resolver, so the tests
     * can read back what the task wrote.
     */
    private ShadowContentResolver resolver;

    @Before
    public void start() {
        // The task's background work runs on the test thread; its result waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        resolver = shadowOf(activity.getContentResolver());
    }

    /**
     * Finds the group whose title matches, expands it, builds its action row and clicks the button
     * with the given id. It then idles the main looper so the result step runs. An unknown title
     * fails the test with that title as the message.
     */
    private void tap(String title, int action) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.sounds);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (title.equals(((SoundEntry) adapter.getGroup(i)).title)) {
                list.expandGroup(i);
                // Building the row straight from the adapter gives a row with bound listeners even
                // though the list never lays it out.
                View row = adapter.getChildView(i, 0, true, null, list);
                row.findViewById(action).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Where the task stores sounds: a folder named after the app on external storage.
     */
    private File saved(String fileName) {
        return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/" + fileName);
    }

    private String setting(String name) {
        return Settings.System.getString(activity.getContentResolver(), name);
    }

    @Test
    public void ringtoneCopiesOnceAndIsApplied() throws Exception {
        tap("Cat", R.id.ringtone);

        File file = saved("cat.mp3");
        // The saved copy must match the raw resource byte for byte.
        assertArrayEquals(activity.getResources().openRawResource(R.raw.cat).readAllBytes(), Files.readAllBytes(file.toPath()));

        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(1, inserts.size());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals("Cat", values.getAsString(MediaStore.Audio.Media.TITLE));
        assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.Audio.Media.DATA));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        String uri = setting(Settings.System.RINGTONE);
        // The setting must be a path below the URI the task inserted into, so the prefix ends with
        // a slash.
        assertTrue(uri, uri.startsWith(inserts.get(0).getUri().toString() + "/"));
        assertEquals("Cat" + activity.getString(R.string.ringi_info_setringtoast), ShadowToast.getTextOfLatestToast());
        // The progress dialog must be closed once the result has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Three marker bytes show that a second tap keeps the existing file instead of copying
        // again, while it still inserts a second media row.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        tap("Cat", R.id.ringtone);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
        assertEquals(2, resolver.getInsertStatements().size());

        // A name with no raw resource and no base URL ends in the download error toast.
        new RingtoneDownloadTask("nosuch.mp3", "None", null, RingtoneManager.TYPE_RINGTONE, activity).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationAndAlarm() {
        tap("Owl", R.id.notification);
        assertTrue(resolver.getInsertStatements().get(0).getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        // A notification sets NOTIFICATION_SOUND to a path below its own inserted URI, just as a
        // ringtone sets RINGTONE.
        assertTrue(setting(Settings.System.NOTIFICATION_SOUND).startsWith(resolver.getInsertStatements().get(0).getUri() + "/"));
        assertEquals("Owl" + activity.getString(R.string.ringi_info_setnotifitoast), ShadowToast.getTextOfLatestToast());

        tap("Wolf", R.id.alarm);
        assertTrue(resolver.getInsertStatements().get(1).getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        // An alarm is the second insert in this test, so its values and URI are at index 1.
        assertTrue(setting(Settings.System.ALARM_ALERT).startsWith(resolver.getInsertStatements().get(1).getUri() + "/"));
        assertEquals("Wolf" + activity.getString(R.string.ringi_info_setalarmtoast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactGetsTheSound() {
        tap("Cat", R.id.contact);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 is the code MainActivity.onActivityResult checks before it updates the
        // contact.
        assertEquals(1, started.requestCode);
        Intent picker = started.intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        String sound = AppState.contactRingtoneUri;
        // The sound is inserted and its URI stored in AppState before the picker returns, because
        // the result handler reads it from there.
        assertTrue(sound.startsWith(resolver.getInsertStatements().get(0).getUri().toString() + "/"));

        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // A cancelled pick updates no contact.
        assertTrue(resolver.getUpdateStatements().isEmpty());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertEquals(sound, update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        // Giving a contact its sound leaves the system ringtone setting unset.
        assertNull(setting(Settings.System.RINGTONE));
    }

    @Test
    public void downloadFromUrl() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One-element arrays let the handler lambda record the request and read the cut switch,
        // because locals captured by a lambda must be effectively final.
        final String[] asked = new String[1];
        final boolean[] cut = new boolean[1];
        server.createContext("/", exchange -> {
            asked[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath();
            // A cut response sends half of the file and then drops the connection.
            exchange.sendResponseHeaders(200, cut[0] ? 0 : 4);
            OutputStream body = exchange.getResponseBody();
            body.write(new byte[]{9, 8, 7, 6}, 0, cut[0] ? 2 : 4);
            body.flush();
            if (cut[0]) {
                throw new IOException("cut");
            }
            body.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/sounds/";
            new RingtoneDownloadTask("bird mix.mp3", "Bird Mix", base, RingtoneManager.TYPE_RINGTONE, activity).execute();
            shadowOf(Looper.getMainLooper()).idle();
            // The base URL and the file name are joined as given, and the space is percent-encoded
            // in the request path.
            assertEquals("GET /sounds/bird%20mix.mp3", asked[0]);
            assertArrayEquals(new byte[]{9, 8, 7, 6}, Files.readAllBytes(saved("bird mix.mp3").toPath()));
            assertEquals("Bird Mix" + activity.getString(R.string.ringi_info_setringtoast), ShadowToast.getTextOfLatestToast());

            cut[0] = true;
            new RingtoneDownloadTask("fox.mp3", "Fox", base, RingtoneManager.TYPE_RINGTONE, activity).execute();
            shadowOf(Looper.getMainLooper()).idle();
            // A cut transfer ends in the error toast. A second request for the same name downloads
            // again, and the file ends up holding all four bytes.
            assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
            cut[0] = false;
            new RingtoneDownloadTask("fox.mp3", "Fox", base, RingtoneManager.TYPE_RINGTONE, activity).execute();
            shadowOf(Looper.getMainLooper()).idle();
            assertArrayEquals(new byte[]{9, 8, 7, 6}, Files.readAllBytes(saved("fox.mp3").toPath()));
        } finally {
            server.stop(0);
        }

        int closedPort;
        // Opening and closing a socket on port 0 yields a local port where nothing listens, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        new RingtoneDownloadTask("wolf.mp3", "Wolf", "http://127.0.0.1:" + closedPort + "/", RingtoneManager.TYPE_RINGTONE, activity).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
        // A failed connection leaves no file behind.
        assertFalse(saved("wolf.mp3").exists());
    }
}
