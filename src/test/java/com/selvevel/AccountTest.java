package com.selvevel;

import android.util.Log;
import com.synetia.managers.AnalyticsEventType;
import com.synetia.managers.AnalyticsManager;
import com.synetia.managers.Event;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import java.time.Duration;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Test
    public void probe() throws Exception {
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        ShadowLog.setLoggable("FA-SVC", Log.VERBOSE);
        AnalyticsManager.INSTANCE.track(new Event(new AnalyticsEventType.ScreenView("", "Badge Detail Dialog")));
        for (int i = 0; i < 30; i++) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println("LOG " + item.tag + " " + item.msg);
    }
}
