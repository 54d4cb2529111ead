/*
 * A single-row adapter: the first getView wraps the content view in a FrameLayout, and every later
 * call returns that same row, ignoring convertView.
 */
package com.tencent.tmes.tkuikly.export.listview

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerContentView

/** The list's one row: a FrameLayout that holds the page's content view. */
internal class KRSimpleListAdapter(private val contentView: KRRecyclerContentView) : BaseAdapter() {
    private var row: FrameLayout? = null

    override fun getCount(): Int = 1

    override fun getItem(position: Int): Any = contentView

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return row ?: FrameLayout(parent.context).also {
            (contentView.parent as? ViewGroup)?.removeView(contentView)
            it.addView(contentView)
            row = it
        }
    }
}
