/*
 * Reports the package of the app currently in front. The constructor fixes a strategy by API
 * level: the top running task up to API 20, filtered running app processes on API 21, and recent
 * usage events from API 22 on. getForegroundApp is the entry point; without usage access it falls
 * back to process data, parsing ps output on API 22 and scanning /proc above it. Calls share
 * cached state: the last usage-events package, the last ps pick, package prefixes already matched,
 * and the last seen permission state, whose changes trigger an installed-app list refresh.
 */
package com.cydalin.privacy.appguard;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.cydalin.privacy.PMApplication;
import com.cydalin.privacy.data.InstalledAppManager;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForegroundAppDetector {
    /**
     * Package names already matched by prefix, searched before the full installed-app list so
     * repeat lookups stay short.
     */
    private List recentPackages;
    /**
     * Last known usage-access permission state; getForegroundApp compares it on each call and
     * refreshes the installed-app list when it flips.
     */
    private boolean usageEnabled;
    /**
     * Last non-empty usage-events result, reported again when the 10-second window holds no
     * foreground event; null until the first hit.
     */
    private String lastPackage;
    /**
     * Last pick from ps output, reused while its oom_score_adj reads the same as when it was
     * picked.
     */
    private ProcessEntry lastProcess;
    private Comparator comparator;
    private Context context;
    private DetectionMethod method;
    /**
     * Reflected RunningAppProcessInfo fields, looked up once; one that stays null after a failed
     * lookup simply disables its filter.
     */
    private Field processStateField;
    private Field flagsField;

    public ForegroundAppDetector() {
        recentPackages = new ArrayList();
        comparator = new DescendingLongComparator(this);
        context = PMApplication.getContext();

        // KITKAT_WATCH is API 20 and LOLLIPOP is API 21, so usage events are used from API 22
        // onward.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
            method = DetectionMethod.GET_RUNNING_TASK;
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
            method = DetectionMethod.GET_RUNNING_APP_PROCESSES;
        else {
            // Recorded now so the first getForegroundApp call only refreshes the app list if the
            // permission has changed since construction.
            usageEnabled = PrivacyUtils.hasUsageStatsPermission(context);
            method = DetectionMethod.USAGE_STATS;
        }
    }

    /**
     * Returns Integer.MIN_VALUE when the file is unreadable or not an integer, e.g. after the
     * process has exited; callers treat that value as no reading.
     */
    private int readOomScoreAdj(int pid) {
        int result = Integer.MIN_VALUE;
        String path = String.format("/proc/%d/oom_score_adj", Integer.valueOf(pid));
        if ((new File(path)).canRead()) {
            try {
                String readString = readFile(path);
                result = Integer.parseInt(readString.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Chooses the foreground process from parsed ps entries by trimming the list in stages:
     * children of pid 1 go, each repeated name keeps only its lowest pid, and only entries with
     * oom_score_adj 0 that are home apps or have a launcher activity qualify. Returns null for a
     * null or empty list or when nothing qualifies.
     */
    private ProcessEntry pickForegroundProcess(List list) {
        ProcessEntry result = null;
        if (list != null && list.size() != 0) {
            Map map = new HashMap();
            List duplicates = new ArrayList();
            // Works on a copy so the caller's list is left as it was.
            List entries = new ArrayList(list);

            Iterator entryIterator = entries.iterator();
            while (entryIterator.hasNext()) {
                ProcessEntry entry = (ProcessEntry) entryIterator.next();
                // Processes whose parent is pid 1 are dropped before counting, so they never count
                // as duplicates.
                if (1 == entry.ppid) {
                    entryIterator.remove();
                    continue;
                }

                Integer count = (Integer) map.get(entry.name);
                if (count == null)
                    count = 0;

                map.put(entry.name, Integer.valueOf(count + 1));

                // The count check makes a name enter duplicates on its second sighting; contains
                // keeps it from being added again on later ones.
                if (count + 1 > 1 && !duplicates.contains(entry.name))
                    duplicates.add(entry.name);
            }

            // Of the processes sharing a name, only the one with the lowest pid is kept
            List toRemove = new ArrayList();
            for (Object duplicate : duplicates) {
                String name = (String) duplicate;
                ProcessEntry lowestPidEntry = null;

                // lowestPidEntry tracks the lowest pid seen so far for this name, and every higher
                // pid is queued for removal. E.g. pids 300, 120 and 450 leave only 120.
                for (Object item : entries) {
                    ProcessEntry current = (ProcessEntry) item;
                    if (name.equals(current.name)) {
                        if (lowestPidEntry == null)
                            lowestPidEntry = current;
                        else if (lowestPidEntry.pid > current.pid)
                            toRemove.add(lowestPidEntry);
                        else {
                            toRemove.add(current);
                            // Reassigning current lets the shared assignment below keep the
                            // lower-pid entry in both branches.
                            current = lowestPidEntry;
                        }
                    } else
                        current = lowestPidEntry;
                    lowestPidEntry = current;
                }
            }
            // ProcessEntry does not override equals, so removeAll removes these exact objects.
            entries.removeAll(toRemove);

            Iterator candidateIterator = entries.iterator();
            while (candidateIterator.hasNext()) {
                ProcessEntry candidate = (ProcessEntry) candidateIterator.next();
                // Only entries with oom_score_adj exactly 0 stay candidates.
                if (candidate.oomScoreAdj != 0) {
                    candidateIterator.remove();
                    continue;
                }

                // Home apps qualify directly; any other package needs at least one launcher
                // activity, and a failed query counts as none, so the candidate is skipped.
                if (!InstalledAppManager.getInstance().isHomeApp(candidate.name)) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setPackage(candidate.name);

                    List<ResolveInfo> resolveInfos = null;
                    try {
                        resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resolveInfos == null || resolveInfos.size() <= 0)
                        continue;
                }

                if (candidate.ppid != 1) {
                    // Every remaining candidate has oom_score_adj 0, so this comparison never
                    // replaces an earlier pick and the first qualifying entry in ps order is
                    // returned.
                    if (result == null || result.oomScoreAdj > candidate.oomScoreAdj)
                        result = candidate;
                }
            }
        }

        return result;
    }

    /**
     * Reads the whole file as text in the platform default charset, 1024 chars at a time; the
     * underlying stream is closed even when a read throws.
     */
    public static String readFile(String path) throws IOException {
        FileInputStream stream = new FileInputStream(path);
        InputStreamReader streamReader = new InputStreamReader(stream);
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[1024];

        int i;
        try {
            while ((i = streamReader.read(buffer)) != -1) {
                builder.append(buffer, 0, i);
            }
        } finally {
            stream.close();
        }
        return builder.toString();
    }

    /**
     * Returns an empty string on API 21 and above; below that, asks for one running task and
     * returns the package of its top activity.
     */
    private String getTopTaskPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return "";
        else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> lists = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo topTask = lists.get(0);
            return topTask.topActivity.getPackageName();
        }
    }

    /**
     * Maps a process command line to a package by prefix: cached names first, then installed apps
     * in list order, with a new match cached. The first prefix match wins, e.g. name a.b.c:svc
     * with a.b.c installed gives a.b.c; with no match the name is returned unchanged.
     */
    private String matchInstalledPackage(String name) {

        for (Object packageName : this.recentPackages) {
            if (name.startsWith((String) packageName)) {
                return (String) packageName;
            }
        }

        for (Object item : InstalledAppManager.getInstance().getInstalledApps()) {
            ApplicationInfo applicationInfo = (ApplicationInfo) item;
            if (name.startsWith(applicationInfo.packageName)) {
                this.recentPackages.add(applicationInfo.packageName);
                return applicationInfo.packageName;
            }

        }

        return name;
    }

    /**
     * Runs only on API 21 and returns an empty string elsewhere or when no process qualifies. A
     * process must have foreground or background importance with reason code 0, pass the flags and
     * processState checks when those fields were found, and, with any ':' suffix removed, be a
     * home app or own a launcher activity; the first such process wins.
     */
    private String getRunningProcessPackage() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            String result = null;

            // The processState and flags fields are read by reflection
            if (processStateField == null) {
                try {
                    processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                } catch (Exception e) {
                }
            }

            if (flagsField == null) {
                try {
                    flagsField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("flags");
                } catch (Exception e) {
                }
            }

            ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcess = activityManager.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo info : runningAppProcess) {
                // Reads as (neither FOREGROUND nor BACKGROUND) or a nonzero reason code; either
                // one skips the process.
                if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND != info.importance && ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND != info.importance || info.importanceReasonCode != 0)
                    continue;

                if (flagsField != null) {
                    Integer flags = null;
                    try {
                        flags = flagsField.getInt(info);
                    } catch (Exception e) {
                    }
                    // A failed read leaves flags null, which skips the process the same as a clear
                    // bit.
                    if (flags == null || (flags & 4) == 0)
                        continue;
                }

                if (processStateField != null) {
                    Integer processState = null;
                    try {
                        processState = processStateField.getInt(info);
                    } catch (Exception e) {
                    }
                    // Likewise, an unreadable processState skips the process.
                    if (processState == null || 2 != processState)
                        continue;
                }

                // A process name like a.b.c:remote becomes a.b.c before the package checks.
                String processName = info.processName.split(":")[0].trim();
                if (InstalledAppManager.getInstance().isHomeApp(processName) || isLauncherPackage(processName)) {
                    result = processName;
                    break;
                }
            }

            if (result == null)
                result = "";

            return result;
        } else
            return "";
    }

    /**
     * True when the package has an activity that resolves for a MAIN intent in the LAUNCHER
     * category.
     */
    private boolean isLauncherPackage(String packageName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        return resolveInfo != null;
    }

    /**
     * Parses one ps line: whitespace runs become commas, then token 0 is the user, 1 the pid, 2
     * the parent pid and 8 the name without its ':' suffix. Needs at least nine tokens with a
     * non-empty ninth; returns null on a pid that is not a number or is 0, an unreadable
     * oom_score_adj, or a parent pid that is not a number.
     */
    private ProcessEntry parsePsLine(String line) {
        ProcessEntry result = null;
        Pattern pattern = Pattern.compile("\\s+");
        Matcher matcher = pattern.matcher(line);
        String replaced;
        // replaceAll resets the matcher first, so the run found by find is replaced too. A line
        // starting with whitespace gives an empty first token, which shifts every index by one.
        if (matcher.find())
            replaced = matcher.replaceAll(",");
        else
            replaced = line;

        String[] tokens = replaced.split(",");
        if (tokens != null && tokens.length != 0 && tokens.length > 8 && !TextUtils.isEmpty(tokens[8])) {
            ProcessEntry entry = new ProcessEntry();
            try {
                entry.pid = Integer.parseInt(tokens[1]);
            } catch (Exception e) {
                return result;
            }

            if (0 != entry.pid) {
                // oom_score_adj is read right away from /proc, so the entry carries a value taken
                // during this parse.
                entry.oomScoreAdj = readOomScoreAdj(entry.pid);
                if (Integer.MIN_VALUE != entry.oomScoreAdj) {
                    entry.user = tokens[0];
                    entry.name = tokens[8].split(":")[0];
                    try {
                        entry.ppid = Integer.parseInt(tokens[2]);
                        result = entry;
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns an empty string below API 21. Otherwise returns the package of the last
     * MOVE_TO_FOREGROUND event in the past 10 seconds, or null when there is none.
     */
    private String getUsageStatsPackage() {
        String result;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return "";
        else {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            UsageEvents usageEvents = usageStatsManager.queryEvents(now - 10000L, now);
            UsageEvents.Event currentEvent = null;
            while (usageEvents.hasNextEvent()) {
                // A fresh Event each turn is needed because getNextEvent overwrites the object it
                // gets, which would change the saved currentEvent.
                UsageEvents.Event lastEvent = new UsageEvents.Event();
                usageEvents.getNextEvent(lastEvent);

                if (UsageEvents.Event.MOVE_TO_FOREGROUND == lastEvent.getEventType())
                    currentEvent = lastEvent;
            }

            if (currentEvent != null)
                result = currentEvent.getPackageName();
            else
                result = null;
        }

        return result;
    }

    /**
     * Above API 22 the /proc scan yields only a name, so the entry gets pid -1 and keeps the
     * default oom_score_adj of 0; an empty name gives null. On API 22 and below, ps output is
     * parsed.
     */
    private ProcessEntry getForegroundProcess() {
        ProcessEntry result;

        if (Build.VERSION_CODES.LOLLIPOP_MR1 < Build.VERSION.SDK_INT) {
            String name = findForegroundFromProc();

            if (!TextUtils.isEmpty(name)) {
                result = new ProcessEntry();
                result.name = name;
                result.pid = -1;
            } else
                result = null;
        } else
            result = queryPsProcess();

        return result;
    }

    /**
     * Returns the cached ps pick while its oom_score_adj still reads the same; a changed value, or
     * MIN_VALUE once that process is gone, forces a fresh ps run.
     */
    private ProcessEntry queryPsProcess() {
        ProcessEntry result;

        if (lastProcess == null || readOomScoreAdj(lastProcess.pid) != lastProcess.oomScoreAdj) {
            List processEntries = new ArrayList();
            Process process = null;
            try {
                process = Runtime.getRuntime().exec("ps");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    ProcessEntry processEntry = parsePsLine(line);

                    // Entries with oom_score_adj -9999, empty names or names starting with zygote
                    // are left out before picking.
                    if (processEntry != null && -9999 != processEntry.oomScoreAdj &&
                            !TextUtils.isEmpty(processEntry.name) && !processEntry.name.startsWith("zygote"))
                        processEntries.add(processEntry);
                }

                bufferedReader.close();
                ProcessEntry foregroundProcess = pickForegroundProcess(processEntries);
                // The cache takes the new pick even when it is null, so a failed pick leads to a
                // fresh run next time.
                if (foregroundProcess != null) {
                    result = foregroundProcess;
                    lastProcess = foregroundProcess;
                } else {
                    result = null;
                    lastProcess = foregroundProcess;
                }
            } catch (IOException e) {
                // An IOException while running or reading ps is rethrown unchecked, so it reaches
                // the caller of getForegroundApp.
                throw new RuntimeException(e);
            } finally {
                // Ends ps if still running and closes its streams.
                if (process != null)
                    process.destroy();
            }
        } else
            result = lastProcess;

        return result;
    }

    /**
     * Scans numeric /proc entries for app processes in the foreground cgroup and returns the
     * command line of the one with the lowest oom_score, matched to an installed package. A
     * process is kept when its cgroup file has exactly two lines, the second ending in its pid and
     * the first not ending in bg_non_interactive, its command line lacks com.android.systemui, and
     * its oom_score_adj is 0 or unreadable. An IOException skips just that process.
     */
    private String findForegroundFromProc() {
        String packageName = "";
        int oomScoreMin = Integer.MAX_VALUE;
        File[] proc = new File("/proc").listFiles();

        for (File file : proc) {
            if (file.isDirectory()) {
                int pid = 0;
                try {
                    // Non-numeric names such as self are not processes and are skipped.
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    continue;
                }

                try {
                    String cgroupsStr = PrivacyUtils.readFileToString(String.format("/proc/%d/cgroup", pid));
                    String[] cgroups = cgroupsStr.split("\n");

                    if (cgroups.length == 2) {
                        String cgroupBg = cgroups[0];
                        String cgroupFg = cgroups[1];

                        if (cgroupFg.endsWith(Integer.toString(pid)) && !cgroupBg.endsWith("bg_non_interactive")) {
                            String cmdlineStr = PrivacyUtils.readFileToString(String.format("/proc/%d/cmdline", pid));

                            if (!cmdlineStr.contains("com.android.systemui")) {
                                // Takes the uid from the second cgroup line, e.g.
                                // 1:cpuacct:/uid_10057/pid_4321 splits to /uid_10057/pid_4321,
                                // then uid_10057, then 10057.
                                String uidStr = cgroupFg.split(":")[2].split("/")[1].replace("uid_", "");

                                int uid = Integer.parseInt(uidStr);
                                // uids 1000 to 1038 are skipped
                                if (uid < 1000 || uid > 1038) {
                                    // Offsets by 10000 and strips whole 100000 steps, e.g. 1010057
                                    // becomes 1000057 and then 57; a uid below 1000 turns negative
                                    // and is dropped by the check below.
                                    uid -= 10000;

                                    for (; uid > 100000; uid -= 100000) ;

                                    if (uid >= 0) {
                                        File oomScoreAdjFile = new File(String.format("/proc/%d/oom_score_adj", pid));
                                        if (!oomScoreAdjFile.canRead() || Integer.parseInt(PrivacyUtils.readFileToString(oomScoreAdjFile.getAbsolutePath()).trim()) == 0) {
                                            int oomScore = Integer.parseInt(PrivacyUtils.readFileToString(String.format("/proc/%d/oom_score", pid)).trim());

                                            // Strict less-than keeps the first process seen when
                                            // oom_score values tie.
                                            if (oomScore < oomScoreMin) {
                                                oomScoreMin = oomScore;
                                                packageName = cmdlineStr;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // trim removes trailing NUL bytes and spaces from the cmdline text before prefix matching.
        packageName = this.matchInstalledPackage(packageName.trim());
        return packageName;
    }

    /**
     * Returns the foreground app per the strategy fixed at construction, or null when the process
     * fallback finds nothing, and logs the method actually used.
     */
    public ForegroundInfo getForegroundApp() {
        ForegroundInfo result = null;
        // usedMethod only feeds the log line. this.method never changes, so the permission is
        // checked again on every call.
        DetectionMethod usedMethod = this.method;
        com.tormerio.commons.utils.AppPreferences.getInstance();
        switch (this.method) {
            case GET_RUNNING_TASK:
                String rightPackageName = this.getTopTaskPackage();
                result = new ForegroundInfo(rightPackageName);
                break;
            case GET_RUNNING_APP_PROCESSES:
                rightPackageName = this.getRunningProcessPackage();
                result = new ForegroundInfo(rightPackageName);
                break;
            case USAGE_STATS:
                // With usage access, usage events are read; the first call after access is granted
                // refreshes the installed-app list once.
                if (PrivacyUtils.hasUsageStatsPermission(context)) {
                    rightPackageName = this.getUsageStatsPackage();
                    if (!usageEnabled) {
                        usageEnabled = true;
                        InstalledAppManager.getInstance().refreshAppList(null, null);
                    }

                    if (!TextUtils.isEmpty(rightPackageName)) {
                        result = new ForegroundInfo(rightPackageName);
                        lastPackage = rightPackageName;
                    } else
                        result = new ForegroundInfo(lastPackage);
                } else {
                    // Without usage access, falls back to process data; losing access also
                    // triggers one app-list refresh.
                    usedMethod = DetectionMethod.SCAN_PROC_FOLDER;
                    ProcessEntry foregroundProcess = getForegroundProcess();

                    if (usageEnabled) {
                        usageEnabled = false;
                        InstalledAppManager.getInstance().refreshAppList(null, null);
                    }

                    if (foregroundProcess != null)
                        result = new ForegroundInfo(foregroundProcess.name,
                                foregroundProcess.pid, foregroundProcess.oomScoreAdj);
                    else
                        result = null;
                }

                break;
            case SCAN_PROC_FOLDER:
                ProcessEntry foregroundProcess = getForegroundProcess();
                if (foregroundProcess != null)
                    result = new ForegroundInfo(foregroundProcess.name, foregroundProcess.pid, foregroundProcess.oomScoreAdj);
                break;
        }
        com.tormerio.commons.utils.AppLogger.info("ForegroundAppReporter", usedMethod.toString() + ", Top package name = " + result);
        return result;
    }

}
