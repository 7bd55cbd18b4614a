package app.net

/**
 * cause may be null; both values pass unchanged to Exception.
 */
public class ClientException(message: String, cause: Throwable?) : Exception(message, cause)
