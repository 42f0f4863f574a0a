// Stand-in for the SenseTime SenseID silent liveness SDK (not served): per-part occlusion states (2 = covered).
package com.sensetime.senseid.sdk.liveness.silent.type;

public class FaceOcclusion {
    private final int browOcclusionState;
    private final int eyeOcclusionState;
    private final int noseOcclusionState;
    private final int mouthOcclusionState;

    public FaceOcclusion(int brow, int eye, int nose, int mouth) {
        this.browOcclusionState = brow;
        this.eyeOcclusionState = eye;
        this.noseOcclusionState = nose;
        this.mouthOcclusionState = mouth;
    }

    public int getBrowOcclusionState() {
        return browOcclusionState;
    }

    public int getEyeOcclusionState() {
        return eyeOcclusionState;
    }

    public int getNoseOcclusionState() {
        return noseOcclusionState;
    }

    public int getMouthOcclusionState() {
        return mouthOcclusionState;
    }
}
