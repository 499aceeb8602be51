/*
 * Screens launch() can open: the consents list or aggregator selection.
 */
package com.talromex.sdk

enum class TalroMexType {

    CONSENTS_LIST,

    SELECT_AGREGGATOR
}
