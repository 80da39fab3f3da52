/*
 * Checks SelectDevActivity's scan and choice on its own. Two bracelets are put in reach, the list
 * is checked to show both, and the X6 row is clicked. The test then checks the saved address, name
 * and isX5 flag, and that the activity finishes.
 */
package com.sz.vidonn2.activity.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.daltezo.gmbh.R;
import com.sz.vidonn2.activity.main.MyAplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.bracelet.Bracelet;

@RunWith(RobolectricTestRunner.class)
public class SelectDevActivityTest {

    @Test
    public void listsTheBraceletsInReachAndSavesTheOneChosen() {
        Bracelet.putInReach("C0:FF:EE:00:00:05", "Vidonn-0005", true);
        Bracelet.putInReach("C0:FF:EE:00:00:06", "Vidonn-X6-0006", false);
        // Starting from true makes the later assertFalse prove that choosing the X6 cleared the
        // flag.
        MyAplication.isX5 = true;
        SelectDevActivity activity = Robolectric.setupActivity(SelectDevActivity.class);
        // Idling the main looper through one second of Robolectric's clock lets the scan report
        // both bracelets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = (ListView) activity.findViewById(R.id.listView_scandev_item);
        assertEquals(2, list.getAdapter().getCount());
        // Scan order is not fixed, so the X6 row is found by name: 0 if row 0's name contains
        // "X6", otherwise 1.
        int x6 = ((BluetoothDevice) list.getAdapter().getItem(0)).getName().contains("X6") ? 0 : 1;
        list.performItemClick(null, x6, x6);
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences config = activity.getSharedPreferences("Vidonn2.0_Config", 0);
        assertEquals("C0:FF:EE:00:00:06", config.getString("UserCurrentSelcetDevAddr", ""));
        assertEquals("Vidonn-X6-0006", config.getString("UserCurrentSelcetDevName", ""));
        // The default of true means only a stored false passes.
        assertFalse(config.getBoolean("isX5", true));
        assertFalse(MyAplication.isX5);
        assertTrue(activity.isFinishing());
    }
}
