/*
 * Wraps the end-of-list row view and keeps no child view references.
 */
package com.quavivik.ralnotor.distribution.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class NoMoreDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
