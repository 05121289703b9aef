package de.zalvonia.DetachedAuth;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Named in the Custom Tabs keep-alive extra: the browser binds it while the tab shows, which keeps
 * the app's process alive.
 */
public class KeepAliveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
