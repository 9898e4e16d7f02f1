/* Stand-in for Netroid (com.vincestyling.netroid, not served): only the members the app calls. */
package com.vincestyling.netroid.toolbox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.concurrent.Executor;

import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.RequestQueue;

/** FileDownloader: runs at most parallelTaskCount downloads at once, the rest wait. */
public class FileDownloader {
    private final RequestQueue queue;
    private final int parallelTaskCount;
    private final LinkedList<DownloadController> tasks = new LinkedList<DownloadController>();

    public FileDownloader(RequestQueue queue, int parallelTaskCount) {
        this.queue = queue;
        this.parallelTaskCount = parallelTaskCount;
    }

    /** Adds a download of url to storeFilePath and returns its controller. The resolver is not used here. */
    public synchronized DownloadController add(String storeFilePath, String url, DownloadUrlResolver resolver, Listener<Void> listener) {
        DownloadController controller = new DownloadController(storeFilePath, url, listener);
        tasks.add(controller);
        schedule();
        return controller;
    }

    /** Removes the controller from the task list and starts the next waiting task. */
    public static void remove(FileDownloader downloader, DownloadController controller) {
        synchronized (downloader) {
            downloader.tasks.remove(controller);
            downloader.schedule();
        }
    }

    private void schedule() {
        int running = 0;
        for (DownloadController controller : tasks) {
            if (controller.status == 1) {
                running++;
            }
        }
        for (DownloadController controller : tasks) {
            if (running >= parallelTaskCount) {
                return;
            }
            if (controller.status == 0) {
                controller.status = 1;
                controller.request = new FileDownloadRequest(controller);
                queue.add(controller.request);
                running++;
            }
        }
    }

    public class DownloadController {
        /** Status: 0 waiting, 1 downloading, 2 paused, 3 success, 4 discarded. */
        public int status;
        /** The running request, null while waiting. */
        public FileDownloadRequest request;
        final String storeFilePath;
        final String url;
        final Listener<Void> listener;

        DownloadController(String storeFilePath, String url, Listener<Void> listener) {
            this.storeFilePath = storeFilePath;
            this.url = url;
            this.listener = listener;
        }

        void finish() {
            status = 3;
            remove(FileDownloader.this, this);
        }
    }

    public static class FileDownloadRequest {
        /** Canceled: once set, the download stops and reports nothing more. */
        public volatile boolean canceled;
        final String url;
        private final DownloadController controller;

        FileDownloadRequest(DownloadController controller) {
            this.controller = controller;
            this.url = controller.url;
        }

        /** Writes the body to a temp file, then renames it to the store path. */
        void save(InputStream in, final long fileSize, Executor delivery) throws IOException {
            File target = new File(controller.storeFilePath);
            File temp = new File(controller.storeFilePath + ".tmp");
            // Opening the temp file without append makes every download start again from byte
            // zero, whereas Netroid's FileDownloadRequest resumes from a partial ".tmp" file by
            // sending a Range request.
            OutputStream out = new FileOutputStream(temp);
            long downloaded = 0;
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (canceled) {
                        break;
                    }
                    out.write(buffer, 0, count);
                    downloaded += count;
                    final long done = downloaded;
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!canceled) {
                                controller.listener.onProgressChange(fileSize, done);
                            }
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            if (canceled) {
                temp.delete();
                return;
            }
            target.delete();
            if (!temp.renameTo(target)) {
                temp.delete();
                throw new IOException("cannot rename " + temp + " to " + target);
            }
            postDone(delivery, -1);
        }

        /** Posts success (errorCode -1) or an error, finishing the controller first. */
        void postDone(Executor delivery, final int errorCode) {
            delivery.execute(new Runnable() {
                @Override
                public void run() {
                    if (canceled) {
                        return;
                    }
                    controller.finish();
                    if (errorCode == -1) {
                        controller.listener.onSuccess(null);
                    } else {
                        controller.listener.onError(errorCode);
                    }
                }
            });
        }
    }
}
