// Stand-in for the anyRTC RTM SDK (io.anyrtc, not served): result codes of an online-status query,
// in the SWIG form of the other *_ERR classes.
package org.ar.rtm.jni;

public final class QUERY_PEERS_ONLINE_STATUS_ERR {
  public final static QUERY_PEERS_ONLINE_STATUS_ERR OK = new QUERY_PEERS_ONLINE_STATUS_ERR("QUERY_PEERS_ONLINE_STATUS_ERR_OK", 0);
  public final static QUERY_PEERS_ONLINE_STATUS_ERR FAILURE = new QUERY_PEERS_ONLINE_STATUS_ERR("QUERY_PEERS_ONLINE_STATUS_ERR_FAILURE", 1);
  public final static QUERY_PEERS_ONLINE_STATUS_ERR USER_NOT_LOGGED_IN = new QUERY_PEERS_ONLINE_STATUS_ERR("QUERY_PEERS_ONLINE_STATUS_ERR_USER_NOT_LOGGED_IN", 102);

  @Override
  public final String toString() {
    return swigName;
  }

  private QUERY_PEERS_ONLINE_STATUS_ERR(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
  }

  public final int swigValue;
  private final String swigName;
}
