/*
 * Shows a store finder screen with a zip code box, filter and sort spinners, and either a map of
 * stores with a bottom store card or, when touch exploration is on or Google Play services is
 * unavailable, a plain list. onCreateView builds the layout, picks map or list mode and wires the
 * inputs to the view model. observeStoreAndMapData then ties the model's streams to the views; in
 * map mode it runs only once the map is ready. A five-digit zip code goes through search, which
 * resolves coordinates, centers the map and asks the model for stores; the filtered results come
 * back through onFilteredResults, which draws markers and, after a delay, opens the first store's
 * card. The shouldAddMarker and newZipCodeProvided flags are shared by camera listeners, searches
 * and result handlers: they decide whether a camera stop starts a new nearby search and whether
 * results come from a fresh search.
 */
package com.elnobex.storeselector

import analytics.Analytics
import analytics.trackLocationAction
import analytics.trackFilters
import analytics.trackScreen
import arrow.core.Some
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import xi.ItemAdapter
import xi.ListItem
import xi.SpinnerRequest
import com.elnobex.commons.ui.BaseFragment
import ei.layout
import ei.model
import ei.setupEditText
import ei.isLargeScreen
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.InfoSnackbar
import com.elnobex.commons.ui.isTouchExplorationOn
import com.elnobex.commons.ui.subscribeFlowableTo
import com.elnobex.commons.ui.subscribeObservableTo
import com.elnobex.model.SelectedStore
import com.elnobex.model.location.FuelPrice
import com.elnobex.model.location.StoreLocation
import databinding.SelectStoreFragmentBinding
import extensions.announce
import extensions.convertDpToPx
import extensions.dpToPx
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import logging.ErrorLogger
import navigation.DeepLinks
import navigation.StoreNavigator
import permissions.PermissionHelper
import storemap.MapHelper
import storemap.MapHelperDecoration
import storemap.MapHelperImpl
import storemap.OnItemSelectedAdapter
import storemap.SpinnerFilterAdapter
import arrow.core.Option

class SelectStoreFragment : BaseFragment<SelectStoreViewModel, SelectStoreFragmentBinding>() {
    companion object {
        /**
         * Request code passed with every store details deep link this screen starts, from the
         * list, the bottom card or a marker card.
         */
        private const val REQUEST_DETAILS = 1005
    }

    /**
     * The base binding runs first, then progress requests from the model drive the indicator
     * through observeSpinner.
     */
    override fun bindViewModel(viewModel: SelectStoreViewModel) {
        super.bindViewModel(viewModel)
        subscribeFlowableTo(viewModel.spinnerRequests, ::observeSpinner)
    }

    private fun observeSpinner(spinnerRequest: SpinnerRequest) {
        // Any request with visible false removes the indicator from layout (GONE) rather than just
        // hiding it.
        if (spinnerRequest.visible)
            layout.progressIndicator.visibility = View.VISIBLE
        else
            layout.progressIndicator.visibility = View.GONE
    }

    private lateinit var storeAdapter: ItemAdapter

    /**
     * When true, the next camera idle event drops a marker at the camera center and searches
     * there. Code that moves the camera itself sets it to false first so that move starts no
     * search, and every idle event and every user gesture sets it back to true.
     */
    private var shouldAddMarker: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        // The binder lambda inflates the view binding, and every access to layout below comes
        // after this call.
        initialize(SelectStoreViewModel::class.java, binder = { SelectStoreFragmentBinding.inflate(it) })

        storeAdapter = ItemAdapter()
        layout.storeList.layoutManager = LinearLayoutManager(layout.root.context)
        layout.storeList.adapter = storeAdapter
        layout.storeList.addItemDecoration(MapHelperDecoration())

        // On large screens the list gets a 104 dp top inset, and ge_filter is moved under the
        // filter spinner, 16 dp in from the start of the zip search container.
        if (layout.root.context.isLargeScreen()) {
            // Fix UI for tablet
            val storeList = layout.storeList
            storeList.setPadding(
                storeList.paddingLeft,
                104.dpToPx(layout.root.context),
                storeList.paddingRight,
                storeList.paddingBottom
            )
            val mConstraintSet = ConstraintSet()
            val mConstraintLayout = layout.root
            // Cloning copies the layout's current constraints, so applyTo below changes only the
            // ge_filter constraints edited here.
            mConstraintSet.clone(mConstraintLayout)

            // The END and BOTTOM anchors are cleared so the START and TOP connections below are
            // the only ones placing the view.
            mConstraintSet.clear(R.id.ge_filter, ConstraintSet.END)
            mConstraintSet.clear(R.id.ge_filter, ConstraintSet.BOTTOM)
            mConstraintSet.connect(
                R.id.ge_filter,
                ConstraintSet.START,
                R.id.zip_code_search_container,
                ConstraintSet.START,
                16.dpToPx(layout.root.context)
            )
            mConstraintSet.connect(
                R.id.ge_filter,
                ConstraintSet.TOP,
                R.id.filter_spinner_container,
                ConstraintSet.BOTTOM,
                0.dpToPx(layout.root.context)
            )

            mConstraintSet.applyTo(mConstraintLayout)
        }

        // Map mode needs both conditions; if either fails, for example Play services needs an
        // update, the screen runs as a list only.
        if (!layout.root.context.isTouchExplorationOn() && isGooglePlayServicesAvailable(layout.root.context)) {
            // The map-ready callback calls observeStoreAndMapData, so in map mode nothing is
            // subscribed until the map exists.
            addMapToScreen()
            layout.showAllButton.visibility = View.GONE
            layout.myLocationButton.visibility = View.VISIBLE
            // INVISIBLE keeps the sort spinner's space in the layout while hiding it.
            layout.sortSpinnerContainer.visibility = View.INVISIBLE
            layout.storeBottomInfo.visibility = View.GONE
        } else {
            layout.mapContainer.visibility = View.GONE
            70.dpToPx(layout.root.context)
            layout.showAllButton.visibility = View.GONE
            layout.myLocationButton.visibility = View.GONE
            layout.storeList.visibility = View.VISIBLE
            // With isListOnly set, results show the sort spinner and never the show-all button,
            // and a back press is routed to mapSwitch.
            isListOnly = true
            layout.mapSwitch.visibility = View.GONE
            layout.storeBottomInfo.visibility = View.GONE
            // List mode has no map to wait for, so the streams are subscribed at once.
            observeStoreAndMapData()
        }

        val context = layout.root.context
        layout.mapSwitch.setOnClickListener { onCurrentLocationClick(context) }

        layout.searchText.setHint("Search by zip code")
        layout.searchText.setInputType(InputType.TYPE_CLASS_NUMBER)
        layout.searchText.setMaxLenght(5)
        // Only digits are accepted; with the five-character limit, a complete entry is exactly
        // five digits.
        layout.searchText.queryField.keyListener = DigitsKeyListener.getInstance("0123456789")
        // The submit action searches only at exactly five characters; "1234" shows the invalid zip
        // code snackbar instead.
        layout.searchText.setupEditText {
            val text = layout.searchText.queryField.text
            if (text.length == 5) {
                search(text.toString())
            } else {
                InfoSnackbar.make(layout.searchText, "invalid zip code").show()
            }
        }

        // Every text change also reaches onQuery, which searches on its own once five digits are
        // typed, unless queryChangesEnabled is false.
        addDisposable(queryTextObservable(layout.searchText.queryField).subscribe { onQuery(it) })
        // The finder opens on the user's location; a view model kept across a re-creation has
        // already looked it up.
        if (savedInstanceState == null) model.setup()

        // Position 0 of each spinner adapter is its hint text, here "Filter By".
        filterAdapter = SpinnerFilterAdapter(layout.root.context, R.layout.spinner_filter_item, "Filter By", false)
        filterAdapter.setDropDownViewResource(R.layout.spinner_filter_drop_item)
        layout.filterSpinner.apply {
            adapter = filterAdapter
            onItemSelectedListener = OnItemSelectedAdapter { position -> onFilterSelected(position) }
        }

        sortByAdapter = SpinnerFilterAdapter(layout.root.context, R.layout.spinner_filter_item, "Sort By", true)
        sortByAdapter.setDropDownViewResource(R.layout.spinner_filter_drop_item)
        layout.sortSpinner.apply {
            adapter = sortByAdapter
            onItemSelectedListener = OnItemSelectedAdapter { position -> onSortSelected(position) }
        }

        // Both checking and unchecking push the new checked state into showGEOnly.
        layout.geFilter.setOnCheckedChangeListener { _, _ -> geToggled() }

        Analytics.trackScreen("Locations Viewed")
        return layout.root
    }

    /**
     * Set only in list mode and never cleared by the code shown.
     */
    var isListOnly = false

    /**
     * In list mode a back press clicks mapSwitch, which starts the location permission flow, and
     * reports true; in map mode it reports false.
     */
    override fun allowsBackNavigation(): Boolean {
        return if (isListOnly) layout.mapSwitch.performClick().let { true }
        else false
    }

    /**
     * Any status other than SUCCESS, such as a missing or outdated service, counts as unavailable.
     */
    fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val status: Int = googleAPI.isGooglePlayServicesAvailable(context)
        return if (status != ConnectionResult.SUCCESS) false else true
    }

    private val mapManager: MapHelper = MapHelperImpl()

    /**
     * Called from exactly one place per mode, so each stream below is subscribed once per created
     * view.
     */
    private fun observeStoreAndMapData() {

        subscribeFlowableTo(model.resultItems) { results: List<ListItem> ->
            if (results.isNotEmpty() && !isListOnly)
                layout.showAllButton.visibility = View.VISIBLE
            layout.sortSpinnerContainer.visibility = if (isListOnly) View.VISIBLE else View.GONE
            storeAdapter.submitList(results)
            // Each new result list starts scrolled to its first item.
            layout.storeList.scrollToPosition(0)
        }

        // Opens store details through a deep link whose path carries the store number, with the
        // full location attached as the "payload" extra.
        subscribeObservableTo(model.storeClicks) { location: StoreLocation ->
            startActivityForResultFromActivity(
                DeepLinks.intent("store/${location.number?.value}").apply { putExtra("payload", location) },
                null,
                REQUEST_DETAILS
            )
        }

        subscribeFlowableTo(model.availableFilters) { fuelPrices: List<FuelPrice> ->
            val distinctFilters = fuelPrices.map { it.description }.distinct()

            // Once filters exist, the filter spinner and ge_filter replace the sort spinner.
            if (distinctFilters.isNotEmpty()) {
                layout.filterSpinnerContainer.visibility = View.VISIBLE
                layout.geFilter.visibility = View.VISIBLE
                layout.sortSpinnerContainer.visibility = View.GONE
            }

            // Refill the filters while the hint is shown or the selected filter is gone
            if (layout.filterSpinner.selectedItem == filterAdapter.hint ||
                !distinctFilters.contains(layout.filterSpinner.selectedItem)
            ) {
                // The list is refilled only while the hint is selected or the chosen filter has
                // disappeared, so a still-valid choice is not reset.
                filterAdapter.apply {
                    clear()
                    addAll(distinctFilters)
                }
                // Position 0 of the spinner is the hint
                distinctFilters.indexOfFirst { it == model.filterBy.value }
                    .let { index -> if (index >= 0) layout.filterSpinner.setSelection(index + 1) }
            }

            // Sort options are filled in only while the hint is selected, so a later update keeps
            // the user's sort choice.
            if (layout.sortSpinner.selectedItem == sortByAdapter.hint) {
                sortByAdapter.apply {
                    clear()
                    addAll(listOf("Distance", "Price"))
                }

                layout.sortSpinner.setSelection(0)
            }
        }

        // The emitted value is not read; the icon follows the checkbox's own checked state.
        subscribeFlowableTo(model.showGEOnly) {
            if (layout.geFilter.isChecked)
                layout.geFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_ge_switch_enabled,
                    0, 0, 0)
            else
                layout.geFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_ge_switch_disabled, 0, 0, 0)
        }

        subscribeFlowableTo(model.filteredResults, ::onFilteredResults)

        subscribeFlowableTo(model.selectedStore, ::onStoreSelected)

        // Writes the zip code for the camera center into the search box without searching: with
        // queryChangesEnabled false, onQuery ignores the text change this setText fires.
        subscribeFlowableTo(model.zipcodeForCoordinates) { zipcode: Pair<String, LatLng> ->

            queryChangesEnabled = false
            layout.searchText.queryField.apply {
                setText(zipcode.first)
                // Puts the cursor after the written zip code.
                setSelection(text.length)
            }
            queryChangesEnabled = true
        }

        subscribeFlowableTo(model.pendingCoordinates, ::onPendingCoordinates)
    }

    private lateinit var filterAdapter: SpinnerFilterAdapter
    private lateinit var sortByAdapter: SpinnerFilterAdapter

    /**
     * Marks results as coming from a fresh search, location fix or show-all press;
     * onFilteredResults passes it to showStores and clears it only after a non-empty result.
     */
    private var newZipCodeProvided = false

    /**
     * Resolves the zip code to coordinates first. If coordinates come back, the map centers there
     * with shouldAddMarker false and stores load 600 ms later for those coordinates. If no
     * coordinates come back, or the call fails, stores load around the current camera target, or
     * with none when there is no map.
     */
    @SuppressLint("AutoDispose")
    private fun search(zipcode: String) {
        newZipCodeProvided = true
        hideSoftKeyboard()
        val subscriber = SingleCoreApiSubscriber<Option<LatLng>>(
            model,
            { coordinates ->
                if (coordinates.isSome()) {
                    shouldAddMarker = false
                    mapManager.centerOn(coordinates.getOrNull()!!, R.drawable.ic_dot)
                    layout.root.postDelayed({
                        model.loadStores(zipcode, Some(coordinates.getOrNull()!!))
                    }, 600L)
                } else {
                    model.loadStores(
                        zipcode,
                        mapManager.getMap()?.cameraPosition?.target?.let { Some(it) }
                    )
                }
            },
            { _: GenericException ->
                model.loadStores(
                    zipcode,
                    mapManager.getMap()?.cameraPosition?.target?.let { Some(it) }
                )
            },
            SpinnerRequest(true)
        )
        // The subscriber is kept with the fragment's disposables so it can be released with them.
        model.searchByZipCode(zipcode).subscribe(subscriber)
        addDisposable(subscriber)
    }

    private fun onCurrentLocationClick(context: Context) {
        checkLocationPermission(context)
    }

    /**
     * After the permission is granted and Play services is present, reads the last known location.
     * On success it turns on the map's my-location layer and recenters when a location exists; a
     * null location leaves the camera where it is. It then runs andThen and flags the results as
     * fresh. A denied permission or missing Play services runs whenIssue instead, and a failed
     * location task does nothing. shouldAddMarker is not changed here, so if it is true the idle
     * after recentering searches around the new center.
     */
    @SuppressLint("MissingPermission")
    fun checkLocationPermission(
        context: Context,
        whenIssue: (() -> Unit)? = null,
        andThen: (() -> Unit)? = null
    ) {
        PermissionHelper.request(
            context,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            {
                if (isGooglePlayServicesAvailable(context)) {
                    LocationServices.getFusedLocationProviderClient(context).lastLocation
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                mapManager.getMap()?.isMyLocationEnabled = true
                                layout.myLocationButton.visibility = View.VISIBLE
                                val location: Location? = task.result
                                if (location != null) {
                                    mapManager.centerOn(
                                        LatLng(location.latitude, location.longitude),
                                        R.drawable.ic_dot
                                    )
                                }
                                andThen?.invoke()
                                if (context.isTouchExplorationOn()) {
                                    // Under touch exploration the button is hidden again right
                                    // after being shown.
                                    layout.myLocationButton.visibility = View.GONE
                                }
                                newZipCodeProvided = true
                            }
                        }
                } else {
                    whenIssue?.invoke()
                    showMessage("Install or Update Google Play Services")
                }
            },
            { whenIssue?.invoke() }
        )
    }

    /**
     * The position argument is not used; the filter text comes from the spinner, is stored under
     * "Filter By" and is pushed to filterBy.
     */
    private fun onFilterSelected(position: Int) {
        val selectedFilter = layout.filterSpinner.selectedItem as String
        model.dataManager.putString("Filter By", selectedFilter)
        model.filterBy.onNext(selectedFilter)

        Analytics.trackFilters(selectedFilter, model.sortBy.value, model.showGEOnly.value)
    }

    private fun onSortSelected(position: Int) {
        val selectedSort = layout.sortSpinner.selectedItem as String
        model.sortBy.onNext(selectedSort)

        // A filter that was never chosen is reported as an empty string.
        Analytics.trackFilters(model.filterBy.value ?: "", model.sortBy.value, model.showGEOnly.value)
    }


    /**
     * False only while code writes a zip code into the search box itself.
     */
    private var queryChangesEnabled = true

    private fun geToggled() {
        val isGeMode = layout.geFilter.isChecked

        model.showGEOnly.onNext(isGeMode)
    }

    private fun onQuery(queryText: String) {
        if (queryText.length == 5 && queryChangesEnabled) {
            search(queryText)
        }
    }

    /**
     * Emits the box's text after every change. With LATEST, a slow subscriber receives only the
     * newest text, and the stream never completes.
     */
    private fun queryTextObservable(
        editText: EditText
    ): Flowable<String> {

        return Flowable.create<String>({ emitter ->
            editText.doAfterTextChanged { emitter.onNext(it.toString()) }
        }, BackpressureStrategy.LATEST)
    }

    /**
     * The flag is copied before any change so showStores sees the value from before this result.
     * Prices are passed in the same order as the stores. An empty result clears the map and sets
     * shouldAddMarker, so the next camera stop searches around its center. In both cases the first
     * store's card opens 500 ms later.
     */
    private fun onFilteredResults(filteredAndSortedStores: List<StoreLocation>) {
        val zipCodeProvided = newZipCodeProvided
        shouldAddMarker = false
        if (filteredAndSortedStores.isNotEmpty()) {
            val cameraTarget = mapManager.getMap()?.cameraPosition?.target
            mapManager.showStores(
                filteredAndSortedStores,
                cameraTarget,
                zipCodeProvided,
                layout.mapContainer,
                filteredAndSortedStores.map { it.getFilteredPrice(model.filterBy.value) }
            )
        } else {
            mapManager.clear()
            shouldAddMarker = true
        }
        layout.root.postDelayed({ handlePressedStore(filteredAndSortedStores) }, 500L)
        // An empty result keeps newZipCodeProvided set, so the next non-empty result is still
        // treated as fresh.
        if (filteredAndSortedStores.isNotEmpty()) {
            newZipCodeProvided = false
        }
    }

    /**
     * Opens the card for the first store of the result, the same card a marker click shows, and
     * selects that store on the map at the current camera target with its filtered price.
     */
    private fun handlePressedStore(filteredAndSortedStores: List<StoreLocation>) {
        if (filteredAndSortedStores.isNotEmpty()) {
            val store = filteredAndSortedStores.first()
            val cameraTarget = mapManager.getMap()?.cameraPosition?.target
            val price: FuelPrice? = filteredAndSortedStores
                .map { it.getFilteredPrice(model.filterBy.value) }
                .firstOrNull()
            // Set to false before selectStore so any camera move it makes does not start a nearby
            // search.
            shouldAddMarker = false
            layout.storeBottomInfo.visibility = View.VISIBLE
            // Closing the card also drops the map selection.
            layout.closeIcon.setOnClickListener {
                layout.storeBottomInfo.visibility = View.GONE
                mapManager.clearSelection()
            }
            layout.storeView.bind(
                StoreLocationRecyclerViewItem(
                    store,
                    { onStoreSelectedButton(it) },
                    { location ->
                        startActivityForResultFromActivity(
                            DeepLinks.intent("store/${location.number?.value}")
                                .apply { putExtra("payload", location) },
                            null,
                            REQUEST_DETAILS
                        )
                    },
                    model.cheapestFuelPrice(store)
                )
            )
            // Like the marker card below, this card shows the select button for GE stores, and for
            // GG order stores when the native_start_order_enabled remote flag is on.
            layout.storeView.setSelectStoreButtonVisibility(
                store.isGE || store.isSupportGGOrder &&
                        model.dataManager.remoteConfig().getBoolean("native_start_order_enabled")
            )
            mapManager.selectStore(store, cameraTarget, price)
        }
    }

    /**
     * Announces the choice for accessibility and then closes the host with result -1, the value of
     * Activity.RESULT_OK. The wait is 100 ms under touch exploration and 400 ms otherwise, and
     * nothing closes if the host is not a SelectStoreActivity.
     */
    private fun onStoreSelected(store: SelectedStore) {
        val context = layout.root.context
        context.announce("New store selected ${store.store.name}")
        val delay = if (context.isTouchExplorationOn()) 100L else 400L
        layout.root.postDelayed({
            (activity as? SelectStoreActivity)?.let {
                it.setResult(-1)
                it.finish()
            }
        }, delay)
    }

    /**
     * Centers on the startup coordinates when present, then writes the startup zip code 100 ms
     * later. queryChangesEnabled stays true, so a five-digit zip also reaches onQuery and starts a
     * search.
     */
    private fun onPendingCoordinates(location: Pair<String, Option<LatLng>>) {
        val coordinates = location.second
        val startupZip = location.first
        if (coordinates.isSome()) {
            shouldAddMarker = false
            mapManager.centerOn(coordinates.getOrNull()!!, R.drawable.ic_dot)
        }
        layout.root.postDelayed({
            layout.searchText.queryField.apply {
                setText(startupZip)
                setSelection(text.length)
            }
        }, 100L)
    }

    /**
     * Stores flagged isGE open through StoreNavigator once the model confirms the selection. Other
     * stores are tracked and sent to the native start-order deep link, with the store number as
     * code.
     */
    private fun onStoreSelectedButton(store: StoreLocation) {
        if (store.isGE) {
            val context = layout.storeView.context
            model.confirmStoreSelection {
                StoreNavigator.openStore(context, store.number?.value, store.name, store.isCurbsideExpressStore)
            }
        } else {
            Analytics.trackLocationAction("Locations Viewed", store.number?.value.toString())
            val path = "main/start-order?mode=native&code=" + store.number?.value.toString()
            (activity as BaseActivity<*, *>).startActivity(DeepLinks.intent(path))
        }
    }

    /**
     * Everything inside the callback needs the ready map, including observeStoreAndMapData, so the
     * order of setup in onCreateView does not hold back these listeners.
     */
    private fun addMapToScreen() {
        mapManager.setupMap(layout.root.context, childFragmentManager, null) { map ->
            layout.mapContainer.height
            val bottomPadding = layout.root.context.convertDpToPx(60.0)
            val topPadding = layout.root.context.convertDpToPx(120.0)
            // The left and right padding are raw pixels (20), while the top and bottom come from
            // 120 dp and 60 dp converted to pixels.
            mapManager.getMap()?.setPadding(20, topPadding, 20, bottomPadding)

            // Info window clicks have no action of their own
            map.setOnInfoWindowClickListener { }

            // Closing a marker's info window also closes the bottom card and clears the selection.
            map.setOnInfoWindowCloseListener {
                layout.storeBottomInfo.visibility = View.GONE
                mapManager.clearSelection()
            }

            // Marks the new camera center and looks up its stores and zip code
            map.setOnCameraIdleListener {
                // Because the flag is reset to true after every idle, only the single idle right
                // after a move made with the flag false is skipped.
                if (shouldAddMarker) {
                    val cameraPosition = map.cameraPosition.target
                    mapManager.addMarker(cameraPosition, R.drawable.ic_dot)
                    model.searchAround(cameraPosition)
                    model.fetchZipcodeForCoordinates(cameraPosition)
                }
                shouldAddMarker = true
            }

            // Only moves started by the user's gestures arm the next camera stop for a search.
            map.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    shouldAddMarker = true
                }
            }

            // Shows the tapped store's card. Returning false lets the map's default marker
            // handling run, and shouldAddMarker is false first so any camera move from it starts
            // no search.
            mapManager.setOnMarkerClickListener { marker ->
                shouldAddMarker = false
                layout.storeBottomInfo.visibility = View.VISIBLE
                layout.closeIcon.setOnClickListener {
                    layout.storeBottomInfo.visibility = View.GONE
                    mapManager.clearSelection()
                }
                val location = marker.tag as? StoreLocation
                if (location != null) {
                    layout.storeView.bind(
                        StoreLocationRecyclerViewItem(
                            location,
                            { onStoreSelectedButton(it) },
                            { store ->
                                startActivityForResultFromActivity(
                                    DeepLinks.intent("store/${store.number?.value}")
                                        .apply { putExtra("payload", store) },
                                    null,
                                    REQUEST_DETAILS
                                )
                            },
                            model.cheapestFuelPrice(location)
                        )
                    )
                    layout.storeView.setSelectStoreButtonVisibility(
                        location.isGE || location.isSupportGGOrder &&
                                model.dataManager.remoteConfig().getBoolean("native_start_order_enabled")
                    )
                } else {
                    // Logs markers whose tag is not a StoreLocation; the card is still shown, with
                    // its previous content.
                    ErrorLogger.logError(IllegalStateException("No store under map marker"))
                }
                false
            }

            // Recenters on the device location through the same permission flow as mapSwitch.
            layout.myLocationButton.setOnClickListener {
                checkLocationPermission(layout.root.context)
            }

            observeStoreAndMapData()

            // Re-emits the model's current store list, if there is one, so the results are
            // processed again as a fresh search without a camera-stop search.
            layout.showAllButton.setOnClickListener {
                newZipCodeProvided = true
                model.stores.value?.let { model.stores.onNext(it) }
                shouldAddMarker = false
            }
        }
    }

}
