package model

/** A barcode read by the scanner: its [code] (raw value). */
data class Barcode(val code: String?)
