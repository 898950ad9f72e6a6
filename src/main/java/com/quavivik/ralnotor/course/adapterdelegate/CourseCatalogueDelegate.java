/*
 * Renders one chapter row of the course catalogue in a RecyclerView built from adapter delegates.
 * isForViewType claims CourseCatalogueVo items, onCreateViewHolder inflates the row into a
 * CourseCatalogueViewHolder, and onBindViewHolder fills it from the item. The expand indicator's
 * selected state is set at bind time from the item. It is set again whenever the holder's expand
 * status changes, so it follows expansion without a full rebind.
 */
package com.quavivik.ralnotor.course.adapterdelegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.adapter.CourseBaseGroupViewHolder;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseCatalogueVo;

import java.util.List;

/**
 * 课程目录条目
 */
public class CourseCatalogueDelegate extends CourseDetailBaseDelegate {

    public CourseCatalogueDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(@NonNull CourseBaseGroupVo courseBaseGroupVo, int position) {
        return (courseBaseGroupVo instanceof CourseCatalogueVo);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new CourseCatalogueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_course_item_catalogue, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final CourseBaseGroupVo courseBaseGroupVo, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        final CourseCatalogueVo catalogueVo = (CourseCatalogueVo) courseBaseGroupVo;
        final CourseCatalogueViewHolder catalogueViewHolder=(CourseCatalogueViewHolder) holder;
        // Selected state mirrors getExpandable(); onExpandStatusChanged below updates the same
        // view when the group toggles.
        catalogueViewHolder.course_detail_catalogue_indicator.setSelected(catalogueVo.getExpandable());
        // Both branches set both visibilities because holders are recycled: a row that showed a
        // name may next get an item without one, and that item must show the placeholder view
        // instead.
        if (TextUtils.isEmpty(catalogueVo.getCourseCatalogueName())){
            catalogueViewHolder.course_detail_catalogue_name_text_view.setVisibility(View.GONE);
            catalogueViewHolder.course_catalogue_view_holder.setVisibility(View.VISIBLE);
        }else{
            catalogueViewHolder.course_catalogue_view_holder.setVisibility(View.GONE);
            catalogueViewHolder.course_detail_catalogue_name_text_view.setVisibility(View.VISIBLE);
            catalogueViewHolder.course_detail_catalogue_name_text_view.setText(catalogueVo.getCourseCatalogueName());
            // The colour marks shelf state: on-shelf chapters use the title colour and others
            // cc_black_color3. It is set on every bind so a recycled row never keeps the previous
            // colour.
            if (catalogueVo.isOnShelf()){
                catalogueViewHolder.course_detail_catalogue_name_text_view.setTextColor(getResources().getColor(R.color.cc_course_title_color));
            }else{
                catalogueViewHolder.course_detail_catalogue_name_text_view.setTextColor(getResources().getColor(R.color.cc_black_color3));
            }
        }

    }

    class CourseCatalogueViewHolder extends CourseBaseGroupViewHolder {

        private TextView course_detail_catalogue_name_text_view;
        private View course_catalogue_view_holder;
        private ImageView course_detail_catalogue_indicator;

        public CourseCatalogueViewHolder(View view) {
            super(view);
            course_detail_catalogue_name_text_view=(TextView)view.findViewById(R.id.course_detail_catalogue_name_text_view);
            course_detail_catalogue_indicator=(ImageView)view.findViewById(R.id.course_detail_catalogue_indicator);
            course_catalogue_view_holder=view.findViewById(R.id.course_catalogue_view_holder);
        }


        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter adapter, boolean isExpand) {
            super.onExpandStatusChanged(adapter, isExpand);
            // Keeps the indicator in step with the new expand state once the base class has
            // handled the change.
            course_detail_catalogue_indicator.setSelected(isExpand);
        }
    }
}
