/* Stand-in for Netroid (com.vincestyling.netroid, not served): only the members the app calls. */
package com.vincestyling.netroid;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import com.vincestyling.netroid.cache.DiskCache;
import com.vincestyling.netroid.toolbox.FileDownloader;

/** CacheDispatcher: with no cache it hands each request on to the network queue. */
public class CacheDispatcher extends Thread {
    public volatile boolean quit;
    private final BlockingQueue<FileDownloader.FileDownloadRequest> cacheQueue;
    private final BlockingQueue<FileDownloader.FileDownloadRequest> networkQueue;

    /**
     * Cache and delivery are ignored here; Netroid serves cache hits from them.
     */
    public CacheDispatcher(BlockingQueue<FileDownloader.FileDownloadRequest> cacheQueue, BlockingQueue<FileDownloader.FileDownloadRequest> networkQueue,
            DiskCache cache, Executor delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
    }

    @Override
    public void run() {
        while (!quit) {
            try {
                networkQueue.put(cacheQueue.take());
            } catch (InterruptedException ex) {
                // woken to check the quit flag
            }
        }
    }
}
