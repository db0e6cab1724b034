package com.syvetor.basis.config;

/** The resident notification's settings: the package that it belongs to. */
public class NotifyConfig {
    public String packageName;

    public NotifyConfig(String packageName) {
        this.packageName = packageName;
    }
}
