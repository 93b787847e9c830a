/*
 * Holds one process's fields: user, name without ':' suffix, pid, parent pid and oom_score_adj.
 */
package com.cydalin.privacy.appguard;

class ProcessEntry {
    String user;
    String name;
    int pid, ppid;
    int oomScoreAdj;

    @Override
    public String toString() {
        return "user = " + user + ", name = " + name + ", pid = " + pid + ", ppid = " + ppid + ", oomSoreAdj = " + oomScoreAdj;
    }
}
