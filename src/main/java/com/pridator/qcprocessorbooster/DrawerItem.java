package com.pridator.qcprocessorbooster;

/**
 * One drawer row: its icon and its title.
 */
public class DrawerItem {
    public int icon;
    public String name;

    public DrawerItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
