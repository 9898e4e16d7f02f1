/* Stand-in for Netroid (com.vincestyling.netroid, not served): only the members the app calls. */
package com.vincestyling.netroid;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

import com.vincestyling.netroid.cache.DiskCache;
import com.vincestyling.netroid.toolbox.BasicNetwork;
import com.vincestyling.netroid.toolbox.FileDownloader;

/** RequestQueue. The constructor starts no threads: the app starts the dispatchers itself. */
public class RequestQueue {
    public final BlockingQueue<FileDownloader.FileDownloadRequest> cacheQueue = new LinkedBlockingQueue<FileDownloader.FileDownloadRequest>();
    public final BlockingQueue<FileDownloader.FileDownloadRequest> networkQueue = new LinkedBlockingQueue<FileDownloader.FileDownloadRequest>();
    /** Cache, may be null. */
    public final DiskCache cache;
    public final BasicNetwork network;
    /** Delivery: runs results on the main looper. */
    public final Executor delivery;
    public final NetworkDispatcher[] dispatchers;
    public CacheDispatcher cacheDispatcher;

    public RequestQueue(BasicNetwork network, int threadPoolSize, DiskCache cache) {
        this.network = network;
        this.cache = cache;
        dispatchers = new NetworkDispatcher[threadPoolSize];
        final Handler handler = new Handler(Looper.getMainLooper());
        delivery = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /** Downloads are never cached, so they go straight to the network queue. */
    public void add(FileDownloader.FileDownloadRequest request) {
        networkQueue.add(request);
    }
}
