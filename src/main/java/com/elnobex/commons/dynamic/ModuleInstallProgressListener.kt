/*
 * Converts split-install session updates into installation status events for one fixed module
 * list, pushing each onto the Rx emitter it is given whenever it is invoked as a callback.
 */
package com.elnobex.commons.dynamic

import com.google.android.play.core.splitinstall.SplitInstallSessionState
import io.reactivex.Emitter
import modules.ModuleInstallationStatus
import modules.ModuleInstalled
import modules.ModuleInstalling

class ModuleInstallProgressListener(private val emitter: Emitter<ModuleInstallationStatus>, private val moduleList: List<String>) : Function1<SplitInstallSessionState, Unit> {

	override fun invoke(status: SplitInstallSessionState) {
		if (status.status() == 1) {
			emitter.onNext(ModuleInstalling(moduleList, 5))
		} else if (status.status() == 2) {
			// Download progress is mapped onto 5..95 percent
			val progress = ((status.bytesDownloaded() * 1.0f / status.totalBytesToDownload()) * 90).toInt() + 5
			status.bytesDownloaded()
			status.totalBytesToDownload()
			// For example, 30 of 60 bytes gives 0.5 × 90 + 5 = 50.
			emitter.onNext(ModuleInstalling(moduleList, progress))
		} else if (status.status() == 3) {
			emitter.onNext(ModuleInstalling(moduleList, 96))
		} else if (status.status() == 4) {
			emitter.onNext(ModuleInstalling(moduleList, 97))
		} else if (status.status() == 5) {
			// Status 5 yields the completion event; other codes emit nothing.
			emitter.onNext(ModuleInstalled(moduleList))
		}
	}
}
