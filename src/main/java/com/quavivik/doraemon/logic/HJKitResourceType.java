/*
 * Lists the resource kinds, each with a lowercase name and an integer code, and maps codes to
 * kinds and kinds to names; the handlers use toString as a folder name.
 */
package com.quavivik.doraemon.logic;

public enum HJKitResourceType {

    HYBRID("hybrid", 0),//默认

    CONFIG("config", 1),

    PATCH("patch", 2),

    PLUGIN("plugin", 3);

    private int mCode = 0;

    private String mName = "";


    HJKitResourceType(java.lang.String name, int code) {
		this.mName = name;
        this.mCode = code;
    }

    public int getCode() {
        return this.mCode;
    }

    /**
     * Unknown codes fall back to HYBRID, e.g. 7 gives HYBRID.
     */
    public static HJKitResourceType valueOf(int code) {
        switch (code) {
            case 0:
                return HYBRID;
            case 1:
                return CONFIG;
            case 2:
                return PATCH;
            case 3:
                return PLUGIN;
            default:
                return HYBRID;
        }
    }

    public String getName() {
        return mName;
    }

    /**
     * Alters the shared constant, so toString and the folder names built from it change
     * everywhere, while from() keeps returning its fixed literals.
     */
    public void setName(String name) {
        this.mName = name;
    }

    public static String from(HJKitResourceType type) {
        switch (type) {
            case HYBRID:
                return "hybrid";
			case CONFIG:
				return "config";
            case PATCH:
				return "patch";
			case PLUGIN:
				return "plugin";
            default:
                return "hybrid";

        }
    }

	@Override
	public String toString() {
		return getName();
	}
}
