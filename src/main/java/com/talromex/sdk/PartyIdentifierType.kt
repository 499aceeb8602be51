/*
 * Party identifier kinds; setParams stores the chosen constant's enum name.
 */
package com.talromex.sdk

enum class PartyIdentifierType(name : String) {
    MOBILE("MOBILE");
}
