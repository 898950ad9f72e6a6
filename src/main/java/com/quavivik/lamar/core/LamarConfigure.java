/*
 * Settings for one React screen, assembled through the nested Builder: module name, bundle name,
 * launch options, developer mode, an optional native module processor and an optional bundle
 * loader. Fields are package-private, so the SDK, cache manager and binder read them directly.
 */
package com.quavivik.lamar.core;

import android.os.Bundle;

import com.quavivik.lamar.core.module.LamarPackage;

import shared.BundleLoader;

public class LamarConfigure {

    LamarPackage.Processor processor;

    BundleLoader bundleLoader;

    String moduleName;

    String bundleName;

    boolean developerSupport;

    Bundle options;

    /**
     * In developer mode the builder's bundle name is ignored and DEVELOP_BUNDLE is used, so every
     * developer-mode configure shares that bundle name.
     */
    public LamarConfigure(Builder builder) {
        developerSupport = builder.developerSupport;
        if (developerSupport) {
            bundleName = LamarConstants.DEVELOP_BUNDLE;
        } else {
            bundleName = builder.bundleName;
        }
        moduleName = builder.moduleName;
        // Holds the caller's Bundle itself, not a copy.
        options = builder.options;
        processor = builder.processor;
        bundleLoader = builder.bundleLoader;
    }

    @Override
    public String toString() {
        new StringBuilder().append(bundleName).append("_").append(moduleName).append("_").append(options).append("_").append(developerSupport);
        return super.toString();
    }

    /**
     * Each setter stores one value and returns the builder for chaining; unset values stay null or
     * false.
     */
    public static class Builder {

        String bundleName;

        String moduleName;

        LamarPackage.Processor processor;

        BundleLoader bundleLoader;

        boolean developerSupport;

        Bundle options;

        public Builder setBundleName(String bundleName) {
            this.bundleName = bundleName;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder setOption(Bundle bundle) {
            this.options = bundle;
            return this;
        }

        public Builder setDeveloperSupport(boolean developerSupport) {
            this.developerSupport = developerSupport;
            return this;
        }

        public Builder setProcessor(LamarPackage.Processor processor) {
            this.processor = processor;
            return this;
        }

        public Builder setBundleLoader(BundleLoader bundleLoader) {
            this.bundleLoader = bundleLoader;
            return this;
        }

        /**
         * Each call makes a new configure from the builder's current values.
         */
        public LamarConfigure build() {
            return new LamarConfigure(this);
        }
    }

}
