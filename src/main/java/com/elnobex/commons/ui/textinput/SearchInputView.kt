/*
 * Search bar made of a query field plus barcode, voice and search icons. A text watcher set in
 * init hides the barcode and voice icons when typing begins and restores them when the query is
 * cleared. It uses the barcodeIconVisible and voiceIconVisible flags and lastText, the previous
 * query, to decide. setModuleStatus also shows a module's install progress on the barcode icon.
 * The click listeners for all three icons are attached once in init.
 */
package com.elnobex.commons.ui.textinput

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.elnobex.commons.R
import databinding.SearchLayoutBinding
import ei.pulse
import ei.setOnTextChanged
import inputs.SearchInputClickListener
import modules.ModuleInstallationStatus
import modules.ModuleInstalled
import modules.ModuleInstalling
import viewclicks.SearchIconClickListener

class SearchInputView(context: Context, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet, 0) {
    /**
     * Previous query text, compared with each new value to detect the change from empty to
     * non-empty.
     */
    private var lastText: String = ""
    private val binding: SearchLayoutBinding = run {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater
            .inflate(R.layout.search_layout, this, false)
        addView(view)
        SearchLayoutBinding.bind(view)
    }

    val queryField: EditText get() = binding.query

    fun setInputType(type: Int) {
        binding.query.inputType = type
    }

    fun setHint(hint: String) {
        binding.query.hint = hint
    }

    var onBarcodeInputClicked: (() -> Unit)? = null

    var onVoiceInputClicked: (() -> Unit)? = null

    var onSearchIconClicked: (() -> Boolean)? = null

    init {
        listOf(
            binding.query,
        ).forEach {
            // Hide the input icons once typing starts and bring them back when the query is cleared
            it.setOnTextChanged { s ->
                if (s.isNotEmpty() && lastText.isEmpty()) {
                    binding.barcode.visibility = View.GONE
                    binding.speach.visibility = View.GONE
                } else if (s.isEmpty()) {
                    if (barcodeIconVisible) {
                        binding.barcode.visibility = View.VISIBLE
                        binding.barcode.isEnabled = true
                    }
                    if (voiceIconVisible) {
                        binding.speach.visibility = View.VISIBLE
                    }
                }
                // The search icon pulses on every text change, including changes that leave the
                // other icons untouched.
                binding.searchIcon.pulse()
                lastText = s
            }
        }

        // Barcode and voice use the same listener class and differ only in the integer passed
        // along with this view.
        binding.barcode.setOnClickListener(SearchInputClickListener(this, 0))

        binding.searchIcon.setOnClickListener(SearchIconClickListener(this, context))

        binding.speach.setOnClickListener(SearchInputClickListener(this, 1))
    }

    fun setModuleStatus(status: ModuleInstallationStatus) {
        // Any other status leaves the barcode icon as it is, and neither branch changes anything
        // while the barcode flag is off.
        if (status is ModuleInstalled) {
            if (barcodeIconVisible) {
                binding.barcode.isEnabled = true
                binding.barcode.visibility = View.VISIBLE
                binding.barcode.alpha = 1f
            }
        } else if (status is ModuleInstalling) {
            if (barcodeIconVisible) {
                binding.barcode.isEnabled = false
                binding.barcode.visibility = View.VISIBLE
                // While the module is installing, the icon stays disabled and its alpha follows
                // the progress: a progress of 50 gives an alpha of 0.5.
                binding.barcode.alpha = 0.01f * status.progress
            }
        }
    }

    var barcodeIconVisible = false
        set(value) {
            field = value
            if (value) {
                binding.barcode.visibility = View.VISIBLE
                binding.barcode.isEnabled = true
            } else {
                binding.barcode.visibility = View.GONE
                binding.barcode.isEnabled = false
            }
        }

    var voiceIconVisible = false
        set(value) {
            field = value
            if (value) {
                binding.speach.visibility = View.VISIBLE
            } else {
                binding.speach.visibility = View.GONE
            }
        }

    fun setMaxLenght(max: Int) {
        // Replaces the whole filters array, dropping any other InputFilter set earlier.
        binding.query.filters = arrayOf(InputFilter.LengthFilter(max))
    }
}
