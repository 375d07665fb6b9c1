/*
 * Loads a typeface from the asset named by the name plus ".otf" on the first request, then returns
 * the cached instance; for example, get(c, "Title") reads Title.otf only once.
 */
package com.torrivan.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads .otf typefaces from assets and caches them by name.
 */
public class Typefaces {
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context c, String name) {
        // Holding the lock across the check and the insert stops two threads from both loading the
        // same font.
        synchronized (cache) {
            if (!cache.containsKey(name)) {
                Typeface t = Typeface.createFromAsset(c.getAssets(),
                        String.format("%s.otf", name));
                cache.put(name, t);
            }
            return cache.get(name);
        }
    }

    public static void clear() {
        cache.clear();
    }
}
