/*
 * Response model holding a shared template list and its last-modified time inside a nested
 * ShareArray. It exposes getters only and has no setters.
 */
package com.norsabex.sdk.common.base.s2c;

import com.norsabex.sdk.common.base.umeshare.data.ShareTemplateData;

import java.util.List;

public class S2cUpdateService {

    private ShareArray sharedArray;

    public ShareArray getSharedArray() {
        return sharedArray;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing S2cUpdateService.
     */
    public class ShareArray {

        private List<ShareTemplateData> sharedList;
        private long lastModifyTime;

        public List<ShareTemplateData> getSharedList() {
            return sharedList;
        }

        public long getLastModifyTime() {
            return lastModifyTime;
        }
    }

}
