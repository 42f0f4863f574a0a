// Stand-in for OkGo (com.lzy.net:okgo, not served), over okhttp3: options for a call adapter.
package com.lzy.okgo.adapter;

public class AdapterParam {

    /** false: the call runs on the subscribing thread; true: on a background thread. */
    public boolean isAsync = true;
}
