/*
 * Holds one promoted app's title, icon name and store package name, which are set only in the
 * constructor and read back through three getters.
 */
package com.quanedor.koi.Model;

/**
 * One promoted app: its title, icon name and store package.
 */
public class PromoModel {
    private String title;
    private String icon;
    private String packageName;

    public PromoModel(String title, String icon, String packageName) {
        this.title = title;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
