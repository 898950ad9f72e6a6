/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk.lib): no registry serves it, and an ad service is not
 * rebuilt here. Only the members the app calls; the SDK starts, and every ad request answers that
 * no ad is available, so the program page shows no ad.
 */
package com.ptg.adsdk.lib.model;

public class AdLocation {
}
