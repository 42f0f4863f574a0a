// Stand-in for the SenseTime SenseID silent liveness SDK (not served): result codes.
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum ResultCode {
    OK
}
