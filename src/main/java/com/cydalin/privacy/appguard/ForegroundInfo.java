package com.cydalin.privacy.appguard;

/**
 * The package found in front by ForegroundAppDetector; pid and oomScoreAdj come from the /proc
 * route only.
 */
class ForegroundInfo {

    ForegroundInfo(String packageName) {
        this.packageName = packageName;
    }

    ForegroundInfo(String packageName, int pid, int oomScoreAdj) {
        this.packageName = packageName;
        this.pid = pid;
        this.oomScoreAdj = oomScoreAdj;
    }

    @Override
    public String toString() {
        return packageName;
    }

    final String packageName;
    int pid;
    int oomScoreAdj;
}
