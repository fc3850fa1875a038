package com.lanmetix.ridethis

/**
 * %pokemon% is replaced by the species name whenever a ride is denied.
 */
data class RideThisConfig(
    // Mensaje que se muestra al jugador cuando le falta el permiso
    var denialMessage: String = "\u00a7o\u00a7c You haven't learned how to ride \u00a7f\u00a7l%pokemon%\u00a7r\u00a7o\u00a7c yet\u203c."
)
