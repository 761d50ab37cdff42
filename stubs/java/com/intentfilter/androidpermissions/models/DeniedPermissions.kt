// Stand-in for the android-permissions library's DeniedPermissions (com.intentfilter, not served
// by the registry): the app only passes it to its denied-permission callbacks.
package com.intentfilter.androidpermissions.models

/** The permissions the user refused in one request. */
class DeniedPermissions
