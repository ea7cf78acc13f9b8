/*
 * Robolectric tests that drive CreateRingtone through its real entry path, HomeActivity's button,
 * and check its views, spoken text, dialogs, volume slider, saved file, MediaStore rows and the
 * activities it starts. Speech and ad results are read through Robolectric shadows and the static
 * fields that CreateRingtone and HomeActivity expose. Background tasks run inline, but posted work
 * runs only when a test idles the main looper, so the save and share tests idle it before
 * asserting. AudioRows is a minimal MediaStore provider that one test registers to feed fixed rows
 * to the URI lookup.
 */
package callhistory.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CreateRingtoneTest {
    /**
     * This is the same application context the activities use, so volume and preferences set
     * through it are seen by the editor.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void firstVisit() {
        // fb1 is static and survives from test to test; resetting it lets each test's first open
        // show the interstitial again.
        HomeActivity.fb1 = true;
        // The ringtone tasks run their background step at once, on the test's thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the editor as a user does: HomeActivity, then its one button. */
    CreateRingtone open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Reads the intent the button fired without launching anything, so the test can check its
        // target and then build the editor from that same intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateRingtone.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the editor is fully shown when it is returned.
        return Robolectric.buildActivity(CreateRingtone.class, next).setup().get();
    }

    @Test
    public void startOpensEditorWithDefaultsAndPreferredLanguage() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // The editor picks its speech locale from the "lng" preference, written as
        // language_COUNTRY.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lng", "fr_FR").commit();
        // Marks French as available so the engine can accept it when the editor asks for it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        CreateRingtone editor = open();

        assertEquals("Hey", ((TextView) editor.findViewById(R.id.txt_refix)).getText().toString());
        assertEquals("Your Phone is ringing , please answer the phone ", ((TextView) editor.findViewById(R.id.txt_phone)).getText().toString());
        // Volume step 7, set above, reads back as 46 percent, so the slider's start value comes
        // from the current music volume.
        assertEquals("46%", ((TextView) editor.findViewById(R.id.textViewVolume)).getText().toString());
        assertEquals(46, ((SeekBar) editor.findViewById(R.id.seekBarVolume)).getProgress());
        // The Facebook interstitial showed and was dismissed on this first visit.
        assertFalse(HomeActivity.fb1);

        // The language is applied only once the engine reports a successful init, so the callback
        // is fired by hand here.
        shadowOf(CreateRingtone.txtspeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.FRANCE, shadowOf(CreateRingtone.txtspeech).getCurrentLanguage());
    }

    String text(CreateRingtone editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    @Test
    public void playSpeaksPrefixNameAndSuffixAfterTheAdmobAd() throws Exception {
        CreateRingtone editor = open();
        ((EditText) editor.findViewById(R.id.edit_txt)).setText("Anna");
        editor.findViewById(R.id.btn_play).performClick();

        ShadowTextToSpeech tts = shadowOf(CreateRingtone.txtspeech);
        // Prefix, name and suffix are joined with single spaces; the trailing space belongs to the
        // default suffix.
        assertEquals("Hey Anna Your Phone is ringing , please answer the phone ", tts.getLastSpokenText());
        // QUEUE_FLUSH means each preview replaces whatever is still being spoken.
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());
        // The ad shown before the preview was closed, and another one was asked for.
        Field ad = CreateRingtone.class.getDeclaredField("mInterstitialAdMob");
        ad.setAccessible(true);
        // show clears the loaded flag, so a loaded ad here shows that a fresh request followed the
        // close.
        assertTrue(((com.google.android.gms.ads.InterstitialAd) ad.get(editor)).isLoaded());
    }

    @Test
    public void previewRules() {
        CreateRingtone editor = open();
        EditText name = editor.findViewById(R.id.edit_txt);
        ShadowTextToSpeech tts = shadowOf(CreateRingtone.txtspeech);

        // A name of only spaces counts as empty: only the toast appears and nothing is spoken.
        name.setText("  ");
        editor.findViewById(R.id.btn_play).performClick();
        assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());
        assertNull(tts.getLastSpokenText());

        name.setText("Bo");
        editor.findViewById(R.id.btn_play).performClick();
        editor.findViewById(R.id.btn_play).performClick();
        // A second preview speaks the same text, not the first one's text again.
        assertEquals("Hey Bo Your Phone is ringing , please answer the phone ", tts.getLastSpokenText());

        ((TextView) editor.findViewById(R.id.txt_refix)).setText("None");
        ((TextView) editor.findViewById(R.id.txt_phone)).setText("none");
        // A prefix of "None" and a suffix of "none" are both dropped, along with their separating
        // spaces, leaving the bare name.
        editor.findViewById(R.id.btn_play).performClick();
        assertEquals("Bo", tts.getLastSpokenText());
    }

    @Test
    public void prefixListSetsTheChoice() {
        CreateRingtone editor = open();
        editor.findViewById(R.id.btn_prefix).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The list offers fourteen prefixes, and position 5 is Doctor.
        assertEquals(14, list.getAdapter().getCount());
        // Taps row 5 through the list's item-click listener, as a user would.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        assertEquals("Doctor", text(editor, R.id.txt_refix));
    }

    @Test
    public void suffixDialogRowSetsTheSuffixAndCloses() {
        CreateRingtone editor = open();
        editor.findViewById(R.id.btn_set).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The suffix picker is CreateRingtone's own dialog class, not an AlertDialog.
        assertTrue(dialog instanceof CreateRingtone.FileNameRingtone);
        dialog.findViewById(R.id.lnr_3).performClick();
        assertEquals("your phone is ringing", text(editor, R.id.txt_phone));
        // Choosing a row also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void enableTogglesTheCustomSection() {
        CreateRingtone editor = open();
        View enable = editor.findViewById(R.id.btn_enable);
        // The custom section starts visible and checked, so the first click hides it and shows the
        // empty box.
        enable.performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.lnr_custom).getVisibility());
        assertEquals(R.drawable.checkbox_unfill, shadowOf(enable.getBackground()).getCreatedFromResId());
        enable.performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lnr_custom).getVisibility());
        assertEquals(R.drawable.checkbox_fill, shadowOf(enable.getBackground()).getCreatedFromResId());
    }

    @Test
    public void sliderSetsTheMusicVolumeStep() {
        CreateRingtone editor = open();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar slider = editor.findViewById(R.id.seekBarVolume);
        // Progress 50 sets music step 7 and progress 6 sets step 0, so low percentages fall to the
        // lowest step.
        slider.setProgress(50);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("50%", text(editor, R.id.textViewVolume));
        slider.setProgress(6);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backClosesTheEditorAndDestroyShutsTheEngine() {
        CreateRingtone editor = open();
        editor.findViewById(R.id.back).performClick();
        assertTrue(editor.isFinishing());
        // Kept in a local before onDestroy so the check reads the engine this editor used.
        TextToSpeech engine = CreateRingtone.txtspeech;
        editor.onDestroy();
        assertTrue(shadowOf(engine).isShutdown());
    }

    /**
     * Opens a fresh editor, types the name, clicks the given button and runs the pending
     * main-thread work; the save and share tests build on it.
     */
    CreateRingtone tap(String name, int button) {
        CreateRingtone editor = open();
        ((EditText) editor.findViewById(R.id.edit_txt)).setText(name);
        editor.findViewById(button).performClick();
        // Runs main-thread work that is already due, such as toasts and task results; delayed
        // posts still wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void saveWritesAndRegistersTheRingtoneThenOpensPlayer2() throws Exception {
        CreateRingtone editor = tap("Anna Lee", R.id.btn_save);
        // The name is lowercased and wrapped as My_Name_<name>_Ringtone.mp3 under NameRingtone on
        // external storage, keeping its inner space.
        File file = new File(Environment.getExternalStorageDirectory(), "NameRingtone/My_Name_anna lee_Ringtone.mp3");
        // The file's first line must be the same sentence the preview speaks.
        assertEquals("Hey Anna Lee Your Phone is ringing , please answer the phone ", Files.readAllLines(file.toPath()).get(0));
        // Exactly one delete reaches the resolver alongside the insert checked below.
        assertEquals(1, shadowOf(editor.getContentResolver()).getDeleteStatements().size());
        // The title is the file name without .mp3, and DATA holds the file's full path.
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("My_Name_anna lee_Ringtone", row.getAsString(MediaStore.MediaColumns.TITLE));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(file.getPath(), row.getAsString(MediaStore.MediaColumns.DATA));

        // Player2 is started after a delay, so the looper is moved six seconds ahead before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Player2.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("audiourl"));
        assertTrue(editor.isFinishing());
        // Player2 inherits Player's onCreate, so it starts playing the audiourl file at once.
        assertTrue(Robolectric.buildActivity(Player2.class, next).setup().get().mediaPlayer.isPlaying());
    }

    @Test
    public void blankNameSavesNothing() {
        tap(" ", R.id.btn_save);
        assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        // When the name is blank, not even the NameRingtone folder is created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "NameRingtone").exists());
    }

    @Test
    public void shareOffersTheFileInAChooser() {
        CreateRingtone editor = tap("Bo", R.id.btn_share);
        File file = new File(Environment.getExternalStorageDirectory(), "NameRingtone/My_Name_bo_Ringtone.mp3");
        assertTrue(file.exists());
        // The chooser is also posted with a delay, and it is due within three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The stream is a file Uri of the saved ringtone, not a content Uri.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playerPlaysTheAudiourlFile() {
        String path = "/sdcard/NameRingtone/My_Name_bo_Ringtone.mp3";
        // The shadow player needs media info for the path, here one second long, before prepare
        // and start can succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Player player = Robolectric.buildActivity(Player.class, new Intent(app, Player.class).putExtra("audiourl", path)).setup().get();
        assertTrue(player.mediaPlayer.isPlaying());
    }

    /** The host's MediaStore audio table, holding two rows that match, newest _ID first. */
    public static class AudioRows extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, so each row's path and id line up only with
            // a two-column projection in that order; the selection and sort order are ignored.
            MatrixCursor rows = new MatrixCursor(projection);
            // Both rows match the same file name, and id 9 comes first.
            rows.addRow(new Object[]{"/sdcard/NameRingtone/My_Name_bo_Ringtone.mp3", 9});
            rows.addRow(new Object[]{"/old/NameRingtone/My_Name_bo_Ringtone.mp3", 4});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider ready to serve queries.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void findingTheUriReadsTheRowId() {
        // Registers AudioRows under the MediaStore authority, so the editor's queries get these
        // two fixed rows.
        Robolectric.setupContentProvider(AudioRows.class, MediaStore.AUTHORITY);
        CreateRingtone editor = open();
        editor.ThumbAudio(editor, "My_Name_bo_Ringtone.mp3");
        // ThumbAudio ends on the last row, id 4, while find_uri below takes the first, id 9; each
        // id is appended to the external audio content Uri.
        assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "4"), editor.shareuri);
        editor.find_uri("My_Name_bo_Ringtone.mp3");
        assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "9"), editor.shareuri);
    }
}
