/*
 * Wraps one ad in an AdPromotionItem, typed as a ListItem.
 */
package com.elnobex.home

import com.elnobex.commons.ads.AdPromotionItem
import xi.ListItem
import yh.AdItem as Ad

val FetchAdTransform = { model: Ad -> AdPromotionItem(model) as ListItem }
