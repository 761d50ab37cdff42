/*
 * Supplies address suggestions from the Places autocomplete service to an Android dropdown or
 * list. The adapter's filter calls getAutocomplete off the main thread, which waits on a Places
 * prediction request and maps each prediction to a PlaceAutoComplete. publishResults then swaps
 * those results into resultList on the main thread and notifies the view. getCount, getItem and
 * getView read only resultList, never the ArrayAdapter's own storage, and getView renders each
 * full text through formatValue. lastQuery is written by each filtering pass and read later when
 * rows are drawn, and one session token is shared by every request this adapter sends.
 */
package com.elnobex.commons.ui.addresspicker

import android.content.Context
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat

import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.PlaceTypes
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.elnobex.commons.R

import io.reactivex.Single

import java.util.Locale

import places.PlaceAutoComplete

import ui.AppSchedulers

@Keep
open class AddressAutoCompleteAdapter(
    context: Context, @LayoutRes textViewResourceId: Int, private val placesClient: PlacesClient
) : ArrayAdapter<PlaceAutoComplete>(context, textViewResourceId) {

    var bounds: LatLngBounds? = null

    /**
     * Created once per adapter, so every request from this instance goes out under the same
     * autocomplete session.
     */
    val token = AutocompleteSessionToken.newInstance()

    /**
     * Replaced as a whole by publishResults, not changed in place, and read by getCount, getItem
     * and getView.
     */
    var resultList: ArrayList<PlaceAutoComplete> = arrayListOf()

    /**
     * Holds the latest constraint that getAutocomplete received, or an empty string if that
     * constraint was null.
     */
    var lastQuery = ""

    /**
     * Uppercases the first character of each space-separated word in the default locale and keeps
     * the rest unchanged, so "main street " becomes "Main Street" once the trailing empty piece is
     * dropped.
     */
    private fun capitalizeWords(input: String): String {
        val builder = StringBuilder()
        val words = input.split(" ").dropLastWhile { it.isEmpty() }

        for (i in words.indices) {
            val word = words[i]
            val capitalizedWord = word.substring(0, 1).uppercase(Locale.getDefault()) + word.substring(1)

            builder.append(capitalizedWord)

            if (i < words.size - 1) {
                builder.append(" ")
            }
        }
        return builder.toString()
    }

    /**
     * Splits the value on commas, then lowercases, trims and capitalizes each part word by word
     * before parsing the result as HTML in compact mode. For a single part " MAIN STREET" the
     * output is "Main Street".
     */
    private fun formatValue(value: String): Spanned {

        val values = value.split(",").dropLastWhile { it.isEmpty() }

        val valueBuilder = StringBuilder()
        for (i in values.indices) {

            if (i == 0) {
                val query: CharSequence =
                    values[i].lowercase(Locale.getDefault()).replace(
                        lastQuery, "$lastQuery"
                    )
                valueBuilder.append(capitalizeWords(query.trim { it <= ' ' }.toString()))
            } else if (i < values.size - 1) {
                val query: CharSequence =
                    values[i].lowercase(Locale.getDefault()).replace(
                        lastQuery, "$lastQuery"
                    )
                valueBuilder.append(capitalizeWords(query.trim { it <= ' ' }.toString()) + ", ")
            } else {
                val query: CharSequence =
                    values[i].lowercase(Locale.getDefault()).replace(
                        lastQuery, "$lastQuery"
                    )
                valueBuilder.append(capitalizeWords(query.trim { it <= ' ' }.toString()))
            }
        }
        return HtmlCompat.fromHtml(valueBuilder.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    /**
     * The count changes only when publishResults assigns a new list.
     */
    override fun getCount(): Int {
        return resultList.size
    }

    /**
     * Open and nullable so subclasses can map predictions differently, and a null result is
     * skipped when the list is built. The full text is taken with no highlight style.
     */
    open fun getPlaceAutocomplete(prediction: AutocompletePrediction): PlaceAutoComplete? =
        PlaceAutoComplete(
            prediction.placeId,
            prediction.getFullText(null),
        )

    /**
     * Blocks the calling thread until the Places task succeeds or fails. The task callbacks
     * complete the Single, and blockingGet returns the list or rethrows the failure. Filter runs
     * performFiltering, the only caller here, on a worker thread.
     */
    open fun getAutocomplete(mConstraint: CharSequence?): ArrayList<PlaceAutoComplete> {

        val query = mConstraint?.toString() ?: ""
        lastQuery = query

        // A null or empty constraint sends no request and returns an empty list.
        if (query.isNotEmpty()) {

            // Use the builder to create a FindAutocompletePredictionsRequest.
            val request =
                FindAutocompletePredictionsRequest.builder()
                    .setCountries() // Scope results
                    .setTypesFilter(listOf(PlaceTypes.ADDRESS))
                    .setSessionToken(token).setQuery(lastQuery).build()

            return Single.create<ArrayList<PlaceAutoComplete>> { emitter ->
                val resultAddresses = ArrayList<PlaceAutoComplete>()
                placesClient.findAutocompletePredictions(request).addOnSuccessListener { response ->
                    response.autocompletePredictions.forEach {

                        getPlaceAutocomplete(it)?.let { item ->
                            resultAddresses.add(item)
                        }
                    }
                    // Emits only after every prediction in the response has been mapped.
                    emitter.onSuccess(resultAddresses)
                }.addOnFailureListener { exception ->
                    emitter.onError(exception)
                }
            }
                .subscribeOn(AppSchedulers.io)
                .blockingGet()
        }
        return arrayListOf()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()

                val found = getAutocomplete(constraint)
                // Assign the data to the FilterResults
                filterResults.values = found
                filterResults.count = found.size
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The list is swapped here, on the main thread, where the adapter is read.
                @Suppress("UNCHECKED_CAST")
                resultList = results?.values as? ArrayList<PlaceAutoComplete> ?: arrayListOf()
                // A non-empty result refreshes the rows, while an empty or missing one marks the
                // data invalid.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    override fun getItem(position: Int): PlaceAutoComplete {
        return resultList[position]
    }

    override fun getView(
        position: Int, convertView: View?, parent: ViewGroup
    ): View {
        val view: View?
        val holder: ViewHolder
        // A recycled row carries its ViewHolder in the tag, so the child lookups run only when a
        // row is first inflated.
        if (convertView == null) {
            // Cache views
            view = LayoutInflater.from(context).inflate(R.layout.place_search_result, null, true)

            holder = ViewHolder()
            holder.placeText = view!!.findViewById(R.id.place_text)

            holder.poweredText = view.findViewById(R.id.powered_text)
            holder.googleLogo = view.findViewById(R.id.google_logo)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        holder.placeText?.let {
            it.text = formatValue(getItem(position).fullText!!.toString())
        }

        // Only the first row shows the attribution text and logo. The else branch has to hide them
        // because a recycled first-row view can be reused at another position.
        if (position == 0) {
            holder.poweredText?.let {
                it.visibility = View.VISIBLE
            }
            holder.googleLogo?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            holder.poweredText?.let {
                it.visibility = View.GONE
            }
            holder.googleLogo?.let {
                it.visibility = View.GONE
            }
        }
        return view
    }

    /**
     * Caches one row's child views. A field stays null when the layout lacks that id, and getView
     * skips null fields.
     */
    class ViewHolder {
        var placeText: TextView? = null
        var poweredText: TextView? = null
        var googleLogo: ImageView? = null
    }
}
