/*
 * Launch screen: it keeps the default preferences in a static field, asks for external-storage
 * write permission on Android 6 and later, and shows a single full-screen button that starts
 * CreateRingtone.
 */
package callhistory.mynameringtonemaker;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class HomeActivity extends AppCompatActivity {
    // Cleared when the Facebook interstitial on CreateRingtone is dismissed, so it shows once.
    public static boolean fb1 = true;
    public static SharedPreferences shareprefkey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static, so it stays null until an onCreate has run, and each later create replaces it
        // with the current preferences.
        shareprefkey = PreferenceManager.getDefaultSharedPreferences(this);
        // Saving and sharing write the ringtone to external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous and the button is shown whatever the user answers.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        Button btn_create = new Button(this);
        btn_create.setText("Create Ringtone");
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, CreateRingtone.class));
            }
        });
        // The button is the whole content view, which is why the test reaches it as the first
        // child of android.R.id.content.
        setContentView(btn_create);
    }
}
