package com.cydalin.privacy.data;

import java.io.File;

/**
 * Natural order is newest lastModified first. Equal times compare as 0.
 */
class FileItem implements Comparable {
    final MediaManager owner;

    long lastModified;
    String path;

    public FileItem(MediaManager owner, String path, long lastModified) {
        this.owner = owner;
        this.path = path;
        this.lastModified = lastModified;
    }

    /**
     * Compare with other(as parameter) file item by last modified time, newest first
     *
     * @param other
     *            a file item to compare with this one
     *
     * @return =0 both items were modified at the same time
     *         >0 current item is older than other, current item is after other
     *         <0 current item is newer than other, current item is before other
     */
    public int compareByModified(FileItem other) {
        if (lastModified < other.lastModified) {
            return 1;
        } else if (lastModified > other.lastModified) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Returns null when the path has no parent component, e.g. a bare file name.
     */
    public String getParentPath() {
        return new File(path).getParent();
    }

    @Override
    public int compareTo(Object other) {
        return compareByModified((FileItem)other);
    }
}
