package com.brivolio.clientapp;

import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test class as the non-white-label build: against a second resource APK whose manifest
 * package aapt renamed to com.brivolio.clientapp (target/resources-clientapp.ap_).
 */
public class ClientAppPackageRunner extends RobolectricTestRunner {
    public ClientAppPackageRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties p = new Properties();
        p.putAll(super.getBuildSystemApiProperties());
        p.setProperty("android_resource_apk",
                p.getProperty("android_resource_apk").replace("resources.ap_", "resources-clientapp.ap_"));
        return p;
    }
}
