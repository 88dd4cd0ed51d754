/*
 * Detects gestures on a RecyclerView's items and reports them to a SwipeListener. Every touch
 * event the RecyclerView intercepts is passed to a GestureDetectorCompat without being consumed,
 * so normal scrolling and clicks keep working. Horizontal flings become next or previous swipes.
 * Confirmed single taps become an item tap followed by a completion call, and double taps are
 * forwarded with their event.
 */
package app.lyrics;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeTouchListener implements RecyclerView.OnItemTouchListener {

    public SwipeListener listener;
    public GestureDetectorCompat gestureDetector;

    public interface SwipeListener {
        public void onSwipeNext(View view, int position);
        public void onSwipePrevious(View view, int position);
        public void onItemTapped(View view, int position);
        public void onDoubleTap(MotionEvent e);
        public void onTapCompleted();
    }

    /**
     * The gesture callbacks capture the RecyclerView so they can map touch coordinates to the
     * child view and adapter position under them.
     */
    public SwipeTouchListener(Context context, final RecyclerView recyclerView, SwipeListener l) {
        listener = l;

        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap(e);

                // The base implementation returns false, so the double tap is not marked as
                // handled.
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                try {
                    // A fling that drifts more than 250 px vertically is treated as a scroll and
                    // ignored.
                    if (Math.abs(e1.getY() - e2.getY()) > 250.0F) {
                        return false;
                    }

                    // The position comes from the item under the fling's start point, not the
                    // point where it ends.
                    View child = recyclerView.findChildViewUnder(e1.getX(), e1.getY());
                    int position = recyclerView.getChildAdapterPosition(child);

                    //Swipe Left
                    if (e1.getX() - e2.getX() > 120.0F && Math.abs(velocityX) > 200.0F) {

                        // A fling from x=500 to x=300 moves 200 px, above the 120 px threshold.
                        // With velocityX -800 it counts as a left swipe and calls onSwipeNext.
                        // Both the distance and the speed must pass.
                        if (listener != null) {
                            if (child != null) {
                                listener.onSwipeNext(child, position);
                            }
                        }

                    }
                    //Swipe Right
                    else if (e2.getX() - e1.getX() > 120.0F && Math.abs(velocityX) > 200.0F) {

                        if (listener != null) {
                            if (child != null) {
                                listener.onSwipePrevious(child, position);
                            }
                        }
                    }

                } catch (Exception e) {
                    //nothing
                }
                // Any exception in the checks above is swallowed. The fling is reported as
                // unhandled on every path, so the RecyclerView can still fling-scroll.
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed taps arrive only after the double-tap timeout passes with no second
                // tap, so a double tap does not also report an item tap. A tap on empty space can
                // give a null child, which is passed on unchanged.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                int position = recyclerView.getChildAdapterPosition(child);

                listener.onItemTapped(child, position);
                listener.onTapCompleted();

                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        // Returning false leaves the RecyclerView and its children to handle the event; the
        // detector only observes it.
        gestureDetector.onTouchEvent(e);

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        //nothing
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        //nothing
    }

}
