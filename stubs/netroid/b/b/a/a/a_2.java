/* Stand-in for Netroid (com.vincestyling.netroid, not served) under the obfuscated names the app uses: only the members it calls. */
package b.b.a.a;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import b.b.a.a.e.f_2;

/** CacheDispatcher: with no cache it hands each request on to the network queue. */
public class a_2 extends Thread {
    /** Quit. */
    public volatile boolean f;
    private final BlockingQueue<f_2.FileDownloadRequest> cacheQueue;
    private final BlockingQueue<f_2.FileDownloadRequest> networkQueue;

    public a_2(BlockingQueue<f_2.FileDownloadRequest> cacheQueue, BlockingQueue<f_2.FileDownloadRequest> networkQueue,
            b.b.a.a.a.a_2 cache, Executor delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
    }

    @Override
    public void run() {
        while (!f) {
            try {
                networkQueue.put(cacheQueue.take());
            } catch (InterruptedException ex) {
                // woken to check the quit flag
            }
        }
    }
}
