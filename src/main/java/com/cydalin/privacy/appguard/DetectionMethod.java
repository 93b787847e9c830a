/*
 * Names the four ways the foreground app can be found; each constant carries a numeric code, and
 * toString maps that code back to the constant's name.
 */
package com.cydalin.privacy.appguard;

public enum DetectionMethod {
    GET_RUNNING_TASK(1), GET_RUNNING_APP_PROCESSES(2),
    USAGE_STATS(5), SCAN_PROC_FOLDER(3);

    private int code = -1;

    DetectionMethod(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        String result = "";
        // USAGE_STATS has code 5, not 4, so the cases are 1, 2, 3 and 5.
        switch (code) {
            case 1:
                result = "GET_RUNNING_TASK";
                break;
            case 2:
                result = "GET_RUNNING_APP_PROCESSES";
                break;
            case 3:
                result = "SCAN_PROC_FOLDER";
                break;
            case 5:
                result = "USAGE_STATS";
                break;
        }
        return result;
    }
}
