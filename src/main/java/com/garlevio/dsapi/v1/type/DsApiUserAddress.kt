/*
 * Declares no fields or members, so its instances carry no data.
 */
package com.garlevio.dsapi.v1.type

class DsApiUserAddress
