/*
 * Holds one entry of the pages response, with the JSON key access_token mapped onto accessToken.
 */
package com.ixnonex.messenger.auth.fbpage_connect.fb_model

import com.squareup.moshi.Json

data class Page(val id: String, val name: String, @Json(name = "access_token") val accessToken: String)
