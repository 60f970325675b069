/*
 * Holds username, root password and public IP, all nullable, as a Serializable data class.
 */
package com.norlalor.dynamicHost.model

import java.io.Serializable

data class DynamicHostCredentials(
  val username: String? = null,
  val rootPassword: String? = null,
  val publicIp: String? = null,
) : Serializable
