// Stand-in for the Apache Weex SDK (not served): the event names a component's page listens to.
package org.apache.weex.dom;

import java.util.ArrayList;

public class WXEvent extends ArrayList<String> {
}
