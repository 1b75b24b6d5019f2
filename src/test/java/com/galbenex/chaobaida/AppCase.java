package com.galbenex.chaobaida;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.util.VolleySingleton;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Each test runs the app as its host does, against a fresh server replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = new Host();
    }

    /**
     * Ends the case's process too: the shared request queue goes with it. Robolectric drops the
     * main looper's messages after each case, and a request whose answer is dropped there would
     * hold back every later request for the same URL in that queue.
     */
    @After
    public void stopHost() throws Exception {
        host.server.stop();
        Field instance = VolleySingleton.class.getDeclaredField("instance");
        instance.setAccessible(true);
        VolleySingleton.getInstance().getRequestQueue().stop();
        instance.set(null, null);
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

    /** The texts shown on the activity's screen. */
    protected static List<String> texts(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    /** Cuts the app off from its server (a closed port) or joins it again. */
    protected void serverDown(boolean down) {
        System.setProperty("http.proxyPort", String.valueOf(down ? 1 : host.server.getPort()));
    }

    protected void wifi(boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** The items adapter of the activity's waterfall, or null before the first page. */
    protected static ListAdapter items(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(com.huewu.pla.sample.R.id.list)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
