// Stand-in for the Apache Weex SDK (not served): image quality handed to IWXImgLoaderAdapter.
package org.apache.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
