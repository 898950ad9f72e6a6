/*
 * Shows a Lamar action sheet as a bottom item dialog built from the given title and items. A
 * tapped item's position or a cancel goes back to the sheet's callback.
 */
package com.quavivik.ralnotor.lamar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.lamar.actionsheet.ActionSheetModule;

import java.util.List;

/**
 * Lamar actionSheet
 */

public class ActionSheetAdapter implements ActionSheetModule.if_ {
    @Override
    public void OnShowActionSheet(Context context, String title, List<String> items, final ActionSheetModule.u2ca onActionSheetCallback) {
        Dialog dialog = new BottomItemDialog.Builder().setContext(context).setTitle(title).setItems(items)
                .setLineHeight(5).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Forwards the position reported by the dialog unchanged.
                        onActionSheetCallback.onItemPress(position);
                    }
                }).build();
        // Only a cancel of the dialog, for example by the back key, reports onCancel; item clicks
        // go only to onItemPress.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onActionSheetCallback.onCancel();
            }
        });
        dialog.show();
    }
}
