package com.android.cynodex

import android.os.Bundle
import app.splash.BaseActivity
import com.aiartgenerator.cynodex.R

/** Hosts the navigation graph: home, about, create and result screens. */
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
