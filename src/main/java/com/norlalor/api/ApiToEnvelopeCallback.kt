package com.norlalor.api

/** Lets a plain ApiCallback take the envelope path: it receives the envelope's data. */
class ApiToEnvelopeCallback<T>(private val callback: ApiCallback<T>) : EnvelopeCallback<T> {
    override fun handlePackageGate(): Boolean = callback.handlePackageGate()
    override fun onSuccess(envelope: ApiResponse<T>) = callback.onSuccess(envelope.data)
    override fun onFailure(error: String) = callback.onFailure(error)
    override fun onLoginTimeout() = callback.onLoginTimeout()
}
