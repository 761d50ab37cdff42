/*
 * Provides a screen for trying deep links. Tapping one of the sample links fills a URL field, a
 * switch picks between two host and scheme pairs, and a run button acts on the field. The host,
 * the scheme and the sample list are worked out from the switch state on every read, so they
 * follow the switch without any caching. Results from launched activities are written to a result
 * text view.
 */
package com.elnobex.account.deeplink

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.ui.BaseFragment
import databinding.DeepLinkTestBinding
import deeplinktest.DeepLinkExample
import com.elnobex.commons.ui.GetGoBaseViewModel
import deeplinktest.ProdSwitchListener
import extensions.getItemAdapter
import extensions.setupList
import listeners.RunButtonListener

class DeepLinkTestFragment :
    BaseFragment<GetGoBaseViewModel, DeepLinkTestBinding>() {
    /**
     * Recomputed from the switch on every read; checked gives the first value and unchecked gives
     * the second.
     */
    val deepLinkHost: String
        get() = if (binding.prodswitch.isChecked()) "app.example" else "staging.app.example"

    val uriScheme: String
        get() = if (binding.prodswitch.isChecked()) "sampleapp" else "stagingsampleapp"

    /**
     * A new list is built on each access, so its URLs reflect the switch state at that moment;
     * items already submitted keep the URLs they were built with.
     */
    val examples: List<DeepLinkExample>
        get() = listOf(
            DeepLinkExample(
                "Run SampleApp installed app ",
                uriScheme + "://" + deepLinkHost + "/main/"
            ),
            DeepLinkExample(
                "Go to home screen",
                uriScheme + "://" + deepLinkHost + "/main/home"
            ),
            DeepLinkExample(
                "Go to start-order",
                uriScheme + "://" + deepLinkHost + "/main/start-order"
            ),
            DeepLinkExample(
                "Go to location tab",
                uriScheme + "://" + deepLinkHost + "/main/locations"
            ),
            DeepLinkExample(
                "Go to account tab",
                uriScheme + "://" + deepLinkHost + "/main/account"
            ),
            DeepLinkExample("Go to past orders", uriScheme + "://" + deepLinkHost + "/past-orders"),
            DeepLinkExample(
                "Go to gift-carts tab",
                uriScheme + "://" + deepLinkHost + "/main/gift"
            ), DeepLinkExample(
                "Go to gift cart add",
                uriScheme + "://" + deepLinkHost + "/giftcard/add"
            ),
            DeepLinkExample(
                "Go to start-order",
                uriScheme + "://" + deepLinkHost + "/main/start-order"
            ),
            DeepLinkExample(
                "Show all coupons",
                uriScheme + "://" + deepLinkHost + "/offers/all"
            ),
            DeepLinkExample(
                "Browse gift cards",
                uriScheme + "://" + deepLinkHost + "/giftcard/browse"
            ),
            DeepLinkExample(
                "FAQ",
                uriScheme + "://" + deepLinkHost + "/faq"
            ),
            DeepLinkExample(
                "Perks Details",
                uriScheme + "://" + deepLinkHost + "/perks-details"
            ),
            DeepLinkExample(
                "Perks Barcode",
                uriScheme + "://" + deepLinkHost + "/perks-barcode"
            ),
            DeepLinkExample(
                "Wallet",
                uriScheme + "://" + deepLinkHost + "/wallet"
            )
        )

    /**
     * Puts the example's URL into the edit text and moves the cursor to its end, so further typing
     * appends to it.
     */
    fun showExample(example: DeepLinkExample) {
        binding.urlEditText!!.setText(example.url)
        binding.urlEditText!!.setSelection(binding.urlEditText!!.length())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Example: requestCode 0 with RESULT_OK gives "requestCode: 0 resultCode: RESULT_OK"
        // followed by the path; an unknown code such as 5 prints as 5, and missing data prints as
        // null.
        binding.resultText!!.text = "requestCode: $requestCode " +
                "resultCode: " + when (resultCode) {
            Activity.RESULT_OK -> "RESULT_OK"
            Activity.RESULT_CANCELED -> "RESULT_CANCELED"
            else -> "$resultCode"
        } + "\n " + data?.data?.path
    }

    companion object {
        const val REQUEST_CODE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Called before anything else in this method uses binding, passing the inflater for
        // DeepLinkTestBinding.
        initialize(GetGoBaseViewModel::class.java) { DeepLinkTestBinding.inflate(it) }

        val examplesList = binding.examplesList!!

        examplesList.setupList()

        // Prefilled from the switch state at the time the view is created.
        binding.textInputLayout!!.editText?.setText("$uriScheme://$deepLinkHost/main/search")

        binding.prodswitch!!.setOnCheckedChangeListener(ProdSwitchListener(this))

        (examplesList.getItemAdapter())
            .submitList(examples.map { example ->
                LinkExampleItem(
                    example,
                    onSelected = {
                        example -> showExample(example)
                    }
                )
            })

        binding.runButton!!.setOnClickListener(RunButtonListener(this))

        return binding.root
    }
}
