/*
 * Base for discover channel screens built with Tangram. It reads the channel id, name and inner
 * flag from the fragment arguments, registers the card and cell types the page data may name, and
 * supplies the click handler. The inner flag picks which data model class backs the program,
 * custom and group cells, while their view classes stay the same. Because that flag is read during
 * registration, it only has effect if onCreate has already run when the base container calls
 * registerSupportCardAndCell.
 */
package com.quavivik.ralnotor.discover.core.ancient.fragment

import android.os.Bundle
import com.quavivik.ralnotor.discover.core.ancient.data.convert.TemplateConstants
import com.quavivik.ralnotor.discover.core.ancient.service.ContainerClickSupport
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.ListItemContentProgramModel
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.ListItemContentProgramModelInner
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.ListItemContentProjectModel
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.ListItemPayGroupModel
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.ListItemPayGroupModelInner
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.BannerItem
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.GridLeftImageRightTextItem
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.GridTopImageBottomTextItem
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListFooterItem
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListHeaderItem
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentCustom
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentProgramLive
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentProgramReview
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentProgramTrailer
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentProject
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentUser
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemPayGroup
import com.quavivik.ralnotor.discover.core.common.fragment.BaseContainerFragment
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.structure.card.BannerCard
import com.tmall.wireless.tangram.structure.card.FourColumnCard
import com.tmall.wireless.tangram.structure.card.TripleColumnCard
import com.tmall.wireless.tangram.support.SimpleClickSupport

open class BaseAncientChannelFragment : BaseContainerFragment() {

    /**
     * Set from the ex_is_inner argument; decides which model classes registerSupportCardAndCell
     * binds.
     */
    var mIsInner = false
    /**
     * Filled from arguments in onCreate; a missing key or missing arguments leave an empty string,
     * never null.
     */
    var mChannelId = ""
    var mChannelName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the three fields take the same defaults as their initialisers.
        if (arguments == null) {
            mChannelName = ""
            mChannelId = ""
            mIsInner = false
        } else {
            arguments?.let {
                mIsInner = it.getBoolean("ex_is_inner")
                // getString returns null for an absent key, which is mapped to an empty string
                // here and on the next line.
                mChannelName = it.getString("ex_channel_name") ?: ""
                mChannelId = it.getString("ex_channel_id") ?: ""
            }
        }
    }

    /**
     * Maps the type names used in page data to card layouts and cell classes. The two-argument
     * registerCell binds a type to a view class only, while the three-argument form also names the
     * cell model class that holds the item's data.
     */
    override fun registerSupportCardAndCell(builder: TangramBuilder.InnerBuilder) {

        builder.registerCell(TemplateConstants.TYPE_ITEM_BANNER_ITEM, BannerItem::class.java)
        builder.registerCard("container-banner", BannerCard::class.java)
        builder.registerCell(TemplateConstants.TYPE_ITEM_GRID_TOP_IMAGE_BOTTOM_TEXT_ITEM, GridTopImageBottomTextItem::class.java)
        builder.registerCell(TemplateConstants.TYPE_ITEM_GRID_LEFT_IMAGE_RIGHT_TEXT_ITEM, GridLeftImageRightTextItem::class.java)

        // Names the three- and four-column containers by the strings page data uses for them.
        builder.registerCard("container-threeColumn", TripleColumnCard::class.java)
        builder.registerCard("container-fourColumn", FourColumnCard::class.java)

        // Inner and non-inner channels share the same five type names and views and differ only in
        // the model class. The program, trailer, review and custom cells use
        // ListItemContentProgramModelInner or ListItemContentProgramModel, and the group cell uses
        // ListItemPayGroupModelInner or ListItemPayGroupModel.
        if (mIsInner) {
            builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_LIVE, ListItemContentProgramModelInner::class.java, ListItemContentProgramLive::class.java)
            builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_TRAILER, ListItemContentProgramModelInner::class.java, ListItemContentProgramTrailer::class.java)
            builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_REVIEW, ListItemContentProgramModelInner::class.java, ListItemContentProgramReview::class.java)
            builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_CUSTOM, ListItemContentProgramModelInner::class.java, ListItemContentCustom::class.java)
            builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_GROUP, ListItemPayGroupModelInner::class.java, ListItemPayGroup::class.java)
        } else {
            builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_LIVE, ListItemContentProgramModel::class.java, ListItemContentProgramLive::class.java)
            builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_TRAILER, ListItemContentProgramModel::class.java, ListItemContentProgramTrailer::class.java)
            builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_REVIEW, ListItemContentProgramModel::class.java, ListItemContentProgramReview::class.java)
            builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_CUSTOM, ListItemContentProgramModel::class.java, ListItemContentCustom::class.java)
            builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_GROUP, ListItemPayGroupModel::class.java, ListItemPayGroup::class.java)
        }

        // Project cells use the same model whatever value mIsInner has.
        builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROJECT, ListItemContentProjectModel::class.java, ListItemContentProject::class.java)

        // Registered with its view class only, unlike the content cells around it.
        builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_USER, ListItemContentUser::class.java)

        builder.registerCard("container-threeColumn", TripleColumnCard::class.java)

        // Head and footer types are bound to their view classes without a separate model class.
        builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_HEAD, ListHeaderItem::class.java)
        builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_FOOTER, ListFooterItem::class.java)
    }

    /**
     * Creates a new ContainerClickSupport on each call rather than caching one.
     */
    override fun getTangramClickSupport(): SimpleClickSupport {
        return ContainerClickSupport()
    }
}
