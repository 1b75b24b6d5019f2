package host;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: the launcher activity against the server replacement, each screen printed
 * and saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        final Host host = new Host();
        host.launch();
        host.runUntil(() -> {
            ListView list = host.top().findViewById(com.huewu.pla.sample.R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2;
        }, 10000);
        host.runUntil(() -> false, Long.getLong("start.seconds", 2) * 1000);
        host.showAll();
        host.server.stop();
    }
}
