package common

/** Constants of the API layer; the request data classes load Defaults with themselves. */
class ApiConstants {
    companion object Defaults
}
