package com.elnobex.account

import analytics.Analytics

/** Reports that the user viewed the screen this text names. */
fun String.trackUserView() = Analytics.logEvent(this, this)
