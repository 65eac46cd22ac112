/*
 * Turns horizontal flings on list rows into a switch between two layouts inside the touched row.
 * As a touch listener, it passes every event to a GestureDetector that calls back onFling on this
 * object. onFling finds the row under the fling's start point and ignores mostly vertical or slow
 * flings. For a long enough horizontal fling, it shows a toast and swaps the row's details and
 * options layouts.
 */
package com.quaberel.morechat.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mitenor.shopo.R;

/**
 * this class is for swipe action performed on List view
 * Horizontal and vertical by using this class
 *
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    GestureDetector gDetector;
    Context context;
    ListView friendsListView;
    RelativeLayout morechatChatProfileDetailsParrent;
    RelativeLayout morechatChatProfileOptionsParrent;


    /**
     * Limits in pixels and pixels per second. For example, a fling from x=400 to x=250 with
     * horizontal speed 300 and 40 px of vertical drift passes all three checks and counts as right
     * to left.
     */
    static final int SWIPE_MIN_DISTANCE = 120;
    static final int SWIPE_MAX_OFF_PATH = 250;
    static final int SWIPE_THRESHOLD_VELOCITY = 200;

    public SwipeGestureListener() {
        super();
    }

    public SwipeGestureListener(Context context, ListView friendsListView) {
        this(context, null,friendsListView);
    }

    public SwipeGestureListener(Context context, GestureDetector gDetector,ListView friendsListView) {

        // Without a supplied detector, one is made that reports gestures to this listener.
        if (gDetector == null)
            gDetector = new GestureDetector(context, this);
        this.context = context;
        this.gDetector = gDetector;
        this.friendsListView = friendsListView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        // Rounded coordinates, used only in the toast text. pos below truncates instead and picks
        // the view, so the two can differ at a row edge.
        int position = friendsListView.pointToPosition(
                Math.round(e1.getX()), Math.round(e1.getY()));

        int pos = friendsListView.pointToPosition(
                (int) e1.getX(), (int) e1.getY());
        int firstIndex = friendsListView.getFirstVisiblePosition();
        // pointToPosition gives an adapter position, but getChildAt counts only visible children,
        // hence the subtraction of the first visible position.
        final int wantedView = pos - firstIndex;

        View view = friendsListView.getChildAt(wantedView);
        // The fling may start outside any list row
        if (view == null) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        morechatChatProfileDetailsParrent =
                (RelativeLayout) view.findViewById(R.id.morechatChatProfileDetailsParrentId);

        morechatChatProfileOptionsParrent =
                (RelativeLayout) view.findViewById(R.id.morechatChatProfileOptionsParrentId);

        // More than 250 px of vertical travel makes it a vertical gesture, which changes no row on
        // any branch.
        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
            if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH ||
                    Math.abs(velocityY) < SWIPE_THRESHOLD_VELOCITY) {
                return false;
            } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {

            }
            else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE) {

            }

            return false;
        }

        // Horizontal flings slower than 200 px per second are ignored.
        if (Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
            return false;
        }

        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {

            Toast.makeText(context, "swipe RightToLeft " + position, Toast.LENGTH_SHORT).show();
            // isShown also requires every ancestor to be visible, so a hidden row is left alone.
            if (morechatChatProfileDetailsParrent != null && morechatChatProfileDetailsParrent.isShown()){
                morechatChatProfileDetailsParrent.setVisibility(View.GONE);
                morechatChatProfileOptionsParrent.setVisibility(View.VISIBLE);
            }
        }
        else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
            Toast.makeText(context, "swipe LeftToright  " + position, Toast.LENGTH_SHORT).show();
            if (morechatChatProfileOptionsParrent != null && morechatChatProfileOptionsParrent.isShown()){
                morechatChatProfileDetailsParrent.setVisibility(View.VISIBLE);
                morechatChatProfileOptionsParrent.setVisibility(View.GONE);

            }

        }
        // SimpleOnGestureListener.onFling returns false, so every path reports the fling as not
        // consumed.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public GestureDetector getDetector() {
        return gDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gDetector.onTouchEvent(event);
    }
}
