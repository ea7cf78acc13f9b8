package callhistory.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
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
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CreateRingtoneTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void firstVisit() {
        HomeActivity.fb1 = true;
    }

    /** Opens the editor as a user does: HomeActivity, then its one button. */
    CreateRingtone open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateRingtone.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CreateRingtone.class, next).setup().get();
    }

    @Test
    public void startOpensEditorWithDefaultsAndPreferredLanguage() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lng", "fr").commit();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("fr"));
        CreateRingtone editor = open();

        assertEquals("Hey", ((TextView) editor.findViewById(R.id.txt_refix)).getText().toString());
        assertEquals("Your Phone is ringing , please answer the phone ", ((TextView) editor.findViewById(R.id.txt_phone)).getText().toString());
        assertEquals("46%", ((TextView) editor.findViewById(R.id.textViewVolume)).getText().toString());
        assertEquals(46, ((SeekBar) editor.findViewById(R.id.seekBarVolume)).getProgress());
        // The Facebook interstitial showed and was dismissed on this first visit.
        assertFalse(HomeActivity.fb1);

        shadowOf(CreateRingtone.txtspeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(new Locale("fr"), shadowOf(CreateRingtone.txtspeech).getCurrentLanguage());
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
        assertEquals("HeyAnnaYour Phone is ringing , please answer the phone ", tts.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());
        // The ad shown before the preview was closed, and another one was asked for.
        Field ad = CreateRingtone.class.getDeclaredField("mInterstitialAdMob");
        ad.setAccessible(true);
        assertTrue(((com.google.android.gms.ads.InterstitialAd) ad.get(editor)).isLoaded());
    }

    @Test
    public void previewRules() {
        CreateRingtone editor = open();
        EditText name = editor.findViewById(R.id.edit_txt);
        ShadowTextToSpeech tts = shadowOf(CreateRingtone.txtspeech);

        name.setText("  ");
        editor.findViewById(R.id.btn_play).performClick();
        assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());
        assertNull(tts.getLastSpokenText());

        name.setText("Bo");
        editor.findViewById(R.id.btn_play).performClick();
        editor.findViewById(R.id.btn_play).performClick();
        // A second preview speaks the same text, not the first one's text again.
        assertEquals("HeyBoYour Phone is ringing , please answer the phone ", tts.getLastSpokenText());

        ((TextView) editor.findViewById(R.id.txt_refix)).setText("None");
        ((TextView) editor.findViewById(R.id.txt_phone)).setText("none");
        editor.findViewById(R.id.btn_play).performClick();
        assertEquals("Bo", tts.getLastSpokenText());
    }

    @Test
    public void prefixListSetsTheChoice() {
        CreateRingtone editor = open();
        editor.findViewById(R.id.btn_prefix).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(14, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        assertEquals("Doctor", text(editor, R.id.txt_refix));
    }

    @Test
    public void suffixDialogRowSetsTheSuffixAndCloses() {
        CreateRingtone editor = open();
        editor.findViewById(R.id.btn_set).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CreateRingtone.FileNameRingtone);
        dialog.findViewById(R.id.lnr_3).performClick();
        assertEquals("your phone is ringing", text(editor, R.id.txt_phone));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void enableTogglesTheCustomSection() {
        CreateRingtone editor = open();
        View enable = editor.findViewById(R.id.btn_enable);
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
        TextToSpeech engine = CreateRingtone.txtspeech;
        editor.onDestroy();
        assertTrue(shadowOf(engine).isShutdown());
    }
}
