package com.braranor.android.lib.common.s2c;

import java.io.Serializable;
import java.util.List;

/**
 * Patch check answer: a is the number of patches in b.
 */
public class S2cPlugin implements Serializable {
    public int a;
    public List<Plugin> b;

    /**
     * One patch: a name in the file name, b download url, c patch name, d -1 when the patch is
     * withdrawn, e and f 1 when it is on and for this device, g restart mode (0 restart when
     * backgrounded).
     */
    public static class Plugin implements Serializable {
        public String a;
        public String b;
        public String c;
        public int d;
        public int e;
        public int f;
        public int g;
        public int versionCode;

        public int getVersionCode() {
            return versionCode;
        }
    }
}
