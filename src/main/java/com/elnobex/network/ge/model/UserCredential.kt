/*
 * Holds a user name and password pair that can be Java-serialized.
 */
package com.elnobex.network.ge.model

data class    UserCredential( val userName: String, val password: String):java.io.Serializable{
}
