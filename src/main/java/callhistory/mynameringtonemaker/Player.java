/*
 * The activity's whole UI is one TextView. Playback starts during onCreate and the player is
 * released in onDestroy, so the sound lasts only as long as the activity.
 */
package callhistory.mynameringtonemaker;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

/**
 * Plays the ringtone file named by the "audiourl" extra and shows its path.
 */
public class Player extends AppCompatActivity {
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String audiourl = getIntent().getStringExtra("audiourl");
        TextView txt_path = new TextView(this);
        txt_path.setText(audiourl);
        setContentView(txt_path);
        mediaPlayer = new MediaPlayer();
        try {
            // prepare is synchronous, so start runs only after the source is ready; any failure is
            // only logged and the path stays on screen.
            mediaPlayer.setDataSource(audiourl);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e("", "Error :: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Runs even if setup threw, because mediaPlayer is assigned before the try.
        mediaPlayer.release();
        super.onDestroy();
    }
}
