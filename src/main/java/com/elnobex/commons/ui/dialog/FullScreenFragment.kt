/*
 * Shows a title, message and button filled from a FullScreenData argument, and meets back
 * navigation with a confirmation dialog. onCreateView builds an UpdateVersionFragmentBinding
 * through initialize and fails fast with a NullPointerException naming any required view that is
 * absent. onActivityCreated then copies the DATA argument into those views and attaches
 * UpdateClickListener to the button.
 */
package com.elnobex.commons.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import bj.FullScreenFragmentViewModel
import com.google.android.material.button.MaterialButton
import com.elnobex.commons.R
import com.elnobex.commons.ui.Message
import gi.UpdateVersionFragmentBinding
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.BaseFragment

class FullScreenFragment : BaseFragment<FullScreenFragmentViewModel, UpdateVersionFragmentBinding>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initialize(FullScreenFragmentViewModel::class.java) {
            // The root must be a ConstraintLayout. Each lookup falls back to
            // unexpectedMissingView, whose Nothing return type lets the elvis expressions
            // type-check as non-null views.
            val view = it.inflate(R.layout.update_version_fragment, null, false)

            UpdateVersionFragmentBinding(
                view as ConstraintLayout,
                view.findViewById<TextView>(R.id.message)
                    ?: unexpectedMissingView(view, R.id.message),

                view.findViewById<TextView>(R.id.title)
                    ?: unexpectedMissingView(view, R.id.title),

                view.findViewById<MaterialButton>(R.id.updateButton)
                    ?: unexpectedMissingView(view, R.id.updateButton),

                view
            )
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The safe cast yields null when DATA is absent or holds another type, such as
        // FullScreenUrlData. In that case the views keep their layout defaults and the button gets
        // no listener.
        val data = arguments?.getSerializable("DATA") as? FullScreenActivity.FullScreenData
        data?.let {
            binding.title.text = it.title
            binding.message.text = it.message
            binding.updateButton.text = it.button
            binding.updateButton.setOnClickListener(UpdateClickListener(this))
        }
    }

    /**
     * Always returns true after showing the question dialog; if the host is not a BaseActivity, no
     * dialog appears but true is still returned. Stay does nothing, while Close sends the task to
     * the background and then finishes and removes it.
     */
    override fun allowsBackNavigation(): Boolean {
        val baseActivity = activity as? BaseActivity<*, *>
        baseActivity?.showMessageDialog(Message.question(
            message = "Do you want to close app",
            positiveLabel = "Stay",
            negativeLabel = "Close",
            positiveAction = {},
            negativeAction = { baseActivity.run {
                moveTaskToBack(true)
                finishAndRemoveTask()
            } }
        )
        )
        return true
    }
}

// Thrown when the inflated layout lacks one of the views the binding needs.
private fun unexpectedMissingView(view: View, id: Int): Nothing {
    // getResourceName throws Resources.NotFoundException instead if the id itself is unknown, so
    // the resulting message always names an existing resource.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
}
