/*
 * Builds a new SQLite-backed download DAO on every call. It uses the context held by LogicContext
 * and the fixed database name; no instance is kept between calls.
 */
package com.quavivik.ralnotor.content.download.database

import com.quavivik.ralnotor.business.LogicContext
import com.quavivik.ralnotor.content.download.database.constants.CCOCSDownloadConfig.DATA_BASE_NAME
import com.quavivik.ralnotor.content.download.database.dao.CCOCSDownloadDao
import com.quavivik.ralnotor.content.download.database.dao.sqlite.SqliteOCSDownloadDaoImpl

object CCOCSDownloadDaoUtils {
    /**
     * Get dao.
     *
     * @return the dao.
     */
    fun getCCOCSDownloadDao(): CCOCSDownloadDao {
        val context = LogicContext.getInstance().context
        return SqliteOCSDownloadDaoImpl(context, DATA_BASE_NAME)
    }
}
