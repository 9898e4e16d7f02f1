/* Stand-in for Netroid (com.vincestyling.netroid, not served) under the obfuscated names the app uses: only the members it calls. */
package b.b.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

import b.b.a.a.e.f_2;

/** RequestQueue. The constructor starts no threads: the app starts the dispatchers itself. */
public class v {
    /** Cache queue. */
    public final BlockingQueue<f_2.FileDownloadRequest> d = new LinkedBlockingQueue<f_2.FileDownloadRequest>();
    /** Network queue. */
    public final BlockingQueue<f_2.FileDownloadRequest> e = new LinkedBlockingQueue<f_2.FileDownloadRequest>();
    /** Cache, may be null. */
    public final b.b.a.a.a.a_2 f;
    /** Network. */
    public final b.b.a.a.e.a_2 g;
    /** Delivery: runs results on the main looper. */
    public final Executor h;
    /** Network dispatchers. */
    public final p[] i;
    /** Cache dispatcher. */
    public a_2 j;

    public v(b.b.a.a.e.a_2 network, int threadPoolSize, b.b.a.a.a.a_2 cache) {
        g = network;
        f = cache;
        i = new p[threadPoolSize];
        final Handler handler = new Handler(Looper.getMainLooper());
        h = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /** Downloads are never cached, so they go straight to the network queue. */
    public void add(f_2.FileDownloadRequest request) {
        e.add(request);
    }
}
