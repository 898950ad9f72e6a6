package common;

import android.content.res.Resources;
import android.view.MotionEvent;

/**
 * Detects the back gesture: a touch that starts at the left edge of the screen and moves right
 * far enough, more across than down. onGestureStart is told when such a touch begins,
 * onBackGesture when it ends as a back gesture.
 */
public class BackGestureHandler {

    private static final float EDGE_DP = 24F;
    private static final float DISTANCE_DP = 100F;

    private float mDownX;
    private float mDownY;
    private boolean mFromEdge;

    public void handleTouchEvent(MotionEvent event) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mFromEdge = mDownX <= EDGE_DP * density;
                if (mFromEdge) {
                    onGestureStart();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mFromEdge) {
                    float dx = event.getRawX() - mDownX;
                    float dy = Math.abs(event.getRawY() - mDownY);
                    if (dx >= DISTANCE_DP * density && dx > dy) {
                        onBackGesture();
                    }
                }
                mFromEdge = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mFromEdge = false;
                break;
            default:
                break;
        }
    }

    public void onGestureStart() {
    }

    public void onBackGesture() {
    }
}
