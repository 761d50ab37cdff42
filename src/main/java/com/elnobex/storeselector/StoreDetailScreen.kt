/*
 * Shows one store's details. onCreate builds the binding, wires the header's back action, and
 * pushes a StoreLocation from the "payload" extra into selectedStore. observeViewModel subscribes
 * to selectedStore and to items. Each store emission fills in the name, header title and address,
 * and it either shows a map with a marker or hides the map when there is no address. It also sets
 * up the logo and action button by whether the store is GE. The items stream feeds the adapter
 * that onCreate binds to the moreInfo list.
 */
package com.elnobex.storeselector

import analytics.Analytics
import analytics.trackLocationAction
import analytics.trackScreenView
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import cj.PrimaryHeaderData
import com.google.android.gms.maps.GoogleMapOptions
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import com.elnobex.commons.ui.subscribeFlowable
import com.elnobex.model.location.StoreLocation
import logging.ErrorLogger
import arrow.core.Some
import storemap.MapHelper
import storemap.MapHelperImpl
import mk.StoreDetailViewModel
import nk.StoreDetailBinding
import navigation.DeepLinks
import navigation.StoreNavigator
import com.elnobex.commons.ui.BaseActivity
import xi.ItemAdapter

public class StoreDetailScreen : BaseActivity<StoreDetailViewModel, StoreDetailBinding>() {

    /**
     * One helper is used for the whole activity, so the onReady callback adds markers through the
     * same instance that set up the map.
     */
    private val mapHelper: MapHelper = MapHelperImpl()

    /**
     * The items subscription and the moreInfo list setup in onCreate share this one adapter.
     */
    private val adapter = ItemAdapter()

    override fun observeViewModel(viewModel: StoreDetailViewModel) {
        super.observeViewModel(viewModel)

        subscribeFlowable(viewModel.selectedStore) { event ->
            event.orNull()?.let { payload ->
                binding.storeName.text = payload.name
                // copy changes only the title and keeps the rest of the header data.
                binding.header.updateData {
                    it.copy(title = payload.name)
                }
                val location = payload.address
                // With no address the text is set to null, which clears any earlier address.
                binding.storeAddress.text = location?.to2LineString()
                binding.root.context.apply {
                    // A null address skips the map setup, and the elvis branch below hides the map
                    // container instead.
                    location?.also { address ->
                        binding.mapContainer.visibility = View.VISIBLE
                        mapHelper.setupMap(
                            this,
                            supportFragmentManager,
                            GoogleMapOptions().compassEnabled(true),
                            onReady = {
                                it.uiSettings.isMyLocationButtonEnabled = false
                                it.uiSettings.isScrollGesturesEnabled = true
                                if (payload.isGE) {
                                    mapHelper.addMarker(address, payload.name, R.drawable.ic_ge_marker_active)
                                } else {
                                    mapHelper.addMarker(address, payload.name, R.drawable.ic_marker_fuel_active)
                                }
                            }
                        )
                    } ?: kotlin.run {
                        binding.mapContainer.visibility = View.GONE
                    }

                    // For isGE stores the button is always shown and opens StoreNavigator
                    // inside viewModel.runAction; otherwise visibility depends on the flag check
                    // below.
                    if (payload.isGE) {
                        binding.logo.setImageResource(R.drawable.ic_ge_round_192)
                        binding.makeMyStoreButton.text = "Open Grocery"
                        // Visibility is set explicitly because an earlier non-GE emission may have
                        // hidden the same button.
                        binding.makeMyStoreButton.visibility = View.VISIBLE
                        binding.makeMyStoreButton.setIconResource(R.drawable.prk_ic_external_link)
                        binding.makeMyStoreButton.setOnClickListener {
                            viewModel.runAction {
                                StoreNavigator.openStore(this, payload.number?.value, payload.name, payload.isCurbsideExpressStore)
                            }
                        }
                    } else {
                        binding.logo.setImageResource(R.drawable.ic_getgo_logo_round)
                        binding.makeMyStoreButton.text = "Start Order"
                        // Resource 0 removes the external-link icon that an earlier GE emission
                        // may have left on this reused button.
                        binding.makeMyStoreButton.setIconResource(0)
                        binding.makeMyStoreButton.setOnClickListener {
                            Analytics.trackLocationAction("Location Details Viewed", payload.number?.value.toString())
                            // The start-order deep link goes back to the caller with the store
                            // number as the code query value, and then the screen finishes.
                            setResult(Activity.RESULT_OK, DeepLinks.intent(
                                "main/start-order?mode=native&code=${payload.number?.value}"))
                            finish()
                        }
                        // The button shows only when both checks pass. For example,
                        // isSupportGGOrder true with the remote flag false gives GONE.
                        binding.makeMyStoreButton.visibility = if (payload.isSupportGGOrder && viewModel.core.remoteConfig.getBoolean("native_start_order_enabled")) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                }
                // Each store that passes the check above is logged in its string form.
                ErrorLogger.log(payload.toString())
            }
        }

        subscribeFlowable(viewModel.items) { items ->
            adapter.submitList(items)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBinding(StoreDetailViewModel::class.java) { inflater ->
            StoreDetailBinding.inflate(inflater)
        }

        // The header starts with an empty title that the selectedStore subscription fills in, and
        // its primary action goes back.
        binding.header.bind(
            PrimaryHeaderItem(
                data = PrimaryHeaderData(""),
                onPrimaryAction = ::onBackPressed
            )
        )

        // as? turns a missing or non-StoreLocation extra into null, and in that case nothing is
        // pushed to selectedStore.
        val payload = intent.getSerializableExtra("payload") as? StoreLocation
        if (payload != null) {
            viewModel.selectedStore.onNext(Some(payload))
        }

        Analytics.trackScreenView("Location Details Viewed")
        val context = binding.root.context
        binding.moreInfo.adapter = adapter
        binding.moreInfo.layoutManager = LinearLayoutManager(context)
        val animation = AnimationUtils.loadLayoutAnimation(context, R.anim.prk_layout_animation_fall_down)
        // The fall-down layout animation runs when the list lays out its items.
        binding.moreInfo.layoutAnimation = animation
        (binding.moreInfo.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }
}
