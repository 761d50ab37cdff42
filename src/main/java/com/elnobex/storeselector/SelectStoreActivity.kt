/*
 * Hosts the store selection screen. onCreate builds the binding through setupBinding and adds a
 * SelectStoreFragment to the container on a fresh start. finish picks the exit animation from
 * transitionDirection, which callers set before finishing.
 */
package com.elnobex.storeselector

import android.os.Bundle
import android.widget.FrameLayout
import nk.SelectStoreBinding
import com.elnobex.commons.ui.BaseActivity

public class SelectStoreActivity : BaseActivity<SelectStoreViewModel, SelectStoreBinding>() {

    /**
     * Only the exact value "right" selects the horizontal exit pair in finish; any other value
     * gives the slide-down exit.
     */
    var transitionDirection = ""

    public override fun finish() {
        super.finish()
        if (transitionDirection != "right") {
            overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
        } else {
            overridePendingTransition(R.anim.activity_left_to_right, R.anim.activity_right_to_left)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBinding(SelectStoreViewModel::class.java) { inflater ->
            val view = inflater.inflate(R.layout.select_store_activity, null, false) as FrameLayout
            SelectStoreBinding(view, view)
        }

        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, SelectStoreFragment(), null)
            transaction.commit()
        }
    }
}
