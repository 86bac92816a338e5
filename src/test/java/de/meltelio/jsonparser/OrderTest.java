/*
 * Checks the reorder screen opened by menu_replace: reversing, dragging a row by its handle,
 * swapping two rows by tapping them and deleting a row. Each result is compared first with the
 * activity's kunden and then with the cached list on the server, which the tests wait for because
 * the upload comes after the local change. The drag is imitated with raw touch events, and
 * highlighted reads which row carries the drag colour after each move. The screen size in Config
 * lets all three rows be laid out as list children, which open waits for and the drag relies on.
 */
package de.meltelio.jsonparser;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A phone tall enough to show all three rows. */
@Config(qualifiers = "w411dp-h891dp")
public class OrderTest extends AppTestSupport {

    private static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (Kunde kunde : activity.kunden) names.add(kunde.getName());
        return names;
    }

    /**
     * Waits until the cached names for email equal the given names in the same order.
     */
    private static void cachedOrder(String email, String... names) {
        waitFor(() -> {
            List<String> cached = new ArrayList<>();
            for (Map<String, String> point : server.cache.get(email)) cached.add(point.get("name"));
            return cached.equals(List.of(names));
        });
    }

    private static ListView open(MainActivity activity) {
        menu(activity, R.id.menu_replace);
        ListView list = activity.findViewById(R.id.listView);
        // getChildCount counts only laid-out rows, so this wait needs all three rows to fit on the
        // screen.
        waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are both now; x and y are in the coordinates of the view the
        // event is dispatched to.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** The row shown as the one being dragged, or -1. */
    private static int highlighted(ListView list) {
        for (int row = 0; row < list.getChildCount(); row++) {
            Drawable background = list.getChildAt(row).getBackground();
            // Only a ColorDrawable of exactly this ARGB colour counts; any other background, or
            // none, is passed over.
            if (background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == Color.parseColor("#9933b5e5")) return row;
        }
        return -1;
    }

    /**
     * Drags the first row by its handle over each row down to the last, as a finger does; the
     * highlighted row after each step.
     */
    private static List<Integer> dragFirstToLast(ListView list) {
        List<Integer> highlighted = new ArrayList<>();
        int rows = list.getChildCount();
        // The down event goes to the handle of row 0, while the moves go to the list itself, in
        // list coordinates, at the vertical middle of each target row.
        list.getChildAt(0).findViewById(R.id.handle).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        for (int row = 1; row < rows; row++) {
            View target = list.getChildAt(row);
            list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, target.getLeft() + 1, target.getTop() + target.getHeight() / 2f));
            // Lets the list react to the move before the highlighted row is read.
            idle();
            highlighted.add(highlighted(list));
        }
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 1));
        return highlighted;
    }

    @Test
    public void reverseMoveSwapAndDeleteReachTheCachedList() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring", "Cafe Muller");
        MainActivity activity = start();
        ListView list = open(activity);
        // Adapter items carry a 1-based place, then name, street and postcode with city.
        assertEquals("1.) Blumen Lindner, Karl-Marx-Allee 90, 10243 Berlin", list.getAdapter().getItem(0));

        // The reverse button turns the list round, so the last point comes first.
        activity.findViewById(R.id.dl_image).performClick();
        assertEquals(List.of("Cafe Muller", "Kiosk am Ring", "Blumen Lindner"), names(activity));
        cachedOrder(email, "Cafe Muller", "Kiosk am Ring", "Blumen Lindner");

        // With three rows the finger passes rows 1 and 2 and the highlight follows it; dropping on
        // the last row moves Cafe Muller from first to last.
        assertEquals(List.of(1, 2), dragFirstToLast(list));
        assertEquals(List.of("Kiosk am Ring", "Blumen Lindner", "Cafe Muller"), names(activity));
        cachedOrder(email, "Kiosk am Ring", "Blumen Lindner", "Cafe Muller");

        ((RadioButton) activity.findViewById(R.id.radioButton2)).setChecked(true);
        // Tapping rows 0 and 1, each confirmed, swaps Kiosk am Ring and Blumen Lindner.
        tapRow(list, 0);
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        tapRow(list, 1);
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Blumen Lindner", "Kiosk am Ring", "Cafe Muller"), names(activity));
        cachedOrder(email, "Blumen Lindner", "Kiosk am Ring", "Cafe Muller");

        ((RadioButton) activity.findViewById(R.id.radioButton3)).setChecked(true);
        tapRow(list, 1);
        // The negative answer keeps all three points.
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, activity.kunden.size());
        tapRow(list, 1);
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Blumen Lindner", "Cafe Muller"), names(activity));
        cachedOrder(email, "Blumen Lindner", "Cafe Muller");
        assertEquals(1, activity.kunden.get(1).getPos());
    }

    @Test
    public void theHandleMovesNothingUnlessVerschiebenIsChosen() {
        String email = loggedIn();
        cache(email, "Blumen Lindner", "Kiosk am Ring", "Cafe Muller");
        MainActivity activity = start();
        ListView list = open(activity);
        ((RadioButton) activity.findViewById(R.id.radioButton2)).setChecked(true);
        // With the swap mode chosen the handle is invisible, and a full drag leaves the order
        // unchanged.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.handle).getVisibility());
        dragFirstToLast(list);
        assertEquals(List.of("Blumen Lindner", "Kiosk am Ring", "Cafe Muller"), names(activity));
    }
}
