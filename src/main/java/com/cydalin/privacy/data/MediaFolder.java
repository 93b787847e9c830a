/*
 * A named group of media file paths; getPaths returns the list itself, so callers fill it through
 * that method.
 */
package com.cydalin.privacy.data;

import java.util.ArrayList;
import java.util.List;

public class MediaFolder {
    private List paths;
    private String name;

    public MediaFolder() {
        paths = new ArrayList();
    }

    public List getPaths() {
        return paths;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstPath() {
        // Throws if the folder has no paths.
        return (String)paths.get(0);
    }
    
    public String getName() {
        return name;
    }
    
    public int getCount() {
        return paths.size();
    }

}
