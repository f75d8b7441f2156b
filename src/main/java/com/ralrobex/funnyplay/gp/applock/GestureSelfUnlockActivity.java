/*
 * Shows a gesture overlay and compares each drawn gesture with one kept in a gesture library file
 * in the app's private files directory. onCreate loads the library and picks the hint from whether
 * it is empty. onGesturePerformed then either saves the first gesture under "lock" or scores a
 * later one against it. Both methods share the one library object, so a gesture saved on this
 * screen is matched at once without reloading.
 */
package com.ralrobex.funnyplay.gp.applock;

import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.common.BaseActivity;

import java.io.File;
import java.util.List;

/**
 * The app lock's unlock screen. The first gesture drawn becomes the lock's gesture; after that a
 * matching gesture unlocks (the screen closes) and any other is refused.
 */
public class GestureSelfUnlockActivity extends BaseActivity implements GestureOverlayView.OnGesturePerformedListener {
    private static final String LOCK_GESTURE = "lock";
    private GestureLibrary gestureLibrary;
    private TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_unlock);
        hintView = findViewById(R.id.unlock_hint);
        gestureLibrary = GestureLibraries.fromFile(new File(getFilesDir(), "lock_gesture"));
        // load must run before getGestureEntries. On first use the file does not exist and the
        // library stays empty, which selects the "set" hint.
        gestureLibrary.load();
        hintView.setText(gestureLibrary.getGestureEntries().isEmpty() ? R.string.lock_gesture_set : R.string.lock_gesture_draw);
        ((GestureOverlayView) findViewById(R.id.gesture_overlay)).addOnGesturePerformedListener(this);
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        if (gestureLibrary.getGestureEntries().isEmpty()) {
            // Only reached while the library is empty, so at most one gesture is ever stored under
            // LOCK_GESTURE.
            gestureLibrary.addGesture(LOCK_GESTURE, gesture);
            gestureLibrary.save();
            hintView.setText(R.string.lock_gesture_draw);
            Toast.makeText(this, R.string.lock_gesture_saved, Toast.LENGTH_SHORT).show();
            return;
        }
        List<Prediction> predictions = gestureLibrary.recognize(gesture);
        // recognize returns predictions best first, so only the top score is checked. It must
        // exceed 2.0, and an empty list counts as a mismatch.
        if (!predictions.isEmpty() && predictions.get(0).score > 2.0) {
            finish();
        } else {
            Toast.makeText(this, R.string.lock_gesture_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
