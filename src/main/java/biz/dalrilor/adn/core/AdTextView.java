package biz.dalrilor.adn.core;

import android.content.Context;

public class AdTextView extends BaseTextView {

    public AdTextView(Context paramContext) {
        super(paramContext);
    }


    @Override
    public void refreshText() {
        // If the model or its content is missing, nothing is set and the old text stays.
        if (this.adModel != null && this.adModel.getContent() != null)
            setText(this.adModel.getContent().getText());
    }
}
