package com.talromex.sdk

import android.app.Application

/**
 * The application named by the manifest, so Android creates it. It keeps the values that TalroMex
 * sets for the screens, VolleyService and SharedUtils to read.
 */
class TalroMexApplication : Application() {

    var apiKey : String? = null
    var clientId : String? = null
    var appIdentifier : String? = null
    var partyIdentifierType : String? = null
    var partyIdentifierValue : String? = null
    var productId : String? = null
    var accountId : String? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {

        private lateinit var instance : TalroMexApplication

        @JvmStatic
        fun getInstance() : TalroMexApplication = instance
    }
}
