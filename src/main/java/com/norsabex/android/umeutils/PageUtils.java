package com.norsabex.android.umeutils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Page id to activity class name table, read from the asset PAGE_MAP_ASSET. Each line reads
 * "ClassName pageId" or "ClassName pageId_pageId..." (several ids for one class).
 */
public class PageUtils {

    public static final String PAGE_MAP_ASSET = "page_map.txt";

    private static final PageUtils INSTANCE = new PageUtils();

    public static PageUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A new map on each call; empty when the asset is missing.
     */
    public HashMap<String, String> getPageMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(PAGE_MAP_ASSET), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] classAndPages = line.trim().split("\\s+");
                if (classAndPages.length > 1) {
                    for (String pageId : classAndPages[1].split("_")) {
                        map.put(pageId, classAndPages[0]);
                    }
                }
            }
        } catch (IOException e) {
            Log.w("PageUtils", "no page map: " + e);
        }
        return map;
    }
}
