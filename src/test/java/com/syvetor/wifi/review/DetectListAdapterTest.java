/*
 * Checks the detection list adapter, which moves its items through statuses one at a time on the
 * main looper and calls a finish listener after the last. The show helper lays the list out at a
 * fixed 1080x1920 so its view holders exist for lookup. Tests advance simulated time in 1600 ms
 * steps to move from one item to the next. Status values 0, 1 and 2 are read as they stand: the
 * first item is at 1 right after layout, and each running item reaches 2 within one step.
 */
package com.syvetor.wifi.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvetor.main.MainActivity;
import com.syvetor.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetectListAdapterTest {
    private final List<String> events = new ArrayList<>();

    /**
     * Measures and lays the list out directly, so its rows are bound and can be found by adapter
     * position.
     */
    private RecyclerView show(Activity activity, DetectListAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<DetectItem> items(int count) {
        List<DetectItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Every item is built with the same flag set to true; only the text differs.
            items.add(new DetectItem("item " + i, true));
        }
        return items;
    }

    @Test
    public void runsTheItemsOneAfterAnotherThenReportsTheEnd() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DetectListAdapter adapter = new DetectListAdapter(activity, false, () -> events.add("finished"));
        List<DetectItem> items = items(2);
        adapter.setData(items);
        RecyclerView list = show(activity, adapter);

        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("item 0", ((TextView) first.itemView.findViewById(R.id.tv_detect_content)).getText().toString());
        // Right after binding, the first item is already at status 1 while the second waits at 0.
        assertEquals(1, items.get(0).getStatus());
        assertEquals(0, items.get(1).getStatus());

        // 1600 ms of simulated time completes the first item: its status becomes 2 and its row
        // shows the done icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(2, items.get(0).getStatus());
        assertEquals(R.drawable.hh_step_wifi_icon_detect_item_done,
                shadowOf(((ImageView) first.itemView.findViewById(R.id.iv_detect_status)).getDrawable()).getCreatedFromResId());

        // Another 1600 ms completes the second item. Only then is the finish listener called, and
        // only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(2, items.get(1).getStatus());
        assertEquals(List.of("finished"), events);

        // Passing an empty list to setData leaves the current items in place, as the check on
        // getmDetectList shows.
        adapter.setData(new ArrayList<>());
        assertEquals(items, adapter.getmDetectList());
    }

    @Test
    public void afterDestroyNothingIsReported() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DetectListAdapter adapter = new DetectListAdapter(activity, false, () -> events.add("finished"));
        List<DetectItem> items = items(1);
        adapter.setData(items);
        show(activity, adapter);
        // After destroy the finish listener is never called, yet the running item still reaches
        // status 2 after the same 1600 ms.
        adapter.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(2, items.get(0).getStatus());
        assertEquals(List.of(), events);
    }

    @Test
    public void theFifthRowOfASignalPlusListHasTheDivider() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DetectListAdapter adapter = new DetectListAdapter(activity, true, () -> events.add("finished"));
        // With the flag true and six items, only the row at position 4 has the title view; rows 3
        // and 5 do not.
        adapter.setData(items(6));
        RecyclerView list = show(activity, adapter);
        assertNull(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_net_opt_title));
        assertNotNull(list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_net_opt_title));
        assertNull(list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_net_opt_title));
    }

    @Test
    public void signalPlusDialogShowsAndConfirmCloses() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Shows the dialog with the number 3. The test checks only that the number and title views
        // exist, not their text.
        SignalPlusSuccessDialog.showAdvanceNum(activity, 3);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_advance_num));
        assertNotNull(dialog.findViewById(R.id.tv_advance_title));
        // Clicking confirm dismisses the dialog synchronously.
        dialog.findViewById(R.id.tv_confirm_btn).performClick();
        assertEquals(false, dialog.isShowing());
    }
}
