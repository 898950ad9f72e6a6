package com.quavivik.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The trail of pages the user went through, the newest last: activities add theirs, and a web
 * view adds its pages under its own container, so that all of them can go when it closes. The
 * newest path is sent on as the referer of the next page.
 */
public class PathStorage {

    private static final PathStorage INSTANCE = new PathStorage();

    private final List<Path> mPaths = new ArrayList<Path>();

    public static PathStorage get() {
        return INSTANCE;
    }

    public static class Path {
        final String container;
        final String path;

        Path(String container, String path) {
            this.container = container;
            this.path = path;
        }

        boolean matches(Path other) {
            return ObjectUtils.isEquals(container, other.container) && ObjectUtils.isEquals(path, other.path);
        }

        @Override
        public String toString() {
            return container == null ? path : container + "/" + path;
        }
    }

    public static Path createPath(String container, String path) {
        return new Path(container, path);
    }

    public synchronized void addPath(String path) {
        addPath(new Path(null, path));
    }

    public synchronized void addPath(Path path) {
        mPaths.add(path);
    }

    /** Removes the newest entry of that path, whatever container added it. */
    public synchronized void removePath(String path) {
        for (int i = mPaths.size() - 1; i >= 0; i--) {
            if (ObjectUtils.isEquals(mPaths.get(i).path, path)) {
                mPaths.remove(i);
                return;
            }
        }
    }

    public synchronized void removePath(Path path) {
        for (int i = mPaths.size() - 1; i >= 0; i--) {
            if (mPaths.get(i).matches(path)) {
                mPaths.remove(i);
                return;
            }
        }
    }

    public synchronized void removePathByContainer(String container) {
        for (int i = mPaths.size() - 1; i >= 0; i--) {
            if (ObjectUtils.isEquals(mPaths.get(i).container, container)) {
                mPaths.remove(i);
            }
        }
    }

    public synchronized String getLastPath() {
        return mPaths.isEmpty() ? null : mPaths.get(mPaths.size() - 1).path;
    }

    public synchronized List<String> getAllPath() {
        List<String> all = new ArrayList<String>();
        for (Path path : mPaths) {
            all.add(path.toString());
        }
        return all;
    }
}
