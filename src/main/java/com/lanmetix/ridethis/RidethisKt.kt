@file:JvmName("RidethisKt")

package com.lanmetix.ridethis

/**
 * These repeat literals used in ConfigManager, RideThisConfig and the help command, so change both
 * places together.
 */
private const val MOD_ID = "ridethis"
// Configuration file name
private const val CONFIG_FILE_NAME = "msg.json"

// Mensaje de denegación por defecto
private const val DEFAULT_DENIAL_MSG = "\u00a7o\u00a7c You haven't learned how to ride \u00a7f\u00a7l%pokemon%\u00a7r\u00a7o\u00a7c yet\u203c."

// Permiso requerido para usar el comando de ayuda
private const val ADMIN_PERMISSION = "ridethis.admin.help"
