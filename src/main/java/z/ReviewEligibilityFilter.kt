package z

import androidx.fragment.app.Fragment
import io.reactivex.functions.Predicate

/** A review is asked for from the fifth account tab view on, while the tab is on screen. */
class ReviewEligibilityFilter(private val fragment: Fragment) : Predicate<Long> {
    /**
     * A count of 5 passes and 4 does not. A fragment that is no longer added never passes.
     */
    override fun test(count: Long) = count >= 5 && fragment.isAdded
}
