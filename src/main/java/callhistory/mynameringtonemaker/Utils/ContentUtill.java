package callhistory.mynameringtonemaker.Utils;

import android.database.Cursor;
import android.provider.MediaStore;

public class ContentUtill {
    /**
     * The _ID of the cursor's current row.
     */
    public static long getLong(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
    }
}
