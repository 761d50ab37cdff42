/*
 * Custom Android view that collects a postal address through street autocomplete backed by the
 * Places client, plus editable street, suite, city, state and zipcode fields. Construction
 * inflates the layout, builds the binding and turns each field's text changes into a Flowable, so
 * each edit is validated and written into the current Address. Callers must call setDataProvider
 * before any suggestion is clicked, because it creates the adapter and supplies the provider that
 * fetches place details. A picked suggestion becomes an Address that setAddress loads with search
 * switched off. All subscriptions are disposed when the view detaches.
 */
package com.elnobex.commons.ui.addresspicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import click.ConfirmClickListener
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elnobex.commons.R
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import xi.ActivityHost
import com.elnobex.commons.ui.Message
import com.elnobex.model.Address
import com.elnobex.model.google.PlaceInfo
import databinding.AddressPickerBinding
import ei.getScreenSize
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import places.AddressDataProvider
import places.AddressTextWatcher
import textchanges.TextWatcherOnSubscribe
import touch.StreetTouchListener
import ui.AppSchedulers

class AddressPickerView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs, 0),
    AdapterView.OnItemClickListener {

    private val binding: AddressPickerBinding
    /**
     * Holds the place-detail requests started by suggestion clicks, so a pending request is
     * dropped on detach.
     */
    private val subscriptions: CompositeDisposable = CompositeDisposable()
    /**
     * Holds the five field text streams; only init adds to it, so after onDetachedFromWindow
     * disposes it the fields are not subscribed again if the view is reattached.
     */
    private val partSubscriptions: CompositeDisposable = CompositeDisposable()
    private val placesClient: PlacesClient
    private lateinit var adapter: AddressAutoCompleteAdapter
    /**
     * Called by validate only when the stored address passes isValid.
     */
    var onValidAddressEntered: ((Address) -> Unit)? = null
    /**
     * Called by setAddress for a non-empty address, including one built from a picked suggestion.
     */
    var onAddressEntered: ((Address) -> Unit)? = null
    /**
     * Fired on a suggestion click before the place details are requested.
     */
    var onAddressSelected: (() -> Unit)? = null
    private lateinit var dataProvider: AddressDataProvider
    /**
     * Null until the end of init, so the safe-call writes in the field streams drop any text that
     * arrives before then; afterwards the streams edit this object in place.
     */
    var address: Address? = null
        private set

    init {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(
                R.layout.address_picker_layout,
                this,
                false
            )
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes
        // this view's only child.
        addView(view)

        // Fails with the resource name of the first child view missing from the layout
        fun <T : View> requireView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Arguments are positional and must follow the order of AddressPickerBinding's constructor
        // parameters.
        binding = AddressPickerBinding(
            view as ConstraintLayout,
            requireView<ConstraintLayout>(R.id.address_details),
            requireView<TextInputEditText>(R.id.city),
            requireView<TextInputLayout>(R.id.city_layout),
            requireView<Button>(R.id.confirm_button),
            requireView<ProgressBar>(R.id.progress_indicator),
            requireView<TextInputEditText>(R.id.state),
            requireView<TextInputLayout>(R.id.state_layout),
            requireView<AutoCompleteTextView>(R.id.street),
            requireView<TextInputLayout>(R.id.street_layout),
            requireView<TextInputEditText>(R.id.suite),
            requireView<TextInputLayout>(R.id.suite_layout),
            requireView<TextInputEditText>(R.id.zipcode),
            requireView<TextInputLayout>(R.id.zipcode_layout)
        )
        binding.street.onItemClickListener = this
        placesClient = Places.createClient(context)
        binding.street.addTextChangedListener(AddressTextWatcher(this))
        binding.street.setOnTouchListener(StreetTouchListener(this))

        // LATEST backpressure keeps only the newest text if the subscriber falls behind; each
        // value is validated, then stored in the current address.
        partSubscriptions.add(
            Flowable.create(TextWatcherOnSubscribe(binding.street),
                BackpressureStrategy.LATEST)
                .subscribeBy(onNext = {
                    validateStreet(it)
                    this@AddressPickerView.address?.street = it
                })
        )

        partSubscriptions.add(
            Flowable.create(TextWatcherOnSubscribe(binding.city),
                BackpressureStrategy.LATEST)
                .subscribeBy(onNext = {
                    validateCity(it)
                    this@AddressPickerView.address?.city = it
                })
        )

        partSubscriptions.add(
            Flowable.create(TextWatcherOnSubscribe(binding.zipcode),
                BackpressureStrategy.LATEST)
                .subscribeBy(onNext = {
                    validateZipcode(it)
                    this@AddressPickerView.address?.zipcode = it
                })
        )

        partSubscriptions.add(
            Flowable.create(TextWatcherOnSubscribe(binding.state),
                BackpressureStrategy.LATEST)
                .subscribeBy(onNext = {
                    validateState(it)
                    this@AddressPickerView.address?.state = it
                })
        )

        // Suite text is stored but never validated.
        partSubscriptions.add(
            Flowable.create(TextWatcherOnSubscribe(binding.suite),
                BackpressureStrategy.LATEST)
                .subscribeBy(onNext = {
                    this@AddressPickerView.address?.suite = it
                })
        )

        binding.confirmButton.setOnClickListener(ConfirmClickListener(this))
        address = Address.createEmpty()
        // The suggestion list takes a third of the screen height, e.g. 640 px on a 1920 px tall
        // screen.
        binding.street.dropDownHeight = context.getScreenSize().y / 3
    }

    var onDetailsVisibilityChanged: ((Boolean) -> Unit)? = null
    private var detailsVisible: Boolean = false
    /**
     * Notifies the listener on every call, even when visibility does not change.
     */
    fun setDetailsVisible(visible: Boolean) {
        detailsVisible = visible
        if (visible) {
            binding.addressDetails.visibility = VISIBLE
        } else {
            binding.addressDetails.visibility = GONE
        }

        onDetailsVisibilityChanged?.invoke(detailsVisible)
    }

    /**
     * Removing the adapter stops autocomplete from reacting when street text is set from code.
     * Both branches read adapter, so this throws if setDataProvider has not been called.
     */
    private fun setSearchEnabled(enabled: Boolean) {
        if (enabled) {
            binding.street.setAdapter(adapter)
        } else {
            binding.street.setAdapter(null)
        }
    }

    /**
     * A non-empty address fills the fields with search off, reveals the details and notifies
     * onAddressEntered. An empty one clears the fields instead; those clears reach the field
     * streams, which rewrite the new address's parts and rerun the validators.
     */
    fun setAddress(address: Address) {
        this.address = address
        if (!address.isEmpty) {
            this.setSearchEnabled(false)
            this.setData(address)
            this.setSearchEnabled(true)
            this.setDetailsVisible(true)
            onAddressEntered?.invoke(address)
        } else {
            binding.zipcode.setText("")
            binding.state.setText("")
            binding.city.setText("")
            binding.street.setText("")
            binding.suite.setText("")
        }
    }

    /**
     * Validates the values stored in address rather than the field text, so errors also show on
     * untouched fields. On failure the details are revealed so the errors can be seen; a null
     * address returns false.
     */
    fun validate(): Boolean {
        validateCity(address?.city)
        validateState(address?.state)
        validateZipcode(address?.zipcode)
        validateStreet(address?.street)
        val isValid = address?.isValid()
        if (isValid == true) {
            onValidAddressEntered?.invoke(address!!)
        } else {
            setDetailsVisible(true)
        }
        return isValid ?: false
    }

    fun validateCity(city: String?) {
        if (!Address.isCityValid(city)) {
            binding.cityLayout.error = "invalid"
        } else {
            binding.cityLayout.error = null
        }
    }

    /**
     * Errors are cleared first, then each setText flows through the field streams, which validate
     * again, so the final errors match the new values.
     */
    private fun setData(address: Address) {
        binding.streetLayout.error = null
        binding.cityLayout.error = null
        binding.zipcodeLayout.error = null
        binding.stateLayout.error = null
        binding.street.setText(address.street)
        binding.suite.setText(address.street2)
        binding.city.setText(address.city)
        binding.state.setText(address.state)
        binding.zipcode.setText(address.zipcode)
    }

    fun validateState(state: String?) {
        if (!Address.isStateValid(state)) {
            binding.stateLayout.error = "invalid"
        } else {
            binding.stateLayout.error = null
        }
    }

    fun validateStreet(street: String?) {
        if (!Address.isStreetValid(street)) {
            binding.streetLayout.error = "invalid"
        } else {
            binding.streetLayout.error = null
        }
    }

    fun validateZipcode(zipcode: String?) {
        if (!Address.isZipValid(zipcode)) {
            binding.zipcodeLayout.error = "invalid"
        } else {
            binding.zipcodeLayout.error = null
        }
    }

    /**
     * Reads the live field text, which may differ from the stored address object.
     */
    fun getFieldsValues(): Map<String, String> {
        return mapOf(
            Pair("street", streetValue),
            Pair("zipcode", zipcodeValue),
            Pair("state", stateValue),
            Pair("city", cityValue),
            Pair("suite", suiteValue)
        )
    }

    private val streetValue
        get() = binding.street.text.toString()

    private val zipcodeValue
        get() = binding.zipcode.text.toString()

    private val cityValue
        get() = binding.city.text.toString()

    private val suiteValue
        get() = binding.suite.text.toString()

    private val stateValue
        get() = binding.state.text.toString()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptions.dispose()
        partSubscriptions.dispose()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Exposes the street autocomplete box as a plain EditText.
     */
    val streetField get(): EditText = binding.street

    /**
     * The request runs on the io scheduler and its result is handled on the main thread. The
     * adapter and dataProvider are lateinit here, so setDataProvider must come first.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        binding.progressIndicator.visibility = VISIBLE
        val item = adapter.getItem(position)
        onAddressSelected?.invoke()
        val placeRequest = dataProvider
            .fetch(item.placeId.toString())
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
        val subscriber = SingleCoreApiSubscriber<PlaceInfo>(
            onSuccess = {
                binding.progressIndicator.visibility = GONE
                this.setSearchEnabled(false)
                val temp = Address.create(it)
                val finalAddress = temp.copy(id = address?.id ?: "")
                setAddress(
                    finalAddress
                )
                this.setSearchEnabled(true)
                if (finalAddress.isEmpty) {
                    (context as ActivityHost).showMessageDialog(
                        Message.info(message = "Sorry, we are unable to fetch address details\n" +
                                "Please try to enter address manually")
                    )
                    setDetailsVisible(true)
                    // Search stays off after a failed lookup, so manual typing does not bring up
                    // suggestions again.
                    this.setSearchEnabled(false)
                }
            },
            onFailure = {
                binding.progressIndicator.visibility = GONE
            }
        )
        placeRequest.subscribe(subscriber)
        // Adding the subscriber lets onDetachedFromWindow cancel a request that is still pending.
        subscriptions.add(subscriber)
    }

    fun setAddButtonVisibility(visible: Boolean) {
        if (visible) {
            binding.confirmButton.visibility = VISIBLE
        } else {
            binding.confirmButton.visibility = GONE
        }
    }

    /**
     * Creates the suggestion adapter on the Places client from init and turns search on; calling
     * it again replaces both the provider and the adapter.
     */
    fun setDataProvider(provider: AddressDataProvider) {
        this.dataProvider = provider
        adapter = AddressAutoCompleteAdapter(context, R.layout.place_search_result, placesClient)
        setSearchEnabled(true)
    }
}
