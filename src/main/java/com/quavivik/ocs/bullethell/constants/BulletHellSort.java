package com.quavivik.ocs.bullethell.constants;

/**
 * The order the barrage server lists barrages in. Nothing in the program asks for one, so the
 * request leaves the sort out.
 */
public enum BulletHellSort {
}
