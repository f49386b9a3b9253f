// Stand-in for the videocache library's HttpProxyCacheServer: keeps fetched videos in the app's cache dir.
package com.danikula.videocache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpProxyCacheServer {
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    private final Set<String> fetching = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final File cacheDir;
    private final FileNameGenerator fileNameGenerator;
    private final long maxCacheSize;

    private HttpProxyCacheServer(Builder builder) {
        cacheDir = builder.cacheDir;
        fileNameGenerator = builder.fileNameGenerator;
        maxCacheSize = builder.maxCacheSize;
        cacheDir.mkdirs();
    }

    /** The cached file when there is one; else the URL itself, while the file is fetched into the cache. */
    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            // Returns a bare absolute path in this stub, whereas videocache returns a file URI for
            // a cached file.
            return file.getAbsolutePath();
        }
        fetch(url);
        // Returns the original URL while the whole file downloads in the background; videocache
        // returns a local proxy URL that streams and caches during playback.
        return url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public synchronized void registerCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) listeners.put(url, list = new ArrayList<>());
        if (!list.contains(listener)) list.add(listener);
    }

    public synchronized void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) list.remove(listener);
    }

    private File getCacheFile(String url) {
        return new File(cacheDir, fileNameGenerator.generate(url));
    }

    private synchronized void fetch(final String url) {
        if (!fetching.add(url)) return;
        new Thread(() -> {
            final File file = getCacheFile(url);
            File part = new File(file.getPath() + ".download");
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                part.delete();
            }
            boolean cached = part.renameTo(file);
            synchronized (this) {
                fetching.remove(url);
            }
            if (cached) {
                trim();
                mainHandler.post(() -> notifyCached(file, url));
            }
        }).start();
    }

    private void notifyCached(File file, String url) {
        List<CacheListener> list;
        synchronized (this) {
            list = listeners.containsKey(url) ? new ArrayList<>(listeners.get(url)) : new ArrayList<CacheListener>();
        }
        // Listeners hear only once, at 100 percent after the download, whereas videocache reports
        // progress as the file fills.
        for (CacheListener listener : list) listener.onCacheAvailable(file, url, 100);
    }

    /** Deletes the least recently used files past maxCacheSize. */
    private void trim() {
        File[] files = cacheDir.listFiles((dir, name) -> !name.endsWith(".download"));
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = 0;
        for (File file : files) if ((total += file.length()) > maxCacheSize) file.delete();
    }

    public static class Builder {
        private final File cacheDir;
        private FileNameGenerator fileNameGenerator;
        /**
         * No size limit by default, and no default file name generator, unlike videocache's 512 MB
         * and MD5 names.
         */
        private long maxCacheSize = Long.MAX_VALUE;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            maxCacheSize = bytes;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
