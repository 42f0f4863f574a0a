// Stand-in for OkGo (com.lzy.net:okgo, not served), over okhttp3: form fields and file parts of a request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParamsMap.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParamsMap.computeIfAbsent(key, k -> new ArrayList<>()).add(file);
        }
    }
}
