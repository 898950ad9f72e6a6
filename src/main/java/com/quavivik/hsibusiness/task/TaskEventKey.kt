/*
 * String keys and action names for task events: a type key, a task id key, pin and unpin actions,
 * and the search-config hint action with its parameter key.
 */
package com.quavivik.hsibusiness.task

object TaskEventKey {
    val TYPE = "task_type"
    val TASK_ID = "task_id"
    val ACTION_CANCEL_TOP = "task_action_cancel_top"
    val ACTION_TOP = "task_action_top"
    val ACTION_ON_HIDE_SOFTWINDOW = "action_on_hide_softwindow"
    val TYPE_TASK_SEARCH_CONFIG = "type_task_search_config"


    val ACTION_TASK_SEARCH_CONFIG_HINT = "action_task_search_config_hint"
    val PARAM_TASK_SEARCH_CONFIG_HINT = "param_task_search_config_hint"
}
