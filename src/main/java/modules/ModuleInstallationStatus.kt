package modules

/** How far the install of on-demand feature modules has got. */
sealed class ModuleInstallationStatus(val modules: List<String>)

/** The modules are being downloaded and installed; [progress] runs from 0 to 100. */
class ModuleInstalling(modules: List<String>, val progress: Int) : ModuleInstallationStatus(modules)

/** The modules are installed and can be used. */
class ModuleInstalled(modules: List<String>) : ModuleInstallationStatus(modules)
