/*
 * Groups requests by tag in a WeakHashMap, so a tag's entry can drop out once nothing else
 * strongly refers to that tag.
 */
package com.braranor.android.lib.common.video.http.manager.common;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class NetCache {

    public Map<Object, Set<BaseRequest>> requestsByTag;

    /**
     * Does nothing for a null request, a null tag or an unknown tag, and removes the tag's set
     * once it is empty, so no empty set is left behind.
     */
    public final void removeRequest(BaseRequest request) {
        if (request != null && request.tag != null) {
            Set<BaseRequest> set = requestsByTag.get(request.tag);
            if (set != null) {
                set.remove(request);

                if (set.size() == 0) {
                    requestsByTag.remove(request.tag);
                }
            }
        }
    }

    public NetCache() {
        this.requestsByTag = new WeakHashMap<Object, Set<BaseRequest>>();

    }

}
