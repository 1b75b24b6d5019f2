package com.galbenex.chaobaida;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galbenex.chaobaida.activity.HomeActivity;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Each test runs the app as its host does, against a fresh server replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = new Host();
    }

    @After
    public void stopHost() {
        host.server.stop();
    }

    protected void until(BooleanSupplier done) throws Exception {
        assertTrue(host.runUntil(done, 10000));
    }

    protected void run(long ms) throws Exception {
        host.runUntil(() -> false, ms);
    }

    protected HomeActivity home() throws Exception {
        return (HomeActivity) host.start(new Intent(host.app, HomeActivity.class));
    }

    /** The items adapter of the activity's waterfall, or null before the first page. */
    protected static ListAdapter items(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(com.huewu.pla.sample.R.id.list)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
