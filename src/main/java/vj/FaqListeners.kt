package vj

import android.view.View
import android.widget.SearchView
import com.elnobex.getgo.faq.FaqActivity

/** The FAQ screen's taps, by [action]: 0 back, 1 the search opened (the title makes room), 2 the title (opens the search). */
class FaqClickListener(private val activity: FaqActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any action other than 0 or 1 opens the search, not only 2.
        when (action) {
            0 -> activity.onBackPressed()
            1 -> activity.binding.title.visibility = View.GONE
            else -> activity.binding.searchView.isIconified = false
        }
    }
}

/** The search closed: the title shows again. */
class FaqCloseListener(private val activity: FaqActivity) : SearchView.OnCloseListener {
    override fun onClose(): Boolean {
        activity.binding.title.visibility = View.VISIBLE
        // Returning false lets the SearchView go on closing itself as usual.
        return false
    }
}
