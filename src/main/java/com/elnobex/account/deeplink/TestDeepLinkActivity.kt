/*
 * Hosts the deep link test screen: after setting up its binding, the activity places a new
 * DeepLinkTestFragment into the container_test view.
 */
package com.elnobex.account.deeplink

import android.os.Bundle
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.account.R
import databinding.TestDeepLinkBinding
import com.elnobex.commons.ui.GetGoBaseViewModel

class TestDeepLinkActivity : BaseActivity<GetGoBaseViewModel, TestDeepLinkBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding(GetGoBaseViewModel::class.java) { TestDeepLinkBinding.inflate(it) }

        // Replace swaps out any fragment that is already in that container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_test, DeepLinkTestFragment())
            .commit()
    }

}
