/*
 * A RecyclerView adapter over a plain list of URL strings. Each URL is shown as a one-line text
 * row, and tapping a row passes its URL to the callback.
 */
package oh

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The endpoint URLs to pick from; a tapped one goes to [onSelected]. */
class SamplesAdapter(private val onSelected: (String) -> Unit) : RecyclerView.Adapter<SamplesAdapter.Holder>() {
    /**
     * Nothing here notifies the adapter, so whoever edits the list must tell it to refresh.
     */
    val items = mutableListOf<String>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val url = items[position]
        holder.text.text = url
        // Captures the bound URL, so a recycled row reports its current item.
        holder.text.setOnClickListener { onSelected(url) }
    }

    override fun getItemCount() = items.size
}
