/*
 * Holds the database file name shared by the SQLite download DAO.
 */
package com.quavivik.ralnotor.content.download.database.constants

object CCOCSDownloadConfig {
    /**
     * The constant DATA_BASE_NAME.
     */
    const val DATA_BASE_NAME = "cc_ocs_download"
}
