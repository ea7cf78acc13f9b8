package callhistory.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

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
}
