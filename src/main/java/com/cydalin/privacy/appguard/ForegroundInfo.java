/*
 * Wraps the detected foreground package name; toString() returns just that name, so the object
 * prints as the package.
 */
package com.cydalin.privacy.appguard;

/**
 * The package found in front by ForegroundAppDetector; the /proc route also gives its pid and
 * oom score, which nothing reads.
 */
class ForegroundInfo {

    ForegroundInfo(String packageName) {
        this.packageName = packageName;
    }

    ForegroundInfo(String packageName, int pid, int oomScoreAdj) {
        this(packageName);
    }

    @Override
    public String toString() {
        return packageName;
    }

    final String packageName;
}
