/*
 * Shows a rich-text introduction passed in as a serializable argument and exposes a close button
 * that notifies an optional listener. The content is read in onCreate and rendered in
 * onViewCreated.
 */
package com.quavivik.ralnotor.content.ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.widget.RichTextView;
import com.quavivik.ralnotor.model.business.RichTextVo;
import com.quavivik.ralnotor.model.business.RichTextItemVo;
import java.util.List;
import com.quavivik.ralnotor.uikit.AbstractFragment;

public class ContentIntroFragment extends AbstractFragment {
    private RichTextVo mRichTextVo;
    private OnCloseContentIntroListener mOnCloseContentIntroListener;

    /**
     * Storing the value in the arguments bundle lets it be restored when the system recreates the
     * fragment.
     */
    public static ContentIntroFragment newInstance(RichTextVo richTextVo) {
        ContentIntroFragment fragment = new ContentIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("content_rich_text_vo", richTextVo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            mRichTextVo = (RichTextVo) getArguments().getSerializable("content_rich_text_vo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cc_content_fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RichTextView richTextView = (RichTextView) view.findViewById(R.id.content_intro_rich_text);

        if (null != mRichTextVo) {
            // The double cast is unchecked, so every element of getContentList must really be a
            // RichTextItemVo or a ClassCastException surfaces later, when RichTextView reads the
            // items.
            richTextView.updateData((List<RichTextItemVo>) (List<?>) mRichTextVo.getContentList());
        }
        view.findViewById(R.id.content_intro_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does nothing if no listener was set.
                if (null != mOnCloseContentIntroListener) {
                    mOnCloseContentIntroListener.onCloseContentIntro();
                }
            }
        });

        // In Android, setting even a null click listener makes the view clickable, so taps on the
        // title area are consumed instead of reaching views underneath.
        view.findViewById(R.id.content_info_title_layout).setOnClickListener(null);
    }

    public void setOnCloseContentIntroListener(OnCloseContentIntroListener onCloseContentIntroListener) {
        mOnCloseContentIntroListener = onCloseContentIntroListener;
    }

    public interface OnCloseContentIntroListener {
        void onCloseContentIntro();
    }
}
