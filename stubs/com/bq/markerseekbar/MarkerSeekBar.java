// Stand-in for the MarkerSeekBar library, which no registry serves: a plain SeekBar that
// layouts can inflate.
package com.bq.markerseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MarkerSeekBar extends SeekBar {
    public MarkerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
