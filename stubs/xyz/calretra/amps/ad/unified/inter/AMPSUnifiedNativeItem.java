// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.ad.unified.inter;

import android.app.Activity;
import android.view.View;

import java.util.List;

import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedView;

/**
 * One loaded native ad: its pattern, texts and images, and the binding of the app's views to it.
 */
public interface AMPSUnifiedNativeItem {
    AMPSUnifiedPattern getAdPattern();

    String getTitle();

    String getDesc();

    boolean isViewObject();

    AMPSUnifiedView getMainImageView();

    List<AMPSUnifiedView> getMainImageViews();

    String getMainImageUrl();

    List<String> getImagesUrl();

    void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer container, List<View> clickViews, Object listener);

    void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaView, Object listener);
}
