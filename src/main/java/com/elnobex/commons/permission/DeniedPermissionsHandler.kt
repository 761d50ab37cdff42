package com.elnobex.commons.permission

import com.intentfilter.androidpermissions.models.DeniedPermissions

/**
 * Passed where a denied-permissions callback is required; it only satisfies the function type.
 */
object DeniedPermissionsHandler : (DeniedPermissions) -> Unit {

    override fun invoke(permissions: DeniedPermissions) {
        // Denied permissions are not acted upon.
    }

}
