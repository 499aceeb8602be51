/*
 * Configures shared session values and opens the SDK's first screen. Callers chain init, setParams
 * and setTalroMexType on the returned companion, each writing onto the TalroMexApplication
 * instance or mType. launch then picks an activity from mType.
 */
package com.talromex.sdk

import android.content.Context
import android.content.Intent

import com.talromex.sdk.activity.ConsentsListActivity
import com.talromex.sdk.activity.SelectAggregatorActivity
import com.talromex.sdk.utils.Constants

class TalroMex {

    companion object {

        /**
         * Read by launch(), so setTalroMexType must be called first; otherwise launch() throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mType : TalroMexType

        /**
         * Stores organisationId as the apiKey and takes the app identifier from the caller's
         * package name. Returns the companion so calls can be chained.
         */
        @JvmStatic
        fun init(context: Context, organisationId : String, clientId : String) : Companion {
            TalroMexApplication.getInstance().apiKey = organisationId
            TalroMexApplication.getInstance().clientId = clientId
            TalroMexApplication.getInstance().appIdentifier = context.packageName
            return this
        }

        /**
         * Copies the party and account values onto the application instance, storing the
         * identifier type as its enum name, e.g. "MOBILE".
         */
        @JvmStatic
        fun setParams(partyIdentifierType: PartyIdentifierType, partyIdentifierValue: String, productId : String,  accountId : String) : Companion {
            TalroMexApplication.getInstance().partyIdentifierType = partyIdentifierType.name
            TalroMexApplication.getInstance().partyIdentifierValue = partyIdentifierValue
            TalroMexApplication.getInstance().productId = productId
            TalroMexApplication.getInstance().accountId = accountId
            return this
        }

        @JvmStatic
        fun setTalroMexType(type : TalroMexType) : Companion {
            mType = type
            return this
        }

        /**
         * Starts the activity matching mType; the two checks cannot both match, so at most one
         * screen opens. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
         * application context, not an activity.
         */
        @JvmStatic
        fun launch() {
            if(mType == TalroMexType.CONSENTS_LIST) {
                val intent = Intent(TalroMexApplication.getInstance(), ConsentsListActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                TalroMexApplication.getInstance().startActivity(intent)
            }

            if(mType == TalroMexType.SELECT_AGREGGATOR){
                val intent = Intent(TalroMexApplication.getInstance(), SelectAggregatorActivity::class.java)
                // Sends IS_INITIAL as true with the aggregator screen's start.
                intent.putExtra(Constants.IS_INITIAL, true)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                TalroMexApplication.getInstance().startActivity(intent)
            }
        }

    }
}
