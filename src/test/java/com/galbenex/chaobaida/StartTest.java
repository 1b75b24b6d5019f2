/*
 * Launches the app from its first activity and checks that this activity finishes and Home opens,
 * showing the server's first page of 10 items, beginning with item 1001.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.bean.Item;

import org.junit.Test;

public class StartTest extends AppCase {
    @Test
    public void splashOpensHomeWithTheServersFirstPage() throws Exception {
        host.launch();
        until(() -> host.top() instanceof HomeActivity && items(host.top()) != null);
        assertTrue(host.activities.get(0).isFinishing());
        assertEquals(10, items(host.top()).getCount());
        assertEquals("1001", ((Item) items(host.top()).getItem(0)).itemId);
    }
}
