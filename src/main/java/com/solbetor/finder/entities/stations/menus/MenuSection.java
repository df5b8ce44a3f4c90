/*
 * Read-only station menu section: a title and an icon string, Serializable for travel inside
 * serialised menu data.
 */
package com.solbetor.finder.entities.stations.menus;

import java.io.Serializable;

public class MenuSection implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sectionTitle;
    private String icon;

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getIcon() {
        return icon;
    }
}
