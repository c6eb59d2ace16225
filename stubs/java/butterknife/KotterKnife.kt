// Stand-in for Kotterknife's bindView (package butterknife; Kotterknife is not served): a view
// property of a RecyclerView.ViewHolder, looked up in itemView on first read.
package butterknife

import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        LazyView { holder, property ->
            @Suppress("UNCHECKED_CAST")
            holder.itemView.findViewById<View>(id) as V?
                    ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        }

private class LazyView<T, V>(private val find: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private var view: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V =
            view ?: find(thisRef, property).also { view = it }
}
