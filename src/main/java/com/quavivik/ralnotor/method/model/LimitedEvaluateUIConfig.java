package com.quavivik.ralnotor.method.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import java.io.Serializable;

/**
 * Which parts of the limited-time evaluation a screen shows: the evaluation layout, its button,
 * and whether the result decides the visibility.
 */
@DoNotStrip
public class LimitedEvaluateUIConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean visibleEvaluateLayout;
    private boolean visibleEvaluateButton;
    private boolean visibleByEvaluateResult;

    public boolean isVisibleEvaluateLayout() {
        return visibleEvaluateLayout;
    }

    public void setVisibleEvaluateLayout(boolean visibleEvaluateLayout) {
        this.visibleEvaluateLayout = visibleEvaluateLayout;
    }

    public boolean isVisibleEvaluateButton() {
        return visibleEvaluateButton;
    }

    public void setVisibleEvaluateButton(boolean visibleEvaluateButton) {
        this.visibleEvaluateButton = visibleEvaluateButton;
    }

    public boolean isVisibleByEvaluateResult() {
        return visibleByEvaluateResult;
    }

    public void setVisibleByEvaluateResult(boolean visibleByEvaluateResult) {
        this.visibleByEvaluateResult = visibleByEvaluateResult;
    }
}
