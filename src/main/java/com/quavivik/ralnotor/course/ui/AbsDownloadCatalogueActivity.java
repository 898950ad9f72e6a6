/*
 * Runs the activity's onCreate through ExecutionAspect.aroundExecution, passing a closure that
 * carries the activity, its bundle and a join point built from the static descriptor ajc$tjp_0.
 * The static loadCatalogue holds the actual body: framework onCreate first, then one empty
 * CatalogueSection is added to items, then DownloadInfoLoader is asked to load with an empty
 * OCSDownloadInfo array.
 */
package com.quavivik.ralnotor.course.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quavivik.ralnotor.uikit.AbstractActivity;
import com.quavivik.ocs.download.OCSDownloadInfo;

import java.util.ArrayList;
import java.util.List;

import o.CatalogueItem;
import o.CatalogueSection;
import o.DownloadInfoLoader;
import o.DownloadTask;
import o.ExecutionAspect;
import o.OnCreateClosure;
import o.hfc;
import o.hhx;

public abstract class AbsDownloadCatalogueActivity<G, C> extends AbstractActivity {
    private final int version = 1;
    List<CatalogueSection> items;

    public AbsDownloadCatalogueActivity() {
        items = new ArrayList<>();
    }

    // Original onCreate body, invoked through the execution aspect.
    public static final void loadCatalogue(AbsDownloadCatalogueActivity activity, Bundle savedInstanceState, hfc joinPoint) {
        // A static method cannot call super.onCreate, so the private bridge does it, before any
        // catalogue work.
        activity.super$onCreate(savedInstanceState);
        activity.items.add(new CatalogueSection());
        new CatalogueSection().setItems(new ArrayList());
        new CatalogueItem<>();
        DownloadInfoLoader.getInstance().load(new DownloadTask.Callback<OCSDownloadInfo>() {
            @Override
            public boolean onDownloadResult(int code, OCSDownloadInfo[] infos) {
                return false;
            }
        }, new OCSDownloadInfo[0]);
    }

    abstract void setupViews();

    public static void prepare() {
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    static {
        // Runs at class load, so ajc$tjp_0 is set before any onCreate builds a join point from it.
        ajc$preClinit();
    }

    private static hfc.u2ca ajc$tjp_0;

    private static void ajc$preClinit() {
        hhx factory = new hhx("AbsDownloadCatalogueActivity.java", AbsDownloadCatalogueActivity.class);
        ajc$tjp_0 = factory.ॱ("method-execution",
                factory.ˋ("4", "onCreate", "com.quavivik.ralnotor.course.ui.AbsDownloadCatalogueActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 31);
    }

    // Routes onCreate through the around advice of the execution aspect.
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            hfc joinPoint = hhx.ˎ(ajc$tjp_0, this, this, savedInstanceState);
            ExecutionAspect aspect = ExecutionAspect.aspectOf();
            // These are the same three values, in the same order, that loadCatalogue takes.
            Object[] args = {this, savedInstanceState, joinPoint};
            aspect.aroundExecution(new OnCreateClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onCreate declares no checked exceptions, so rethrow lets a checked throwable from
            // the advice escape unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException, so this unchecked cast never fails and the original
        // throwable propagates as it is.
        throw (T) thrown;
    }

}
