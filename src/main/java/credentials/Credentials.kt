/*
 * Groups client token, environment, variant and two optional identifiers into one value.
 */
package credentials

data class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?,
    val serviceName: String? = null
) {
    companion object
}
