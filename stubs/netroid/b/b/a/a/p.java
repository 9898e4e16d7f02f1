/* Stand-in for Netroid (com.vincestyling.netroid, not served) under the obfuscated names the app uses: only the members it calls. */
package b.b.a.a;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import b.b.a.a.e.f_2;

/** NetworkDispatcher: takes requests from the network queue and performs them. */
public class p extends Thread {
    /** Quit. */
    public volatile boolean e;
    private final BlockingQueue<f_2.FileDownloadRequest> queue;
    private final b.b.a.a.e.a_2 network;
    private final Executor delivery;

    /** The cache is not used: downloads are never cached. */
    public p(BlockingQueue<f_2.FileDownloadRequest> queue, b.b.a.a.e.a_2 network, b.b.a.a.a.a_2 cache, Executor delivery) {
        this.queue = queue;
        this.network = network;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (!e) {
            f_2.FileDownloadRequest request;
            try {
                request = queue.take();
            } catch (InterruptedException ex) {
                continue;
            }
            if (!request.i) {
                network.perform(request, delivery);
            }
        }
    }
}
