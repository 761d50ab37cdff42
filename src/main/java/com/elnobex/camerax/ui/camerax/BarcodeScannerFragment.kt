/*
 * Shows a back-camera CameraX preview and passes its frames to a barcode analyzer, which reports
 * each result back to this fragment. Once the view is laid out, setupBarcodeAnalyzer binds the
 * preview and analysis use cases. DetectionResultHandler scales each detected box into view
 * coordinates, keeps only boxes inside the progress animation's rect, shows the closest one on a
 * single overlay graphic and passes it to the view model. The view model's results are republished
 * on results as Option. Misses are timed with firstDetectionTime and lastDetectionTime, and after
 * two seconds of misses the fragment emits None and restores the searching animation.
 */
package com.elnobex.camerax.ui.camerax

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieDrawable
import com.elnobex.camerax.R
import com.elnobex.camerax.analyzer.BarcodeAnalyzer
import com.elnobex.camerax.analyzer.BarcodeGraphic
import com.elnobex.commons.ui.BaseFragment
import ei.distanceFrom
import ei.getAbsoluteRect
import ei.drawable
import ei.safeSubscribe
import ei.scale
import logging.ErrorLogger
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.google.mlkit.vision.barcode.common.Barcode
import uh.DetectionResult
import vh.GenericCameraXFragmentBinding
import wh.BarcodeScannerViewModel

/**
 * The factory in the companion object must be used, or results assigned, before any result or miss
 * arrives, because results is lateinit.
 */
internal class BarcodeScannerFragment :
  BaseFragment<BarcodeScannerViewModel, GenericCameraXFragmentBinding>() {

  /**
   * Callers cast the result to BarcodeGraphic, which holds only while this method is the sole
   * source of overlay graphics.
   */
  @Synchronized
  private fun getOrCreateGraphic(): GraphicOverlayX.Graphic? {
    // A graphic is added only when getFirst returns null, so repeated calls reuse that first
    // graphic. Synchronized stops two threads from both seeing an empty overlay and each adding
    // one.
    if (binding.imagePreview.getFirst() == null) {
      binding.imagePreview.add(
        BarcodeGraphic(
          "",
          binding.progressAnimation.getAbsoluteRect(),
          false,
          binding.imagePreview,
        )
      )
    }
    return binding.imagePreview.getFirst()
  }

  /**
   * Passed to BarcodeAnalyzer as its per-result callback. A null result, an empty barcode list and
   * a list with no usable barcode are each handled as a miss.
   */
  private class DetectionResultHandler(
    private val fragment: BarcodeScannerFragment,
  ) : (DetectionResult?) -> Unit {
    override fun invoke(result: DetectionResult?) {
      fragment.run {
        result?.let { detectionResult ->
          getOrCreateGraphic()
          if (detectionResult.barcodes.isNotEmpty()) {
            // Detected boxes are in analysis-image pixels, so they are scaled into overlay pixels
            // before being compared with the on-screen rect. For example, a 1080-wide overlay and
            // a 480-wide image give scaleX = 2.25.
            val scaleX = (binding.imagePreview.width
                / detectionResult.imageSize.width.toFloat())
            val scaleY = (binding.imagePreview.height
                / detectionResult.imageSize.height.toFloat())
            // Keep barcodes inside the search frame and pick the one closest to it
            detectionResult
              .barcodes
              .filter {
                // These nulls are dropped here so the later !! on rawValue and boundingBox cannot
                // throw.
                it.rawValue != null &&
                    it.boundingBox != null
              }
              .filter { barcode: Barcode ->
                binding
                  .progressAnimation
                  .getAbsoluteRect()
                  .contains(barcode.boundingBox!!.scale(scaleX, scaleY))
              }
              .minByOrNull { barcode: Barcode ->
                binding
                  .progressAnimation
                  .getAbsoluteRect()
                  .distanceFrom(barcode.boundingBox!!.scale(scaleX, scaleY))
              }
              ?.let { filteredBarcode: Barcode ->
                getOrCreateGraphic()?.let { graphic ->
                  (graphic as BarcodeGraphic).show(
                    filteredBarcode.rawValue!!,
                    filteredBarcode.boundingBox!!,
                    true,
                  ) {
                    // This runs in the block handed to show. Zeroing both timestamps means the
                    // next miss opens a new two-second window instead of continuing an old one.
                    viewModel.onBarcodeDetected(filteredBarcode)
                    firstDetectionTime = 0L
                    lastDetectionTime = 0L
                    binding.hint.animate().alpha(0f).start()
                  }
                  // View.post runs the hiding on the UI thread, since this handler may be invoked
                  // from the analyzer's executor.
                  binding.imagePreview.post { hideProgressAnimation(this) }
                }
              }
              // No barcode with a value and a box inside the search frame counts as a miss too.
              ?: barcodeNotDetected()
          } else {
            barcodeNotDetected()
          }
        } ?: run {
          // A null result is treated the same as a frame with no barcodes.
          barcodeNotDetected()
        }
      }
    }

    companion object {
      /**
       * Hides and stops the searching animation. barcodeNotDetected makes it visible and plays it
       * again after a two-second miss.
       */
      fun hideProgressAnimation(fragment: BarcodeScannerFragment) =
        fragment.binding.run {
          progressAnimation.visibility = View.INVISIBLE
          progressAnimation.cancelAnimation()
        }
    }
  }

  /**
   * Forwards the analyzer's reported size to the overlay, which needs it to map graphics onto the
   * preview.
   */
  private class SurfaceSizeHandler(private val fragment: BarcodeScannerFragment) :
    (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
      fragment.binding.imagePreview.update(width, height)
    }
  }

  companion object {
    /** The camera fragment of a scanner screen, which gets what it reads in [results]. */
    fun get(results: PublishProcessor<Option<model.Barcode>>) = BarcodeScannerFragment().also { it.results = results }
  }

  lateinit var results: PublishProcessor<Option<model.Barcode>>

  override fun bindViewModel(viewModel: BarcodeScannerViewModel) {
    super.bindViewModel(viewModel)
    // A null barcode from the view model becomes None, so subscribers of results see every
    // emission, including empty ones.
    safeSubscribe(viewModel.results) { barcode ->
      results.onNext(if (barcode == null) None else Some(barcode))
    }
    // camera stays null until setupBarcodeAnalyzer binds it, so an earlier emission changes only
    // the icon and not the torch.
    safeSubscribe(viewModel.torchEnabled) { isEnabled ->
      camera?.cameraControl?.enableTorch(isEnabled)
      if (isEnabled) {
        binding.torch.setImageDrawable(
          binding.root.context.drawable(
            R.drawable.ic_flash
          )
        )
      } else {
        binding.torch.setImageDrawable(
          binding.root.context.drawable(
            R.drawable.ic_flash_off
          )
        )
      }
    }
  }

  // Resets the scanner UI once no barcode has been found for two seconds
  private fun barcodeNotDetected() {
    // Example: a first miss at t=1000 sets both times. A miss at t=2500 gives 1500, so the graphic
    // is set idle. A miss at t=3000 gives 2000, so the UI is reset.
    if (firstDetectionTime == 0L) {
      firstDetectionTime = System.currentTimeMillis()
      lastDetectionTime = firstDetectionTime
    } else {
      lastDetectionTime = System.currentTimeMillis()
    }
    if (lastDetectionTime - firstDetectionTime >= 2_000L) {
      // None is emitted before the graphic is reset, telling subscribers the earlier barcode is no
      // longer in view.
      results.onNext(None)
      getOrCreateGraphic()?.let {
        (it as BarcodeGraphic).show(
          "",
          binding.progressAnimation.getAbsoluteRect(),
          false,
        ) {
          binding.run {
            progressAnimation.isVisible = true
            progressAnimation.playAnimation()
            hint.animate().alpha(1f).start()
          }
        }
      }
      // Clearing both values means the window restarts at the next miss, so a reset fires at most
      // once every two seconds of continuous misses.
      firstDetectionTime = 0L
      lastDetectionTime = 0L
    } else {
      (getOrCreateGraphic() as? BarcodeGraphic)?.toggleIdle(true)
    }
  }

  private lateinit var container: ConstraintLayout

  private lateinit var viewFinder: PreviewView

  /**
   * Stays -1 until setupBarcodeAnalyzer reads the preview's display, so the display listener
   * ignores changes until then.
   */
  private var displayId: Int = -1
  private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
  private var preview: Preview? = null
  private var imageCapture: ImageCapture? = null
  private var imageAnalysis: ImageAnalysis? = null
  private var camera: Camera? = null
  private var torchEnabled = false
  private var analyzer: ImageAnalysis.Analyzer? = null
  /**
   * A value of 0 means no miss window is open. Only barcodeNotDetected and the success block of
   * the detection handler write these values.
   */
  private var firstDetectionTime = 0L
  private var lastDetectionTime = 0L

  /** Blocking camera operations are performed using this executor */
  private lateinit var cameraExecutor: ExecutorService

  private val displayManager by lazy {
    requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
  }

  /**
   * We need a display listener for orientation changes that do not trigger a configuration
   * change, for example if we choose to override config change in manifest or for 180-degree
   * orientation changes.
   */
  private val displayListener = object : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) = Unit
    override fun onDisplayRemoved(displayId: Int) = Unit
    // The view is null once it is destroyed. The listener then does nothing and returns Unit.
    override fun onDisplayChanged(displayId: Int) = view?.let {
      if (displayId == this@BarcodeScannerFragment.displayId) {
        ErrorLogger.i("Rotation changed: ${it.display.rotation}")
        // Only the capture and analysis use cases get the new rotation. The preview keeps the
        // rotation it was built with.
        imageCapture?.targetRotation = it.display.rotation
        imageAnalysis?.targetRotation = it.display.rotation
      }
    } ?: Unit
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    binding.cameraContainer.isVisible = true
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // initialize must run first because every binding access below depends on the inflated layout.
    initialize(
      BarcodeScannerViewModel::class.java,
    ) { layoutInflater ->
      GenericCameraXFragmentBinding.inflate(
        layoutInflater,
        null,
        false,
      )
    }
    // The animation loops until it is cancelled, either by hideProgressAnimation or in
    // onDestroyView.
    binding.progressAnimation.run {
      setAnimation(R.raw.barcode_searching)
      repeatMode = LottieDrawable.RESTART
      repeatCount = ValueAnimator.INFINITE
      playAnimation()
    }
    binding.torch.setOnClickListener { viewModel.toggleTorch() }
    if (torchEnabled) {
      binding.torch.isVisible = true
    } else {
      binding.torch.isVisible = false
    }
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Shut down our background executor
    cameraExecutor.shutdown()

    // Unregister the display listener
    displayManager.unregisterDisplayListener(displayListener)
    // The executor and the listener here were created in onViewCreated, so that method must have
    // run first.
    binding.progressAnimation.cancelAnimation()
    ErrorLogger.i("onDestroyView")
  }

  @SuppressLint("MissingPermission")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // This cast throws if the binding's root is not a ConstraintLayout.
    container = view as ConstraintLayout
    viewFinder = binding.viewFinder

    // Initialize our background executor
    cameraExecutor = Executors.newSingleThreadExecutor()

    // Every time the orientation of device changes, update rotation for use cases
    displayManager.registerDisplayListener(displayListener, null)

    // Wait for the views to be properly laid out
    viewFinder.post {
      // The post delays setup until viewFinder is attached, because setupBarcodeAnalyzer reads
      // viewFinder.display.
      setupBarcodeAnalyzer()
    }
  }

  // Binds the preview and the barcode analysis use cases to the camera
  private fun setupBarcodeAnalyzer() {
    displayId = viewFinder.display.displayId
    val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
    // The main executor runs this listener on the UI thread, which the view reads and the
    // lifecycle binding below need.
    cameraProviderFuture.addListener({
      // get() does not wait here because the listener runs only after the future has completed.
      val cameraProvider = cameraProviderFuture.get()
      val rotation = viewFinder.display.rotation
      preview = Preview.Builder()
        .setTargetRotation(rotation)
        .build()
      val barcodeAnalyzer = BarcodeAnalyzer(
        DetectionResultHandler(this),
        SurfaceSizeHandler(this),
      )
      analyzer = barcodeAnalyzer
      // The analyzer runs on the single-thread cameraExecutor, so frames are analyzed one at a
      // time and off the UI thread.
      imageAnalysis = ImageAnalysis.Builder()
        .setTargetRotation(rotation)
        .build()
        .also { it.setAnalyzer(cameraExecutor, barcodeAnalyzer) }
      // Clearing earlier bindings lets this setup run again without binding the same use cases
      // twice.
      cameraProvider.unbindAll()
      camera = cameraProvider.bindToLifecycle(
        viewLifecycleOwner,
        CameraSelector.Builder().requireLensFacing(lensFacing).build(),
        preview,
        imageAnalysis,
      )
      // The preview draws into viewFinder only once its surface provider is set, after the use
      // cases are bound.
      preview?.setSurfaceProvider(viewFinder.surfaceProvider)
    }, ContextCompat.getMainExecutor(requireContext()))
  }
}
