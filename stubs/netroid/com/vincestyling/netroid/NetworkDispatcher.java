/* Stand-in for Netroid (com.vincestyling.netroid, not served): only the members the app calls. */
package com.vincestyling.netroid;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import com.vincestyling.netroid.cache.DiskCache;
import com.vincestyling.netroid.toolbox.BasicNetwork;
import com.vincestyling.netroid.toolbox.FileDownloader;

/** NetworkDispatcher: takes requests from the network queue and performs them. */
public class NetworkDispatcher extends Thread {
    public volatile boolean quit;
    private final BlockingQueue<FileDownloader.FileDownloadRequest> queue;
    private final BasicNetwork network;
    private final Executor delivery;

    /** The cache is not used: downloads are never cached. */
    public NetworkDispatcher(BlockingQueue<FileDownloader.FileDownloadRequest> queue, BasicNetwork network, DiskCache cache, Executor delivery) {
        this.queue = queue;
        this.network = network;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (!quit) {
            FileDownloader.FileDownloadRequest request;
            try {
                request = queue.take();
            } catch (InterruptedException ex) {
                continue;
            }
            if (!request.canceled) {
                network.perform(request, delivery);
            }
        }
    }
}
