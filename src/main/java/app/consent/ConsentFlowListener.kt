/*
 * Receives the ConsentResult that a consent flow ended with.
 */
package app.consent

interface ConsentFlowListener {
    fun onResult(reason: ConsentResult)
}
