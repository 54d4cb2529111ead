/*
 * Pairs a displayed link label with the address it opens.
 */
package app.useragreement

data class UserAgreementLink(
    val linkText: String,
    val url: String
)
