// Stand-in for PictureSelector v3 (com.luck.picture.lib), the media picker that no registry serves:
// the picked media and their types as the square's publish pages keep them.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

/** The answer of a pick: the media picked, or cancelled. */
public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
