/*
 * Contract for a list that can switch into edit mode and delete its selected rows.
 */
package com.cydalin.privacy.privacyfile;

public interface EditableListFragment {

    void deleteSelected();

    void setEditMode(boolean flag);
}
