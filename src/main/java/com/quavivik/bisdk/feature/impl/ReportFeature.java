/*
 * Sends one ITypeable info object through a Reporter chosen by class, using POST and the
 * application context. The Builder takes the info, the reporter class and a context; build passes
 * them through unchanged, and execute logs the classes involved and returns the reporter's result.
 */
package com.quavivik.bisdk.feature.impl;

import android.content.Context;
import android.util.Log;

import com.quavivik.bisdk.channel.Conditions;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.constant.FeatureType;

import core.ITypeable;
import o.Reporter;

public class ReportFeature<Info extends ITypeable> implements Feature {
    private final Info info;
    private final Reporter<Info> reportor;
    private final Context context;

    private ReportFeature(Builder<Info> builder) {
        context = builder.context;
        info = builder.info;
        reportor = builder.reportor;
    }

    @Override
    public boolean execute() {
        // reportor and info must both be set before execute, because getClass on a null reference
        // throws NullPointerException.
        Log.i("ReportFeature", "Feature:" + this.getClass().getName() + ", reportor:" + reportor.getClass().getName()
                + ", info:" + info.getClass().getName());
        return reportor.excute(context, "POST", info);
    }

    @Override
    public FeatureType getType() {
        return FeatureType.REPORT;
    }

    @Override
    public Conditions getConditions() {
        return null;
    }

    public static class Builder<T extends ITypeable> {
        private T info;
        private Reporter<T> reportor;
        private Context context;

        public Builder setReportInfo(T info) {
            this.info = info;
            return this;
        }

        public Builder setReportor(Class<Reporter<T>> cls) {
            try {
                // The reporter class needs an accessible no-argument constructor; if instantiation
                // fails, the stack trace is printed and reportor keeps its previous value, null on
                // a fresh builder.
                reportor = cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder bindContext(Context context) {
            // As in CrashLogFeature, only the application context is kept; a null argument throws
            // NullPointerException.
            this.context = context.getApplicationContext();
            return this;
        }

        public ReportFeature<T> build() {
            return new ReportFeature<>(this);
        }
    }
}
