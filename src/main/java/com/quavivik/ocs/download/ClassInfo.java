/*
 * Plain holder of a class's id, name and key, with public fields and setters that return this so
 * calls chain, e.g. new ClassInfo().setClassId(3).setClassKey(k).
 */
package com.quavivik.ocs.download;

public class ClassInfo {
    public long classId;
    public String className;
    public String classKey;

    public ClassInfo() {
    }

    public ClassInfo(long classId, String className, String classKey) {
        this.classId = classId;
        this.className = className;
        this.classKey = classKey;
    }

    public ClassInfo setClassId(long classId) {
        this.classId = classId;
        return this;
    }

    public ClassInfo setClassName(String className) {
        this.className = className;
        return this;
    }

    public ClassInfo setClassKey(String classKey) {
        this.classKey = classKey;
        return this;
    }
}
