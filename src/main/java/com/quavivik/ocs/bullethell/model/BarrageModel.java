/*
 * Plain data holder pairing a list of BulletHell entries with counters and identifiers.
 */
package com.quavivik.ocs.bullethell.model;

import java.util.List;

public class BarrageModel {
    public long nextStartId;
    public int count;
    public List<BulletHell> bulletHells;
    public long businessId;
    public String tenantId;
}
