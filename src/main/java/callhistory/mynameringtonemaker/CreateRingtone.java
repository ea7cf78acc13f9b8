/*
 * Builds a spoken ringtone phrase from a chosen prefix, a typed name and a chosen trailing
 * sentence. It previews the phrase with the shared TextToSpeech engine and writes it as an mp3
 * into a NameRingtone folder on external storage. Save and share run AsyncTasks that fill the
 * shared final_speak buffer, synthesize the file, register it in the MediaStore and keep the
 * resulting Uri in shareuri. After a fixed delay they open a player screen or a share chooser. The
 * prefix list and the FileNameRingtone dialog only change label texts, which the composing code
 * reads later. Interstitial ads from two networks load when the screen opens, and one is offered
 * before each preview.
 */
package callhistory.mynameringtonemaker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import callhistory.mynameringtonemaker.Utils.ContentUtill;

import com.bq.markerseekbar.MarkerSeekBar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Activity that also serves as the TextToSpeech init listener, so onInit runs on it once the
 * engine started in onCreate is ready.
 */
public class CreateRingtone extends AppCompatActivity implements TextToSpeech.OnInitListener {
    /**
     * Static, so the engine created by the latest instance of this screen replaces any earlier
     * one. onDestroy stops it and shuts it down, but leaves the reference in place.
     */
    public static TextToSpeech txtspeech;
    EditText edit_txt;
    ImageButton btn_play, btn_enable, btn_share, btn_save;
    Button btn_prefix, btn_set;

    TextView txt_refix, txt_phone, textViewVolume;
    private Uri uri;
    File f;
    /**
     * Checkbox state: 1 means the custom block lnr_custom is visible and the checkbox is filled, 2
     * means hidden and unfilled. Only btn_enable's handler reads it, and the phrase-composing code
     * does not.
     */
    int Enable_Text = 1;
    /**
     * Shared phrase buffer for preview and for all save tasks. Every caller clears it with
     * setLength(0) before appending, otherwise text from the previous phrase would stay at the
     * front.
     */
    StringBuilder final_speak = new StringBuilder();
    FrameLayout lnr_custom;
    LinearLayout lnr_0, lnr_1, lnr_2, lnr_3, lnr_4, lnr_5, lnr_6, lnr_7, lnr_8;
    MarkerSeekBar seekBarVolume;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ringtone);
        // The Google interstitial must be created before loadAdmobAd runs, because loadAdmobAd
        // calls loadAd on this field directly.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();
        // The Facebook interstitial is requested only while HomeActivity.fb1 is set. Once the ad
        // is dismissed the flag is cleared, so later openings of this screen skip it until other
        // code sets the flag again.
        if (HomeActivity.fb1) {
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(CreateRingtone.this, getResources().getString(R.string.fb_interstitial));
            interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                    Log.e("TAG", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    HomeActivity.fb1 = false;
                    Log.e("TAG", "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                    // Show the ad
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("TAG", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("TAG", "Interstitial ad impression logged!");
                }
            });

            interstitialAd.loadAd();

        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Engine start-up is asynchronous; the language is chosen later in onInit, not here.
        txtspeech = new TextToSpeech(this, this);
        Enable_Text = 1;
        lnr_custom = findViewById(R.id.lnr_custom);
        btn_save = findViewById(R.id.btn_save);
        btn_share = findViewById(R.id.btn_share);
        btn_play = findViewById(R.id.btn_play);
        edit_txt = findViewById(R.id.edit_txt);
        btn_prefix = findViewById(R.id.btn_prefix);
        txt_refix = findViewById(R.id.txt_refix);

        back = findViewById(R.id.back);

        // Defaults: prefix "Hey" and the same trailing sentence that the dialog's lnr_1 row sets.
        // The composing code reads txt_phone's text; custom_aftertext only mirrors it.
        txt_refix.setText("Hey");
        txt_phone = findViewById(R.id.txt_phone);
        txt_phone.setText("Your Phone is ringing , please answer the phone ");
        custom_aftertext = "Your Phone is ringing , please answer the phone ";

        btn_set = findViewById(R.id.btn_set);
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any preview still playing is stopped before the sentence dialog opens, so it
                // does not keep talking over the choice.
                if (txtspeech != null) {
                    txtspeech.stop();
                }


                // A new dialog is built on each click, which also reassigns the lnr_0 to lnr_8
                // fields to that dialog's rows.
                FileNameRingtone fileNameRingtone = new FileNameRingtone(CreateRingtone.this);
                fileNameRingtone.show();
                fileNameRingtone.setCancelable(true);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_enable = findViewById(R.id.btn_enable);
        btn_enable.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Two-state toggle: each click flips visibility and drawable together and moves
                // Enable_Text between 1 and 2. Any other value would make clicks do nothing.
                if (Enable_Text == 1) {
                    lnr_custom.setVisibility(View.GONE);
                    btn_enable.setBackgroundResource(R.drawable.checkbox_unfill);
                    Enable_Text = 2;
                } else if (Enable_Text == 2) {
                    lnr_custom.setVisibility(View.VISIBLE);
                    btn_enable.setBackgroundResource(R.drawable.checkbox_fill);
                    Enable_Text = 1;
                }
            }
        });
        textViewVolume = findViewById(R.id.textViewVolume);
        seekBarVolume = findViewById(R.id.seekBarVolume);
        final AudioManager AM = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Integer arithmetic runs before the float conversion and assumes a 15-step music stream.
        // For example, volume 9 gives 900 / 15 = 60, shown as "60%", while volume 7 gives 700 / 15
        // = 46.
        float percentage = (AM.getStreamVolume(AudioManager.STREAM_MUSIC) * 100) / 15; //getting current volume %
        textViewVolume.setText(((int) percentage) + "%");
        seekBarVolume.setProgress(((int) percentage)); // setup the seekbar slider position.

        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Inverse of the mapping above: progress 60 gives 60 * 15 = 900, then 900 / 100 =
                // 9.0, so level 9. Progress 50 gives 7.5, which the int cast cuts to 7. Flag 0
                // changes the level without showing the system volume panel.
                float volume = progress * 15;
                Log.d("Volume", volume + "'1");
                volume = volume / 100;
                Log.d("Volume", volume + "'2");
                textViewVolume.setText(progress + "%");
                // Makes the hardware volume keys adjust the music stream while this screen is in
                // front, the same stream the slider sets.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                AM.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (txtspeech != null) {
                    txtspeech.stop();
                }
                // The trim check rejects blank and whitespace-only names, but the file name and
                // phrase later use the untrimmed text.
                if (edit_txt.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
                } else {
                    // The buffer is cleared on the UI thread before the task starts, because the
                    // task's doInBackground only appends to it.
                    final_speak.setLength(0);
                    new Save_RingTone().execute();
                }
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (txtspeech != null) {
                    txtspeech.stop();
                }
                if (edit_txt.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
                } else {
                    final_speak.setLength(0);
                    new Save_RingTone_Share().execute();
                }

            }
        });
        btn_play.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Shows the Google interstitial only if one has already loaded, then speaks at
                // once. The preview does not wait for the ad to close.
                showAdmobInterstitial();
                specktext();
            }
        });
        // "None" matches the case-insensitive check in the composing code, which then drops the
        // prefix and its trailing space.
        final CharSequence[] items = {"None", "Hey", "Hi", "Mister", "Miss", "Doctor", "Dear", "Excuse me", "Officer", "Engineer", "Detective", "Cornel", "Chief", "What’s up"};
        btn_prefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtspeech != null) {
                    txtspeech.stop();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(CreateRingtone.this);
                builder.setTitle("Add Prefix");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        // The dialog passes the tapped row's position, so index always points into
                        // items.
                        txt_refix.setText(items[index]);
                    }
                });
                builder.create().show();
            }
        });
    }

    ImageView back;
    String custom_aftertext;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    /**
     * Builds the Google interstitial and reloads a fresh ad each time one is closed, so the next
     * preview can show another.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobInterstitial() {
        final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(CreateRingtone.this);
        interstitialAd.setAdUnitId(CreateRingtone.this.getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Load the next interstitial once the current one is closed.
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // An ad that is still loading or failed to load is skipped silently.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The stored language is read as language_country and defaults to "en_US". "en_US"
            // gives Locale("en", "US"), and a value without an underscore such as "fr" gives
            // Locale("fr", "").
            String[] lng = HomeActivity.shareprefkey.getString("lng", "en_US").split("_");
            int result = txtspeech.setLanguage(new Locale(lng[0], lng.length > 1 ? lng[1] : ""));
            // Missing or unsupported language data is only logged; the engine keeps whatever
            // language it had.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed");
        }
    }

    @Override
    public void onDestroy() {
        // Stopping before shutdown ends any utterance in progress before the engine's resources
        // are released.
        if (txtspeech != null) {
            txtspeech.stop();
            txtspeech.shutdown();
        }
        super.onDestroy();
    }

    Uri shareuri;

    private void scanMedia(String path) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

            Log.e("", "android Kitkat Version File " + Build.VERSION.SDK_INT);
            // Example: ".../NameRingtone/My_Name_sam_Ringtone.mp3" gives the title
            // "My_Name_sam_Ringtone". Paths from the save tasks always end in ".mp3"; a name
            // without a dot would make substring throw.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            String title = fileName.substring(0, fileName.lastIndexOf("."));
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.TITLE, title);
            values.put(MediaStore.MediaColumns.SIZE, new File(path).length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, this.getResources().getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
            Log.e("", "=====Enter ====" + uri);
            // The old row for the same path is deleted first, so saving the same name again does
            // not leave duplicate entries.
            this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            shareuri = this.getApplicationContext().getContentResolver().insert(uri, values);
            Log.e("", "====file Scan path type%%%% path" + shareuri);
        } else {
            Log.e("", "android Version File" + Build.VERSION.SDK_INT);
            uri = Uri.fromFile(new File(path));
            Log.e("", "android uri :::" + uri);
            shareuri = uri;
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Registers the file in the MediaStore flagged as a ringtone and not as notification, alarm or
     * music. It does not call RingtoneManager, so the device's default ringtone stays as it was.
     */
    public void Set_Ringtone(String pass) {
        String fileName = pass.substring(pass.lastIndexOf("/") + 1);
        // The title is derived outside the try block, so a path with no dot throws to the caller
        // instead of being logged.
        String title = fileName.substring(0, fileName.lastIndexOf("."));

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, pass);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, new File(pass).length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, this.getResources().getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        try {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(pass);
            Log.e("", "=====Enter ====" + uri);
            // Delete and insert are replaced together, as in scanMedia. Any exception, including a
            // failed delete, is logged and leaves shareuri as it was.
            this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{pass});
            shareuri = this.getApplicationContext().getContentResolver().insert(uri, values);
            Log.e("", "File &&&&& uri " + shareuri);
        } catch (Exception e) {
            Log.e("", "Error" + e.getMessage());
        }


    }

    /**
     * Sets shareuri to a content Uri built from matching MediaStore rows. It walks every row in
     * descending _ID order, so the last match, the one with the smallest _ID, wins.
     */
    public void ThumbAudio(Context mContext, String path) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID};
        // The path is wrapped in % for a substring LIKE match. Any % or _ inside it also acts as a
        // wildcard, so "My_Name_" matches any character in those positions.
        String path1 = "%" + path + "%";
        Cursor cursor = managedQuery(uri, projection, MediaStore.Audio.Media.DATA + "  like ?", new String[]{path1}, MediaStore.Audio.Media._ID + " DESC");
        int count = cursor.getCount();
        Log.e("", "count" + count);
        // With no matching rows the loop is skipped and shareuri keeps its previous value.
        if (count > 0) {
            cursor.moveToFirst();
            for (int j = 0; j < count; j++) {
                // The id appended to the audio collection Uri is whatever ContentUtill.getLong
                // returns for the current row.
                Uri uri1 = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(cursor) + "");
                Log.e("", "=== uri ===" + uri1);
                shareuri = uri1;
                cursor.moveToNext();
            }
        }
    }

    /**
     * Same substring query as ThumbAudio, but it takes only the first row of the descending order,
     * the highest _ID. No match leaves shareuri unchanged.
     */
    public void find_uri(String path) {
        Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "  like ?", new String[]{"%" + path + "%"}, MediaStore.Audio.Media._ID + " DESC");
        Uri file_uri;
        if (cursor.moveToFirst()) {
            file_uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(cursor) + "");
            Log.e("", "=== Find Uri ===" + file_uri);
            shareuri = file_uri;
        }
    }


    /**
     * Save-and-share path: it composes the phrase, writes the mp3, registers it, then opens a
     * share chooser for shareuri.
     */
    class Save_RingTone_Share extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pd = null;
        String destinationFileName;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(CreateRingtone.this);
            pd.setMessage("Please Wait , Creating Ringtone ...");
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            // Prefix, name and suffix are joined by single spaces. With prefix "Hey", name "abc"
            // and suffix "please answer the phone " the text is "Hey abc please answer the phone ".
            // "None", in any letter case, means that part is skipped.
            if (!txt_refix.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(txt_refix.getText().toString()).append(" ");
            }
            final_speak.append(edit_txt.getText().toString());
            if (!txt_phone.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(" ").append(txt_phone.getText().toString());
            }
            // Fixed folder under external storage root; every task writes here, and a repeated
            // name overwrites the earlier file.
            f = new File(Environment.getExternalStorageDirectory() + "/NameRingtone");
            // synthesizeToFile cannot write into a folder that does not exist.
            f.mkdirs();
            HashMap<String, String> speechParams = new HashMap<>();
            // Example: name "Sam Lee" gives "My_Name_sam lee_Ringtone.mp3". Lowercasing uses the
            // device's default locale.
            destinationFileName = f + "/My_Name_" + edit_txt.getText().toString().toLowerCase() + "_Ringtone.mp3";
            // The phrase itself serves as the utterance id.
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, final_speak.toString());
            // The result of synthesizeToFile is not checked; the task reports true whatever the
            // engine returns.
            txtspeech.synthesizeToFile(final_speak.toString(), speechParams, destinationFileName);
            Set_Ringtone(destinationFileName);
            scanMedia(destinationFileName);
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // Work continues only if the progress dialog is still showing. shareuri is read when
            // the delayed runnable fires, three seconds later, not when the task finished.
            if (pd != null && pd.isShowing()) {
                Log.e("", "Share file path" + shareuri);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Intent sharingIntent = null;
                        try {
                            sharingIntent = new Intent(Intent.ACTION_SEND);
                            // Generic audio type with the file in EXTRA_STREAM. A failure to start
                            // the chooser is logged and the screen stays open.
                            sharingIntent.setType("audio/*");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, shareuri);
                            startActivity(Intent.createChooser(sharingIntent, "Share File"));
                        } catch (Exception e) {
                            Log.e("", "Error :: " + e.getMessage());
                        }
                    }
                }, 3000);

            }
        }
    }


    /**
     * Variant that speaks only the typed name, without prefix or trailing sentence, and does not
     * touch final_speak. It writes to the same file name and opens Player with the file path.
     */
    class Save_RingTone_2 extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pd = null;
        String destinationFileName;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(CreateRingtone.this);
            pd.setMessage("Please Wait , Creating Ringtone ...");
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            // Creates the folder before synthesis, as in the other tasks.
            f = new File(Environment.getExternalStorageDirectory() + "/NameRingtone");
            f.mkdirs();
            HashMap<String, String> speechParams = new HashMap<>();
            destinationFileName = f + "/My_Name_" + edit_txt.getText().toString().toLowerCase() + "_Ringtone.mp3";
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, edit_txt.getText().toString());
            txtspeech.synthesizeToFile(edit_txt.getText().toString(), speechParams, destinationFileName);
            Set_Ringtone(destinationFileName);
            scanMedia(destinationFileName);
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            if (pd != null && pd.isShowing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Intent intent = new Intent(CreateRingtone.this, Player.class);
                        // The player receives the file system path under the "audiourl" key, not
                        // shareuri.
                        intent.putExtra("audiourl", destinationFileName);
                        startActivity(intent);
                    }
                }, 3000);

            }
        }
    }


    /**
     * Save path used by btn_save. It synthesizes in the background but registers the file on the
     * UI thread in onPostExecute, then opens Player2 after six seconds.
     */
    class Save_RingTone extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pd = null;
        String destinationFileName;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(CreateRingtone.this);
            pd.setMessage("Please Wait , Creating Ringtone ...");
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            // Same composition rules as the share task: a "None" prefix or sentence is dropped,
            // and the parts are joined by single spaces.
            if (!txt_refix.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(txt_refix.getText().toString()).append(" ");
            }
            final_speak.append(edit_txt.getText().toString());
            if (!txt_phone.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(" ").append(txt_phone.getText().toString());
            }
            f = new File(Environment.getExternalStorageDirectory() + "/NameRingtone");
            f.mkdirs();
            HashMap<String, String> speechParams = new HashMap<>();
            destinationFileName = f + "/My_Name_" + edit_txt.getText().toString().toLowerCase() + "_Ringtone.mp3";
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, final_speak.toString());
            txtspeech.synthesizeToFile(final_speak.toString(), speechParams, destinationFileName);
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            if (pd != null && pd.isShowing()) {
                // Registration runs here on the main thread, after synthesis has been requested,
                // instead of inside doInBackground.
                Set_Ringtone(destinationFileName);
                scanMedia(destinationFileName);
                // The delay here is 6000 ms, twice the share task's delay, before the player
                // opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Intent intent = new Intent(CreateRingtone.this, Player2.class);
                        intent.putExtra("audiourl", destinationFileName);
                        startActivity(intent);
                        // Finishing after starting Player2 removes this screen, so going back from
                        // the player skips it.
                        finish();
                    }
                }, 6000);

            }
        }
    }

    @SuppressLint("WrongConstant")
    public void specktext() {
        final_speak.setLength(0);
        if (edit_txt.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
        } else {
            if (!txt_refix.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(txt_refix.getText().toString()).append(" ");
            }
            final_speak.append(edit_txt.getText().toString());
            if (!txt_phone.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(" ").append(txt_phone.getText().toString());
            }
            if (txtspeech != null) {
                // QUEUE_FLUSH drops any utterance already playing or queued, so repeated taps
                // restart the phrase instead of stacking it.
                txtspeech.speak(final_speak.toString(), TextToSpeech.QUEUE_FLUSH, null);
            } else {
                Log.e("", "===Not Present Speech");
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Dialog of nine preset trailing sentences. Each row writes its sentence to txt_phone and
     * custom_aftertext, then closes, and the composing code reads txt_phone the next time it runs.
     */
    public class FileNameRingtone extends Dialog {
        public FileNameRingtone(Context context) {
            super(context);
            // The content view must be set before the lookups, since findViewById here searches
            // the dialog's own layout.
            setContentView(R.layout.file_text);
            lnr_0 = findViewById(R.id.lnr_0);
            lnr_1 = findViewById(R.id.lnr_1);
            lnr_2 = findViewById(R.id.lnr_2);
            lnr_3 = findViewById(R.id.lnr_3);
            lnr_4 = findViewById(R.id.lnr_4);
            lnr_5 = findViewById(R.id.lnr_5);
            lnr_6 = findViewById(R.id.lnr_6);
            lnr_7 = findViewById(R.id.lnr_7);
            lnr_8 = findViewById(R.id.lnr_8);
            lnr_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting the text to "None" makes every composing path leave out the trailing
                    // sentence and its leading space.
                    txt_phone.setText("None");
                    custom_aftertext = "None";
                    dismiss();
                }
            });
            lnr_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restores the default sentence set in onCreate.
                    txt_phone.setText("Your Phone is ringing , please answer the phone ");
                    custom_aftertext = "Your Phone is ringing , please answer the phone ";
                    dismiss();
                }
            });
            lnr_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_phone.setText("please answer the phone ");
                    custom_aftertext = "please answer the phone ";
                    dismiss();
                }
            });
            lnr_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_phone.setText("your phone is ringing");
                    custom_aftertext = "your phone is ringing";
                    dismiss();
                }
            });
            lnr_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_phone.setText("Please pick up call");
                    custom_aftertext = "Please pick up call";
                    dismiss();
                }
            });
            lnr_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_phone.setText("Someone is calling you, take your phone");
                    custom_aftertext = "Someone is calling you, take your phone";
                    dismiss();
                }
            });
            lnr_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_phone.setText("Please receive your call");
                    custom_aftertext = "Please receive your call";
                    dismiss();
                }
            });
            lnr_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_phone.setText("Please check your phone, Call is receiving");
                    custom_aftertext = "Please check your phone, Call is receiving";
                    dismiss();
                }
            });
            lnr_8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Last preset: like the others, it changes only the label and its mirror
                    // field, and nothing is spoken or saved until the user acts again.
                    txt_phone.setText("Your phone is ringing please take a look");
                    custom_aftertext = "Your phone is ringing please take a look";
                    dismiss();
                }
            });

        }
    }
}
